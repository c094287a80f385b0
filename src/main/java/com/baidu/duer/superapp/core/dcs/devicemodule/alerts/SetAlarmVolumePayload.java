package com.baidu.duer.superapp.core.dcs.devicemodule.alerts;

import com.baidu.dueros.libdlp.bean.Payload;

import java.io.Serializable;

/**
 * Payload of the dlp.alerts SetAlarmVolume event the web page sends to the current device.
 */
public class SetAlarmVolumePayload extends Payload implements Serializable {

    private long volume;

    public SetAlarmVolumePayload(long volume) {
        this.volume = volume;
    }

    public long getVolume() {
        return volume;
    }
}
