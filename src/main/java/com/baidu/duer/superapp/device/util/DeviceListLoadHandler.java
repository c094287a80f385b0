package com.baidu.duer.superapp.device.util;

import android.content.Context;

import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.orhanobut.logger.Logger;

/**
 * Runs when the device list has loaded (after DeviceSkeletonModule refreshed each DMA device's
 * images): logs what was loaded.
 */
public final class DeviceListLoadHandler {

    private DeviceListLoadHandler() {
    }

    public static void handle(Context context) {
        Logger.t("DeviceListLoadHandler").d("handle:: dma devices=" + DeviceConnectionManager.getInstance().getDevicesByType("bluetooth_dma").size()
                + ", selected=" + DeviceUtils.getSelectedDmaDevice());
    }
}
