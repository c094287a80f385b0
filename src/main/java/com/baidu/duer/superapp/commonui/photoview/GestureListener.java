/*
 * Callbacks MultiTouchDetector fires for drag start, each drag step, drag end, flings with negated
 * velocities, and pinch scaling.
 */
package com.baidu.duer.superapp.commonui.photoview;

/**
 * 手势监听
 */
interface GestureListener {
    void onDrag(float x, float y, float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    void onScale(float scale, float focusX, float focusY);

    void onDragStart(float x, float y);

    void onDragEnd(float x, float y, boolean wasScaling);
}
