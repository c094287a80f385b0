package com.baidu.duer.superapp.network;

import androidx.annotation.NonNull;

/**
 *
 *  回调
 */

public interface ResponseCallback<T> {
    //请求成功
    void onSuccess(@NonNull HttpResponse<T> response);
    //请求失败，数据不可用
    void onFail(int statusCode, Throwable t);
}
