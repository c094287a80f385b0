package com.baidu.android.skeleton.card.base.recyclerview;

/**
 * Full-page loading view of a list: loading, error, empty and success states.
 */
public interface LoadingTrigger {
    void showLoading();

    void showEmpty();

    void showError(int type);

    void onSuccess();

    int getState();

    void setState(int state);

    void setRetryable(Retryable retryable);
}
