package com.baidu.dueros.libdlp;

/**
 * Result of a request that yields a value.
 */
public interface IResponseWithParamCallback<T> {
    void onError(long code, String cause);

    void onSuccess(T result);
}
