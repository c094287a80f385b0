/*
 * Callback for a fast swipe over a view, with its velocities.
 */
package com.baidu.duer.superapp.commonui.photoview;

import android.view.View;

/**
 * 快速滑动时监听
 */
public interface ViewFlingListener {
    void onViewFling(View view, float velocityX, float velocityY);
}
