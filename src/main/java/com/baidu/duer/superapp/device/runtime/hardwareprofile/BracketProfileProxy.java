/*
 * Profile handler for devices that support both FM and A2DP. changeAudioRoute asks Android
 * asynchronously for the A2DP proxy and inspects which devices are connected and playing. It then
 * reports through RouteCallback whether to switch to the DMA device, that no suitable device is
 * connected, or that too few devices are present. Starting a route change sets the FM flag, which
 * keeps isPending true through needsReconnect until clearFmFlag is called. Music-streaming events
 * are ignored for firmware below a fixed version, and onConnectComplete starts both the A2DP
 * connection and HFP.
 */
package com.baidu.duer.superapp.device.runtime.hardwareprofile;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.a2dp.A2dpWorkCallback;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.a2dp.BtA2dpWork;
import com.baidu.duer.superapp.device.util.DeviceUtils;

import java.util.List;

public class BracketProfileProxy extends BaseProfileProxy {
    /**
     * Set by changeAudioRoute and cleared only by clearFmFlag; it drives needsReconnect.
     */
    private boolean fmStarted = false;

    public BracketProfileProxy(Context context, DmaDevice dmaDevice) {
        super(context, dmaDevice);
        // Runs after super so the controller picks its work for profile type 1.
        this.initState();
    }

    /**
     * The callback fires later, from the service connection, and not within this call. focusType
     * values other than 0 and 1 only set the FM flag and turn fast connect off.
     */
    public void changeAudioRoute(final int focusType, final RouteCallback callback) {
        fmStarted = true;
        setFastConnect(false);
        if (focusType == 0) {
            BluetoothAdapter.getDefaultAdapter().getProfileProxy(this.context, new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    BluetoothA2dp mService = (BluetoothA2dp) proxy;
                    List<BluetoothDevice> devices = mService.getConnectedDevices();
                    String classicMac = BracketProfileProxy.this.getClassicMac();
                    // First case: if the classic MAC is known and that device is connected (state
                    // 2 is BluetoothProfile.STATE_CONNECTED) and streaming, switch to it at once,
                    // whatever other devices are connected.
                    if (!TextUtils.isEmpty(classicMac)) {
                        BluetoothDevice dmaDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(classicMac.toUpperCase());
                        if (mService.getConnectionState(dmaDevice) == 2 && mService.isA2dpPlaying(dmaDevice)) {
                            Log.d("BracketProfileProxy", "do change when fm music stream is playing");
                            callback.onChangeDevice(dmaDevice, devices);
                            BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                            return;
                        }
                    }

                    // Otherwise the switch happens only when exactly one device is connected and
                    // it is the DMA device. Zero devices, several devices, an empty MAC or a
                    // different single device all end in onNoConnect and a release of the FM work.
                    // For example, one connected device with another address gives onNoConnect.
                    if (devices != null && devices.size() == 1 && !TextUtils.isEmpty(classicMac)) {
                        if (!classicMac.equalsIgnoreCase(devices.get(0).getAddress())) {
                            callback.onNoConnect(mService);
                            BracketProfileProxy.this.getCore().releaseFmWork();
                        } else {
                            callback.onChangeDevice(devices.get(0), devices);
                        }
                    } else {
                        callback.onNoConnect(mService);
                        BracketProfileProxy.this.getCore().releaseFmWork();
                    }

                    // The proxy is closed on each exit path of this listener.
                    BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                }

                @Override
                public void onServiceDisconnected(int profile) {

                }
            }, BluetoothProfile.A2DP);
        } else {
            if (focusType == 1) {
                BluetoothAdapter.getDefaultAdapter().getProfileProxy(this.context, new BluetoothProfile.ServiceListener() {
                    @Override
                    public void onServiceConnected(int profile, BluetoothProfile proxy) {
                        BluetoothA2dp mService = (BluetoothA2dp) proxy;
                        // The second case needs at least two connected A2DP devices; fewer gives
                        // onNoDevice without touching the controller.
                        if (mService.getConnectedDevices().size() < 2) {
                            callback.onNoDevice();
                        } else {
                            List<BluetoothDevice> devices = mService.getConnectedDevices();
                            String classicMac = BracketProfileProxy.this.getClassicMac();
                            if (!TextUtils.isEmpty(classicMac)) {
                                BluetoothDevice dmaDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(classicMac.toUpperCase());
                                boolean isDmaDeviceConnected = false;
                                int playingCount = 0;
                                // A single pass records whether the DMA device is among the
                                // connected ones and counts how many devices are streaming.
                                for (int i = 0; i < devices.size(); i++) {
                                    if (classicMac.equalsIgnoreCase(devices.get(i).getAddress())) {
                                        isDmaDeviceConnected = true;
                                    }

                                    if (mService.isA2dpPlaying(devices.get(i))) {
                                        ++playingCount;
                                    }
                                }

                                // If the DMA device is absent, switch to it; the callback receives
                                // the device built from the MAC.
                                if (!isDmaDeviceConnected) {
                                    callback.onChangeDevice(dmaDevice, devices);
                                    Log.d("BracketProfileProxy", "do change when dma device not connected");
                                    BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                                    return;
                                }

                                // When the DMA device is present, switch only if at least two
                                // streams play and one of them is the DMA device. For example, the
                                // DMA device and a phone both playing gives playingCount 2 and a
                                // switch; only the phone playing gives 1 and falls through.
                                if (playingCount >= 2 && mService.isA2dpPlaying(dmaDevice)) {
                                    callback.onChangeDevice(dmaDevice, devices);
                                    Log.d("BracketProfileProxy", "do change when two music stream playing");
                                    BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                                    return;
                                }
                            }

                            // Reached when the MAC is empty or no switch condition held. Unlike
                            // the first case, this resets the controller instead of releasing the
                            // FM work.
                            callback.onNoConnect(mService);
                            BracketProfileProxy.this.reset();
                        }
                        BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                    }

                    @Override
                    public void onServiceDisconnected(int profile) {
                        // Losing the A2DP service is reported as no device.
                        callback.onNoDevice();
                    }
                }, BluetoothProfile.A2DP);
            }
        }
    }

    public void clearFmFlag() {
        this.fmStarted = false;
    }

    @Override
    public void onFocus(boolean focus) {
        getCore().onFocus(focus);
    }

    @Override
    public void onMusicStreaming(BluetoothDevice device) {
        // Firmware that isLowVersion flags skips the controller's streaming handling entirely.
        if (isLowVersion()) {
            Logger.d("BracketProfileProxy", "musicStreamingStart isLowVersion");
            return;
        }

        getCore().onMusicStreaming(device);
    }

    @Override
    public void connectHfp() {
        getHelper().connectHfp();
    }

    @Override
    public void onConnectComplete() {
        // Starts the A2DP connection through the controller, then HFP through the delegate.
        connect();
        connectHfp();
        Logger.d("BracketProfileProxy", "BracketProfileProxy connectComplete");
    }

    @Override
    protected boolean needsReconnect() {
        // Keeps isPending true while an FM route change is in effect.
        return fmStarted;
    }

    @Override
    public void onDevicesChanged(List<BluetoothDevice> list) {

    }

    @Override
    public void onStateChanged(BluetoothDevice device, int state) {
        // For state 1, a current BtA2dpWork is told to activate the device; other work types and
        // other states are ignored.
        if (state == 1) {
            A2dpWorkCallback work = getCore().getCurrentWork();
            if (work instanceof BtA2dpWork) {
                ((BtA2dpWork) work).activateDevice(device);
            }
        }
    }

    @Override
    protected int getProfileType() {
        return 1;
    }

    private boolean isLowVersion() {
        // Missing information or an empty version returns false. Only a compareVersion result of
        // -1 against 0.9.19 returns true.
        if (dmaDevice.getInformation() != null) {
            String firmwareVersion = dmaDevice.getInformation().getFirmwareVersion();
            if (!TextUtils.isEmpty(firmwareVersion)) {
                int flag = DeviceUtils.compareVersion(firmwareVersion, "0.9.19");
                Logger.d("BracketProfileProxy", "firmwareVersion: " + firmwareVersion + " | flag: " + flag);
                if (flag == -1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Outcomes that changeAudioRoute reports from the A2DP service callbacks.
     */
    public interface RouteCallback {
        void onNoDevice();

        void onChangeDevice(BluetoothDevice device, List<BluetoothDevice> connectedDevices);

        void onNoConnect(BluetoothA2dp a2dp);
    }
}
