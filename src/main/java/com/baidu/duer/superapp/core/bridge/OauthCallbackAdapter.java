/*
 * Bridges the user service's OAuth outcome back to the SDK callback held for OauthTokenProvider.
 * On success it stores the token locally, uploads the full result to the server, posts the success
 * to the main thread and reports a startup event. On failure it posts the error message and always
 * reports it to error statistics.
 */
package com.baidu.duer.superapp.core.bridge;

import com.baidu.duer.dcs.api.IOauth;
import com.baidu.duer.superapp.core.statistics.ErrorStatistics;
import com.baidu.duer.superapp.service.user.UserService;

class OauthCallbackAdapter implements UserService.IOauthCallback {
    final OauthTokenProvider provider;
    final IOauth.IOauthCallback callback;

    OauthCallbackAdapter(OauthTokenProvider provider, IOauth.IOauthCallback callback) {
        this.provider = provider;
        this.callback = callback;
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onFailure(UserService.UserOauthResult result) {
        if (callback != null) {
            provider.mainHandler.post(new OauthErrorRunnable(this, result));
        }
        ErrorStatistics.reportError(result.resultCode, result.resultMsg);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(UserService.UserOauthResult result) {
        // This must run before OauthSuccessRunnable is posted, because that runnable reads the
        // token back from the provider's token manager.
        provider.storeTokenInfo(result.accessToken, String.valueOf(result.expiresIn));
        provider.saveTokenToServer(result);
        if (!(callback == null)) {
            provider.mainHandler.post(new OauthSuccessRunnable(this));
        }
        ErrorStatistics.reportStartupEvent();
    }
}
