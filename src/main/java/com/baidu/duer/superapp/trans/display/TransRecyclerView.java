/*
 * RecyclerView that swaps itself with an empty view. While the adapter is a BaseRecyclerAdapter
 * holding only its header and footer rows, the empty view is shown and the list is gone; once data
 * rows exist, the reverse holds. setAdapter moves the data observer from the old adapter to the
 * new one, so full changes, insertions and removals recheck the state.
 */
package com.baidu.duer.superapp.trans.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class TransRecyclerView extends RecyclerView {
    private View emptyView;

    public TransRecyclerView(final Context context) {
        super(context);
    }

    private AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(final int positionStart, final int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(final int positionStart, final int itemCount) {
            updateEmptyView();
        }
    };

    public TransRecyclerView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public TransRecyclerView(final Context context, @Nullable final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Does nothing until setEmptyView has been called. setEmptyView itself does not recheck, so
     * the state only updates on the next setAdapter or data change.
     */
    private void updateEmptyView() {
        final Adapter adapter = getAdapter();
        if (emptyView != null && adapter instanceof BaseRecyclerAdapter) {
            final BaseRecyclerAdapter recyclerAdapter = (BaseRecyclerAdapter) adapter;
            final boolean emptyViewVisible = recyclerAdapter.getItemCount() ==
                                             (recyclerAdapter.getHeaderCount() + recyclerAdapter.getFooterCount());
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }


    /**
     * True once the visible bottom reaches the end of the content. For example, range 2000, offset
     * 1200 and extent 800 give 2000, which is not below 2000, so the result is true.
     */
    public boolean isAtBottom() {
        int range = computeVerticalScrollRange();
        int offset = computeVerticalScrollOffset() + computeVerticalScrollExtent();
        if (offset < range) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void setAdapter(final Adapter adapter) {
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        adapter.registerAdapterDataObserver(dataObserver);
        updateEmptyView();
    }

    public void setEmptyView(final View emptyView) {
        this.emptyView = emptyView;
    }

}
