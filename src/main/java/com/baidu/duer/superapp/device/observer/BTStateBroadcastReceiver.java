/*
 * Broadcast receiver that turns system Bluetooth broadcasts into actions on DeviceManager, the
 * connection state engine and the current hardware profile. Each call first reads the runtime
 * device's hardware profile and the selected DMA device, then branches on the action: adapter
 * power, ACL link, headset (HFP) connection, A2DP connection, A2DP playing state and SCO audio
 * state. ACL events set the profile's mode for the selected device only; HFP and A2DP changes go
 * to tryConnectByProfile; A2DP changes also update the profile's device set and listeners and may
 * call ensureA2dpNormalWork while the app is in the foreground.
 */
package com.baidu.duer.superapp.device.observer;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.DeviceConnectContext;
import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.event.ScoConnectedEvent;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.BaseProfileProxy;
import com.baidu.duer.superapp.device.util.DeviceUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 说明：蓝牙状态监听广播接收器
 */
public class BTStateBroadcastReceiver extends BroadcastReceiver {

    /**
     * Treats a missing device or one with a null or empty address as invalid; every per-device
     * branch checks this before using the address.
     */
    private boolean isInvalidDevice(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null
            || TextUtils.isEmpty(bluetoothDevice.getAddress())) {
            return true;
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.d("BluetoothStateReceiver", "onReceive:::" + action);
        // The profile stays null when there is no runtime device; branches that need it then
        // return or skip their profile calls.
        BaseProfileProxy record = null;
        if (DeviceManager.getInstance().getRuntimeDevice() != null) {
            record = DeviceManager.getInstance().getRuntimeDevice().getHardwareProfile();
        }
        // Read once per broadcast; a null selection makes the ACL, A2DP-disconnect and playing
        // branches return early.
        DmaDevice selectedDmaDevice = DeviceUtils.getSelectedDmaDevice();
        // Adapter state broadcasts carry no device extra, so this is null for them, and that
        // branch never reads it.
        BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // Defaults to 0, which matches none of the STATE_ constants, so a missing extra
                // falls into default.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);

                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        Logger.w("BluetoothStateReceiver", "蓝牙关闭");
                        // 如果存在链接设备，需要回调连接失败
                        if (!ConnectionStateEngine.isEmpty()) {
                            DeviceConnectContext connectContext = ConnectionStateEngine
                                .getInstance().getConnectContext();
                            if (connectContext != null && connectContext.getError() == null) {
                                ConnectionStateEngine.getInstance().fail(
                                    new DmaError(51,
                                        "bluetooth is closed"));
                            }
                            // 蓝牙状态改变需要手动销毁设备
                            DeviceManager.getInstance().destroyCurrentDevice();
                        }
                        break;

                    case BluetoothAdapter.STATE_TURNING_OFF:
                        break;

                    case BluetoothAdapter.STATE_ON:
                        Logger.w("BluetoothStateReceiver", "蓝牙开启");
                        break;

                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                    default:
                        break;
                }
                break;
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                if (isInvalidDevice(bluetoothDevice)) {
                    return;
                }
                Logger.d("BluetoothStateReceiver", "蓝牙acl:" + bluetoothDevice.getName() + "已链接");
                // Without a hardware profile or a selected device there is nothing to update, so
                // the broadcast ends after logging.
                if (record == null) {
                    return;
                }
                if (selectedDmaDevice == null) {
                    return;
                }
                // 给当前蓝牙设备才处理，否则不用处理
                if (bluetoothDevice.getAddress().equalsIgnoreCase(selectedDmaDevice.getConnectMac())) {
                    // Mode 1 is set only when the linked address matches the selected device's
                    // connect MAC ignoring case; ACL links of other devices are only logged.
                    record.setMode(1);
                }
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                if (isInvalidDevice(bluetoothDevice)) {
                    return;
                }
                Logger.d("BluetoothStateReceiver", "蓝牙acl:" + bluetoothDevice.getName() + "断开链接");
                if (record == null) {
                    return;
                }
                if (selectedDmaDevice == null) {
                    return;
                }
                // Mirror of the connected case: mode goes back to 0 only for the selected device's
                // address.
                if (bluetoothDevice.getAddress().equalsIgnoreCase(selectedDmaDevice.getConnectMac())) {
                    record.setMode(0);
                }
                break;
            case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                if (isInvalidDevice(bluetoothDevice)) {
                    Logger.e("BluetoothStateReceiver", "hfp onReceive:device is null!");
                    return;
                }
                // A missing state extra gives -1, which falls into the default logging branch.
                int connectState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
                switch (connectState) {
                    case BluetoothHeadset.STATE_CONNECTED:
                        // HFP connect and disconnect are both forwarded with the HEADSET profile
                        // id and a flag telling which one happened.
                        DeviceManager.getInstance().tryConnectByProfile(BluetoothProfile.HEADSET,
                            bluetoothDevice, true);
                        Logger.d("BluetoothStateReceiver", "hfp connected: " + bluetoothDevice.getAddress());
                        break;
                    case BluetoothHeadset.STATE_DISCONNECTED:
                        DeviceManager.getInstance().tryConnectByProfile(BluetoothProfile.HEADSET,
                            bluetoothDevice, false);
                        Logger.d("BluetoothStateReceiver", "hfp disconnected: " + bluetoothDevice.getAddress());
                        break;
                    // Disconnecting, connecting and unknown states are only logged; the state
                    // extra is read again for the message.
                    case BluetoothHeadset.STATE_DISCONNECTING:
                    default:
                        Logger.d("BluetoothStateReceiver", "hfp connectState: " + intent.getIntExtra(
                            BluetoothHeadset.EXTRA_STATE, -1) + " --> " + bluetoothDevice.getAddress());
                        break;
                }

                break;
            case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:
                // State is read before the validity check so the error log can include it.
                int a2dpState = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, -1);
                if (isInvalidDevice(bluetoothDevice)) {
                    Logger.e("BluetoothStateReceiver",
                        "device: a2dp state changed,but device is null! state value: " + a2dpState);
                    return;
                }
                // Foreground state is sampled once and shared by both branches below; background
                // broadcasts never trigger ensureA2dpNormalWork from here.
                boolean appForeground = ActivityLifecycleManager.getInstance().isAppForeground();
                switch (a2dpState) {
                    case BluetoothA2dp.STATE_CONNECTED:
                        Logger.d("BluetoothStateReceiver", "a2dp connected: " + bluetoothDevice.getAddress());
                        // Order on connect: profile device set first, then listeners, then the
                        // foreground A2DP check, then tryConnectByProfile.
                        if (record != null) {
                            record.addDevice(bluetoothDevice);
                        }
                        DeviceManager.getInstance().notifyListeners(true, bluetoothDevice);

                        if (appForeground && DeviceManager.getInstance().getRuntimeDevice() != null) {
                            DeviceManager.getInstance().getRuntimeDevice().ensureA2dpNormalWork();
                        }

                        DeviceManager.getInstance().tryConnectByProfile(BluetoothProfile.A2DP, bluetoothDevice, true);
                        break;
                    case BluetoothA2dp.STATE_DISCONNECTED:

                        // Order on disconnect: tryConnectByProfile first, then profile removal,
                        // then listeners; these all run even when no device is selected.
                        DeviceManager.getInstance().tryConnectByProfile(BluetoothProfile.A2DP,
                            bluetoothDevice, false);
                        Logger.d("BluetoothStateReceiver", "a2dp disconnected: " + bluetoothDevice.getAddress());
                        if (record != null) {
                            record.removeDevice(bluetoothDevice);
                        }
                        DeviceManager.getInstance().notifyListeners(false, bluetoothDevice);
                        if (selectedDmaDevice == null) {
                            Logger.d("BluetoothStateReceiver", "selectedDmaDevice is null!  --> a2dp");
                            return;
                        }

                        // Sound mode 1 reacts when some other device drops, mode 0 when the
                        // selected device itself drops; both also need the foreground, a connected
                        // non-pending profile and a connected engine. Example: in mode 0 with all
                        // those holding, an A2DP drop of the selected MAC calls
                        // ensureA2dpNormalWork, while the same drop in mode 1 does nothing.
                        if (selectedDmaDevice.getSoundMode() == 1) {
                            if (appForeground && record != null && record.isConnected() && !record.isPending()) {
                                // 断开的不是当前选中设备时重新连接
                                if (!bluetoothDevice.getAddress().equalsIgnoreCase(selectedDmaDevice.getConnectMac())
                                    && DeviceUtils.isEngineConnected()) {
                                    if (DeviceManager.getInstance().getRuntimeDevice() != null) {
                                        DeviceManager.getInstance().getRuntimeDevice().ensureA2dpNormalWork();
                                    }
                                }
                            }
                        } else if (selectedDmaDevice.getSoundMode() == 0) {
                            if (appForeground && record != null && record.isConnected() && !record.isPending()) {
                                // 断开的是当前选中设备时重新连接
                                if (bluetoothDevice.getAddress().equalsIgnoreCase(selectedDmaDevice.getConnectMac())
                                    && DeviceUtils.isEngineConnected()) {
                                    if (DeviceManager.getInstance().getRuntimeDevice() != null) {
                                        Logger.e("BluetoothStateReceiver", "a2dp reconnect after disconnected: " + bluetoothDevice.getAddress());
                                        DeviceManager.getInstance().getRuntimeDevice().ensureA2dpNormalWork();
                                    }
                                }
                            }
                        }
                        break;
                    // Connecting, disconnecting and unknown states are only logged.
                    default:
                        Logger.d("BluetoothStateReceiver", "a2dp connectState: " + intent.getIntExtra(
                            BluetoothA2dp.EXTRA_STATE, -1) + " --> " + bluetoothDevice.getAddress());
                        break;
                }
                break;
            case BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED:

                if (isInvalidDevice(bluetoothDevice)) {
                    Logger.e("BluetoothStateReceiver", "playing state onReceive:device is null!");
                    return;
                }
                // A selected device is required here even though only the profile is used below.
                if (selectedDmaDevice == null) {
                    Logger.d("BluetoothStateReceiver", "selectedDmaDevice is null!  --> playing");
                    return;
                }
                // Read through BluetoothProfile.EXTRA_STATE, the same key that
                // BluetoothA2dp.EXTRA_STATE names.
                int playingState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                switch (playingState) {
                    case BluetoothA2dp.STATE_PLAYING:
                        Logger.d("BluetoothStateReceiver", "device: " + bluetoothDevice.getAddress() + " a2dp开始播放");
                        // Streaming reaches the profile only when one exists and the app is in the
                        // foreground, checked fresh here rather than shared with the connection
                        // branch.
                        if (record != null && ActivityLifecycleManager.getInstance().isAppForeground()) {
                            record.onMusicStreaming(bluetoothDevice);
                        }
                        break;
                    // Stopping playback is only logged; other values fall through the switch with
                    // no action.
                    case BluetoothA2dp.STATE_NOT_PLAYING:
                        Logger.d("BluetoothStateReceiver", "device: " + bluetoothDevice.getAddress() + " a2dp停止播放");
                        break;
                }
                break;
            case BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED:
                // SCO events need neither a selected device nor a profile; only audio connect
                // posts ScoConnectedEvent.
                if (isInvalidDevice(bluetoothDevice)) {
                    return;
                }
                int audioState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                switch (audioState) {
                    case BluetoothHeadset.STATE_AUDIO_CONNECTED:
                        Logger.d("BluetoothStateReceiver", "sco connected: " + bluetoothDevice.getAddress());
                        EventBus.getDefault().post(new ScoConnectedEvent());
                        break;
                    // Audio disconnect is only logged, and other audio states are ignored.
                    case BluetoothHeadset.STATE_AUDIO_DISCONNECTED:
                        Logger.d("BluetoothStateReceiver", "sco disconnected: " + bluetoothDevice.getAddress());
                        break;
                }
                break;
        }
    }
}
