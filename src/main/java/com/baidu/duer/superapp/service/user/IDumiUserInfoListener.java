/*
 * Callback receiving either a DumiUserInfo or an HTTP status with a throwable.
 */
package com.baidu.duer.superapp.service.user;

public interface IDumiUserInfoListener {
    void onSuccess(DumiUserInfo userInfo);
    void onFail(int httpStatus, Throwable throwable);
}
