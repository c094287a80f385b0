/*
 * Item decoration that adds horizontal gaps between the columns of a GridLayoutManager and an
 * optional bottom gap under every item. Outer edges get the full spacing and inner edges get half,
 * so two neighbouring items together leave one full spacing.
 */
package com.baidu.duer.superapp.device.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CommonGirdItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int bottomSpacing;
    private boolean bottomEnabled;

    /**
     * Uses the same value for the side and bottom gaps.
     */
    public CommonGirdItemDecoration(int spacing, boolean enable) {
        this(spacing, spacing, enable);
    }

    public CommonGirdItemDecoration(int spacing, int bottomSpacing, boolean bottomEnabled) {
        this.spacing = spacing;
        this.bottomSpacing = bottomSpacing;
        this.bottomEnabled = bottomEnabled;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Applies under any layout manager; side gaps are set only for grids.
        outRect.bottom = bottomEnabled ? bottomSpacing : 0;

        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();
            int pos = parent.getChildAdapterPosition(view);
            // Items without an adapter position, such as ones being removed, get only the bottom
            // gap.
            if (pos == -1) {
                return;
            }

            int spanCount = lm.getSpanCount();
            int spanSize = lm.getSpanSizeLookup().getSpanSize(pos);
            int column = lm.getSpanSizeLookup().getSpanIndex(pos, spanCount);
            // True when the item ends in the last column. With spanCount 3 and spacing 20: column
            // 0 gets 20 left and 10 right, column 1 gets 10 and 10, column 2 gets 10 and 20, and
            // an item spanning all three columns gets 20 on both sides.
            if (column + spanSize - 1 == spanCount - 1) {
                outRect.left = column == 0 ? spacing : spacing / 2;
                outRect.right = spacing;
            } else if (column == 0) {
                outRect.left = spacing;
                outRect.right = spacing / 2;

            } else {
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            }
        }
    }
}
