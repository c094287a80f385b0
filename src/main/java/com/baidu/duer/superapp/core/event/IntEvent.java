/*
 * Carries one public int value, set at construction and writable later.
 */
package com.baidu.duer.superapp.core.event;

public class IntEvent {
    public int value;

    public IntEvent(int value) {
        this.value = value;
    }
}
