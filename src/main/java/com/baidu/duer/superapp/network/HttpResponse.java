/*
 * Immutable result passed to onSuccess, holding the status code, a URL (the final request URL or a
 * redirect's Location), and an optional typed body.
 */
package com.baidu.duer.superapp.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 *
 * 返回体，包含自定义Body
 */

public class HttpResponse<T> {
    private T body;
    private int statusCode;
    private String url;

    public HttpResponse(int statusCode, String url, T body) {
        this.statusCode = statusCode;
        this.url = url;
        this.body = body;
    }

    @Nullable
    public T getBody() {
        return body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Only 2xx counts, so a redirect such as 302 reports false here even though it reached
     * onSuccess.
     */
    public boolean isSuccessful() {
        return statusCode >= 200 && statusCode < 300;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString() +
                "{statusCode=" + statusCode +
                ", url=" + url +
                "}";
    }
}
