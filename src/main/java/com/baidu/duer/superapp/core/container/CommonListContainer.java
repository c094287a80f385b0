/*
 * List container with shared refresh header, load-more footer and loading views, a JSON-backed
 * fetcher, and a divider that can be inserted before the first item. Both divider methods change
 * the RecyclerView's decorations through posted runnables, so the change happens on a later pass
 * of the view's message queue, not in the caller's frame.
 */
package com.baidu.duer.superapp.core.container;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.android.skeleton.card.base.recyclerview.LoadMoreFooterView;
import com.baidu.android.skeleton.card.base.recyclerview.PullToRefreshView;
import com.baidu.android.skeleton.card.divider.FirstPositionDivider;
import com.baidu.android.skeleton.container.container.ListContainer;
import com.baidu.android.skeleton.fetcher.Fetcher;
import com.baidu.duer.superapp.core.CoreLayoutIds;
import com.baidu.duer.superapp.core.view.CommonLoadMoreFooterWidget;
import com.baidu.duer.superapp.core.view.CommonLoadingWidget;
import com.baidu.duer.superapp.core.view.CommonRefreshHeaderWidget;

@Deprecated
public class CommonListContainer extends ListContainer {

    private RecyclerView.ItemDecoration firstDivider;

    @Override
    public int typeId() {
        return 1;
    }

    @Override
    protected int getLayoutResId() {
        return CoreLayoutIds.common_list_container_layout;
    }

    @Override
    protected PullToRefreshView customPullToRefreshView(Context context) {
        return new CommonRefreshHeaderWidget(context);
    }

    @Override
    protected LoadMoreFooterView customLoadMoreView(Context context) {
        return new CommonLoadMoreFooterWidget(context);
    }

    @Override
    protected LoadingTrigger customLoadingView(Context context) {
        return new CommonLoadingWidget(context);
    }

    /**
     * The divider is created once with argument 8 and then reused, so later calls compare against
     * the same instance; if it already sits at decoration index 0, nothing is queued.
     */
    public void addFirstPositionDivider() {
        if (firstDivider == null) {
            firstDivider = new FirstPositionDivider(getActivity(), 8);
        }

        if (mRecyclerView.getItemDecorationCount() > 0
                && mRecyclerView.getItemDecorationAt(0) == firstDivider) {
            return;
        }

        // Posting keeps the add out of any layout or scroll in progress, where RecyclerView
        // rejects decoration changes with an exception.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.addItemDecoration(firstDivider, 0);
                mRecyclerView.invalidateItemDecorations();
            }
        });
    }

    @Override
    protected Fetcher initFetcher() {
        return new JsonListFetcher();
    }

    public void removeFirstPositionDivider() {
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Removes the instance built by addFirstPositionDivider, then invalidates so item
                // offsets are recomputed without it.
                mRecyclerView.removeItemDecoration(firstDivider);
                mRecyclerView.invalidateItemDecorations();
            }
        });
    }
}
