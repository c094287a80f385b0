/*
 * Callback that reports success or failure; the failure message may be null.
 */
package com.baidu.duer.superapp.flag;

import org.jetbrains.annotations.Nullable;

public interface ResultCallback {
    void onSuccess();
    void onFail(@Nullable String err);
}
