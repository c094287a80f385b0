/*
 * Callback interface that receives one result message as a string.
 */
package com.baidu.duer.superapp.trans;

public interface MessageListener {
    void onResult(String message);
}
