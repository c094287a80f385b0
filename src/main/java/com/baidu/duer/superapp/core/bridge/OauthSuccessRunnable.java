/*
 * Runs on the main thread and gives the SDK callback the access token held by the provider's token
 * manager at that moment.
 */
package com.baidu.duer.superapp.core.bridge;

class OauthSuccessRunnable implements Runnable {
    final OauthCallbackAdapter adapter;

    OauthSuccessRunnable(OauthCallbackAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.callback.onSucceed(adapter.provider.tokenManager.getAccessToken());
    }
}
