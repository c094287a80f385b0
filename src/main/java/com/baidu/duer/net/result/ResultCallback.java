package com.baidu.duer.net.result;

/**
 * 请求返回抽象方法类
 */
public interface ResultCallback<T> {
    /**
     * 请求返回
     * @param resId 发出请求的id
     * @param success 是否成功
     * @param data 返回数据
     */
    void doSuccess(int resId, boolean success, T data);

    /**
     * 返回错误时的方法
     * @param resId       发出请求的id
     * @param errorCode 错误类型
     * @param message  错误消息
     */
    void doError(int resId, int errorCode, String message);
}
