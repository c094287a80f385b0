/*
 * Mutable wrapper around one boolean, set by the constructor and changeable through the public
 * field.
 */
package com.baidu.duer.superapp.flag;

/**
 *
 * 封装一个boolean值
 */

public class BooleanHolder {
    public boolean enabled;

    public BooleanHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
