package com.baidu.duer.dcs.devicemodule.speakcontroller.message;

import com.baidu.duer.dcs.util.message.Payload;

/**
 * SetVolume directive: the new volume, 0-100.
 */
public class SetVolumePayload extends Payload {
    private long volume;

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }
}
