/*
 * Callbacks for device lists loading and changing, renames, selection changes and connection state
 * changes. The speaker controller registers one through DeviceConnectionManager.addListener and
 * removes it with removeListener.
 */
package com.baidu.duer.superapp.core.device;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.duer.superapp.core.device.bean.BaseDevice;

import java.util.List;

public interface DeviceStateListener {

    void onDeviceListLoaded(List<BaseDevice> deviceList);

    void onDeviceListChanged(List<BaseDevice> deviceList);

    void onDeviceNameChanged(BaseDevice device);

    void onDeviceSelected(@Nullable BaseDevice old, @Nullable BaseDevice current, @NonNull Boolean select);

    void onConnectionStateChanged(BaseDevice device);
}
