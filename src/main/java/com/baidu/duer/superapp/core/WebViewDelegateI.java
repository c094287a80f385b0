/*
 * Holds a final public WebViewController reference in an object that can be passed wherever a
 * ResponseCallback is expected.
 */
package com.baidu.duer.superapp.core;

import com.baidu.duer.superapp.core.iqiyi.ResponseCallback;
import com.baidu.duer.webview.WebViewController;

public final class WebViewDelegateI implements ResponseCallback {

    public final WebViewController webView;

    public WebViewDelegateI(WebViewController webView) {
        this.webView = webView;
    }
}
