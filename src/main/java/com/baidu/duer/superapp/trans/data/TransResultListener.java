/*
 * Callback that receives each dispatched result, then onFinish when the controller's finish is
 * called.
 */
package com.baidu.duer.superapp.trans.data;

public interface TransResultListener {

    void onFinish();

    void onResult(TransData transData);
}
