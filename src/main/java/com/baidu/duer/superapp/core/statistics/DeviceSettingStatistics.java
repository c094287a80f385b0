/*
 * Sends device-setting click events through StatisticsUtil. The home settings button posts a plain
 * app-server event, and settings-page items post a tagged event with a fixed category plus one or
 * two extension values.
 */
package com.baidu.duer.superapp.core.statistics;

import java.util.HashMap;

public class DeviceSettingStatistics {
    //用户点击首页设备设置按钮
    public static void reportSettingButtonClicked() {
        StatisticsUtil.postAppServerEventSimple( "dueros://appserver/device_setting/HomeDeviceSettingButtonClicked",
                null );
    }

    //用户在设备设置页点击设置项
    public static void reportSettingItemClicked(String ext0){
        reportSettingItemClickedWithExt(ext0, null);
    }

    public static void reportSettingItemClickedWithExt(String ext0, String ext1){
        HashMap<String, String> params = new HashMap<>();
        params.put("XCategory", "设备设置");
        params.put("ext0", ext0);
        // When ext1 is absent it is left out of the map rather than stored as null.
        if (ext1 != null){
            params.put("ext1", ext1);
        }
        StatisticsUtil.postAppServerEventWithTags("dueros://appserver/device_setting/SettingPageItemButtonClicked",
                null, params);
    }
}
