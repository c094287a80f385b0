/*
 * Lists what the DMA device layer needs from the channel layer: connecting, reconnecting and
 * releasing the data channel by address and Channel type, sending raw bytes, pairing, and
 * connecting or querying the A2DP and HFP profiles. Answers come back through the profile-state
 * callbacks and the registered OnChannelListener.
 */
package com.baidu.duer.dma.channel;

import android.bluetooth.BluetoothDevice;

/**
 * The channel layer as the DMA device uses it: connect the data channel, send to it, and query
 * or change the classic Bluetooth profiles. ChannelManager implements it.
 */
public interface IChannelManage {
    boolean isConnected();

    boolean sendDataToChannel(byte[] value);

    void connect(String device, Channel channel);

    /**
     * The flag says whether a channel error should lead to a reconnect.
     */
    void connect(String deviceMac, Channel type, boolean channelErrorTriggerReconnect);

    void reconnect();

    void disconnect();

    void pair(String deviceMac);

    void connectToA2DP(BluetoothDevice bluetoothDevice);

    void unPair(String deviceMac);

    boolean isBTConnected(String deviceMac);

    void disconnectToA2DP(BluetoothDevice bluetoothDevice);

    void connectToHFP(BluetoothDevice device);

    void disconnectToHFP(BluetoothDevice device);

    void getHfpConnectState(String deviceAddress, IProfileStateCallback callback);

    void getHfpConnectState(IProfileStateCallback callback);

    void getA2dpConnectState(IProfileStateCallback callback);

    /**
     * The IProfileStateCallback2 variants also report whether the device is the active A2DP
     * device.
     */
    void getA2dpConnectState(IProfileStateCallback2 callback);

    void getA2dpConnectState(String deviceAddress, IProfileStateCallback callback);

    void getA2dpConnectState(String deviceAddress, IProfileStateCallback2 callback);

    void registerChannelListener(OnChannelListener listener);

    void unregisterChannelListener(OnChannelListener listener);

    String getCurrentDevice();

    Channel getCurrentChannel();

    void setChannelDataObsever(IChannelDataObserver channelDataObsever);

    void release();

    boolean isScoConnected();
}
