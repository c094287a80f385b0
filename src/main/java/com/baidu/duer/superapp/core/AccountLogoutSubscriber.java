package com.baidu.duer.superapp.core;

import com.baidu.duer.superapp.service.user.LogoutEvent;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens for the account's logout (named by the generated EventBusSubscriberIndex; nothing else in
 * the tree names it).
 */
public class AccountLogoutSubscriber {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaiduLogoutEvent(LogoutEvent event) {
        Logger.t("AccountLogoutSubscriber").d("onBaiduLogoutEvent");
    }
}
