package com.baidu.duer.superapp.commonui.photoview;

/**
 * Lets outside code follow drag, scale and reset changes.
 */
public interface PhotoStateListener {
    /**
     * 拖动状态改变
     * @param isDragging 是否拖动
     */
    void onDraggingChanged(boolean isDragging);

    /**
     * 放大缩小状态改变
     * @param scale 放大缩小倍数
     */
    void onScaleChanged(float scale);

    /**
     * 恢复到初始状态
     */
    void onStateReset();
}
