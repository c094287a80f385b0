/*
 * Carries one public text string, set at construction and writable later.
 */
package com.baidu.duer.superapp.core.event;

public class TextEvent {
    public String text;

    public TextEvent(String text) {
        this.text = text;
    }
}
