/*
 * Write-only request body for the volume step, mapped to the key volume_step as in the status
 * payload.
 */
package com.baidu.dueros.libdlp.bean.systemInformation;

import com.baidu.dueros.libdlp.bean.Payload;
import com.google.gson.annotations.SerializedName;

public class SystemInfomationSetVolumeStepPayload extends Payload {

    @SerializedName("volume_step")
    private long volumeStep;

    public void setVolumeStep(long volumeStep) {
        this.volumeStep = volumeStep;
    }

}
