/*
 * Adds 20 pixels of top offset above the adapter's first item and leaves the offsets of every
 * other item unchanged.
 */
package com.baidu.duer.superapp.core.card.divider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class NewFirstPositionDivider extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {

        // 第一项+20px
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.set(0, 20, 0, 0);
        }
    }
}
