package com.baidu.duer.webview.request;

import com.baidu.duer.webview.NativeRequest;

/**
 * Reads a native request from a URL the page loads; null when the URL is not one.
 */
public class NativeRequestParser {

    public static NativeRequest parse(String url) {
        if (url == null) {
            return null;
        }
        if (url.startsWith("intent:")) {
            return new NativeRequest("ext_open_intent");
        }
        return null;
    }
}
