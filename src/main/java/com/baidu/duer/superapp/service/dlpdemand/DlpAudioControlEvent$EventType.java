package com.baidu.duer.superapp.service.dlpdemand;

/**
 * 音控事件
 */
public enum DlpAudioControlEvent$EventType {
    /**
     * pause audio
     */
    PAUSE,

    /**
     * stop audio
     */
    STOP,

    /**
     * play audio
     */
    PLAY,

    /**
     * previous audio
     */
    PREVIOUS,

    /**
     * next audio
     */
    NEXT,

    /**
     * on audio engine started
     */
    STARTED,

    /**
     * on audio engine paused
     */
    PAUSED,

    /**
     * on audio engine stopped
     */
    STOPPED,

    /**
     * ordinal() and compareTo follow declaration order, so inserting a constant mid-list shifts
     * the ordinal of every later one.
     */
    CONNECTED,
    DISCONNECTED,

    /**
     * like audio
     */
    FAVORITE,

    /**
     * show default player and playlist
     */
    SHOW_PLAYLIST,

    /**
     * show player and favorite list
     */
    SHOW_FAVORITE_LIST,

    REPEAT_ONE,
    REPEAT_ALL,
    SHUFFLE,

    GET_STATUS,
    /**
     * 是否刷新当前进度或列表
     */
    REFRESH,
    SEEKTO,
    GET_RENDER_PLAYINFO,

    //音量控制
    SET_VOLUME,

    SPEAKER_CONTROLLER_STATUS,

    /**
     * dueros command
     */
    NEXT_COMMAND_ISSUED,

    PREVIOUS_COMMAND_ISSUED,

    TOGGLE_COMMAND_ISSUED,

    SPEED,

    /**
     * dueros rewind and forward command
     */
    REWIND,
    FORWARD,
    PLAYLIST_ASC,
    /**
     * The trailing comma is legal Java, so new constants can be appended below without touching
     * this line.
     */
    PLAYLIST_DESC,
}
