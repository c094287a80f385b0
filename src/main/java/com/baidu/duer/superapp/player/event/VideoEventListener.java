package com.baidu.duer.superapp.player.event;

import com.baidu.duer.superapp.player.SuperVideoView;

import org.jetbrains.annotations.NotNull;

/**
 * 视频播放监听
 */
public interface VideoEventListener {
    /**
     * 缓冲进度监听
     * @param player 当前播放器
     * @param percent 当前加载百分比
     */
    void onBufferingUpdate(@NotNull VideoPlayer player, int percent);

    /**
     * 播放完毕监听
     * @param player 当前播放器
     */
    void onCompletion(@NotNull VideoPlayer player);

    /**
     * 错误监听
     * @param player 当前播放器
     * @param what 错误
     * @param extra 额外
     * @return 是否监听到
     */
    boolean onError(@NotNull VideoPlayer player, int what, int extra);

    /**
     * 信息监听
     * @param player 当前播放器
     * @param what 信息
     * @param extra 额外
     * @return 是否监听到
     */
    boolean onInfo(@NotNull VideoPlayer player, int what, int extra);

    /**
     * 播放器已准备完毕监听
     * @param player 当前播放器
     */
    void onPrepared(@NotNull VideoPlayer player);

    /**
     * seek完毕监听
     * @param player 当前播放器
     */
    void onSeekComplete(@NotNull VideoPlayer player);

    /**
     * 视频大小改变监听
     * @param width 宽
     * @param height 高
     */
    void onVideoSizeChanged(int width, int height);

    /**
     * 播放状态改变监听
     * @param state 播放状态
     */
    void onStateChanged(@NotNull SuperVideoView.PlayerState state);

    /**
     * SAR改变监听
     * @param player 当前播放器
     * @param width 宽
     * @param height 高
     */
    void onSarChanged(@NotNull VideoPlayer player, int width, int height, int sarNum, int sarDen);

    /**
     * 音量改变监听
     */
    void onVolumeChanged(float leftVolume, float rightVolume);

    /**
     * 开始监听
     * @param player 当前播放器
     */
    void onStart(@NotNull VideoPlayer player);

    /**
     * 暂停监听
     */
    void onPaused();

    /**
     * 停止监听
     */
    void onStopped();

    /**
     * 缓冲中监听
     */
    void onBufferingStart();

    /**
     * 缓冲完毕监听
     */
    void onBufferingEnd();

    /**
     * 重置监听
     */
    void onReset();

    /**
     * 视频总时长
     * @param duration 视频总时长
     */
    void onDuration(long duration);

    /**
     * 释放监听
     */
    void onRelease();
}
