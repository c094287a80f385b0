/*
 * Implements every IMediaPlayer listener callback with an empty body, so a subclass overrides only
 * the events it cares about.
 */
package com.baidu.duer.superapp.core.audio;

import com.baidu.duer.dcs.api.player.IMediaPlayer;

public class PlayerListenerAdapter implements IMediaPlayer.IMediaPlayerListener {
    @Override
    public void onError(String errorMsg, IMediaPlayer.ErrorType code) {

    }

    @Override
    public void onInit() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDuration(long totalTime) {

    }

    @Override
    public void onUpdateProgress(int progress) {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingEnd() {

    }

    @Override
    public void onBufferingUpdate(int cacheProgress) {

    }
}
