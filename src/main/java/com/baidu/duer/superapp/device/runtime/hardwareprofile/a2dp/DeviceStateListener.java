/*
 * Callback that receives a Bluetooth device's connected or not-connected state.
 */
package com.baidu.duer.superapp.device.runtime.hardwareprofile.a2dp;

import android.bluetooth.BluetoothDevice;

public interface DeviceStateListener {
    void onConnected(BluetoothDevice device);
    void onNotConnected(BluetoothDevice device);
}
