/*
 * Draws a centred horizontal row of equally sized images, one per item. The item at the selected
 * index uses one drawable and every other item uses a second drawable. The three-argument
 * constructor reads the drawables, item width, padding, count and selected index from XML
 * attributes. The count and index setters request a redraw with postInvalidate.
 */
package com.baidu.duer.superapp.commonui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class SelectionIndicator extends View {

    // 选中时的图片
    private Drawable selectedDrawable;

    // 未选中时的图片
    private Drawable normalDrawable;

    // 单个项目的宽
    private int itemWidth;

    // 项目间距
    private int itemPadding;

    // 项目的个数
    private int itemCount;

    // 选中的索引
    private int selectedIndex;

    public SelectionIndicator(Context context) {
        this(context, null);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getTotalCount() {
        return itemCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn when there are no items or either image is missing. The constructor
        // leaves a drawable null when its attribute is absent.
        if (itemCount <= 0 || selectedDrawable == null || normalDrawable == null) {
            return;
        }

        // 当前view的宽和高
        int width = getWidth();
        int height = getHeight();

        // 所有项目总长度，包含padding
        int totalWidth = (itemWidth * itemCount) + (itemPadding * (itemCount - 1));

        // 第一项最左边位置
        int left = (width - totalWidth) / 2;

        // Each item spans the full view height, and left then advances by itemWidth + itemPadding.
        // In a 100 px view with 3 items of 6 px and 6 px padding, the row is 30 px wide and the
        // items start at 35, 47 and 59. A row wider than the view starts at a negative left, so
        // its ends fall off the canvas.
        for (int i = 0; i < itemCount; i++) {

            // A selectedIndex outside 0..itemCount-1 matches no item, so every item is drawn with
            // the normal image.
            if (i == selectedIndex) {
                selectedDrawable.setBounds(left, 0, left + itemWidth, height);
                selectedDrawable.draw(canvas);
            } else {
                normalDrawable.setBounds(left, 0, left + itemWidth, height);
                normalDrawable.draw(canvas);
            }

            left += (itemWidth + itemPadding);
        }

    }

    /**
     * 设置项目数量
     *
     * @param itemCount 数量
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        postInvalidate();
    }

    /**
     * 设置單個item寬度
     *
     * @param itemWidth item寬度
     */
    public void setItemWidth(int itemWidth) {
        // Unlike the count and index setters, this requests no redraw, so the new width shows only
        // at the next draw.
        this.itemWidth = itemWidth;
    }

    /**
     * 当前选中的索引
     *
     * @param selectedIndex 索引
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        postInvalidate();
    }

    public SelectionIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectionIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, CornerAttrs.SelectionIndicator);

        int drawableResId;
        // A result of -1 means the attribute is absent, so the drawable stays null and onDraw
        // skips drawing.
        drawableResId = ta.getResourceId(CornerAttrs.SelectionIndicator_selectedImage, -1);
        if (drawableResId != -1) {
            selectedDrawable = getContext().getResources().getDrawable(drawableResId);
        }
        drawableResId = ta.getResourceId(CornerAttrs.SelectionIndicator_normalImage, -1);
        if (drawableResId != -1) {
            normalDrawable = getContext().getResources().getDrawable(drawableResId);
        }
        // The fallback values of 6 are pixels, not dp.
        itemWidth = ta.getDimensionPixelSize(CornerAttrs.SelectionIndicator_itemWidth, 6);
        itemPadding = ta.getDimensionPixelSize(CornerAttrs.SelectionIndicator_itemPadding, 6);
        itemCount = ta.getInt(CornerAttrs.SelectionIndicator_itemCount, 0);
        selectedIndex = ta.getInt(CornerAttrs.SelectionIndicator_selectedIndex, 0);

        ta.recycle();
    }
}
