/*
 * Event carrying one String text in a public field, set by its constructor.
 */
package com.baidu.duer.superapp.device.event;

public class TextEvent {
    public String text;

    public TextEvent(String text) {
        this.text = text;
    }
}
