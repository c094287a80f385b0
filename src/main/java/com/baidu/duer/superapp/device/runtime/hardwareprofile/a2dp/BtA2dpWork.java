/*
 * Strategy for the BT profile state. When the device at the classic MAC is the only one playing
 * among two or more connected A2DP devices, it disconnects A2DP from that device. onMusicStreaming
 * and onMultiFocus run that switch, and each arms a BtPendingGuard holding the classic MAC before
 * calling reset(). When the controller later reports a disconnect, onDeviceDisconnected checks the
 * guard, and a match before expiry calls activateDevice to choose an active A2DP device.
 */
package com.baidu.duer.superapp.device.runtime.hardwareprofile.a2dp;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.BaseProfileProxy;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.timeout.TimeoutCondition;

import java.util.List;

/**
 * 处理 音乐播放 事件
 */

public class BtA2dpWork extends BaseA2dpWork {

    /**
     * Null when no switch is pending; replaced on each switch and cleared on expiry or a match.
     */
    private BtPendingGuard guard;

    public BtA2dpWork(Context context, BaseProfileProxy hardwareProfile) {
        super(context, hardwareProfile);
    }

    @Override
    public void onMusicStreaming(final BluetoothDevice device) {
        requestA2dpProfile(new A2dpServiceCallback() {

            @Override
            public void onA2dpReady(BluetoothA2dp bluetoothA2dp) {
                // The checks run in order: at least two connected devices, the streaming device is
                // the classic MAC, exactly one device playing, and no switch within the last 10
                // seconds.
                if (bluetoothA2dp.getConnectedDevices().size() < 2) {
                    Logger.d(getLogTag(), "Bt musicStreamingStart onSingleFocus");
                    return;
                }
                if (!device.getAddress().equalsIgnoreCase(getHardwareProfile().getClassicMac())) {
                    return;
                }
                Logger.d(getLogTag(), "Bt musicStreamingStart fm music streaming");
                if (countPlayingDevices(bluetoothA2dp) != 1) {
                    return;
                }
                Logger.d(getLogTag(), "Bt musicStreamingStart disConnectA2DP");
                if (isChangingTooFast()) {
                    return;
                }
                // Marked before acting so a second streaming event inside the window is ignored.
                markChangeTime();

                DeviceManager deviceManager = DeviceManager.getInstance();
                if (deviceManager.getRuntimeDevice() != null && deviceManager.getRuntimeDevice().getProvider() != null) {
                    deviceManager.getRuntimeDevice().getProvider().setFeature(FeatureIntegerType.A2DP_DISCONNECT);
                }
                // The guard is armed before reset() so the disconnect that follows finds it;
                // handleBtConnect then reports the BT connect and arms the focus manager's pending
                // record.
                resetGuard();
                reset();
                getHardwareProfile().getRecord().handleBtConnect(device, bluetoothA2dp);
            }

            @Override
            public void onServiceDisconnected() {

            }
        });
    }

    private void resetGuard() {
        this.guard = new BtPendingGuard();
    }

    @Override
    protected void onMultiFocus(final boolean screenOn) {
        requestA2dpProfile(new A2dpServiceCallback() {

            @Override
            public void onA2dpReady(BluetoothA2dp bluetoothA2dp) {
                String btMac = getHardwareProfile().getClassicMac();
                if (TextUtils.isEmpty(btMac)) {
                    Logger.d(getLogTag(), "bt onMultiFocus mac is null");
                    return;
                }
                BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                // getRemoteDevice accepts only upper-case addresses, hence the conversion.
                BluetoothDevice remoteDevice = defaultAdapter.getRemoteDevice(btMac.toUpperCase());
                Logger.d(getLogTag(), "bt onMultiFocus connect state: " + bluetoothA2dp.getConnectionState(remoteDevice));
                // Same switch as onMusicStreaming, but gated on the screen being on and on the
                // classic device itself being the one playing; it neither checks nor marks the
                // change window.
                if (bluetoothA2dp.getConnectionState(remoteDevice) == BluetoothProfile.STATE_CONNECTED && screenOn
                        && countPlayingDevices(bluetoothA2dp) == 1 && bluetoothA2dp.isA2dpPlaying(remoteDevice)) {
                    Logger.d(getLogTag(), "Bt start disConnected");
                    resetGuard();
                    reset();
                    getHardwareProfile().getRecord().handleBtConnect(remoteDevice, bluetoothA2dp);
                }

            }

            @Override
            public void onServiceDisconnected() {

            }
        });

    }

    @Override
    protected void onSingleFocus() {
        requestA2dpProfile(new A2dpServiceCallback() {
            @Override
            public void onA2dpReady(BluetoothA2dp bluetoothA2dp) {
                List<BluetoothDevice> connectedDevices = bluetoothA2dp.getConnectedDevices();
                // Only the first connected device is compared with the classic MAC, and the result
                // is only logged.
                if (connectedDevices == null || connectedDevices.isEmpty()) {
                    Logger.d(getLogTag(), "Bt onSingleFocus list null");
                    return;
                }
                BluetoothDevice bluetoothDevice = connectedDevices.get(0);
                if (TextUtils.isEmpty(bluetoothDevice.getAddress())
                        || !bluetoothDevice.getAddress().equalsIgnoreCase(getHardwareProfile().getClassicMac())) {
                    return;
                }
                Logger.d(getLogTag(), "Bt onSingleFocus mac equal");
            }

            @Override
            public void onServiceDisconnected() {
                Logger.d(getLogTag(), "Bt onSingleFocus onServiceDisconnected");
            }
        });
    }

    @Override
    protected String getLogTag() {
        return "BtA2dpWork";
    }

    /**
     * Returns the first connected device whose address differs from btDevice's, ignoring case;
     * null if btDevice has no address or every connected device shares it.
     */
    private BluetoothDevice findOtherConnectedDevice(BluetoothA2dp bluetoothA2dp, BluetoothDevice btDevice) {
        String address = btDevice.getAddress();
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        List<BluetoothDevice> connectedDevices = bluetoothA2dp.getConnectedDevices();
        for (int i = 0; i < connectedDevices.size(); i++) {
            if (!address.equalsIgnoreCase(connectedDevices.get(i).getAddress())) {
                return connectedDevices.get(i);
            }
        }
        return null;
    }

    /**
     * Does nothing unless both active-device methods exist. If the platform already reports an
     * active device, that device is set active again; otherwise the first connected device other
     * than the given one is chosen.
     */
    public void activateDevice(final BluetoothDevice device) {
        requestA2dpProfile(new A2dpServiceCallback() {

            @Override
            public void onA2dpReady(BluetoothA2dp bluetoothA2dp) {
                if (!supportsActiveDevice(bluetoothA2dp)) {
                    return;
                }
                BluetoothDevice activeDevice = fetchActiveDevice(bluetoothA2dp);
                if (activeDevice != null) {
                    setActiveDeviceCompat(bluetoothA2dp, activeDevice);
                    return;
                }
                BluetoothDevice otherDevice = findOtherConnectedDevice(bluetoothA2dp, device);
                if (otherDevice == null) {
                    Logger.e(getLogTag(), "setActiveDevice btDevice is null");
                    return;
                }
                setActiveDeviceCompat(bluetoothA2dp, otherDevice);
            }

            @Override
            public void onServiceDisconnected() {

            }
        });
    }

    /**
     * An expired guard is dropped without action. matches() activates a device as a side effect,
     * so a match both switches and clears the guard; a non-matching disconnect leaves the guard
     * armed.
     */
    @Override
    public void onDeviceDisconnected(BluetoothDevice device) {
        if (guard == null) {
            return;
        }
        if (guard.isExpired()) {
            guard = null;
            return;
        }
        if (guard.matches(device)) {
            guard = null;
            return;
        }
    }

    /**
     * TimeoutCondition subclass whose matches() both tests a disconnect and triggers
     * activateDevice.
     */
    private class BtPendingGuard extends TimeoutCondition {

        private String targetMac;

        public BtPendingGuard() {
            // The MAC is captured when the guard is armed, so later profile changes don't move the
            // target.
            targetMac = getHardwareProfile().getClassicMac();
        }

        @Override
        protected int getTimeout() {
            return 5000;
        }

        @Override
        public boolean matches(Object params) {
            if (!(params instanceof BluetoothDevice)) {
                return false;
            }
            BluetoothDevice device = (BluetoothDevice) params;
            if (TextUtils.isEmpty(device.getAddress()) || !device.getAddress().equalsIgnoreCase(targetMac)) {
                return false;
            }
            activateDevice(device);
            return true;
        }
    }
}
