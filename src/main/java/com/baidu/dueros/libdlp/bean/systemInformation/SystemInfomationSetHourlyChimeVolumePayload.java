/*
 * Write-only request body for the hourly chime volume, sent under the key hourly_chime_volume,
 * which matches the key in the status payload.
 */
package com.baidu.dueros.libdlp.bean.systemInformation;

import com.baidu.dueros.libdlp.bean.Payload;
import com.google.gson.annotations.SerializedName;

public class SystemInfomationSetHourlyChimeVolumePayload extends Payload{

    @SerializedName("hourly_chime_volume")
    private long hourlyChimeVolume;

    public void setHourlyChimeVolume(long hourlyChimeVolume) {
        this.hourlyChimeVolume = hourlyChimeVolume;
    }
}
