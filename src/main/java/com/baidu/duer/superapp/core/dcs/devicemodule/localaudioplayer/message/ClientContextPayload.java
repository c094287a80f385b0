/*
 * Public-field payload describing an audio player's state: a file tag, playback activity,
 * foreground or background status, player name and a media-support flag. The nested enums give the
 * allowed values for three of these fields.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

public class ClientContextPayload extends Payload implements Serializable{
    public AudioFileTag audioFileTag;
    public PlayerActivity playerActivity;
    /**
     * Defaults to CLOSED, so a no-arg instance reports a closed player while the other enum fields
     * start null and supportMedia starts false.
     */
    public STATUS status = STATUS.CLOSED;
    public PlayerName playerName;
    public boolean supportMedia;



    public ClientContextPayload() {

    }

    /**
     * Stores every argument as given, including null enum values.
     */
    public ClientContextPayload(AudioFileTag audioFileTag, PlayerActivity playerActivity
            , STATUS status, PlayerName playerName, boolean supportMedia) {
        this.audioFileTag = audioFileTag;
        this.playerActivity = playerActivity;
        this.status = status;
        this.playerName = playerName;
        this.supportMedia = supportMedia;
    }

    public enum PlayerName {
        BLUETOOTH,
        QQ,
        BAIDU,
        XIAOMI,
        NETEASE,
        KUWO,
        KUGOU,
    }

    public enum STATUS {
        FOREGROUND,
        BACKGROUND,
        CLOSED,
    }

    public enum PlayerActivity {
        IDLE,
        PAUSED,
        PLAYING,
        STOPPED,
    }
}
