// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.api;

public interface IOauth {
    interface IOauthCallback {
        void onSucceed(String accessToken);

        void onError(String errorMessage);

        void onCancel();
    }

    void getToken(IOauthCallback callback);

    void clearAccessToken();
}
