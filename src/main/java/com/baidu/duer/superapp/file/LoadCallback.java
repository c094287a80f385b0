package com.baidu.duer.superapp.file;

public interface LoadCallback {
    /** The server took the file; response is its answer. */
    void onSuccess(String response);

    void onFail(int statusCode, Throwable t);
}
