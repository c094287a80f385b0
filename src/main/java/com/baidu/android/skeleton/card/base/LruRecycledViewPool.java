/*
 * Recycled view pool that caps each view type and also the whole pool; when the total goes above
 * ten, it evicts the view type that was least recently put or taken. mRecycleOrder lists view
 * types that have cached holders, most recent first. mSize counts the holders added minus those
 * taken or evicted. Only positive view types other than the two largest int values are cached; any
 * other type is never stored and never returned.
 */
package com.baidu.android.skeleton.card.base;

import android.util.SparseIntArray;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

public final class LruRecycledViewPool extends RecyclerView.RecycledViewPool {

    /**
     * Each type appears at most once, and the front holds the most recently used type.
     */
    private LinkedList<Integer> mRecycleOrder = new LinkedList<>();
    private int mSize;
    private SparseIntArray mMaxScrap = new SparseIntArray();

    /**
     * Each pass takes one holder of the last-listed type out of the base pool, discarding it, and
     * keeps that type at the end only if it still has holders. Example: with type 3 limited to 10,
     * ten type 3 holders plus one of type 7 make eleven, so one type 3 holder is removed and type
     * 7 stays. An empty order list resets the count to zero.
     */
    private void trimToSize(int maxSize) {
        while (mSize > maxSize) {
            final Integer itemViewType = mRecycleOrder.peekLast();
            if (itemViewType == null) {
                mSize = 0;
                break;
            }
            // If the base pool has no holder of that type, the type is dropped from the order and
            // the count is not lowered.
            final RecyclerView.ViewHolder holder = super.getRecycledView(itemViewType);
            mRecycleOrder.pollLast();
            if (holder != null) {
                if (getRecycledViewCount(itemViewType) > 0) {
                    mRecycleOrder.addLast(itemViewType);
                }
                mSize--;
            }
        }
    }

    /**
     * Applies each stored limit to the base pool now; a type added to the map later gets its limit
     * when its first holder is put.
     */
    public void setMaxScrap(SparseIntArray maxScrap) {
        this.mMaxScrap = maxScrap;
        for (int i = 0; i < mMaxScrap.size(); i++) {
            final int key = mMaxScrap.keyAt(i);
            final int value = mMaxScrap.valueAt(i);
            setMaxRecycledViews(key, value);
        }
    }

    @Override
    public void clear() {
        super.clear();
        mRecycleOrder.clear();
        mSize = 0;
    }

    @Override
    public RecyclerView.ViewHolder getRecycledView(int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (isCacheable(viewType)) {
            holder = super.getRecycledView(viewType);
            if (holder != null) {
                mSize--;
                // Moves the type to the front, or drops it when its last holder has been taken.
                mRecycleOrder.remove(mRecycleOrder.indexOf(viewType));
                if (getRecycledViewCount(viewType) > 0) {
                    mRecycleOrder.addFirst(viewType);
                }
            }
        }

        return holder;
    }

    @Override
    public void putRecycledView(RecyclerView.ViewHolder scrap) {
        final int viewType = scrap.getItemViewType();
        if (isCacheable(viewType)) {
            // A type without a stored limit reads 0 and gets a default of 2; a holder beyond the
            // limit is dropped and not pooled.
            int max = mMaxScrap.get(viewType);
            if (max == 0) {
                max = 2;
            }
            if (max <= getRecycledViewCount(viewType)) {
                return;
            }
            // 最近放入的类型移到队首
            if (mRecycleOrder.contains(viewType)) {
                mRecycleOrder.remove(mRecycleOrder.indexOf(viewType));
                mRecycleOrder.addFirst(viewType);
            } else {
                mRecycleOrder.addFirst(viewType);
            }
            // Keep the base pool's limit in step with the one used here.
            setMaxRecycledViews(viewType, max);
            super.putRecycledView(scrap);

            mSize++;
            // Keeps at most ten holders across all types.
            trimToSize(10);
        }
    }

    private boolean isCacheable(int viewType) {
        return viewType > 0 && viewType != Integer.MAX_VALUE && viewType != 2147483646;
    }
}
