package com.baidu.android.skeleton.card.base.recyclerview;

/**
 * Refresh header of XRecyclerView. Heights are in pixels; distance is how far the header is pulled.
 */
public interface PullToRefreshView {
    boolean shouldTriggerRefresh(int distance);

    int getDefaultStatusHeight();

    int getRefreshingStatusHeight();

    void onStartAnimation(boolean isGoToRefresh, boolean backToDefault, int durationToRefresh, int durationToDefault);

    void onStartRefreshing();

    void onComplete();

    void onRefresh();

    void onRelease();

    void onMoving(boolean pastTriggeredPoint, int distance, int triggerDistance);
}
