package com.baidu.duer.superapp.player.event;

/**
 * 视频播放手势监听
 */
public interface GestureListener {
    /**
     * 单击事件
     */
    void onSingleTap();
    /**
     * 双击事件
     */
    void onDoubleTap();

    /**
     * 拖动开始
     */
    void onDragStart();

    /**
     * 滑动中
     */
    void onSlide(float value, boolean horizontal);

    /**
     * 拖动结束
     */
    void onDragEnd();

    /**
     * 亮度改变
     */
    void onBrightnessChange(float brightness);

    /**
     * 音量改变
     */
    void onVolumeChange(float volume);

    /**
     * 长按事件
     */
    void onLongPress();

    /**
     * 滑动结束
     */
    void onSlideEnd();
}
