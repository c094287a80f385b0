/*
 * Static helpers used across the device code. They cover screen metrics, Bluetooth adapter queries
 * and lookups of DMA devices held by DeviceConnectionManager. They also read the current device's
 * information through DeviceManager and check connection state on ConnectionStateEngine. Others
 * handle version comparison, contact reading, error-message mapping, a hint fetch over HTTP and
 * settings screens. The shared mutable state is the last click time and the PCM ring buffer with
 * its stop flag. The four device-information getters return "" when no device or information is
 * held, which ConnectionStatistics uses to substitute placeholders.
 */
package com.baidu.duer.superapp.device.util;

import android.app.Activity;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baidu.android.captain.Captain;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.dcs.api.IChannelMediaPlayer;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.authentication.DmaAuthenticationManager;
import com.baidu.duer.dma.authentication.message.PeripheralAuthenticationInfo;
import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.audio.AudioPlayerClient;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.image.DeviceModules;
import com.baidu.duer.superapp.core.network.SuperAppRequest;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.device.devicemodule.message.DeviceDisconnectedPayload;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.network.BaseRequest;
import com.baidu.duer.superapp.network.HttpManager;
import com.baidu.duer.superapp.network.HttpResponse;
import com.baidu.duer.superapp.network.ResponseCallback;
import com.baidu.duer.superapp.service.device.model.SupportedDeviceItem;
import com.baidu.duer.superapp.service.dma.PassThroughController;
import com.baidu.duer.superapp.utils.PrefsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import com.orhanobut.logger.Logger;

public class DeviceUtils {
    private static final String TAG = "DeviceUtils";

    /**
     * From API 17, getRealMetrics reports the full display size, including system decoration
     * areas.
     */
    public static int getScreenWidth(Activity activity) {

        // On API 17 and above, getRealMetrics includes system bars, so the width can exceed the
        // app window. Older versions report only the app area.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }

        return displayMetrics.widthPixels;
    }

    /**
     * Scales by display density, so 16dp at density 3.0 gives 48px.
     */
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * The MAC is upper-cased with a fixed locale before the lookup. An invalid address makes
     * getRemoteDevice throw, and getName can itself return null.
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
     * Defaults to RFCOMM. Only the stored mode string "ble" selects BLE.
     */
    public static Channel getChannel() {
        Channel channel = Channel.RFCOMM;
        String mode = getBuildChannelMode();
        if ("ble".equals(mode)) {
            channel = Channel.BLE;
        }
        return channel;
    }

    /**
     * Reads the mode from default preferences, using a key and a default value that both come from
     * string resources.
     */
    public static String getBuildChannelMode() {
        Context context = BaseApplication.Companion.getAppContext();
        String mode = PrefsHelper.getValue(context, context.getString(StringResourceIds.device_channel),
                context.getString(StringResourceIds.device_channel_default));
        Logger.t(TAG).d("getBuildChannelMode:::" + mode);
        return mode;
    }

    /**
     * RFCOMM maps to 0 and every other channel maps to 1.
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
     * Works asynchronously: results arrive through the listener once the A2DP proxy connects. The
     * proxy is closed right after the list is read, so each call yields a single snapshot. With no
     * adapter, nothing is called back.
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
                // The cast holds because the proxy was requested for the A2DP profile only.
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
     * Sends a pause pass-through command, and any failure, including a missing service, is
     * swallowed so the local steps still run. Then, only when the app's own audio player is not
     * playing, an active channel media player is deactivated.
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
     * Returns the first connected device of type "bluetooth_dma", or null. The cast assumes every
     * such device is a DmaDevice.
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

    /**
     * Returns the selected device only when it carries the "bluetooth_dma" type, otherwise null.
     */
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
     * Matches the connect MAC exactly and case-sensitively, unlike getProductIdByMac. It searches
     * getDevicesByType rather than the connected list, and the first match wins.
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
     * A null clientId leaves the device unchanged. An unknown client ID gets fixed generic image
     * and icon addresses.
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
     * Gives the same result as isConnected().
     */
    public static boolean isEngineConnected() {
        if (ConnectionStateEngine.isEmpty()) {
            return false;
        }
        if (!isConnected()) {
            return false;
        }
        return true;
    }

    public static boolean isConnected() {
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
        // An engine counts as disconnected when one exists and it is neither destroyed, connected
        // nor initialized. With no engine this returns false.
        if (ConnectionStateEngine.isEmpty()) {
            return false;
        }
        boolean isBL = !ConnectionStateEngine.getInstance().isDestroyed()
                && !ConnectionStateEngine.getInstance().isConnected()
                && !ConnectionStateEngine.getInstance().isInited();
        return isBL;
    }


    /**
     * Walks the bonded devices in order and returns the first DMA device whose connect MAC equals
     * a bonded address. Entries that are not the app's BluetoothDevice bean are skipped before the
     * cast. Empty input on either side gives null.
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

        // Each element is cast back to BluetoothDevice, which matches the declared element type of
        // the list.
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
     * This getter and the three after it return "" when no device or no device information is
     * held. A null field inside the information is returned as it is.
     */
    public static String getClassicBluetoothMac() {
        com.baidu.duer.dma.DmaDevice instance = DeviceManager.getInstance().getDmaDevice();
        if (instance != null && instance.getInformation() != null) {
            return instance.getInformation().getClassicBluetoothMac();
        } else {
            return "";
        }
    }

    public static String getProductId() {
        com.baidu.duer.dma.DmaDevice instance = DeviceManager.getInstance().getDmaDevice();
        if (instance != null && instance.getInformation() != null) {
            return instance.getInformation().getProductId();
        } else {
            return "";
        }
    }

    public static String getSerialNumber() {
        com.baidu.duer.dma.DmaDevice instance = DeviceManager.getInstance().getDmaDevice();
        if (instance != null && instance.getInformation() != null) {
            return instance.getInformation().getSerialNumber();
        } else {
            return "";
        }
    }

    public static String getFirmwareVersion() {
        com.baidu.duer.dma.DmaDevice instance = DeviceManager.getInstance().getDmaDevice();
        if (instance != null && instance.getInformation() != null) {
            return instance.getInformation().getFirmwareVersion();
        } else {
            return "";
        }
    }

    public static PeripheralAuthenticationInfo getPeripheralAuthenticationInfo() {
        return DmaAuthenticationManager.getInstance().getPeripheralAuthenticationInfo();
    }

    /**
     * Compares MACs case-insensitively. Any exception, such as a device with a null connect MAC or
     * a device that is not a BluetoothDevice bean, is logged. The method then returns "", as it
     * does when nothing matches.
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

    public static DeviceDisconnectedPayload getDisconnectPayload(String mac) {

        // Starts from placeholder values and overwrites them from the current device's
        // information. With no device or information, the NullPointerException is caught. Fields
        // set before the failure keep their new values and the rest stay as placeholders.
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

    /**
     * Time of the previous isClickAllowed call, shared by all callers.
     */
    private static long lastClickTime;

    /**
     * Fixed at 72000 bytes; once full, new PCM data overwrites the oldest bytes.
     */
    private static RingBuffer pcmBuffer = new RingBuffer(72000);

    private static List<byte[]> pcmChunks = new CopyOnWriteArrayList<>();

    /**
     * Declared volatile so a change made on another thread is seen by addPcmData.
     */
    private static volatile boolean pcmStopped = false;

    /**
     * Data is dropped while pcmStopped is set. Exceptions from the buffer are logged and
     * swallowed.
     */
    public static void addPcmData(byte[] data) {
        try {
            if (pcmStopped) {
                return;
            }
            pcmBuffer.write(data);
        } catch (Exception e) {
            Logger.e("Utils", "addPcmData", e);
        }
    }

    /**
     * Reads LOCATION_MODE directly and treats a missing setting as disabled.
     */
    public static boolean isLocationEnabled(Context context) {
        try {
            int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } catch (Settings.SettingNotFoundException e) {
            Logger.e(e, "get exception here");
            return false;
        }
    }

    /**
     * 如果手机是API 29及以上或是鸿蒙 OS 则需要弹出语音提示
     */
    public static boolean isVoiceTipsNeeded() {
        // True on API 29 or above, or when isHarmonyOs returns true.
        boolean isNeed = (isHarmonyOs() || Build.VERSION.SDK_INT >= 29);
        Logger.t("Utils").d("isNeedShowVoiceTips:: isNeed = " + isNeed);
        return isNeed;
    }

    /**
     * A null context counts as unsupported.
     */
    public static boolean isBleSupported(Context context) {
        if (context == null) {
            return false;
        }
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        }
        return true;
    }

    /**
     * Copies recursively. An asset path that lists no children is treated as a file and copied in
     * 1024-byte chunks. Otherwise a directory is created and each child is copied with the asset
     * path extended. For a top-level file "a.txt" and destPath "/x", the output is "/x/a.txt".
     * Existing files are never overwritten, and an IOException is printed and ends that branch.
     */
    public static void copyAssetsToDir(Context context, String assetDirPath, String destPath) {
        AssetManager assetManager = context.getAssets();
        String[] fileList = null;
        try {
            fileList = assetManager.list(assetDirPath);
            if (fileList.length == 0) {
                try (InputStream inputStream = assetManager.open(assetDirPath)) {
                    int size = 0;
                    byte[] buffer = new byte[1024];
                    File outFilePath = new File(destPath + File.separator + assetDirPath);
                    if (!outFilePath.exists()) {
                        outFilePath.createNewFile();
                        try (FileOutputStream fos = new FileOutputStream(outFilePath)) {
                            while ((size = inputStream.read(buffer)) != -1) {
                                fos.write(buffer, 0, size);
                            }
                            fos.flush();
                        }
                    }
                }
            } else {
                String path = destPath + File.separator + assetDirPath;
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                for (String fileName : fileList) {
                    copyAssetsToDir(context, assetDirPath + File.separator + fileName, path);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 比较2个版本号的大小
     *
     * @return version1==version2 返回0
     * version1>version2 返回1
     * version1<version2 or 解析异常 返回-1
     */
    public static int compareVersion(String version1, String version2) {
        Logger.t("Utils").d("verionCompare:v1=" + version1 + ",v2=" + version2);

        // Equal strings, or both null or empty, compare as 0.
        if ((TextUtils.isEmpty(version1) && TextUtils.isEmpty(version2)) || TextUtils.equals
                (version1, version2)) {
            return 0;
        }

        // One null and the other non-empty gives -1 whichever argument is null.
        if (version1 == null || version2 == null) {
            return -1;
        }

        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");

        if (version1Array.length == 3 && version2Array.length == 3) {
            return compareVersionParts(version1Array, version2Array, 3);
        } else if (version1Array.length == 3 && version2Array.length == 4) {
            version1Array = ("0." + version1).split("\\.");
            return compareVersionParts(version1Array, version2Array, 4);
        } else if (version1Array.length == 4 && version2Array.length == 3) {
            version2Array = ("0." + version2).split("\\.");
            return compareVersionParts(version1Array, version2Array, 4);
        } else if (version1Array.length == 4 && version2Array.length == 4) {
            return compareVersionParts(version1Array, version2Array, 4);
        }
        return 0;
    }

    /**
     * 比较2个版本号的大小
     *
     * @return version1==version2 返回0
     * version1>version2 返回1
     * version1<version2 or 解析异常 返回-1
     */
    private static int compareVersionParts(String[] version1Array, String[] version2Array, int
            length) {

        // Arrays not matching length compare as equal.
        if (version1Array == null || version2Array == null || length <= 0 || version1Array.length
                != length || version2Array.length != length) {
            return 0;

        }

        int diff;
        try {
            // Compares numerically part by part, and the first differing part decides, so "1.10.0"
            // is greater than "1.9.0". A non-numeric part throws and yields -1 in either argument
            // order, so "1.2.a" against "1.2.3" gives -1.
            for (int i = 0; i < length; i++) {
                diff = Integer.valueOf(version1Array[i]) - Integer
                        .valueOf(version2Array[i]);
                if (diff > 0) {
                    return 1;
                } else if (diff == 0) {
                    continue;
                } else {
                    return -1;
                }
            }
        } catch (Throwable e) {
            return -1;
        }

        return 0;
    }

    /**
     * 系统蓝牙界面
     */
    public static void startBluetoothActivity(final ResultCallback resultCallback) {
        BluetoothUtilActivity.requestBluetooth(resultCallback);
    }

    /**
     * 读取联系人
     */
    public static List<ContactInfo> getAllContacts(Context context) {

        // Reads the display name and normalized number of each phone row, so a contact with
        // several numbers appears once per number. Null fields become "", and a null cursor gives
        // an empty list.
        List<ContactInfo> contacts = new ArrayList<>();

        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds
                .Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone
                .DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER}, null,
                null, null);

        if (cursor == null) {
            Logger.t("Utils").e("getAllContacts :: cursor = null");
            return contacts;
        }

        while (cursor.moveToNext()) {
            // Indexes 0 and 1 follow the order of the projection above.
            String name = cursor.getString(0);
            String number = cursor.getString(1);

            if (name == null) {
                name = "";
            }

            if (number == null) {
                number = "";
            }

            contacts.add(new ContactInfo(name, number));
        }

        cursor.close();

        return contacts;
    }

    public static String getDeviceDisplayName(String mac) {

        // Falls back to the MAC itself when there is no adapter or the remote device has no name.
        // An invalid address makes getRemoteDevice throw.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        String deviceName = "";
        if (adapter != null && adapter.getRemoteDevice(mac) != null) {
            BluetoothDevice bluetoothDevice = adapter.getRemoteDevice(mac);
            if (!TextUtils.isEmpty(bluetoothDevice.getName())) {
                deviceName = bluetoothDevice.getName();
            } else {
                deviceName = mac;
            }

        } else {
            Logger.t("Utils").i("getDeviceDisplayNameByMac :: adapter == null or adapter" +
                    ".getRemoteDevice == null");
            deviceName = mac;
        }
        return deviceName;
    }

    /**
     * A missing adapter, a disabled adapter or any exception all read as not opened.
     */
    public static boolean isBluetoothOpened() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                return false;
            }

            if (!adapter.isEnabled()) {
                return false;
            }

            return true;
        } catch (Exception e) {
            Logger.e("Utils", "isBTOpened", e);
            return false;
        }
    }

    /**
     * 获取DMA错误码对应的错误信息
     */
    public static String getDmaErrorMessage(final DmaError dmaError) {

        // A null error returns null. Numeric codes are checked first, then the protocol-level
        // error for signature failure and not-in-pair-mode. Anything else gets a generic message
        // with the code appended.
        if (dmaError == null) {
            return null;
        }

        String message = null;
        if (17 == dmaError.getErrorCode() || 16 == dmaError.getErrorCode() || 54 == dmaError.getErrorCode()) {
            message = "蓝牙连接失败。请前往手机设置-蓝牙中，搜索该设备，点击连接后再返回APP。如搜索不到设备，请尝试关闭手机蓝牙再打开。";
        } else if (53 == dmaError.getErrorCode()) {
            message = "请前往手机“设置”-“蓝牙”页面，扫描蓝牙设备，点击设备名称进行连接，连接成功后返回app继续使用。";
        } else if (38 == dmaError.getErrorCode() || 39 == dmaError.getErrorCode()) {
            // A null Locale makes String.format apply no localization, so the code prints as plain
            // digits.
            message = String.format((Locale) null, "设备连接失败，请前往手机的【设置】-【蓝牙】，完成蓝牙设备的配对后，重新启动APP。若仍无法连接，请尝试插拔设备。【错误码 %d】", dmaError.getErrorCode());
        } else if (41 == dmaError.getErrorCode()) {
            message = "网络异常，设备认证失败，请确认网络连接正常后再试";
        } else if (51 == dmaError.getErrorCode()) {
            message = "该设备的蓝牙已关闭，请前往手机的【设置】-【蓝牙】，打开蓝牙开关";
        } else if (Dma.ErrorCode.SIGN_VERIFY_FAIL == dmaError.getDmaError()) {
            //签名校验失败
            message = "签名校验失败，设备可能已被其他手机绑定，请在已绑定的手机上移除设备后重新连接";
        } else if (Dma.ErrorCode.NOT_IN_PAIR_MODE == dmaError.getDmaError()) {
            //NOT_IN_PAIR_MODE
            message = "设备已被其他手机绑定，请在已绑定的手机上移除设备后重新连接";
        } else {
            message = String.format((Locale) null, "连接断开，请尝试重新连接设备。【错误码 %d】", dmaError.getErrorCode());
        }
        return message;
    }

    public static void fetchHintData(final HintCallback hintCallback, final String list) {
        // Builds and sends the request on a task submitted through Captain. The URL is the fixed
        // prefix with the list argument appended unencoded, and both outcomes go to hintCallback.
        Captain.getInstance().newMissionFromRunnable(new Runnable() {
            @Override
            public void run() {
                String fetchHintUrl = "https://hints.example/app/v3/module/getList?list=";
                String url = fetchHintUrl + list;
                ResponseCallback<String> callback = new ResponseCallback<String>() {
                    @Override
                    public void onFail(int code, Throwable e) {
                        hintCallback.onFail(code, e.toString());
                        Logger.t("Utils").d("fetchCloud onFail code:" + code + ",e:" + e.toString());
                    }

                    @Override
                    public void onSuccess(HttpResponse<String> response) {
                        Logger.t("Utils").d("hintData onSuccess: " + response.getBody());
                        hintCallback.onSuccess(response.getBody());
                    }
                };

                BaseRequest<String> baseRequest = new SuperAppRequest<String>(String.class, url, callback) {
                    @Override
                    public String getUrl() {
                        return super.getUrl();
                    }
                };
                // Cookies are enabled on this request before it is handed to HttpManager.
                baseRequest.setEnableCookies(true);
                HttpManager.getInstance().get2(baseRequest);
            }
        }).submit();
    }

    /**
     * Allows a click when at least 500 ms have passed since the previous call, and every call
     * resets the timestamp. For calls at t, t+400, t+800 and t+1400, the first is allowed, the
     * next two are refused, and the last is allowed because 600 ms passed since t+800.
     */
    public static boolean isClickAllowed() {
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;
        boolean isAllowed = elapsedTime >= 500;
        lastClickTime = currentClickTime;
        return isAllowed;
    }

    public static boolean isFirstColdBoot() {
        String key = "voice_cmd_is_oobe_show";
        // Reads a stored counter, defaulting to 0, and values 0 and 1 count as a first cold boot.
        // The cast assumes an Integer was stored.
        int value = (int) DeviceConfig.getDeviceConfig(BaseApplication.Companion.getInstance(), key, 0);
        Logger.t("Utils").d("isFirstColdBoot:: times = " + value);
        return value <= 1;
    }

    /**
     * 打开当前应用的通知界面
     */
    public static void openNotificationSettings(Context context) {
        try {
            Intent intent = new Intent();
            // Above API 25 the standard package extra is used. On API 21 to 25 the same action is
            // used with "app_package" and "app_uid" extras. Any failure to start the activity is
            // logged and swallowed.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // android  5.0 - 7.1
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            } else {
                Logger.t("Utils").d("impossible:: app support android system version >= 5.0 ");
            }
            if (!(context instanceof Activity)) {
                //context为非activity要添加FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        }
    }

    /**
     * 从int转化为byte
     */
    public static byte[] intToBytes(int intvalue) {
        // ByteBuffer is big-endian by default, so 258 becomes {0, 0, 1, 2}.
        ByteBuffer rbb = ByteBuffer.allocate(4);
        rbb.asIntBuffer().put(intvalue);
        return rbb.array();
    }

    /**
     * Looks the class and method up by reflection and compares the returned brand
     * case-insensitively with "harmony". A missing class or method, or anything else that throws,
     * gives false.
     */
    public static boolean isHarmonyOs() {
        try {
            final Class<?> clsBuildEx = Class.forName("com.huawei.system.BuildEx");
            final Object invoke = clsBuildEx.getMethod("getOsBrand").invoke(clsBuildEx);
            return "harmony".equalsIgnoreCase(invoke.toString());
        } catch (Throwable throwable) {
        }
        return false;
    }

    public interface HintCallback {

        /**
         * 拉提示成功
         */
        public void onSuccess(String data);

        /**
         * 拉提示失败
         */
        public void onFail(int code, String responseString);
    }

    /**
     * getAllContacts fills both fields with "" rather than null.
     */
    public static class ContactInfo {

        public String name;
        public String phone;

        public ContactInfo(String name, String phone) {
            this.name = name;
            this.phone = phone;
        }
    }

    public interface ResultCallback {

        void onSuccess();

        void onFail(String desc);
    }
}
