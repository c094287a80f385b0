/*
 * Contract for reporting a device's connected or not-connected state to DeviceStateListener
 * callbacks, with a primary listener that is set and cleared separately from the listeners that
 * are added.
 */
package com.baidu.duer.superapp.device.runtime.hardwareprofile.a2dp;

import android.bluetooth.BluetoothDevice;

/**
 * 监听某个设备状态变更
 */
public interface DeviceStateNotifier {

    void clearPrimaryListener(DeviceStateListener callback);

    void addListener(DeviceStateListener callback);

    void setPrimaryListener(DeviceStateListener callback);

    void notifyConnected(BluetoothDevice device);

    void notifyNotConnected(BluetoothDevice device);

}
