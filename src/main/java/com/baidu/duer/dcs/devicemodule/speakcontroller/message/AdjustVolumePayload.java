package com.baidu.duer.dcs.devicemodule.speakcontroller.message;

import com.baidu.duer.dcs.util.message.Payload;

/**
 * AdjustVolume directive: the change in volume, negative to lower it.
 */
public class AdjustVolumePayload extends Payload {
    private long volume;

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }
}
