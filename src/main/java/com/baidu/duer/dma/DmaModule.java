/*
 * Connects the app to one DMA Bluetooth device at a time and exposes profile, scan and OTA
 * controls around it. A connection runs through connect, which tears down any current DmaDevice,
 * initialises ConnectionStateEngine with the target and then builds and connects a new DmaDevice;
 * most other methods act on that current device and do nothing when it is null. Whether a MAC
 * belongs to a DMA device is decided by a preference cache keyed by the upper-cased MAC first, and
 * by a timed BLE scan second. init must run first, since checkCondition rejects a null context,
 * and setOTAMode(true) blocks later connection attempts.
 */
package com.baidu.duer.dma;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.duer.dma.channel.BleScanner;
import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.dma.channel.IChannelManage;
import com.baidu.duer.dma.channel.IProfileStateCallback;
import com.baidu.duer.dma.channel.OnChannelScanListener;
import com.baidu.duer.dma.channel.ScanFilterResult;
import com.baidu.duer.dma.channel.ScannerProxy;
import com.baidu.duer.dma.channel.SuperAppScanFilter;
import com.baidu.duer.dma.data.IAudioDataListener;
import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.data.payload.SetStatePayload;
import com.baidu.duer.dma.net.NetworkHelper;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.dma.utils.PreferenceUtil;

import java.util.List;

/**
 * DmaModule implement IDmaModule
 */
public class DmaModule implements IDmaModule {
    private static final String TAG = "DmaModule";
    /**
     * Holds the A2DP proxy only while its service callback is running; tryConnectDmaDevice treats
     * a non-null value as an attempt in progress.
     */
    BluetoothA2dp tryToConnectBluetoothA2dp = null;
    private DmaDevice mDmaDevice;
    private OnDmaConnectionListener mConnectionListener;
    private ScannerProxy mScannerProxy;
    private Context mContext;
    /**
     * Non-null while a filterDmaDeviceByScan scan runs; a second call made meanwhile returns at
     * once without ever reporting to its callback.
     */
    private BleScanner tryToConnectBleScanner = null;
    /**
     * Timeout task of the current filter scan; it is removed from mHandler when the scan ends by a
     * match or an error, so it cannot report onFinished afterwards.
     */
    private Runnable tryToConnectRunable = null;
    /**
     * Bound to the main looper, so the scan timeout and the OTA result both run on the main
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Time in milliseconds to wait for a command acknowledgement (5000 = 5 s), passed to every
     * DmaDevice that connect builds.
     */
    private long mCmdRquestWaittingAckTime = 5000L;
    private boolean isOTAMode;
    /**
     * Channel used by the two-argument connect; RFCOMM unless setConnectChannel changes it.
     */
    private Channel mConnectChannel = Channel.RFCOMM;

    /**
     * Gate for connection work that fails, with a log line, when OTA mode is on, init has not
     * supplied a context, a Bluetooth permission is missing, or there is no Bluetooth adapter; the
     * order matters, because the context is known to be non-null before checkPermission uses it.
     */
    private boolean checkCondition() {
        if (isOTAMode) {
            Logger.e(TAG, "current mode is OTA mode ，prevent connect");
            return false;
        }
        if (mContext == null) {
            Logger.e(TAG, "mContext is empty");
            return false;
        }
        if (!checkPermission(mContext)) {
            Logger.e(TAG, "permission not enough ");
            return false;
        }
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            Logger.e(TAG, "BluetoothAdapter.getDefaultAdapter()  is empty ");
            return false;
        }
        return true;
    }

    /**
     * True only when both BLUETOOTH and BLUETOOTH_ADMIN are granted to this package; the result is
     * logged at error level either way.
     */
    private boolean checkPermission(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean permissionBt = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.BLUETOOTH", context.getPackageName()));
        boolean permissionBtAdmin = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.BLUETOOTH_ADMIN", context.getPackageName()));
        Logger.e(TAG, "checkPermission::permissionBt::" + permissionBt + "---permissionBtAdmin-" + permissionBtAdmin);
        return permissionBt && permissionBtAdmin;
    }

    @Override
    public void init(Context context) {
        this.mContext = context;
        Logger.d(TAG, "DmaModule#init:: version_name=1.5.0.2");
        Logger.syncIsDebug(context);
    }

    @Override
    public void setOnDmaCommandListener(IDmaCmdListener listener) {
        if (mDmaDevice != null) {
            mDmaDevice.setOnDmaCommandListener(listener);
        }
    }


    @Override
    public void setOnDmaConnectionListener(OnDmaConnectionListener connectionListener) {
        this.mConnectionListener = connectionListener;
    }

    @Override
    public void setAudioDataListener(IAudioDataListener audioDataListener) {
        if (mDmaDevice != null) {
            mDmaDevice.setAudioDataListener(audioDataListener);
        }
    }

    @Override
    public void setOTAMode(boolean sign) {
        this.isOTAMode = sign;
    }

    @Override
    public void tryConnectDmaDevice() {
        Logger.d(TAG, "tryConnectDmaDevice");
        if (!checkCondition()) {
            return;
        }
        if (tryToConnectBluetoothA2dp != null) {
            Logger.e(TAG, "tryToConnectBluetoothA2dp is running");
            return;
        }
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Logger.e(TAG, "tryConnectDmaDevice:getDefaultAdapter is null!");
            return;
        }
        adapter.getProfileProxy(mContext, new BluetoothProfile.ServiceListener() {

            @Override
            public void onServiceDisconnected(int profile) {
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, tryToConnectBluetoothA2dp);
                tryToConnectBluetoothA2dp = null;
            }

            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                Logger.d(TAG, "isA2dpConnected：：" + profile);
                tryToConnectBluetoothA2dp = (BluetoothA2dp) proxy;
                final List<BluetoothDevice> bondDevices = tryToConnectBluetoothA2dp.getConnectedDevices();
                // Only the first connected A2DP device is tried, and only when
                // ConnectionStateEngine holds no connection; the name comes from the Bluetooth
                // device, not from the cache.
                if (bondDevices != null && !bondDevices.isEmpty() && ConnectionStateEngine.isEmpty()) {
                    final BluetoothDevice bondDevice = bondDevices.get(0);
                    verifyDmaDevice(bondDevice.getAddress(), new IDmaDeviceFilterCallback() {
                        @Override
                        public void onFinished() {
                            Logger.d(TAG, "verifyDmaDevice:: onFinished");
                        }

                        @Override
                        public void onError(DmaError error) {
                            Logger.e(TAG, "verifyDmaDevice:: onError:" + error);
                        }

                        @Override
                        public void onScuess(String name, String mac) {
                            Logger.d(TAG, "verifyDmaDevice:: onSucess");
                            connect(mac, bondDevice.getName());
                        }
                    });
                }
                // The proxy is closed right after verification starts; the success callback uses
                // the captured device, not the proxy.
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                tryToConnectBluetoothA2dp = null;
            }
        }, BluetoothProfile.A2DP);
    }

    @Override
    public void connect(String connectMacAddress, final String deviceName) {
        connect(connectMacAddress, mConnectChannel, deviceName);
    }

    @Override
    public synchronized void connect(String connectMacAddress, Channel channelTmp, final String deviceName) {
        Logger.d(TAG, "connect:: mac :" + connectMacAddress + "--Channel-- " + channelTmp + "-----" + deviceName);
        if (!ConnectionStateEngine.isEmpty()) {
            DeviceConnectContext tmp = ConnectionStateEngine.getInstance().getConnectContext();
            if (tmp != null) {
                // connectMacAddress is dereferenced here, so it must not be null while a
                // connection context exists.
                if (connectMacAddress.equalsIgnoreCase(tmp.getConnectMac())) {
                    Logger.d(TAG, "repeat connection :: mac:::" + connectMacAddress);
                    return;
                }
            }
        }
        destroyCurrentDmaDevice();
        ConnectionStateEngine.init(connectMacAddress, channelTmp, deviceName, mConnectionListener);
        // The MAC fills at most one slot, chosen by channel: RFCOMM sets btMac and BLE sets
        // bleMac, leaving the other null; for example BLE with any MAC gives a null btMac.
        mDmaDevice = new DmaDevice.Builder()
                .setContext(mContext)
                .setName(deviceName)
                .setBtMac(Channel.RFCOMM.equals(channelTmp) ? connectMacAddress : null)
                .setBleMac(Channel.BLE.equals(channelTmp) ? connectMacAddress : null)
                .setChannel(channelTmp)
                .setCmdRequestWaittingAckTime(mCmdRquestWaittingAckTime)
                .build();
        mDmaDevice.connect();
    }

    /**
     * Reads the cached display name for a MAC. Entries are stored as "dma-" plus the name, so the
     * first four characters are cut off, and "dma-Speaker" returns "Speaker"; a missing key, an
     * empty value or the bare value "dma" gives null.
     */
    private String getDmaDeviceNameByCache(Context context, String mac) {
        boolean isDma = PreferenceUtil.contains(context, mac.toUpperCase());
        if (!isDma) {
            return null;
        }
        String name = (String) PreferenceUtil.get(context, mac.toUpperCase(), "");
        if (TextUtils.isEmpty(name) || name.equals("dma")) {
            return null;
        }
        return name.substring(4, name.length());
    }

    /**
     * A pure membership test: any cached entry for the upper-cased MAC counts, whatever its value.
     */
    private boolean isDmaDevice(Context context, String mac) {
        boolean isDma = PreferenceUtil.contains(context, mac.toUpperCase());
        if (isDma) {
            return true;
        }
        return false;
    }

    @Override
    public void filterDmaDeviceByScan(long millis, final IDmaDeviceFilterCallback callback, String... deviceMacs) {
        if (tryToConnectBleScanner != null) {
            Logger.e(TAG, "current device mac is scanning::" + deviceMacs);
            return;
        }
        tryToConnectBleScanner = new BleScanner();
        tryToConnectBleScanner.setScanFilter(new SuperAppScanFilter(), new OnChannelScanListener() {
            @Override
            public void onDeviceFound(ScanFilterResult scanFilterResult) {
                // Results that carry no classic Bluetooth device part are skipped.
                if (scanFilterResult.getBtDevice() == null || scanFilterResult.getBtDevice().isEmpty()) {
                    return;
                }
                ScanFilterResult.Device device = scanFilterResult.getBtDevice();
                for (String mac : deviceMacs) {
                    if (mac.equalsIgnoreCase(device.getMac())) {
                        Logger.d(TAG, "BleScanner scan found::" + device.getMac());
                        // The timeout is cancelled before the scan stops, so onFinished cannot
                        // follow a success.
                        if (tryToConnectRunable != null) {
                            mHandler.removeCallbacks(tryToConnectRunable);
                        }
                        if (tryToConnectBleScanner != null) {
                            tryToConnectBleScanner.stopScan();
                            tryToConnectBleScanner = null;
                        }
                        if (callback != null) {
                            callback.onScuess(device.getName(), device.getMac());
                        }
                        return;
                    }
                }
            }

            @Override
            public void onError(DmaError error) {
                Logger.e(TAG, "DmaError::" + error);
                if (callback != null) {
                    callback.onError(error);
                }
                if (tryToConnectRunable != null) {
                    mHandler.removeCallbacks(tryToConnectRunable);
                }
                if (tryToConnectBleScanner != null) {
                    tryToConnectBleScanner.stopScan();
                    tryToConnectBleScanner = null;
                }
            }
        });
        // The scan starts before the timeout is posted, and millis counts from the post.
        tryToConnectBleScanner.startScan();
        // the timeout task reports to the callback of this scan
        tryToConnectRunable = new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "not a dma device");
                tryToConnectBleScanner.stopScan();
                tryToConnectBleScanner = null;
                if (callback != null) {
                    callback.onFinished();
                }
            }
        };
        mHandler.postDelayed(tryToConnectRunable, millis);
    }

    @Override
    public void verifyDmaDevice(String deviceMac, IDmaDeviceFilterCallback callback) {
        if (!checkCondition()) {
            if (callback != null) {
                callback.onError(new DmaError(52, "condition of connect not satisfy"));
            }
            return;
        }
        //1, 查看缓存中的dma设备
        boolean isDmaDevice = isDmaDevice(mContext, deviceMac);
        if (isDmaDevice) {
            Logger.d(TAG, "current device mac has been recognize::" + deviceMac);
            if (callback != null) {
                callback.onScuess(getDmaDeviceNameByCache(mContext, deviceMac), deviceMac);
            }
        } else {
            //2, 根据蓝牙扫描过滤
            filterDmaDeviceByScan(5 * 1000, callback, deviceMac);
        }
    }

    @Override
    public void connectA2dpProfile() {
        if (getDmaDevice() == null) {
            Logger.e(TAG, "connectA2dpProfile error::getDmaDevice is empty! ");
            return;
        }
        final IChannelManage channelManage = getDmaDevice().getChannelManage();
        channelManage.getA2dpConnectState(new IProfileStateCallback() {
            @Override
            public void onDisconnect() {
            }

            @Override
            public void onConnected(BluetoothDevice addr) {
                Logger.d(TAG, "connectA2dpAndHfpProfile::onConnected");
            }

            @Override
            public void onNotConnected(BluetoothDevice addr) {
                channelManage.connectToA2DP(addr);
            }
        });
    }

    @Override
    public void disconnectA2dpProfile() {
        if (getDmaDevice() == null) {
            Logger.e(TAG, "connectA2dpAndHfpProfile error::getDmaDevice is empty! ");
            return;
        }
        final IChannelManage channelManage = getDmaDevice().getChannelManage();
        channelManage.getA2dpConnectState(new IProfileStateCallback() {
            @Override
            public void onDisconnect() {
            }

            @Override
            public void onConnected(BluetoothDevice addr) {
                channelManage.disconnectToA2DP(addr);
            }

            @Override
            public void onNotConnected(BluetoothDevice addr) {
                Logger.d(TAG, "disconnectA2dpProfile::onNotConnected");
            }
        });
    }

    @Override
    public void connectHfpProfile() {
        if (getDmaDevice() == null) {
            Logger.e(TAG, "connectA2dpProfile error::getDmaDevice is empty! ");
            return;
        }
        final IChannelManage channelManage = getDmaDevice().getChannelManage();
        channelManage.getHfpConnectState(new IProfileStateCallback() {
            @Override
            public void onDisconnect() {
            }

            @Override
            public void onConnected(BluetoothDevice addr) {
                Logger.d(TAG, "connectHfpProfile::onHfpConnected");
            }

            @Override
            public void onNotConnected(BluetoothDevice addr) {
                channelManage.connectToHFP(addr);
            }
        });
    }

    @Override
    public void disconnectHfpProfile() {
        if (getDmaDevice() == null) {
            Logger.e(TAG, "connectA2dpAndHfpProfile error::getDmaDevice is empty! ");
            return;
        }
        final IChannelManage channelManage = getDmaDevice().getChannelManage();
        channelManage.getHfpConnectState(new IProfileStateCallback() {
            @Override
            public void onDisconnect() {
            }

            @Override
            public void onConnected(BluetoothDevice addr) {
                channelManage.disconnectToHFP(addr);
            }

            @Override
            public void onNotConnected(BluetoothDevice addr) {
                Logger.d(TAG, "disconnectHfpProfile::onHfpNotConnected");
            }
        });
    }

    /**
     * Disconnects and drops the current device, so a second call finds null and does nothing;
     * isUnpair is passed on so that DmaDevice.disconnect also removes the pairing.
     */
    private synchronized void destroyCurrentDmaDevice(boolean isUnpair) {
        if (mDmaDevice != null) {
            mDmaDevice.disconnect(isUnpair);
            mDmaDevice = null;
        }
    }

    @Override
    public void destroyCurrentDmaDevice() {
        destroyCurrentDmaDevice(false);
    }

    @Override
    public void destroyCurrentDmaDeviceAndUnPair() {
        destroyCurrentDmaDevice(true);
    }

    @Override
    public void saveDmaDeviceCache(final Context context, String deviceName, String mac) {
        boolean isDma = PreferenceUtil.contains(context, mac.toUpperCase());
        if (isDma) {
            String cacheName = getDmaDeviceNameByCache(context, mac);
            if (!TextUtils.equals(cacheName, deviceName)) {
                PreferenceUtil.put(context, mac.toUpperCase(), "dma-" + deviceName);
            }
        } else {
            PreferenceUtil.put(context, mac.toUpperCase(), "dma-" + deviceName);
        }
    }

    @Override
    public void startScan(Channel channel, OnChannelScanListener onChannelScanListener) {
        if(mScannerProxy==null){
            mScannerProxy = new ScannerProxy(mContext, channel, onChannelScanListener);
        }
        mScannerProxy.startScan();
    }

    @Override
    public void stopScan() {
        if (mScannerProxy != null) {
            mScannerProxy.stopScan();
        }
    }

    @Override
    public DmaDevice getDmaDevice() {
        return mDmaDevice;
    }

    @Override
    public void setBduss(String bduss) {
        NetworkHelper.getInstance().setBduss(bduss);
    }

    @Override
    public void setConnectChannel(Channel channel) {
        mConnectChannel = channel;
    }

    @Override
    public void startOTAMode(final IOtaCmdCallback iOtaCeCmdCallback) {
        if (mDmaDevice != null && mDmaDevice.getDeviceModel() != null) {
            mDmaDevice.getDeviceModel().stopSpeech();
            mDmaDevice.getDataGateway().setStateWithSign(FeatureBooleanType.OTA, true, new IDmaRequestCmdCallback() {
                @Override
                public void callback(final BasePayload basePayload) {
                    if (basePayload instanceof SetStatePayload) {
                        final Dma.State state = ((SetStatePayload) basePayload).getState();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (state != null && state.getBoolean()) {
                                    destroyCurrentDmaDevice();
                                    if (iOtaCeCmdCallback != null) {
                                        iOtaCeCmdCallback.onCallback(true);
                                    }
                                } else {
                                    if (iOtaCeCmdCallback != null) {
                                        iOtaCeCmdCallback.onCallback(false);
                                    }
                                }
                            }
                        });
                    }
                }
            });
        } else {
            if (iOtaCeCmdCallback != null) {
                iOtaCeCmdCallback.onCallback(false);
            }
        }
    }

    /**
     * False unless both a device and its information are present.
     */
    public boolean isSupportTwoRecording() {
        if (mDmaDevice != null) {
            if (mDmaDevice.getInformation() != null) {
                return mDmaDevice.getInformation().getSupportDualRecord();
            }
        }
        return false;
    }

    @Override
    public void getA2dpConnectState(IProfileStateCallback profileStateCallback) {
        if (getDmaDevice() == null) {
            Logger.e(TAG, "getA2dpConnectState error::getDmaDevice is empty! ");
            return;
        }
        getDmaDevice().getChannelManage().getA2dpConnectState(profileStateCallback);
    }

    @Override
    public void getHfpConnectState(IProfileStateCallback profileStateCallback) {
        if (getDmaDevice() == null) {
            Logger.e(TAG, "getHfpConnectState error::getDmaDevice is empty! ");
            return;
        }
        getDmaDevice().getChannelManage().getHfpConnectState(profileStateCallback);
    }
}
