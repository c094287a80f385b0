package com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message;

import java.io.Serializable;

/**
 * Tags of the audio file the local player has open.
 */
public class AudioFileTag implements Serializable {
    public String title;
    public String artist;
    public String album;
}
