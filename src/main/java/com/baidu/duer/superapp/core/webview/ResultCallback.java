package com.baidu.duer.superapp.core.webview;

/**
 * Implemented by a screen that hosts the web page and wants the data the page sends
 * (BaseWebFragment hands it the page's sendData payload instead of handling it).
 */
public interface ResultCallback {
    void onResult(String data);
}
