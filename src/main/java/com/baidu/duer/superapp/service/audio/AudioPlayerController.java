/*
 * Control surface for audio playback: start playing by audio id from a page or from command
 * options, query readiness, play state and play mode as ints, read and toggle the favourite state
 * of the current item, check whether a given audio or album is playing, and add or remove
 * listeners.
 */
package com.baidu.duer.superapp.service.audio;

import android.app.Activity;

public interface AudioPlayerController {
    void playFromPage(Activity activity, String audioId);

    /**
     * 播放器准备就绪
     */
    boolean isReady();

    /**
     * 当前播放状态：PlayState
     */
    int getPlayState();

    /**
     * 当前播放模式:PlayMode
     */
    int getPlayMode();

    /**
     * 播放音频
     */
    void play(String audioId, String audioAlbumId, String token, boolean toggle, boolean autoStartBySwitchPage, boolean fromSchemeCall, boolean isPlay);

    /**
     * Starts playback from a command string and flags rather than from an audio id.
     */
    void playWithOptions(String siriCommand, boolean isCollect, boolean isRandom, boolean fromThridPartySchema, boolean isPlay);


    /**
     * 获取当前播放的音频信息（收藏状态）
     */
    AudioBean getCurrentAudio();

    /**
     * 切换收藏状态
     */
    boolean toggleFavorite(boolean isState);


    /**
     * 判定是否该音频正在播放
     */
    boolean isPlayingAudio(String audioId, String audioAlbumId);

    boolean isPlaying();
    boolean isPaused();
    void addListener(AudioListener firstListener);
    void removeListener(AudioListener audioListener);
}
