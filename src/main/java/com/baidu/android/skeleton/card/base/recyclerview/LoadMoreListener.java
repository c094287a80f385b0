package com.baidu.android.skeleton.card.base.recyclerview;

/**
 * Called by XRecyclerView when the list is scrolled to its end with load-more enabled.
 */
public interface LoadMoreListener {
    void onLoadMore();
}
