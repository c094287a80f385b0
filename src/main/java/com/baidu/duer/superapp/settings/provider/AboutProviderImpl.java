/*
 * Opens agreement pages and a feedback help-center page in the app's web view. showProtocolPage
 * maps an index to a localized title and a fixed URL, then hands both to openBrowser, which packs
 * them into a Bundle for WebLauncher. openFeedback builds its own Bundle and opens the web page by
 * ARouter route instead of going through openBrowser.
 */
package com.baidu.duer.superapp.settings.provider;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.superapp.feedback.FeedbackService;
import com.baidu.duer.superapp.callback.ResultCallback;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.webview.helper.WebLauncher;
import com.baidu.duer.superapp.oversea.R;

public class AboutProviderImpl implements FeedbackService {
    private static final String TAG = "AboutProviderImpl";

    @Override
    public void showProtocolPage(int index) {
        // Only indexes 0 to 3 open a page. Any other value, including a negative one, does
        // nothing.
        if (index == 0) {
            openBrowser(BaseApplication.appContext.getString(R.string.settings_about_user_protocol_title), "https://assistant.example/saiya/xiaodu/law/xiaodu.html");
        } else if (index == 1) {
            openBrowser(BaseApplication.appContext.getString(R.string.settings_about_private_protocol_title), "https://assistant.example/saiya/xiaodu/privacylaw/index.html");
        } else if (index == 2) {
            openBrowser(BaseApplication.appContext.getString(R.string.settings_about_child_responsibility_protocol_title), "https://assistant.example/saiya/superapp/tts.html#/protocolConfig?dataSource=https%3A%2F%2Fstatic.example%2Fsuperapp%2F家长鉴权功能说明.txt");
        } else if (index == 3) {
            openBrowser(BaseApplication.appContext.getString(R.string.settings_about_watch_assistant_protocol_title), "https://assistant.example/saiya/superapp/xiaoduvip.html#/protocolKanhu");
        }
    }

    @Override
    public void openFeedback(Context context, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", "https://feedback.example/ufosdk/helpCenter/YOUR_APP_ID?pkgname=%E5%B0%8F%E5%BA%A6APP&appvn=1.1.0");
        bundle.putInt("webview_type", 0);
        ARouter.getInstance().build("/core/CommonWebActivity").with(bundle).navigation();
    }

    public boolean getRecommendSwitch() {
        return false;
    }

    @Override
    public void uploadLog(Context context, String email, String order, ResultCallback<Void> callback) {

    }

    /**
     * Launches with the application context, so it needs no activity from the caller. Every page
     * opened here has the floating button turned off.
     */
    private void openBrowser(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("webview_title", title);
        bundle.putString("web_url", url);
        bundle.putBoolean("is_show_floating_btn", false);
        WebLauncher.INSTANCE.openWebActivity(BaseApplication.getAppContext(), bundle);
    }

}
