/*
 * Carries one public message string, set at construction and writable later.
 */
package com.baidu.duer.superapp.core.event;

public class MessageEvent {
    public String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
