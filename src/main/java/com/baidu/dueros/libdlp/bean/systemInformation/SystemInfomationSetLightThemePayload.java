/*
 * Write-only request body holding a light theme number; its setter is named setTheme, not
 * setLightTheme.
 */
package com.baidu.dueros.libdlp.bean.systemInformation;

import com.baidu.dueros.libdlp.bean.Payload;

public class SystemInfomationSetLightThemePayload extends Payload{

    private int light_theme;

    public void setTheme(int light_theme) {
        this.light_theme = light_theme;
    }
}
