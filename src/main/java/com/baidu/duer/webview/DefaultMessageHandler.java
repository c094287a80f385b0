package com.baidu.duer.webview;

/**
 * Handles messages that name no handler: it answers nothing.
 */
public class DefaultMessageHandler implements MessageHandler {
    @Override
    public void handle(String handlerName, Object data, JsCallback callback) {
    }
}
