/*
 * ViewGroup that places its children left to right and wraps them onto a new row when the width
 * runs out, optionally limited to maxLine rows. onMeasure measures each child and groups the
 * children into FlowLine rows stored in lines. onLayout then positions those rows, so layout
 * depends on the rows built by the latest measure pass. Each row except the one holding the last
 * child is stretched to the available width by widening its children evenly.
 */
package com.baidu.duer.superapp.commonui.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.duer.superapp.commonui.CornerAttrs;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    private float horizontalSpacing;
    private float verticalSpacing;
    private int availableWidth;
    private List<FlowLine> lines = new ArrayList<>();
    private FlowLine currentLine;
    /**
     * Caps how many rows count toward the height and get laid out; rows past it stay in lines but
     * get no position.
     */
    private int maxLine = Integer.MAX_VALUE;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, float horizontalSpacing, float verticalSpacing) {
        // Styled attributes resolve with no AttributeSet, so the spacings read there are 0, and
        // they are replaced just after.
        this(context, (AttributeSet) null);
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, CornerAttrs.FlowLayout);
        horizontalSpacing = ta.getDimension(CornerAttrs.FlowLayout_width_space, 0);
        verticalSpacing = ta.getDimension(CornerAttrs.FlowLayout_height_space, 0);
        ta.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // Rows are stacked down from the top padding, with verticalSpacing between rows but not
        // after the last one.
        int max = Math.min(lines.size(), maxLine);
        for (int i = 0; i < max; i ++){
            FlowLine line = lines.get(i);
            line.layoutViews(top, left);
            top  = top + line.lineHeight;
            if (i != max - 1){
                top = (int) (top + verticalSpacing);
            }
        }
    }

    public void setAdapter(FlowAdapter adapter) {
        new Object() {
        };
        throw new NullPointerException();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        lines.clear();
        currentLine = null;
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The spec size is used whatever its mode, and that same value becomes the measured width
        // below.
        availableWidth = maxWidth - getPaddingLeft() - getPaddingRight();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i ++){
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            // The first child always opens a row. A child that does not fit after the current
            // row's width plus spacing opens a new one. The row holding the last child is flagged
            // so that it is not stretched.
            if (currentLine == null){
                currentLine = new FlowLine(availableWidth, horizontalSpacing);
                if (i == childCount - 1){
                    currentLine.setLastLine(true);
                }
                currentLine.addView(child);
                lines.add(currentLine);
            }else {
                if (currentLine.canAddView(child)){
                    currentLine.addView(child);
                    if (i == childCount - 1){
                        currentLine.setLastLine(true);
                    }
                }else {
                    currentLine =  new FlowLine(availableWidth, horizontalSpacing);
                    currentLine.addView(child);
                    if (i == childCount - 1){
                        currentLine.setLastLine(true);
                    }
                    lines.add(currentLine);
                }
            }
        }
        int maxHeight = getPaddingTop() + getPaddingBottom();
        int max = Math.min(lines.size(), maxLine);
        for (int i = 0; i < max; i ++){
            FlowLine line = lines.get(i);
            maxHeight = maxHeight + line.lineHeight;
        }
        // Example: two rows 40px high, verticalSpacing 8 and no padding give 40+40+8 = 88; with no
        // children the height is just the padding.
        maxHeight = (int) (maxHeight + Math.max(max - 1, 0) * verticalSpacing);
        setMeasuredDimension(maxWidth, maxHeight);
    }

    /**
     * Takes effect on the next measure and layout pass; this method does not request one.
     */
    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    public class FlowLine{
        private List<View> views = new ArrayList<>();
        private int maxWidth;
        private float spacing;
        /**
         * Sum of child widths plus the spacing between them, truncated to int as each child is
         * added.
         */
        private int lineWidth;
        private int lineHeight;
        private boolean lastLine;

        public FlowLine(int maxWidth, float spacing) {
            this.maxWidth = maxWidth;
            this.spacing = spacing;
        }

        public void addView(View view){
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            // A lone first child wider than the row is counted as exactly the row width, so its
            // leftover space in layoutViews is 0 rather than negative.
            if (views.size() == 0){
                if (width > maxWidth){
                    lineWidth  = maxWidth;
                }else {
                    lineWidth = width;
                }
                lineHeight = height;
            }else {
                lineWidth = (int) (lineWidth + width + spacing);
                lineHeight = lineHeight >= height ? lineHeight :  height;
            }
            views.add(view);
        }

        public boolean canAddView(View view){
            if (views.size() == 0){
                return true;
            }else {
                int width = view.getMeasuredWidth();
                // Example: row width 300, spacing 10 and lineWidth 230 leave 60, so an 80px child
                // is refused and a 50px child fits.
                if (width > maxWidth - lineWidth - spacing){
                    return false;
                }else {
                    return true;
                }
            }
        }

        public void layoutViews(int top, int left){
            // Leftover width is shared by integer division; for example, children of 120 and 100
            // in a 300 row give (300-230)/2 = 35 each, making 155+10+135 = 300.
            int remainSpace = (maxWidth - lineWidth) / views.size();
            for (View v : views){
                int width = v.getMeasuredWidth();
                int height = v.getMeasuredHeight();
                // Children are re-measured with EXACTLY specs during layout: the last row keeps
                // natural widths and the other rows gain remainSpace. Heights stay as measured, so
                // shorter children sit top-aligned within the row.
                if (lastLine){
                    v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                }else {
                    v.measure(MeasureSpec.makeMeasureSpec(width  + remainSpace, MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                }
                width = v.getMeasuredWidth();
                v.layout(left, top, left + width, top + height);
                left = (int) (left + width + spacing);
            }
        }

        public void setLastLine(boolean lastLine) {
            this.lastLine = lastLine;
        }
    }
}
