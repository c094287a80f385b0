/*
 * Declares a single callback, navigator, that takes a non-null DmaDevice.
 */
package com.baidu.duer.superapp.device.tws.setting.navigation;

import com.baidu.duer.superapp.device.model.DmaDevice;

import org.jetbrains.annotations.NotNull;

public interface DeviceNavigator {
    void navigator(@NotNull DmaDevice device);
}
