/*
 * Lazy process-wide singleton holding the rule-to-resource table, filled through chained
 * putDividerRes calls and read by the divider decorations.
 */
package com.baidu.android.skeleton.card.divider;

import android.util.SparseIntArray;

// Maps divider rule ids to drawable resource ids.
public class DividerResolver {
    private static volatile DividerResolver instance;

    public static DividerResolver getInstance() {
        if(instance == null) {
            synchronized (DividerResolver.class) {
                // The second null check under the lock keeps racing threads from building two
                // instances, and the volatile field publishes a fully built one.
                if(instance == null) {
                    instance = new DividerResolver();
                }
            }
        }
        return instance;
    }

    private DividerResolver() { }

    SparseIntArray dividerResIds = new SparseIntArray();

    {
        // Rule 0 maps to resource 0, the same value get returns for an unregistered key, so 0
        // means no divider.
        dividerResIds.put(0,  0);
    }

    /**
     * A later put for the same key replaces the earlier value; returns this so calls can be
     * chained.
     */
    public DividerResolver putDividerRes(int key, int value) {
        dividerResIds.put(key, value);
        return this;
    }

    public int getDividerRes(int key) {
        return dividerResIds.get(key);
    }
}
