package com.baidu.android.skeleton.card.base.recyclerview;

/**
 * Footer of a list that pages: idle, loading, error and end states.
 */
public interface LoadMoreFooterView {
    boolean canLoadMore();

    void reset();

    void showLoading();

    void onEnd();

    void onError();

    int getState();

    void setState(int state);

    void setOnRetryListener(RetryListener retryListener);
}
