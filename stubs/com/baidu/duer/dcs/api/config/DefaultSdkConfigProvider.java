// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.api.config;

public abstract class DefaultSdkConfigProvider implements SdkConfigProvider {
    @Override
    public boolean enableVad() {
        return false;
    }

    @Override
    public String firmwareAuthId() {
        return null;
    }

    @Override
    public String firmwareAuthToken() {
        return null;
    }

    @Override
    public String firmwareVersion() {
        return null;
    }

    @Override
    public String productId() {
        return "";
    }

    @Override
    public int getStreamTimeout() {
        return 5000;
    }
}
