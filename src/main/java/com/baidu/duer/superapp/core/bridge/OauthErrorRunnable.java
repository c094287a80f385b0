/*
 * Delivers a failed OAuth result's message to the adapter's SDK callback on the main thread; the
 * adapter posts it only when that callback is non-null.
 */
package com.baidu.duer.superapp.core.bridge;

import com.baidu.duer.superapp.service.user.UserService;

class OauthErrorRunnable implements Runnable {
    final OauthCallbackAdapter adapter;
    final UserService.UserOauthResult result;

    OauthErrorRunnable(OauthCallbackAdapter adapter, UserService.UserOauthResult result) {
        this.adapter = adapter;
        this.result = result;
    }

    @Override
    public void run() {
        adapter.callback.onError(result.resultMsg);
    }
}
