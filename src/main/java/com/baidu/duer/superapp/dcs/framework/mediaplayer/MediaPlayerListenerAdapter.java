/*
 * Gives each IMediaPlayerListener callback an empty body, so callers can subclass it and override
 * only the events they need. LogicMediaPlayerImpl's own dispatch methods never call onResume,
 * onCompletion or onUpdateProgress, so overrides of those receive nothing from that relay.
 */
package com.baidu.duer.superapp.dcs.framework.mediaplayer;

import com.baidu.duer.dcs.api.player.IMediaPlayer;

/**
 * Listener的适配器
 * 方便获取某些方法
 */
public class MediaPlayerListenerAdapter implements IMediaPlayer.IMediaPlayerListener {
    @Override
    public void onInit() {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onPlaying() {

    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onDuration(long duration) {

    }

    @Override
    public void onBufferingEnd() {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onUpdateProgress(int percent) {

    }

    @Override
    public void onRelease() {

    }

    /**
     * Errors are dropped silently unless a subclass overrides this method.
     */
    @Override
    public void onError(String utteranceId, IMediaPlayer.ErrorType errorType) {

    }
}
