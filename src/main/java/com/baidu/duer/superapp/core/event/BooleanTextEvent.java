/*
 * Event payload pairing a public boolean flag with a text string.
 */
package com.baidu.duer.superapp.core.event;

public class BooleanTextEvent {
    public boolean flag;
    public String text;

    public BooleanTextEvent(boolean flag, String text) {
        this.flag = flag;
        this.text = text;
    }
}
