/*
 * Immutable wrapper for a single int, fixed at construction and read through getValue.
 */
package com.baidu.duer.superapp.trans.model;

public final class ValueHolder {
    private final int value;

    public ValueHolder(int newValue) {
        this.value = newValue;
    }

    public final int getValue() {
        return this.value;
    }
}
