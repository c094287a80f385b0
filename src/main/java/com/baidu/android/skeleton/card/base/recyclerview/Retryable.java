package com.baidu.android.skeleton.card.base.recyclerview;

/**
 * Retries the request behind a loading view.
 */
public interface Retryable {
    void retry();
}
