/*
 * Fallback strategy for profile state 0 and unknown states: whatever the number of connected
 * devices, a focus event makes sure the classic device has A2DP. Both focus hooks open a proxy and
 * look up the device at the profile's classic MAC. They then either request a connection through
 * the DMA module or, when already connected, only set profile mode 1.
 */
package com.baidu.duer.superapp.device.runtime.hardwareprofile.a2dp;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.BaseProfileProxy;

public class DefaultA2dpWork extends BaseA2dpWork {

    public DefaultA2dpWork(Context context, BaseProfileProxy hardwareProfile) {
        super(context, hardwareProfile);
    }

    @Override
    protected String getLogTag() {
        return "DefaultA2dpWork";
    }

    @Override
    protected void onMultiFocus(boolean screenOn) {
        checkIfConnectA2dp();
    }

    @Override
    protected void onSingleFocus() {
        checkIfConnectA2dp();
    }

    private void checkIfConnectA2dp() {
        Logger.d(getLogTag(), "DefaultA2dpWork#checkIfConnectA2dp mac is null");
        requestA2dpProfile(new A2dpServiceCallback() {
            @Override
            public void onA2dpReady(BluetoothA2dp bluetoothA2dp) {
                // An empty classic MAC stops the check without connecting or changing the mode.
                String classicMac = getHardwareProfile().getClassicMac();
                if (TextUtils.isEmpty(classicMac)) {
                    Logger.d(getLogTag(), "DefaultA2dpWork#checkIfConnectA2dp mac is null");
                    return;
                }
                // Upper-casing is needed because getRemoteDevice rejects lower-case addresses.
                BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(classicMac.toUpperCase());
                int connectionState = bluetoothA2dp.getConnectionState(remoteDevice);
                Logger.d(getLogTag(), "DefaultA2dpWork#checkIfConnectA2dp connect state: " + connectionState);
                // Both branches aim at profile mode 1, but the not-connected path sets it only
                // when a DMA module and its device exist.
                if (connectionState != BluetoothProfile.STATE_CONNECTED) {
                    Logger.d(getLogTag(), "DefaultA2dpWork#checkIfConnectA2dp onNotConnected: " + remoteDevice.getAddress());
                    reallyConnectA2dp(remoteDevice);
                } else {
                    Logger.d(getLogTag(), "DefaultA2dpWork#checkIfConnectA2dp onConnected: " + remoteDevice.getAddress());
                    getHardwareProfile().setMode(1);
                }
            }

            @Override
            public void onServiceDisconnected() {

            }
        });
    }
}
