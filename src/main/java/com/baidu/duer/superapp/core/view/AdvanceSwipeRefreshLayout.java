/*
 * SwipeRefreshLayout that lets an optional delegate veto its interception of touch events, so a
 * child can keep a gesture instead of it turning into a pull-to-refresh.
 */
package com.baidu.duer.superapp.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class AdvanceSwipeRefreshLayout extends SwipeRefreshLayout {
    private PreInterceptTouchEventDelegate interceptDelegate;
    public AdvanceSwipeRefreshLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Despite the delegate method's name, a true answer stops this layout from intercepting.
        // Without a delegate the stock behaviour applies.
        if (interceptDelegate != null && interceptDelegate.shouldIntercept(ev)){
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnPreInterceptTouchEventDelegate(PreInterceptTouchEventDelegate interceptTouchEventDelegate){
        interceptDelegate = interceptTouchEventDelegate;
    }

    public AdvanceSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface PreInterceptTouchEventDelegate{
        boolean shouldIntercept(MotionEvent motionEvent);
    }
}
