/*
 * Receives a page message's handler name and data, plus a callback that answers it.
 */
package com.baidu.duer.webview;

public interface MessageHandler {
    void handle(String handlerName, Object data, JsCallback callback);
}
