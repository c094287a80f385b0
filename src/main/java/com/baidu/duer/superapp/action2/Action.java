/*
 * Single-method interface whose onPrimary takes no arguments and returns nothing.
 */
package com.baidu.duer.superapp.action2;

public interface Action {
    void onPrimary();
}
