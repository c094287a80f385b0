package com.baidu.duer.superapp.player.event;

/**
 * 播放器控制接口
 */
public interface ControlListener {

    /**
     * 播放进度监听
     */
    void onProgressChanged(long progress);

    /**
     * 播放/暂停按钮点击
     */
    void onPlayToggled(boolean isPlaying);

    /**
     * 上一首按钮点击
     */
    void onBackClick();

    /**
     * 下一首按钮点击
     */
    void onNextClick();

    /**
     * 全屏按钮点击
     */
    void onFullScreenToggled(boolean isFullscreen);

    /**
     * 刷新按钮点击
     */
    void onRetryClick();

    /**
     * 是否显示
     */
    void onVisibilityChanged(boolean visible);
}
