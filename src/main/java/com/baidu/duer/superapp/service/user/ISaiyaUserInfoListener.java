/*
 * Callback receiving either a SaiyaUserInfo or an HTTP status with a throwable.
 */
package com.baidu.duer.superapp.service.user;

public interface ISaiyaUserInfoListener {
    void onSuccess(SaiyaUserInfo userInfo);
    void onFail(int httpStatus, Throwable throwable);
}
