package com.baidu.duer.dma.authentication.interfaces;

/**
 * 携带请求失败错误码的泛型回调接口。
 *
 * @param <T> 成功时返回值的类型
 */
public interface ICallback<T> {
    /**
     * 请求成功
     */
    void onSuccess(int errorCode, T value);

    /**
     * 请求失败
     */
    void onFail(int errorCode, Throwable cause);

}
