package com.baidu.duer.webview;

/**
 * A web page controller handed to response callbacks; no member is called on it.
 */
public interface WebViewController {
}
