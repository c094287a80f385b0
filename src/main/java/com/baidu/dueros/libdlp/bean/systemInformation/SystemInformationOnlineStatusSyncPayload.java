/*
 * Carries the device online status as a readable and writable int under the key online_status; 0
 * is both the default and the value for which SystemInformationStatusPayload.isOnlineStatus
 * returns true.
 */
package com.baidu.dueros.libdlp.bean.systemInformation;

import com.baidu.dueros.libdlp.bean.Payload;
import com.google.gson.annotations.SerializedName;

public class SystemInformationOnlineStatusSyncPayload extends Payload {

    @SerializedName("online_status")
    private int onlineStatus;

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }
}
