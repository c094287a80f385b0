/*
 * Keeps a WebViewController, fixed at construction, in an object that can be passed wherever an
 * ErrorCallback is expected.
 */
package com.baidu.duer.superapp.core;

import com.baidu.duer.superapp.core.iqiyi.ErrorCallback;
import com.baidu.duer.webview.WebViewController;

public final class WebViewDelegateD implements ErrorCallback {

    public final WebViewController webView;

    public WebViewDelegateD(WebViewController webView) {
        this.webView = webView;
    }
}
