package com.baidu.duer.webview;

/**
 * Answer channel of one bridge message: the page's callback, or a handler's reply to the page.
 */
public interface JsCallback extends WebViewController {
    void onResult(Object data);

    /**
     * A handler's reply to the page; the same as onResult.
     */
    default void respond(Object data) {
        onResult(data);
    }
}
