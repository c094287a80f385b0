/*
 * Defines the callbacks a player implementation reports to its owner. The four notify methods also
 * name a MEDIA_TYPE source, which LogicMediaPlayerImpl ignores when relaying them to
 * IMediaPlayerListener.
 */
package com.baidu.duer.superapp.dcs.framework.mediaplayer;

import com.baidu.duer.dcs.api.player.IMediaPlayer;

public interface LogicMediaPlayerListener {

    enum MEDIA_TYPE {
        MEDIA_TYPE_QQ,
        MEDIA_TYPE_NORMAL,
    }

    void onBufferingEnd();

    void onBufferingStart();

    void onBufferingUpdate(int percent);

    void onError(String utteranceId, IMediaPlayer.ErrorType errorType);

    void onInit();

    void onPrepared();

    void onRelease();

    void notifyPlaying(MEDIA_TYPE type);

    void notifyDuration(MEDIA_TYPE type, long duration);

    void notifyPaused(MEDIA_TYPE type);

    void notifyStopped(MEDIA_TYPE type);

}
