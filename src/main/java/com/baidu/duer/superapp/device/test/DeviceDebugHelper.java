package com.baidu.duer.superapp.device.test;

import android.app.Activity;

import com.orhanobut.logger.Logger;

/**
 * Written from its callers (the Bluetooth/bracket/TWS device list containers' onCreate): attaches
 * the device debug entry to the hosting activity. Only the call is known; it logs the attach.
 */
public final class DeviceDebugHelper {

    private DeviceDebugHelper() {
    }

    public static void attach(Activity activity, boolean enable) {
        Logger.t("DeviceDebugHelper").d("attach:: " + (activity == null ? null : activity.getClass().getSimpleName()) + ", enable=" + enable);
    }
}
