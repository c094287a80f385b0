package com.baidu.duer.superapp.device.util;

import android.app.Activity;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.dcs.api.IChannelMediaPlayer;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.authentication.DmaAuthenticationManager;
import com.baidu.duer.dma.authentication.message.PeripheralAuthenticationInfo;
import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.audio.AudioPlayerClient;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.image.DeviceModules;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.device.devicemodule.message.DeviceDisconnectedPayload;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.service.device.model.SupportedDeviceItem;
import com.baidu.duer.superapp.service.dma.PassThroughController;
import com.baidu.duer.superapp.utils.PrefsHelper;

import java.util.List;
import java.util.Locale;

import com.orhanobut.logger.Logger;

public class DeviceUtils {
    private static final String TAG = "DeviceUtils";

    /**
     * From API 17, getRealMetrics reports the full display size, including system decoration
     * areas.
     */
    public static int getScreenWidth(Activity activity) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }

        return displayMetrics.widthPixels;
    }

    /**
     * Example: 10 dp at density 2.0 gives 20 px.
     */
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * getRemoteDevice requires an upper-case address. Locale.US keeps the case mapping independent
     * of the user's locale. An empty MAC returns "" without touching Bluetooth.
     */
    public static String getBluetoothDeviceName(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return "";
        }
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mac.toUpperCase(Locale.US));
        if (device != null) {
            return device.getName();
        }
        return "";
    }

    /**
     * BLE is used only when the stored mode is exactly "ble"; any other value gives RFCOMM.
     */
    public static Channel getChannel() {
        Channel channel = Channel.RFCOMM;
        String mode = getBuildChannelMode();
        if ("ble".equals(mode)) {
            channel = Channel.BLE;
        }
        return channel;
    }

    public static String getBuildChannelMode() {
        Context context = BaseApplication.Companion.getAppContext();
        String mode = PrefsHelper.getValue(context, context.getString(StringResourceIds.device_channel),
                context.getString(StringResourceIds.device_channel_default));
        Logger.t(TAG).d("getBuildChannelMode:::" + mode);
        return mode;
    }

    /**
     * RFCOMM maps to 0 and every other channel to 1.
     */
    public static int getChannelIndex(Channel channel) {
        if (channel == Channel.RFCOMM) {
            return 0;
        }
        return 1;
    }

    public interface A2dpProfileListener {
        void onConnectedDevices(List<BluetoothDevice> devices);

        void onServiceDisconnected(int profile);
    }

    /**
     * The result arrives asynchronously through the listener, and the proxy is closed right after
     * delivery. Without an adapter the method returns and the listener is never called.
     */
    public static void getConnectedA2dpDevices(Context context, final A2dpProfileListener listener) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Logger.t(TAG).e("Bluetooth is not supported on this hardware platform");
            return;
        }
        adapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {

            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                BluetoothA2dp a2Dp = (BluetoothA2dp) proxy;
                List<BluetoothDevice> devices = a2Dp.getConnectedDevices();
                if (listener != null) {
                    listener.onConnectedDevices(devices);
                }
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, a2Dp);
            }

            @Override
            public void onServiceDisconnected(int profile) {
                if (listener != null) {
                    listener.onServiceDisconnected(profile);
                }
            }
        }, BluetoothProfile.A2DP);
    }

    /**
     * Failures of the pause command are swallowed so the channel player below can still be
     * deactivated. That player is only deactivated while the audio client is not playing.
     */
    public static void pauseMediaPlayback() {
        try {
            PassThroughController
                    controller = Skeleton.getInstance()
                    .generateServiceInstance(PassThroughController.class);
            controller.sendPassThroughCommand("PAUSE");
        } catch (Throwable throwable) {
        }
        if (!AudioPlayerClient.getInstance().isPlaying()) {
            IMediaPlayer player = DeviceModules.getMediaPlayer2();
            if (player != null && player instanceof IChannelMediaPlayer) {
                IChannelMediaPlayer p = (IChannelMediaPlayer) player;
                if (p.isActive()) {
                    p.setActive(false);
                }
            }
        }
    }

    /**
     * Takes the first connected DMA entry and assumes every entry of that type is a DmaDevice.
     */
    public static DmaDevice getFirstDmaDevice() {
        List<BaseDevice>
                devices = DeviceConnectionManager
                .getInstance().getConnectedDevicesByType("bluetooth_dma");
        if (devices.isEmpty()) {
            return null;
        } else {
            return (DmaDevice) devices.get(0);
        }
    }

    public static DmaDevice getSelectedDmaDevice() {
        BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (null == selectedDevice) {
            Logger.t(TAG).d("getSelectedDmaDevice, no selected dma device!");
            return null;
        }

        // We need to make sure the selected device is one of DmaDevice.
        if (!selectedDevice.containsType("bluetooth_dma")) {
            Logger.t(TAG).d("getSelectedDmaDevice, selected device is not a dma device!");
            return null;
        }

        return (DmaDevice) selectedDevice;
    }

    /**
     * The MAC match here is case-sensitive, unlike getProductIdByMac.
     */
    public static DmaDevice findDmaDeviceByMac(String mac) {
        List<BaseDevice>
                devices = DeviceConnectionManager
                .getInstance().getDevicesByType("bluetooth_dma");
        for (BaseDevice device : devices) {
            DmaDevice dmaDevice = (DmaDevice) device;
            if (TextUtils.equals(mac, dmaDevice.getConnectMac())) {
                return dmaDevice;
            }
        }

        return null;
    }

    /**
     * A null clientId leaves the device unchanged. A client missing from the supported list gets
     * the generic image and icon.
     */
    public static void setDeviceImages(DmaDevice dmaDevice, String clientId) {
        if (clientId != null) {
            SupportedDeviceItem item =
                    DeviceConnectionManager.getInstance().findSupportedDeviceByClientId(clientId);
            if (item != null) {
                dmaDevice.setImage(item.clientImage);
                dmaDevice.setIcon(item.clientIcon);
            } else {
                dmaDevice.setImage("https://static.example/images/home_other_dma@2x.png");
                dmaDevice.setIcon("https://static.example/icons/home_device_Bluetooth@2x.png");
            }
        }
    }

    /**
     * Gives the same result as isConnected2().
     */
    public static boolean isEngineConnected() {
        if (ConnectionStateEngine.isEmpty()) {
            return false;
        }
        if (!isConnected2()) {
            return false;
        }
        return true;
    }

    public static boolean isConnected2() {
        if (!ConnectionStateEngine.isEmpty() && ConnectionStateEngine.getInstance().isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 引擎处于失去连接状态
     */
    public static boolean isDisconnectedState() {
        // Without an engine this is false. Otherwise it is true only while the engine is neither
        // destroyed, connected nor initialised.
        if (ConnectionStateEngine.isEmpty()) {
            return false;
        }
        boolean isBL = !ConnectionStateEngine.getInstance().isDestroyed()
                && !ConnectionStateEngine.getInstance().isConnected()
                && !ConnectionStateEngine.getInstance().isInited();
        return isBL;
    }


    /**
     * Returns the first match in bonded-list order. Only entries that are core BluetoothDevice
     * beans are compared. An empty bonded or known list gives null.
     */
    public static DmaDevice findConnectedDmaDevice(List<BluetoothDevice> bondedBtDevices) {
        if (bondedBtDevices.size() == 0) {
            return null;
        }

        List<BaseDevice>
                devices = DeviceConnectionManager
                .getInstance().getDevicesByType("bluetooth_dma");
        if (devices.size() == 0) {
            return null;
        }

        for (Object object : bondedBtDevices) {
            BluetoothDevice bondedBtDevice = (BluetoothDevice) object;
            for (BaseDevice device : devices) {
                if (device instanceof com.baidu.duer.superapp.core.device.bean.BluetoothDevice) {
                    DmaDevice dmaDevice = (DmaDevice) device;
                    if (TextUtils.equals(bondedBtDevice.getAddress(),
                            dmaDevice.getConnectMac())) {
                        return dmaDevice;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns "" when no DMA device or device information is available; the same holds for the
     * three getters below.
     */
    public static String getClassicBluetoothMac2() {
        com.baidu.duer.dma.DmaDevice instance = DeviceManager.getInstance().getDmaDevice();
        if (instance != null && instance.getInformation() != null) {
            return instance.getInformation().getClassicBluetoothMac();
        } else {
            return "";
        }
    }

    public static String getProductId2() {
        com.baidu.duer.dma.DmaDevice instance = DeviceManager.getInstance().getDmaDevice();
        if (instance != null && instance.getInformation() != null) {
            return instance.getInformation().getProductId();
        } else {
            return "";
        }
    }

    public static String getSerialNumber2() {
        com.baidu.duer.dma.DmaDevice instance = DeviceManager.getInstance().getDmaDevice();
        if (instance != null && instance.getInformation() != null) {
            return instance.getInformation().getSerialNumber();
        } else {
            return "";
        }
    }

    public static String getFirmwareVersion2() {
        com.baidu.duer.dma.DmaDevice instance = DeviceManager.getInstance().getDmaDevice();
        if (instance != null && instance.getInformation() != null) {
            return instance.getInformation().getFirmwareVersion();
        } else {
            return "";
        }
    }

    public static PeripheralAuthenticationInfo getPeripheralAuthenticationInfo2() {
        return DmaAuthenticationManager.getInstance().getPeripheralAuthenticationInfo();
    }

    /**
     * The MAC match ignores case. No match, or any exception during the search, gives "".
     */
    public static String getProductIdByMac(String mac) {
        try {
            List<BaseDevice>
                    connectedDevices = DeviceConnectionManager
                    .getInstance().getDevicesByType("bluetooth_dma");
            for (BaseDevice baseDevice : connectedDevices) {
                com.baidu.duer.superapp.core.device.bean.BluetoothDevice device =
                        (com.baidu.duer.superapp.core.device.bean.BluetoothDevice) baseDevice;
                if (device.getConnectMac().equalsIgnoreCase(mac)) {
                    return device.getProductId();
                }
            }
        } catch (Exception e) {
            Logger.e(e, "get exception here");
        }
        return "";
    }

    /**
     * Placeholders remain for any field not yet set when an exception occurs. A missing device or
     * information object leaves all three placeholders.
     */
    public static DeviceDisconnectedPayload getDisconnectPayload(String mac) {

        DeviceDisconnectedPayload payload = new DeviceDisconnectedPayload("unknow_sn", "unknow_product_id", "unknow_firmware");

        try {
            com.baidu.duer.dma.DmaDevice instance = DeviceManager.getInstance().getDmaDevice();
            payload.setProductId(instance.getInformation().getProductId());
            payload.setFirmwareVersion(instance.getInformation().getFirmwareVersion());
            payload.setSerialNumber(instance.getInformation().getSerialNumber());
        } catch (Exception e) {
            Logger.e(e, "get exception here");
        }

        Logger.t(TAG).d("getDisconnectPayload:" + payload);
        return payload;
    }

}
