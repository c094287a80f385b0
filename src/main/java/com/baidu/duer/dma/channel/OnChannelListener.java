package com.baidu.duer.dma.channel;

import android.bluetooth.BluetoothDevice;

/**
 * States and errors of the data channel and of the Bluetooth profiles around it.
 */
public interface OnChannelListener {
    void onDeviceState(BluetoothDevice device, ChannelState state);

    void onError(DmaError error);
}
