/*
 * Write-only request body that toggles child mode; SerializedName maps the field to
 * child_mode_enabled, the same key SystemInformationStatusPayload reads back.
 */
package com.baidu.dueros.libdlp.bean.systemInformation;

import com.baidu.dueros.libdlp.bean.Payload;
import com.google.gson.annotations.SerializedName;

public class SystemInfomationSetChildModePayload extends Payload {

    @SerializedName("child_mode_enabled")
    private boolean isChildModeEnabled;

    public void setChildModeEnabled(boolean isChildModeEnabled) {
        this.isChildModeEnabled = isChildModeEnabled;
    }
}
