/*
 * Callback that receives the offset of each view drag step.
 */
package com.baidu.duer.superapp.commonui.photoview;

public interface ViewDragListener {
    void onViewDrag(float deltaX, float deltaY);
}
