package com.baidu.dueros.libdlp.bean.systemInformation;

import com.baidu.dueros.libdlp.bean.Payload;
import com.google.gson.t.c_2;

public class SystemInfomationSetChildModePayload extends Payload {

    /**
     * Same annotation string as childModeEnabled in SystemInformationStatusPayload; change both
     * together.
     */
    @c_2("child_mode_enabled")
    private boolean isChildModeEnabled;

    public void setChildModeEnabled(boolean isChildModeEnabled) {
        this.isChildModeEnabled = isChildModeEnabled;
    }
}
