package com.baidu.android.skeleton.card.base.recyclerview;

/**
 * Retry of a failed load-more from the footer; canRetry is asked first.
 */
public interface RetryListener {
    boolean canRetry();

    void onRetry();
}
