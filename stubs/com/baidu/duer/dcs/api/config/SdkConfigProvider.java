// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.api.config;

public interface SdkConfigProvider {
    String appKey();

    int pid();

    String clientId();

    boolean enableVad();

    String firmwareAuthId();

    String firmwareAuthToken();

    String firmwareVersion();

    String productId();

    int getStreamTimeout();
}
