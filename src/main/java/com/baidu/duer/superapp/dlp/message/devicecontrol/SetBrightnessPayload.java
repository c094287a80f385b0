/*
 * Payload carrying one brightness value as a public long, set at construction.
 */
package com.baidu.duer.superapp.dlp.message.devicecontrol;

import com.baidu.dueros.libdlp.bean.Payload;

public class SetBrightnessPayload extends Payload {
    public long brightness;

    public SetBrightnessPayload(long brightness) {
        this.brightness = brightness;
    }
}
