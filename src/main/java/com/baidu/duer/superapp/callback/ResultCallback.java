/*
 * Generic callback that reports a success flag, optional data, a numeric code and an optional
 * message in one call.
 */
package com.baidu.duer.superapp.callback;

import androidx.annotation.Nullable;

public interface ResultCallback<T> {
    void onResult(boolean success, @Nullable T data, int code, @Nullable String message);
}
