package com.baidu.duer.superapp.core.webview.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;

/**
 * Notes when a page of the children's privacy terms has loaded.
 */
public class ChildPrivacyUrlHandler {
    private final Activity activity;

    public ChildPrivacyUrlHandler(Activity activity) {
        this.activity = activity;
    }

    public void handleChildPrivacyUrl(String url) {
        if (TextUtils.isEmpty(url) || activity == null || activity.isFinishing()) {
            return;
        }
        if (url.contains("child") && url.contains("privacy")) {
            Logger.t("ChildPrivacyUrlHandler").d("child privacy page loaded: " + url);
        }
    }
}
