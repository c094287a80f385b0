package com.baidu.duer.dma.authentication.interfaces;

import com.baidu.duer.dma.authentication.message.PhoneAuthenticationInfo;

/**
 * 鉴权结果的回调
 */
public interface IAuthenticationCallback {
    /**
     * 鉴权成功
     *
     * @param phoneAuthenticationInfo 鉴权成功的信息
     */
    void onSuccess(PhoneAuthenticationInfo phoneAuthenticationInfo);

    /**
     * 鉴权失败
     *
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    void onFailed(int errorCode, String errorMessage);
}
