/*
 * Callback with no data, invoked when the SDK ends speech recognition.
 */
package com.baidu.duer.superapp.trans;

public interface SucceedListener {
    void onSucceed();
}
