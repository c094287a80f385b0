package com.baidu.duer.oversea.user;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.WebViewDelegateR;
import com.baidu.duer.superapp.token.Token;
import com.baidu.duer.superapp.token.TokenConsumer;
import com.baidu.duer.superapp.utils.AppInfoHelper;
import com.baidu.duer.webview.JsCallback;

import org.json.JSONObject;

/**
 * Answers the smart-home page's getSmartHomeAppInfo (BaseWebFragment hands the page's callback in a
 * WebViewDelegateR): the app and account the page runs in, {"appVersion", "packageName", "cuid", "isLogin"}.
 */
public class SmartHomeUserComponent implements TokenConsumer {

    @Override
    public void consume(Token token) {
        if (!(token instanceof WebViewDelegateR) || !(((WebViewDelegateR) token).webView instanceof JsCallback)) {
            return;
        }
        UserServiceImpl user = new UserServiceImpl();
        JSONObject info = new JSONObject();
        try {
            info.put("appVersion", AppInfoHelper.getVersionName(BaseApplication.appContext));
            info.put("packageName", BaseApplication.appContext.getPackageName());
            info.put("cuid", user.getCUID());
            info.put("isLogin", user.isLogin());
        } catch (Exception e) {
            // ignored: the page gets what was put
        }
        ((JsCallback) ((WebViewDelegateR) token).webView).respond(info.toString());
    }
}
