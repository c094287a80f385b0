/*
 * Static accessors over PrefsHelper, all within the "ota_info" store, for the keys old_fv_version,
 * sota_begin, sota_time, device_sn and aim_fv_version. Getters fall back to an empty string or 0L
 * when nothing was stored.
 */
package com.baidu.duer.supperapp.dmaota.util;

import android.content.Context;

import com.baidu.duer.superapp.utils.PrefsHelper;

/**
 * OTA Prefs
 */
public class OtaPrefs {

    public static String getOldFvVersion(Context context) {
        return PrefsHelper.get(context, "ota_info", "old_fv_version", "");
    }

    /**
     * A result of 0L cannot be told apart from a value of 0 that was stored explicitly.
     */
    public static long getSotaBegin(Context context) {
        return PrefsHelper.get(context, "ota_info", "sota_begin", 0L);
    }

    public static long getSotaTime(Context context) {
        return PrefsHelper.get(context, "ota_info", "sota_time", 0L);
    }

    /**
     * device_sn and aim_fv_version are only written by this class, which has no getter for them.
     */
    public static void setDeviceSn(Context context, String deviceSn) {
        PrefsHelper.put(context, "ota_info", "device_sn", deviceSn);
    }

    /**
     * 目标版本
     */
    public static void setAimFvVersion(Context context, String aimFvVersion) {
        PrefsHelper.put(context, "ota_info", "aim_fv_version", aimFvVersion);
    }

    /**
     * 升级前版本
     */
    public static void setOldFvVersion(Context context, String oldFvVersion) {
        PrefsHelper.put(context, "ota_info", "old_fv_version", oldFvVersion);
    }

    public static void setSotaBegin(Context context, long sotaBegin) {
        PrefsHelper.put(context, "ota_info", "sota_begin", sotaBegin);
    }

    public static void setSotaTime(Context context, long sotaTime) {
        PrefsHelper.put(context, "ota_info", "sota_time", sotaTime);
    }
}
