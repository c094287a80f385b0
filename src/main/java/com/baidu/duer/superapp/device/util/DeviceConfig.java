/*
 * Stores per-device settings in one preference file named by CONFIG_FILE_NAME. It also derives the
 * auto-play-after-connect key from the currently selected device, so each product can keep its own
 * value.
 */
package com.baidu.duer.superapp.device.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.utils.PrefsHelper;

public class DeviceConfig {
    private static final String CONFIG_FILE_NAME = "device_config";

    private static final String ENABLE_AUTO_PLAY_AFTER_CONNECT = "key_enable_auto_play_after_connect";

    /**
     * 连接后是否自动播放
     */
    public static String getAutoPlayKey() {
        // With no selected device the bare key is used. Otherwise the product ID is appended, so
        // product "p1" gives "key_enable_auto_play_after_connect_p1".
        String key = ENABLE_AUTO_PLAY_AFTER_CONNECT;
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (device != null) {
            key = key + "_" + device.getProductId();
        }

        return key;
    }

    /**
     * True only when a device is selected and its product ID equals the single ID compared here.
     */
    public static boolean isAutoPlayProduct() {
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        return device != null && TextUtils.equals(device.getProductId(),
                "34bktPrFuK5Q9ktq2f6e8PiOiGtsdsc8");
    }

    /**
     * Reads and writes both address CONFIG_FILE_NAME. The caller casts the returned Object to the
     * type it stored.
     */
    public static Object getDeviceConfig(Context context, String key, Object defaultValue) {
        return PrefsHelper.get(context, CONFIG_FILE_NAME, key, defaultValue);
    }

    public static void setDeviceConfig(Context context, String key, Object value) {
        PrefsHelper.putValueToFile(context, CONFIG_FILE_NAME, key, value);
    }
}
