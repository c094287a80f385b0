package com.baidu.duer.dma.channel;

import android.bluetooth.BluetoothDevice;

/**
 * Answer of a profile (A2DP/HFP) state query for one device.
 */
public interface IProfileStateCallback {
    void onConnected(BluetoothDevice device);

    void onNotConnected(BluetoothDevice device);

    /** The profile proxy went away before it answered. */
    void onDisconnect();
}
