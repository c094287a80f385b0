/*
 * Lays out its children left to right and wraps them into new rows when the width runs out.
 * horizontalSpace and verticalSpace set the gaps. onMeasure measures every child and adds up the
 * row heights to find the wrap_content height. onLayout walks the children again and places each
 * one after the one before, starting a new row when the next child would not fit.
 */
package com.baidu.duer.superapp.device.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * A layout so called guide cards. Something like:
 *
 * +----+   +------+  +------+
 * |    |   |      |  |      |
 * +----+   +------+  +------+
 *
 * +-----+   +----+
 * |     |   |    |
 * +-----+   +----+
 *
 * Kinda of dynamic flex layout which simulates the css flex layout.
 */
public class GuideQueryCardLayout extends ViewGroup {
    private int horizontalSpace;
    private int verticalSpace;
    /**
     * The screen width in pixels, used as the measured width when the parent does not give an
     * exact width.
     */
    private int defaultWidth;

    public GuideQueryCardLayout(Context context) {
        this(context, null);
    }

    public GuideQueryCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Read once when the view is built, so a later screen change does not update it.
        defaultWidth = dm.widthPixels;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // The layout starts at the top-left padding and moves a pen across each row.
        int usedWidth = getPaddingLeft();
        int usedHeight = getPaddingTop();
        int maxChildHeight = 0;
        int childCount = getChildCount();
        View child;
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);

            // The previous child's width and gap are added only once the next child is reached, so
            // the first child sits at the padding.
            if (i > 0) {
                if (getChildAt(i - 1).getMeasuredHeight() > maxChildHeight) {
                    maxChildHeight = getChildAt(i - 1).getMeasuredHeight();
                }
                usedWidth += getChildAt(i - 1).getMeasuredWidth() + horizontalSpace;
                // Wraps when the child would reach the right limit. For width 300, no padding, gap
                // 10 and 100-wide children: x goes 0, 110, 220; 220+100 ≥ 300, so the third child
                // wraps to x 0 on the next row.
                if (usedWidth + child.getMeasuredWidth() >= getWidth() - getPaddingLeft()) {
                    usedHeight = usedHeight + maxChildHeight + verticalSpace;
                    usedWidth = getPaddingLeft();
                    maxChildHeight = 0;
                }
            }

            child.layout(usedWidth, usedHeight, usedWidth + child.getMeasuredWidth(),
                    usedHeight + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call sets a provisional size; the setMeasuredDimension call at the end
        // replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int usedWidthWithSpace = getPaddingLeft();
        int usedHeight = 0;
        int currentLineNeedHeight = 0;

        int childCount = getChildCount();
        View child;
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            usedWidthWithSpace += child.getMeasuredWidth() + horizontalSpace;
            // Because the gap is added after every child, the limit also adds one gap. For width
            // 300 and children 100 wide with gap 10, the total goes 110, 220, 330, and 330 ≥ 310
            // wraps the third child.
            if (usedWidthWithSpace >= widthSize - getPaddingLeft() + horizontalSpace) {
                usedWidthWithSpace = getPaddingLeft() + child.getMeasuredWidth() + horizontalSpace;
                usedHeight += currentLineNeedHeight + verticalSpace;
                currentLineNeedHeight = child.getMeasuredHeight();
            } else {
                if (child.getMeasuredHeight()
                        > currentLineNeedHeight) {
                    currentLineNeedHeight = child.getMeasuredHeight();
                }
            }
        }

        // Adds the last, unfinished row and one vertical gap after it, unless every child measured
        // zero height.
        if (currentLineNeedHeight != 0) {
            usedHeight += currentLineNeedHeight + verticalSpace;
        }

        //ensure the width when wrap_content
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = defaultWidth;
        }
        //ensure the height when wrap_content
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = usedHeight + getPaddingBottom() + getPaddingTop();
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * The new gap takes effect at the next measure and layout pass. This setter does not request
     * one.
     */
    public void setHorizontalSpace(int horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
    }

    public void setVerticalSpace(int verticalSpace) {
        this.verticalSpace = verticalSpace;
    }
}
