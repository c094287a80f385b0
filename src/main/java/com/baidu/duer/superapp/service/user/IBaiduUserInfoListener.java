/*
 * Callback receiving either a BaiduUserInfo or an error number and message.
 */
package com.baidu.duer.superapp.service.user;

public interface IBaiduUserInfoListener {
    void onSuccess(BaiduUserInfo userInfo);
    void onFail(int errNo, String errMsg);
}
