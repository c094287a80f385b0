package com.baidu.duer.dcs.devicemodule.speakcontroller.message;

import com.baidu.duer.dcs.util.message.Payload;

/**
 * SetMute directive: whether the speaker is muted.
 */
public class SetMutePayload extends Payload {
    private boolean mute;

    public boolean getMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
