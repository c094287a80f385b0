/*
 * Item decoration that puts a single divider below the header container row of a wrapped
 * RecyclerView adapter. The drawable is loaded once in the constructor from a divider rule looked
 * up through DividerResolver. getItemOffsets reserves the drawable's height under the header, and
 * onDrawOver paints the drawable into that gap after the children are drawn.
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
 * @ClassName FirstPositionDivider
 */
@Keep
public class FirstPositionDivider extends RecyclerView.ItemDecoration {
    private Drawable mDrawable;
    private Context mContext;

    public FirstPositionDivider(Context context, int rule) {
        mContext = context;
        // The rule must map to a nonzero resource id, because Resources.getDrawable throws for an
        // id it can't find, such as 0.
        mDrawable = context.getResources().getDrawable(DividerResolver.getInstance().getDividerRes(rule));
    }

    private Drawable getDividerDrawable(RecyclerView.ViewHolder viewHolder) {
        // Only header container holders get the drawable; every other row gets null and so has no
        // offset and no line.
        if (viewHolder instanceof WrapperAdapter.HeaderContainerViewHolder) {
            return mDrawable;
        }
        return null;
    }

    public void drawVerticalLine(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i <childCount; i++) {
            final View child = parent.getChildAt(i);
            Drawable divideDrawable = getDividerDrawable(parent.getChildViewHolder(child));
            if(divideDrawable == null) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just below the child's bottom margin, inside the space
            // getItemOffsets added: bottom 300, margin 4 and height 2 give a line from 304 to 306.
            final int top = child.getBottom() + lp.bottomMargin;
            final int bottom = top + divideDrawable.getIntrinsicHeight();
            divideDrawable.setBounds(left, top, right, bottom);
            divideDrawable.draw(c);
            // Stops at the first header row among the attached children.
            break;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Drawable divideDrawable = getDividerDrawable(parent.getChildViewHolder(view));
        if(divideDrawable != null) {
            outRect.set(0, 0, 0, divideDrawable.getIntrinsicHeight());
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawVerticalLine(c, parent, state);
    }
}
