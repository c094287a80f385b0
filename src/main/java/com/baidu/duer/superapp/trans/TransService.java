/*
 * Contract for a translation service: listener setters for results, text, errors and completion,
 * plus cancel and release.
 */
package com.baidu.duer.superapp.trans;

public interface TransService {
    void setResultListener(TransResultListener listener);

    void setTextListener(MessageListener listener);

    void setErrorListener(LevelListener listener);

    void setSucceedListener(SucceedListener listener);

    void cancel();

    void release();
}
