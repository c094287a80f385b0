/*
 * Vertical scroll container that creates one FlowLayout as its only child and passes it the
 * width_space and height_space values read from its own attributes. Flows taller than the view can
 * therefore scroll.
 */
package com.baidu.duer.superapp.commonui.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.baidu.duer.superapp.commonui.CornerAttrs;

public class FlowLayoutScrollView extends ScrollView {
    private FlowLayout  flowLayout;
    private Context context;

    public FlowLayoutScrollView(Context context) {
        this(context, null);
    }

    public FlowLayoutScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context =context;
        // Overscroll effects are turned off, and scrollbars are drawn over the padding area
        // outside the content.
        setOverScrollMode(OVER_SCROLL_NEVER);
        setScrollBarStyle(ScrollView.SCROLLBARS_OUTSIDE_OVERLAY);
        TypedArray ta = context.obtainStyledAttributes(attrs, CornerAttrs.FlowLayout);
        float horizontalSpacing = ta.getDimension(CornerAttrs.FlowLayout_width_space, 0);
        float verticalSpacing = ta.getDimension(CornerAttrs.FlowLayout_height_space, 0);
        ta.recycle();
        flowLayout = new FlowLayout(context,horizontalSpacing, verticalSpacing);
        addView(flowLayout);
    }

    /**
     * Children go into this inner layout, because a ScrollView holds only one direct child and
     * that slot is already taken.
     */
    public FlowLayout getFlowLayout() {
        return flowLayout;
    }

    public void setAdapter(FlowAdapter adapter){
        flowLayout.setAdapter(adapter);
    }

}
