/*
 * Callback for requestUserInfo, giving a UserInfo or a result code and message.
 */
package com.baidu.duer.superapp.service.user;

public interface IUserInfoListener {
    void onSuccess(UserInfo userInfo);
    void onFail(int resultCode, String resultMsg);
}
