/*
 * Callback for a fling between two touch events, with velocities.
 */
package com.baidu.duer.superapp.commonui.photoview;

import android.view.MotionEvent;

/**
 * 滑动时监听
 */
public interface FlingListener {
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
