package com.baidu.duer.superapp.commonui.photoview;

import android.widget.ImageView;

/**
 * Called for taps that land outside the displayed photo.
 */
public interface OutsidePhotoTapListener {
    /**
     * 点击photo范围外的区域.
     *
     * @param imageView ImageView 被点击的imageView
     */
    void onOutsidePhotoTap(ImageView imageView);
}
