/*
 * Sends voice-command analytics events through StatisticsUtil. Two methods send a bare event id,
 * and reportDeviceInfo adds the phone's API level and brand as parameters.
 */
package com.baidu.duer.superapp.device.voicecmd.support;

import android.os.Build;

import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.device.util.BrandUtil;

import java.util.HashMap;

public class VoiceCmdStatistics {
    public static void reportEventWithoutParams() {
        StatisticsUtil.reportEvent("b00004000310");
    }

    public static void reportDeviceInfo() {
        HashMap<String, String> params = new HashMap<>();
        // The API level is sent as a decimal string, e.g. "29".
        params.put("android_os", "" + Build.VERSION.SDK_INT);
        params.put("manufacturer", BrandUtil.getBrandName());
        StatisticsUtil.reportEventWithParams("b00004000304", params);
    }

    public static void reportEvent308() {
        StatisticsUtil.reportEvent("b00004000308");
    }
}
