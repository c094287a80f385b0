/*
 * Carries a parsed result and a success flag; only the data has a getter.
 */
package com.baidu.duer.net.result;

public class ResultHolder<T> {
    T data;
    boolean success;

    public T getData() {
        return data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setData(T data) {
        this.data = data;
    }
}
