/*
 * Callback that receives the BluetoothA2dp proxy, or notice that the service disconnected.
 */
package com.baidu.duer.superapp.device.runtime.hardwareprofile.a2dp;

import android.bluetooth.BluetoothA2dp;

public interface A2dpServiceCallback {

    public void onA2dpReady(BluetoothA2dp bluetoothA2dp);

    public void onServiceDisconnected();
}
