/*
 * Write-only request body for the alarm volume; Gson's SerializedName puts the field under the key
 * alarm_volume.
 */
package com.baidu.dueros.libdlp.bean.systemInformation;

import com.baidu.dueros.libdlp.bean.Payload;
import com.google.gson.annotations.SerializedName;

public class SystemInfomationSetAlarmVolumePayload extends Payload {

    @SerializedName("alarm_volume")
    private long alarmVolume;

    public void setAlarmVolume(long alarmVolume) {
        this.alarmVolume = alarmVolume;
    }
}
