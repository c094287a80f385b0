/*
 * Event holding one int value, set once and read through getValue.
 */
package com.baidu.duer.superapp.device.event;

public class IntValueEvent {
    private int value;

    public IntValueEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
