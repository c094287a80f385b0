/*
 * Write-only request body with a target volume, 0 until set.
 */
package com.baidu.dueros.libdlp.bean.speakerController;

import com.baidu.dueros.libdlp.bean.Payload;

public class SpeakerControllerSetVolumePayload extends Payload {

    private long volume;

    public void setVolume(long volume) {
        this.volume = volume;
    }
}
