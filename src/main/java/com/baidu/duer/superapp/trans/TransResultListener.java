/*
 * Callback that receives each finished translation as a TransResult.
 */
package com.baidu.duer.superapp.trans;

public interface TransResultListener {
    void onResult(TransResult result);
}
