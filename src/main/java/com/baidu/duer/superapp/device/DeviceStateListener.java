/*
 * Callback receiving a Bluetooth device's connected or disconnected state; the device is annotated
 * non-null.
 */
package com.baidu.duer.superapp.device;

import android.bluetooth.BluetoothDevice;

import org.jetbrains.annotations.NotNull;

public interface DeviceStateListener {
    void onDeviceStateChanged(boolean connected, @NotNull BluetoothDevice device);
}
