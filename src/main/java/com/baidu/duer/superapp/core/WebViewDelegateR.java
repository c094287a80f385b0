/*
 * Keeps one WebViewController, fixed at construction and public, in an object that callers can use
 * as a Token.
 */
package com.baidu.duer.superapp.core;

import com.baidu.duer.superapp.token.Token;
import com.baidu.duer.webview.WebViewController;

public final class WebViewDelegateR implements Token {

    public final WebViewController webView;

    public WebViewDelegateR(WebViewController webView) {
        this.webView = webView;
    }
}
