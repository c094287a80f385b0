/*
 * Serializable payload carrying a single volume as a long, read and written through a plain getter
 * and setter; no range is enforced.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.alerts;

import com.baidu.dueros.libdlp.bean.Payload;

import java.io.Serializable;

/**
 * Alerts DeviceModule.
 * <p>
 * Payload of AlarmVolume directive.
 */
public class AlarmVolumePayload extends Payload implements Serializable {

    private long volume;

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }
}
