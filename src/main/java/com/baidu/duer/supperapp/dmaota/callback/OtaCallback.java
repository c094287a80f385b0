/*
 * Result callback with two outcomes: onSuccess carries no data, and onFail carries an error
 * message that may be null.
 */
package com.baidu.duer.supperapp.dmaota.callback;

import org.jetbrains.annotations.Nullable;

public interface OtaCallback {
    /**
     * 成功
     */
    void onSuccess();

    /**
     * 失败
     *
     * @param errmsg 错误信息
     */
    void onFail(@Nullable String errmsg);
}
