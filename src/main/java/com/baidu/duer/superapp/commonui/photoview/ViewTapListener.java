package com.baidu.duer.superapp.commonui.photoview;

import android.widget.ImageView;

/**
 * Receives taps anywhere on the view, with the tap's x and y.
 */
public interface ViewTapListener {
    /**
     * A callback to receive where the user taps on a ImageView.
     *
     * @param view ImageView - View the user tapped.
     * @param x    float - where the user tapped.
     * @param y    float - where the user tapped.
     */
    void onViewTap(ImageView view, float x, float y);
}
