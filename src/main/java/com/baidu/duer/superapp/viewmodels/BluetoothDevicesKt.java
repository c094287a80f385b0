/*
 * Returns the devices of type "bluetooth_dma" from the connection manager singleton. It keeps only
 * those whose product id DeviceManager reports as a special device MAC. Matches are returned in
 * iteration order in a new list, which is empty when none match.
 */
package com.baidu.duer.superapp.viewmodels;

import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.device.DeviceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class BluetoothDevicesKt {

    @NotNull
    public static final List<BaseDevice> getBluetoothDevices() {
        Iterable<? extends BaseDevice> devices = DeviceConnectionManager.Companion.getInstance().getDevicesByType("bluetooth_dma");
        List<BaseDevice> filtered = new ArrayList<>();
        Iterator<? extends BaseDevice> iterator = devices.iterator();

        // The outer loop runs once; it returns right after the inner loop has consumed the
        // iterator.
        while (true) {
            while (iterator.hasNext()) {
                BaseDevice device = iterator.next();
                if (DeviceManager.getInstance().isSpecialDeviceMac(device.getProductId())) {
                    filtered.add(device);
                }
            }

            return filtered;
        }
    }
}
