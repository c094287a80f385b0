/*
 * Singleton that keeps one LruRecycledViewPool per Activity, so lists in the same Activity can
 * share recycled view holders. Per-type limits are recorded in one map, and every pool gets that
 * map by reference, so a limit set later still applies to existing pools on their next put.
 * Entries stay in the map until clearCurrentActivity or clear is called.
 */
package com.baidu.android.skeleton.card.base;

import android.app.Activity;
import android.util.SparseIntArray;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

@Keep
public final class GlobalRecycledViewPool {

    private static volatile GlobalRecycledViewPool sInstance;

    private HashMap<Activity, LruRecycledViewPool> mRecycledViewPools = new HashMap<>();

    private SparseIntArray mMaxScrap = new SparseIntArray();

    private GlobalRecycledViewPool() {
    }

    public static GlobalRecycledViewPool getInstance() {
        if (sInstance == null) {
            synchronized (GlobalRecycledViewPool.class) {
                if (sInstance == null) {
                    sInstance = new GlobalRecycledViewPool();
                }
            }
        }
        return sInstance;
    }

    /**
     * Drops every pool from the map without emptying them.
     */
    public void clear() {
        mRecycledViewPools.clear();
    }

    /**
     * @param activity 需要清除views的Activity
     */
    public void clearCurrentActivity(Activity activity) {
        // Empties the pool before removing it, so its cached holders are discarded.
        if (mRecycledViewPools.get(activity) != null) {
            mRecycledViewPools.get(activity).clear();
        }
        mRecycledViewPools.remove(activity);
    }

    public RecyclerView.RecycledViewPool getRecycledViewPool(Activity activity) {
        LruRecycledViewPool recycledViewPool = null;
        if (mRecycledViewPools.containsKey(activity)) {
            recycledViewPool = mRecycledViewPools.get(activity);
        } else {
            recycledViewPool = new LruRecycledViewPool();
            // Passes the shared map by reference, not a copy.
            recycledViewPool.setMaxScrap(mMaxScrap);
            mRecycledViewPools.put(activity, recycledViewPool);
        }
        return recycledViewPool;
    }

    public void setMaxRecycledViews(int viewType, int max) {
        // Example: setMaxRecycledViews(5, 4) lets each pool keep up to 4 holders of type 5.
        mMaxScrap.put(viewType, max);
    }

}
