package com.baidu.android.skeleton.card.base.recyclerview;

/**
 * Called by XRecyclerView when a pull passes the refresh header's trigger point.
 */
public interface PullToRefreshListener {
    void onRefresh();
}
