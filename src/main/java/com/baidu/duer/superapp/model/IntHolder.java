/*
 * Mutable wrapper around one int; the constructor always overwrites the -1 initializer.
 */
package com.baidu.duer.superapp.model;

/**
 * 封装一个int值
 */

public class IntHolder {
    public int value = -1;
    public IntHolder(int value) {
        this.value = value;
    }
}
