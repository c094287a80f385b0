/*
 * Item decoration that puts a single divider above the footer container row of a wrapped
 * RecyclerView adapter. The drawable is loaded once in the constructor from a divider rule looked
 * up through DividerResolver. getItemOffsets reserves the drawable's height as top space on the
 * footer, and onDrawOver paints the drawable there after the children, so it sits on top of them.
 */
package com.baidu.android.skeleton.card.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.card.base.recyclerview.WrapperAdapter;

/**
 * @ClassName LastPositionDivider
 */
@Keep
public class LastPositionDivider extends RecyclerView.ItemDecoration {
    private Drawable mDrawable;
    private Context mContext;

    public LastPositionDivider(Context context, int rule) {
        mContext = context;
        // The rule must map to a nonzero resource id, because Resources.getDrawable throws for an
        // id it can't find, such as 0.
        mDrawable = context.getResources().getDrawable(DividerResolver.getInstance().getDividerRes(rule));
    }

    private Drawable getDividerDrawable(RecyclerView parent, View child) {
        // The holder is looked up on every call, so footer detection follows the row's current
        // binding and needs no state of its own.
        if (parent.getChildViewHolder(child) instanceof WrapperAdapter.FooterContainerViewHolder) {
            return mDrawable;
        }
        return null;
    }

    /**
     * Draws only above the first attached footer container, then stops. The bottom edge is the
     * child's top minus its top margin. Example: footer top 500, margin 0, height 2 gives a line
     * from 498 to 500.
     */
    public void drawVerticalLine(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            Drawable divideDrawable = getDividerDrawable(parent, child);
            if(divideDrawable == null) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int bottom = child.getTop() - lp.topMargin;
            final int top = bottom - divideDrawable.getIntrinsicHeight();
            divideDrawable.setBounds(left, top, right, bottom);
            divideDrawable.draw(c);
            break;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Drawable divideDrawable = getDividerDrawable(parent, view);
        if(divideDrawable != null) {
            // The space goes above the footer, where drawVerticalLine paints.
            outRect.set(0, divideDrawable.getIntrinsicHeight(), 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawVerticalLine(c, parent, state);
    }
}
