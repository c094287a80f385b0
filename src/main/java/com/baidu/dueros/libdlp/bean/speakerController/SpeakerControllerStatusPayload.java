/*
 * Read-only speaker status with a volume and a mute flag and no setters, so unfilled fields read
 * as 0 and false.
 */
package com.baidu.dueros.libdlp.bean.speakerController;

import com.baidu.dueros.libdlp.bean.Payload;

public class SpeakerControllerStatusPayload extends Payload{

    private long volume;
    private boolean muted;

    public long getVolume() {
        return volume;
    }

    public boolean isMuted() {
        return muted;
    }
}
