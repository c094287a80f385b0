/*
 * CommonNavigator that picks adjust (equal-width) mode or free mode whenever an adapter is set.
 * The choice depends on how many titles there are and how wide they measure against the screen
 * width captured at construction.
 */
package com.baidu.duer.superapp.core.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.duer.superapp.utils.ScreenUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

/**
 * 根据 Item 个数及宽度 自动选择等分或自由模式
 */
public class AutoAdjustNavigator extends CommonNavigator {
    private int screenWidth = ScreenUtils.getScreenWidth(getContext());

    public AutoAdjustNavigator(Context context) {
        super(context);
    }

    private boolean computeAdjustMode(CommonNavigatorAdapter mAdapter){
        // With no adapter or no items, the current mode is kept.
        if(mAdapter == null || mAdapter.getCount() == 0){
            return isAdjustMode();
        }
        // Five or fewer titles always use adjust mode, without measuring.
        if(mAdapter.getCount() <= 5){
            return true;
        }
        int maxWidth = Integer.MIN_VALUE;
        int minWidth = Integer.MAX_VALUE;
        for(int i = 0; i < mAdapter.getCount(); i++){
            View view = (View) mAdapter.getTitleView(getContext(), i);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Each title view gets wrap-content width and is measured, so its natural width
            // updates the max and min.
            measureChild(view, getMeasuredWidthAndState(), getMeasuredHeightAndState());
            int width = view.getMeasuredWidth();
            if(maxWidth <= width){
                maxWidth = width;
            }
            if(minWidth >= width){
                minWidth = width;
            }
        }
        // If every title at the widest width would overflow the screen, switch to free mode and
        // pad each view returned by getTitleView by 60 plus half the width spread. For example,
        // widths 80 and 120 give 60 + 20 = 80 on each side.
        if(mAdapter.getCount() * maxWidth + getRightPadding() + getLeftPadding() > screenWidth){
            int temps = 60 + (maxWidth - minWidth) / 2;
            for(int i = 0; i < mAdapter.getCount(); i++){
                View view = (View) mAdapter.getTitleView(getContext(), i);
                view.setPadding(temps, 0, temps, 0);
            }
            return false;
        }
        return true;
    }


    @Override
    public void setAdapter(CommonNavigatorAdapter adapter) {
        setAdjustMode(computeAdjustMode(adapter));
        super.setAdapter(adapter);
    }
}
