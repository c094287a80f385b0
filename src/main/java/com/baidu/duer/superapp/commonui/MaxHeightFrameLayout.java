/*
 * A FrameLayout whose height is capped at maxHeight pixels. The cap is applied by rewriting the
 * height MeasureSpec before FrameLayout measures its children.
 */
package com.baidu.duer.superapp.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaxHeightFrameLayout extends FrameLayout {
    /**
     * Integer.MAX_VALUE means no cap, so passing that value to setMaxHeight turns the cap off.
     */
    private float maxHeight = Integer.MAX_VALUE;

    public MaxHeightFrameLayout(Context context) {
        super(context);
    }

    public MaxHeightFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight != Integer.MAX_VALUE) {
            final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            // Every mode is capped; UNSPECIFIED becomes AT_MOST maxHeight, the others keep their mode.
            // For example, maxHeight 600 turns AT_MOST 1000 into AT_MOST 600, and EXACTLY 1000 into EXACTLY 600.
            if (heightMode == MeasureSpec.EXACTLY && !(heightSize <= maxHeight)) {
                // The int cast drops fractions, so a cap of 600.7 becomes 600px.
                heightSize = (int) maxHeight;
            }
            if (heightMode == MeasureSpec.UNSPECIFIED) {
                heightSize = (int) maxHeight;
            }
            if (heightMode == MeasureSpec.AT_MOST && !(heightSize <= maxHeight)) {
                heightSize = (int) maxHeight;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize,
                    heightMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.AT_MOST : heightMode);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * No requestLayout is made here, so a new cap takes effect at the next measure pass.
     */
    public void setMaxHeight(float maxHeight) {
        this.maxHeight = maxHeight;
    }
}
