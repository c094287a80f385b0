/*
 * Pull-to-refresh header for the card list framework that only inflates a static layout. It
 * supplies the trigger distance and its idle and refreshing heights, and ignores every animation
 * and progress callback.
 */
package com.baidu.duer.superapp.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.baidu.android.skeleton.card.base.recyclerview.PullToRefreshView;
import com.baidu.duer.superapp.core.CoreLayouts;
import com.baidu.duer.superapp.core.DimenRes;

public class CommonRefreshHeaderWidget extends RelativeLayout implements PullToRefreshView {

    public CommonRefreshHeaderWidget(Context context) {
        this(context, null);
    }

    @Override
    public boolean shouldTriggerRefresh(int distance) {
        // A refresh triggers only above 100, in whatever units the caller passes distance; exactly
        // 100 does not trigger.
        return distance > 100;
    }

    @Override
    public int getDefaultStatusHeight() {
        // Zero collapses the header when idle, while the refreshing height comes from a dimension
        // resource in pixels.
        return 0;
    }

    @Override
    public int getRefreshingStatusHeight() {
        return getContext().getResources().getDimensionPixelSize(DimenRes.common_pull_refresh_layout_height);
    }

    @Override
    public void onStartAnimation(boolean isGoToRefresh, boolean backToDefault, int durationToRefresh, int durationToDefault) {
    }

    @Override
    public void onStartRefreshing() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onMoving(boolean pastTriggeredPoint, int distance, int triggerDistance) {
    }
    public CommonRefreshHeaderWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonRefreshHeaderWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, CoreLayouts.common_pull_refresh_layout, this);
    }
}
