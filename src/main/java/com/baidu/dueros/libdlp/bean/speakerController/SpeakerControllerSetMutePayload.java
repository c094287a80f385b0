/*
 * Write-only request body with a mute flag, false until set.
 */
package com.baidu.dueros.libdlp.bean.speakerController;

import com.baidu.dueros.libdlp.bean.Payload;

public class SpeakerControllerSetMutePayload extends Payload{

    private boolean mute;

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
