/*
 * Pairs a text message with a media player ErrorType; the constructor takes the text first.
 */
package com.baidu.duer.superapp.voice.event;

import com.baidu.duer.dcs.api.player.IMediaPlayer;

public class ErrorEvent {
    public IMediaPlayer.ErrorType errorType;

    public String text;

    public ErrorEvent(String text, IMediaPlayer.ErrorType errorType) {
        this.text = text;
        this.errorType = errorType;
    }
}
