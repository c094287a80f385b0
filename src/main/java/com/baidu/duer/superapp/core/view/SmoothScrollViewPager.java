package com.baidu.duer.superapp.core.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose programmatic page changes scroll smoothly only to a neighbouring page; a jump
 * over several pages switches at once.
 */
public class SmoothScrollViewPager extends ViewPager {
    public SmoothScrollViewPager(Context context) {
        super(context);
    }

    public SmoothScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll && Math.abs(item - getCurrentItem()) <= 1);
    }
}
