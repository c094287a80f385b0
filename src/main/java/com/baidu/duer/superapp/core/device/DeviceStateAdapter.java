/*
 * No-op implementation of every DeviceStateListener callback, so a subclass overrides only what it
 * needs; the speaker controller's listener overrides only onConnectionStateChanged.
 */
package com.baidu.duer.superapp.core.device;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.duer.superapp.core.device.bean.BaseDevice;

import java.util.List;

public class DeviceStateAdapter implements DeviceStateListener {


    @Override
    public void onDeviceListLoaded(List<BaseDevice> deviceList) {

    }

    @Override
    public void onDeviceListChanged(List<BaseDevice> deviceList) {

    }

    @Override
    public void onDeviceNameChanged(BaseDevice device) {

    }

    /**
     * Both devices may be null; the speaker controller does not override this.
     */
    @Override
    public void onDeviceSelected(@Nullable BaseDevice old, @Nullable BaseDevice current, @NonNull Boolean select) {

    }

    @Override
    public void onConnectionStateChanged(BaseDevice device) {

    }
}
