/*
 * Every constructor of this WebView subclass removes the JavaScript interfaces registered under
 * three fixed names. Scripts in loaded pages then cannot reach objects bound to those names.
 */
package com.baidu.duer.superapp.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class SuperWebView extends WebView {

    public SuperWebView(Context context) {
        super(context);
        removeDefaultJsInterfaces();
    }

    private void removeDefaultJsInterfaces() {
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }

    public SuperWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeDefaultJsInterfaces();
    }

    public SuperWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        removeDefaultJsInterfaces();
    }
}
