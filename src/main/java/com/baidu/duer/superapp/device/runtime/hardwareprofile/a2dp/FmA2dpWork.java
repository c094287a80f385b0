/*
 * Drives A2DP for the device whose classic MAC the hardware profile holds, reacting to focus
 * changes, streaming reports, and explicit connect or restore requests. Each entry point asks
 * requestA2dpProfile for the BluetoothA2dp proxy and does its work inside the onA2dpReady
 * callback. With fewer than two connected A2DP devices the state counts as single focus, and the
 * code makes sure our device is connected. With two or more devices it also checks whether another
 * device has taken the audio stream and tries to win it back. The shared retryCount limits how
 * many streaming reports may trigger such reclaim attempts.
 */
package com.baidu.duer.superapp.device.runtime.hardwareprofile.a2dp;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.duer.dma.channel.IProfileStateCallback;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.BaseProfileProxy;

import java.util.List;

public class FmA2dpWork extends BaseA2dpWork {
    /**
     * Private and reset whenever the profile device is seen streaming, so once more than three
     * retries are used, the retry paths stay off only until the device plays again.
     */
    private int retryCount = 0;

    /**
     * 构造函数
     *
     * @param context {@link Context}
     * @param hardwareProfile {@link BaseProfileProxy}
     */
    public FmA2dpWork(Context context, BaseProfileProxy hardwareProfile) {
        super(context, hardwareProfile);
    }

    /**
     * Returns early when our device is already playing; otherwise it looks among the connected
     * devices for one that is playing. If one is found and its address differs from ours (compared
     * ignoring case), fast connect is turned off. The stream is then reclaimed through
     * setActiveDeviceCompat when supportsActiveDevice allows it, or else by resetting the profile
     * and queueing startFmPending with code 3.
     */
    private void checkOtherA2dpPlaying(BluetoothDevice device, BluetoothA2dp bluetoothA2dp) {
        List<BluetoothDevice> devices = bluetoothA2dp.getConnectedDevices();
        if (bluetoothA2dp.isA2dpPlaying(device)) {
            Logger.d("FmA2dpWork", "Fm checkoutA2dpPlaying isPlaying");

            return;
        }
        BluetoothDevice playingDevice = null;
        // There is no break, so when several devices play, the last one in the list is the one
        // kept.
        for (int i = 0; i < devices.size(); i++) {
            if (bluetoothA2dp.isA2dpPlaying(devices.get(i))) {
                playingDevice = devices.get(i);
            }
        }

        if (playingDevice != null && !playingDevice.getAddress().equalsIgnoreCase(device.getAddress())) {

            // 快连的音乐流被切走了
            Logger.d("FmA2dpWork", "Fm checkoutA2dpPlaying reconnectA2DP");
            getHardwareProfile().setFastConnect(false);
            if (supportsActiveDevice(bluetoothA2dp)) {
                setActiveDeviceCompat(bluetoothA2dp, device);
            } else {
                resetHardwareProfile();
                getHardwareProfile().getRecord().startFmPending(device, bluetoothA2dp, 3);
            }
        }
    }

    /**
     * Increments before comparing, so starting from 0 the first three calls return false (count 1,
     * 2, 3) and the fourth returns true (count 4). The count keeps growing on every later call
     * until a reset sets it back to 0.
     */
    private boolean exceedsRetryLimit() {
        return ++retryCount > 3;
    }

    /**
     * Refreshes the profile's device list through onDevicesChanged, then branches. With fewer than
     * two connected devices it runs the single-focus connect in force mode, which skips
     * handleFmConnect. With two or more, it leaves our device alone if it is playing, turns off
     * fast connect and resets the profile if it is already connected, and otherwise connects it.
     * This path does not touch retryCount.
     */
    public void forceRestoreA2dp() {
        requestA2dpProfile(new A2dpServiceCallback() {
            @Override
            public void onA2dpReady(BluetoothA2dp bluetoothA2dp) {
                String mac = getHardwareProfile().getClassicMac();
                if (TextUtils.isEmpty(mac)) {
                    Logger.d("FmA2dpWork", "Fm forceRestoreA2dp mac is null");
                    return;
                }

                List<BluetoothDevice> connectedDevices = bluetoothA2dp.getConnectedDevices();
                BluetoothAdapter localAdapter = BluetoothAdapter.getDefaultAdapter();
                // getRemoteDevice accepts only upper-case hex addresses, hence toUpperCase; a MAC
                // that is still malformed makes it throw IllegalArgumentException.
                BluetoothDevice dmaDevice = localAdapter.getRemoteDevice(mac.toUpperCase());
                getHardwareProfile().onDevicesChanged(connectedDevices);
                if (connectedDevices.size() < 2) {
                    Logger.d("FmA2dpWork", "forceRestoreA2dp onSingleFocus");
                    connectOnSingleFocus(true);
                } else {
                    Logger.d("FmA2dpWork", "forceRestoreA2dp onMultiFocus");
                    if (bluetoothA2dp.isA2dpPlaying(dmaDevice)) {
                        Logger.d("FmA2dpWork", "Fm forceRestoreA2dp isPlaying");

                        return;
                    }

                    if (bluetoothA2dp.getConnectionState(dmaDevice) == BluetoothA2dp.STATE_CONNECTED) {

                        // a2dp已连接，不用再连接了
                        getHardwareProfile().setFastConnect(false);
                        resetHardwareProfile();
                    } else {

                        // 不播放，不连接，就连接它吧
                        reallyConnectA2dp(dmaDevice);
                    }
                }
            }

            @Override
            public void onServiceDisconnected() {

            }
        });
    }

    /**
     * Requests the proxy again, so a call from forceRestoreA2dp nests a second onA2dpReady. When
     * our device is not connected, it connects the device and, unless isForce is true, also passes
     * it to handleFmConnect with code 0. When the device is already connected, it only asks for
     * HFP to be connected as well.
     */
    private void connectOnSingleFocus(final boolean isForce) {
        requestA2dpProfile(new A2dpServiceCallback() {
            @Override
            public void onA2dpReady(BluetoothA2dp bluetoothA2dp) {

                // 只有单焦点的时候要播我的
                if (TextUtils.isEmpty(getHardwareProfile().getClassicMac())) {
                    Logger.d("FmA2dpWork", "Fm onSingleFocus mac is null");
                    return;
                }
                BluetoothAdapter localAdapter = BluetoothAdapter.getDefaultAdapter();
                BluetoothDevice dmaDevice = localAdapter.getRemoteDevice(getHardwareProfile().getClassicMac().toUpperCase());
                Logger.d("FmA2dpWork", "Fm onSingleFocus connect state: " + bluetoothA2dp.getConnectionState(dmaDevice));
                if (bluetoothA2dp.getConnectionState(dmaDevice) != BluetoothA2dp.STATE_CONNECTED) {

                    // 单焦点的时候，如果设备不是连接状态，就连接它
                    Logger.d("FmA2dpWork", "Fm onSingleFocus onNotConnected: " + dmaDevice.getAddress());
                    reallyConnectA2dp(dmaDevice);
                    if (!isForce) {
                        getHardwareProfile().getRecord().handleFmConnect(dmaDevice, bluetoothA2dp, 0);
                    }
                } else {
                    Logger.d("FmA2dpWork", "Fm onSingleFocus onConnected: " + dmaDevice.getAddress());
                    getHardwareProfile().connectHfp();
                }
            }

            @Override
            public void onServiceDisconnected() {

            }
        });
    }

    @Override
    public void connect() {
        // The state query supplies the device. If its A2DP is already connected, only HFP is
        // requested; otherwise A2DP is connected for that device. Disconnect reports are ignored.
        queryA2dpConnectState(new IProfileStateCallback() {
            @Override
            public void onConnected(BluetoothDevice bluetoothDevice) {
                getHardwareProfile().connectHfp();
                Logger.d("FmA2dpWork", "a2dp is connected when connectA2DP method call");
            }

            @Override
            public void onNotConnected(BluetoothDevice bluetoothDevice) {
                reallyConnectA2dp(bluetoothDevice);
            }

            @Override
            public void onDisconnect() {

            }
        });
    }

    @Override
    protected String getLogTag() {
        return "FmA2dpWork";
    }

    @Override
    protected void onSingleFocus() {
        // Non-force mode, so a fresh connect is also handed to handleFmConnect.
        connectOnSingleFocus(false);
    }

    @Override
    protected void onMultiFocus(final boolean checkFocus) {
        requestA2dpProfile(new A2dpServiceCallback() {
            @Override
            public void onA2dpReady(BluetoothA2dp bluetoothA2dp) {
                if (TextUtils.isEmpty(getHardwareProfile().getClassicMac())) {
                    Logger.d("FmA2dpWork", "Fm onMultiFocus mac is null");
                    return;
                }
                // 多焦点的时候 需要检测中断
                BluetoothAdapter localAdapter = BluetoothAdapter.getDefaultAdapter();
                BluetoothDevice dmaDevice = localAdapter.getRemoteDevice(getHardwareProfile().getClassicMac().toUpperCase());
                Logger.d("FmA2dpWork", "Fm onMultiFocus connect state: " + bluetoothA2dp.getConnectionState(dmaDevice));
                if (bluetoothA2dp.getConnectionState(dmaDevice) != BluetoothA2dp.STATE_CONNECTED) {

                    // 多焦点的时候，如果设备不是连接状态，就连接它
                    reallyConnectA2dp(dmaDevice);
                    getHardwareProfile().getRecord().handleFmConnect(dmaDevice, bluetoothA2dp, 1);
                } else {
                    getHardwareProfile().connectHfp();
                    Logger.d("FmA2dpWork", "Fm onMultiFocus isCheckFocus: " + checkFocus);
                    if (checkFocus) {
                        checkOtherA2dpPlaying(dmaDevice, bluetoothA2dp);
                    }
                }
            }

            @Override
            public void onServiceDisconnected() {

            }
        });
    }

    @Override
    public void onMusicStreaming(final BluetoothDevice musicDevice) {
        requestA2dpProfile(new A2dpServiceCallback() {
            @Override
            public void onA2dpReady(BluetoothA2dp bluetoothA2dp) {
                String mac = getHardwareProfile().getClassicMac();
                if (TextUtils.isEmpty(mac)) {
                    Logger.d("FmA2dpWork", "Fm musicStreamingStart mac is null");

                    return;
                }

                List<BluetoothDevice> devices = bluetoothA2dp.getConnectedDevices();
                BluetoothAdapter localAdapter = BluetoothAdapter.getDefaultAdapter();
                BluetoothDevice dmaDevice = localAdapter.getRemoteDevice(mac.toUpperCase());
                if (bluetoothA2dp.getConnectionState(dmaDevice) == BluetoothA2dp.STATE_CONNECTING
                    || bluetoothA2dp.getConnectionState(dmaDevice) == BluetoothA2dp.STATE_DISCONNECTING) {

                    // 设备在连接或断开过程中，不能对设备进行操作
                    Logger.d("FmA2dpWork", "Fm device a2dp is connecting");
                    return;
                }
                if (devices.size() < 2) {
                    Logger.d("FmA2dpWork", "Fm musicStreamingStart onSingleFocus");
                    // Example: retryCount is 0 and another device keeps streaming. The first three
                    // reports each call onSingleFocus; the fourth and later ones return without
                    // acting until a report for our own device resets the count.
                    if (!mac.equalsIgnoreCase(musicDevice.getAddress())) {

                        // 不是自己设备的音乐，去重新连接自己的设备
                        if (exceedsRetryLimit()) {
                            return;
                        }
                        onSingleFocus();
                    } else {
                        retryCount = 0;
                    }
                    return;
                }
                if (bluetoothA2dp.isA2dpPlaying(dmaDevice)) {

                    // 正常焦点
                    Logger.d("FmA2dpWork", "Fm music streaming Normal focus");
                    retryCount = 0;
                    return;
                }
                if (!mac.equalsIgnoreCase(musicDevice.getAddress())) {
                    Logger.d("FmA2dpWork", "Fm musicStreamingStart bt music streaming");

                    // 音乐流被中断了
                    if (!isChangingTooFast() && !exceedsRetryLimit()) {
                        markChangeTime();

                        if (supportsActiveDevice(bluetoothA2dp)) {
                            setActiveDeviceCompat(bluetoothA2dp, dmaDevice);
                        } else {
                            resetHardwareProfile();
                            // Same fallback as in checkOtherA2dpPlaying but with code 2, and here
                            // fast connect is not turned off first.
                            getHardwareProfile().getRecord().startFmPending(dmaDevice, bluetoothA2dp, 2);
                        }
                    }
                } else {
                    Logger.d("FmA2dpWork", "Fm musicStreamingStart Normal focus");
                    retryCount = 0;
                }
            }

            @Override
            public void onServiceDisconnected() {

            }
        });
    }
}
