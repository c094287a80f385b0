package com.baidu.duer.dma.channel;

import android.bluetooth.BluetoothDevice;

/**
 * A2DP state query that also tells whether the device is the active A2DP device.
 */
public interface IProfileStateCallback2 {
    void onConnected(BluetoothDevice device, boolean activeChecked, boolean isActive);

    void onNotConnected(BluetoothDevice device);

    void onDisconnect();
}
