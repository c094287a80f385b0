package com.baidu.duer.superapp.service.childrenstory;

/**
 * Commands (PAUSE to NEXT) share one enum with playback status reports and connection states.
 */
public enum CSDlpAudioControlEvent$EventType {
        PAUSE,//暂停播放
        STOP,//停止播放
        PLAY,//开始播放
        PREVIOUS,//上一个
        NEXT,
        STARTED,//音频播放状态开始
        PAUSED,//音频播放状态暂停
        STOPPED,//音频播放状态停止
        CONNECTED,//连接成功
        DISCONNECTED,//连接断开
        SHOW_PLAYLIST,
        SPEED//不同倍速速度
    }
