package com.baidu.duer.dma.channel;

import android.bluetooth.BluetoothDevice;

/**
 * One data channel to the earbuds (RFCOMM socket or BLE GATT).
 */
public interface IProfileChannel {
    void connect(BluetoothDevice device);

    void reconnect();

    void disconnect();

    boolean isConnected();

    boolean sendDirectiveAction(byte[] value);

    void registerChannelListener(OnChannelListener listener);

    void setDataObserver(IChannelDataObserver observer);

    void setChannelState(ChannelState channelState);
}
