/*
 * Callback interface that receives one changed integer value.
 */
package com.baidu.duer.superapp.trans;

public interface ValueListener {
    void onValueChanged(int value);
}
