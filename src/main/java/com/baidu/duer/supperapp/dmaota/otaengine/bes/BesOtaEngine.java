/*
 * Runs a firmware upgrade over a DeviceConnector link. After a delayed start it connects to the
 * device and sends a file-info packet holding the length and CRC. It then reads the version reply,
 * builds and sends one config packet, and streams the image as CRC-checked groups of 0x85 packets,
 * with acknowledgements arriving in connectionListener moving the cursors forward. Device steps
 * are posted as numbered messages to WorkHandler on a private HandlerThread, while status,
 * progress, error and timeout messages go to mainHandler on the main looper. The volatile step
 * field is read on both sides and decides how drops, timeouts and final messages are treated.
 * startOta must run before startUpgrade or installForType3 so that the work handler and connector
 * exist.
 */
package com.baidu.duer.supperapp.dmaota.otaengine.bes;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.dma.utils.ArrayUtil;
import com.baidu.duer.dma.utils.CommonUtils;
import com.baidu.duer.superapp.ids.ResourceIds;
import com.baidu.duer.supperapp.dmaota.DmaOtaManager;
import com.baidu.duer.supperapp.dmaota.OtaListener;
import com.baidu.duer.supperapp.dmaota.OtaStateEngine;
import com.baidu.duer.supperapp.dmaota.event.ConnectedAfterOtaEvent;
import com.baidu.duer.supperapp.dmaota.otaengine.AbsOtaEngine;
import com.baidu.duer.supperapp.dmaota.otaengine.OtaStepStatus;
import com.baidu.duer.supperapp.dmaota.ui.OtaActivity;
import com.baidu.duer.supperapp.dmaota.xbu.UpgradeCallback;
import com.baidu.duer.supperapp.dmaota.xbu.XbuSdkHelper;

import lib.device.ota.core.connect.DeviceConnector;
import lib.device.ota.core.connect.callback.ConnectionListener;
import lib.device.ota.core.util.DataSpliter;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Drives the BES upgrade over a DeviceConnector link. The order is: send file info (0x80), get the
 * version reply (0x81), send the config (0x86) and get its result (0x87), then send the profile
 * groups, each ended by a CRC packet (0x82), and finally 0x88. Device work runs on a
 * HandlerThread; UI messages go through mainHandler on the main looper.
 */
public class BesOtaEngine extends AbsOtaEngine {

    /**
     * Logger tag, also used as the HandlerThread name.
     */
    private static final String TAG = "BesOtaEngine";

    /**
     * Two-byte replies compared whole in onDataReceived: ACK_FIRST confirms the current CRC group
     * and moves to the next, while ACK_SECOND restarts the current group from its first packet.
     */
    protected static final byte[] ACK_FIRST = {0x11, 0x22};
    protected static final byte[] ACK_SECOND = {0x33, 0x44};

    /**
     * Applied by reconnect() as the WorkHandler delay before MSG_CONNECT; a connect-phase drop
     * already waits 5000 ms on mainHandler first, so each retry starts about 8 s after the drop.
     */
    protected final int reconnectSpan = 3000; // 重连间隔
    protected final int maxReconnect = 5;
    /**
     * Created in the constructor on the main looper; what codes 0 (status), 1 (progress), 3
     * (error) and MSG_SEND_INFO_TIME_OUT (2) are handled there.
     */
    private Handler mainHandler;
    /**
     * Guards the packet cursors, which are changed both by connectionListener callbacks and by
     * sendConfigNext, sendProfileNext and scheduleResend on the work thread.
     */
    protected Object lock = new Object();
    private String filePath;
    private OtaActivity activity;
    /**
     * Filled from bytes 9 and 10 (little-endian) of the 0x81 version reply.
     */
    protected int otaVersion;
    /**
     * When true, every file reader uses only half of the stream's available() length, e.g. a
     * 200000-byte file is treated as 100000 bytes.
     */
    private boolean halfBin;
    /**
     * Created lazily in startOta and quit in destroy; WorkHandler runs on its looper.
     */
    protected HandlerThread handlerThread;
    protected WorkHandler workHandler;

    /**
     * Taken from DeviceConnector.getInstance() on the first startOta, which also adds
     * connectionListener; destroy removes it again.
     */
    private DeviceConnector connector;

    /**
     * Sorts each reply by its shape and advances the upgrade; every branch clears pending timeouts
     * before scheduling the next work message.
     */
    private ConnectionListener connectionListener = new ConnectionListener() {
        @Override
        public void onDataReceived(byte[] data) {
            // Replies under two bytes are dropped, which keeps every later data[1] read in bounds.
            if (data == null || data.length < 2) {
                return;
            }
            synchronized (lock) {
                // One group confirmed: the next group starts at its first packet, and progress is
                // groups done over all groups including the 0x88 one, e.g. 1 * 100 / 101 ≈ 0.99
                // when there are 100 CRC groups.
                if (ArrayUtil.isEqual(ACK_FIRST, data)) { // ACK FIRST
                    removeTimeoutMessages();
                    profileSubIndex = 0;
                    profilePacketIndex++;
                    sendProgress(profilePacketIndex * 100f / profilePackets.length);
                    sendDelayedMessage(MSG_SEND_PROFILE, 10);
                } else if (ArrayUtil.isEqual(ACK_SECOND, data)) { // ACK SECOND
                    removeTimeoutMessages();
                    profileSubIndex = 0;
                    sendDelayedMessage(MSG_SEND_PROFILE, 10);
                } else if (data.length >= 11
                        && ArrayUtil.startsWith(data, new byte[]{0xFFFFFF81 /* -127 */, 0x42, 0x45, 0x53, 0x54})) { //ACK_0x81
                    removeTimeoutMessages();
                    int softwareVersion = (data[5] & 0xFF) | ((data[6] & 0xFF) << 8);
                    int hardwareVersion = (data[7] & 0xFF) | ((data[8] & 0xFF) << 8);
                    Logger.t(TAG).i("softwareVersion " + Integer.toHexString(softwareVersion)
                            + "; hardwareVersion " + Integer.toHexString(hardwareVersion));
                    otaVersion = (data[9] & 0xFF) | ((data[10] & 0xFF) << 8);
                    // The version reply is the only route into MSG_LOAD_CONFIG, so config is built
                    // only after the device answers the file info.
                    sendDelayedMessage(MSG_LOAD_CONFIG, 0);
                } else if ((data[0] & 0xFF) == 0x83) { // ACK+0x83
                    if (data.length == 4 && (data[2] & 0xFF) == 0x84) { // 升级结果
                        removeTimeoutMessages();
                        // Only a result byte of 1 counts as success; 0 and any other value are
                        // handled as failure, and all three outcomes then disconnect.
                        if ((data[3] & 0xFF) == 1) { // 升级成功
                            onOtaOver();
                            sendDelayedMessage(MSG_DISCONNECT, 0);
                        } else if ((data[3] & 0xFF) == 0) { // 升级失败
                            onOtaFailed();
                            sendDelayedMessage(MSG_DISCONNECT, 0);
                        } else {
                            onOtaFailed();
                            sendDelayedMessage(MSG_DISCONNECT, 0);
                        }
                        profileSubIndex = 0;
                    } else {
                        removeTimeoutMessages();
                        // Receipt byte 1 moves to the next group; 0 or any other value keeps
                        // profilePacketIndex, so the same group is sent again from packet 0 after
                        // 20 ms.
                        if ((data[1] & 0xFF) == 1) {  // 收到
                            profilePacketIndex++;
                            sendProgress(profilePacketIndex * 100f / profilePackets.length);
                        } else if ((data[1] & 0xFF) == 0) { // 没收到
                            sendProgress(profilePacketIndex * 100f / profilePackets.length);
                        }
                        profileSubIndex = 0;
                        sendDelayedMessage(MSG_SEND_PROFILE, 20);
                    }
                } else if ((data[0] & 0xFF) == 0x84) { // 升级结果
                    removeTimeoutMessages();
                    if ((data[1] & 0xFF) == 1) {
                        onOtaOver();
                        sendDelayedMessage(MSG_DISCONNECT, 0);
                    } else if ((data[1] & 0xFF) == 0 || (data[1] & 0xFF) == 4) {
                        onOtaFailed();
                        sendDelayedMessage(MSG_DISCONNECT, 0);
                    } else {
                        onOtaFailed();
                        sendDelayedMessage(MSG_DISCONNECT, 0);
                    }
                    profileSubIndex = 0;
                } else if ((data[0] & 0xFF) == 0x87) { // config 结果
                    removeTimeoutMessages();
                    if ((data[1] & 0xFF) == 1) { // config ok , load profile
                        sendDelayedMessage(MSG_LOAD_PROFILE, 0);
                    } else {
                        onConfigFailedAndReset();
                        sendDelayedMessage(MSG_DISCONNECT, 0);
                    }
                }
            }
        }

        @Override
        public void onConnectionStateChanged(boolean connected) {
            Logger.t(TAG).i("onConnectionStateChanged " + connected + ",step= " + step);
            // After destroy, late connection events are ignored so no retries or failures are
            // scheduled.
            if (destroyed3) {
                return;
            }
            if (connected) {
                onConnected();
            } else {
                removeTimeoutMessages();
                // reconnectCount is raised before the check, so drops one to five each schedule a
                // retry 5000 ms later and the sixth drop reports connect failure.
                if (step == SEND_CONNECT || step == SEND_RECONNECT_START) {
                    reconnectCount++;
                    if (reconnectCount > 5) {
                        showStatus(ResourceIds.dma_ota_connect_failed);
                        onOtaFailed();
                    } else {
                        sendStatusMessage(String.format(activity.getString(ResourceIds.dma_ota_connect_reconnect_try),
                                reconnectCount));
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reconnect();
                            }
                        }, 5000);
                    }
                } else if (step == SEND_CONFIG || step == SEND_CRC || step == SEND_PROFILE) {
                    onOtaFailed();
                }
            }
        }
    };

    /**
     * Only bond-state changes are acted on; the adapter-state action that is also registered falls
     * through to default.
     */
    private BroadcastReceiver bondReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.t(TAG).d("OTA onReceive::" + intent.getAction());
            String action = intent.getAction();
            switch (action) {

                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    onBondStateChanged(
                            (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE),
                            intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE));
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The event's device address is compared with macAddress in upper case; only BOND_BONDED and
     * BOND_NONE lead anywhere, and other states such as bonding are ignored.
     */
    private void onBondStateChanged(BluetoothDevice device, int state) {

        if (!device.getAddress().equals(macAddress.toUpperCase(Locale.US))) {
            return;
        }
        if (state == BluetoothDevice.BOND_BONDED) {
            onBondBonded();
        } else if (state == BluetoothDevice.BOND_NONE) {
            onBondNone();
        }
    }

    private void onBondBonded() {
    }

    /**
     * Losing the bond is reported straight to the activity as an error.
     */
    private void onBondNone() {
        activity.showError(ResourceIds.dma_ota_bond_none, "device_bond_none");
    }

    /**
     * Keeps registerBondReceiver and unregisterBondReceiver from registering or unregistering
     * twice.
     */
    private boolean receiverRegistered;

    /**
     * Values for step: SEND_* mark a phase in progress, onOtaFailed turns each into its *_FAILED
     * partner, and mainHandler maps the failed values to error strings.
     */
    protected final int SEND_CONNECT = 5;
    protected final int SEND_CONNECT_FAILED = 6;
    protected final int SEND_CRC = 7;
    protected final int SEND_CRC_FAILED = 8;
    protected final int SEND_CONFIG = 9;
    protected final int SEND_CONFIG_FAILED = 10;
    protected final int SEND_PROFILE = 11;
    protected final int SEND_PROFILE_FAILED = 12;
    protected final int SEND_PROFILE_FINISH = 13;
    protected final int SEND_RECONNECT_START = 14;
    protected final int RECONNECT_FAILED = 15;
    protected final int RECONNECT_SUCCESS = 16;
    protected long startTime;
    protected byte[][] configPackets;
    /**
     * WorkHandler what codes; sendDelayedMessage removes a pending copy of the same code before
     * posting, so at most one of each is queued.
     */
    protected final int MSG_CONNECT = 128;
    protected final int MSG_DISCONNECT = 129;
    protected final int MSG_START_OTA = 131;
    protected final int MSG_SEND_PROFILE = 132;
    protected final int MSG_SEND_INFO = 133;
    protected final int MSG_LOAD_PROFILE = 134;
    protected final int MSG_RESEND_DATA = 136;

    protected final int MSG_LOAD_CONFIG = 144;
    protected final int MSG_CONFIG_START = 145;
    protected final int MSG_CONFIG_NEXT = 146;

    /**
     * The only mainHandler what code used for timeouts; it is kept distinct from 0, 1 and 3, which
     * carry status, progress and error.
     */
    protected final int MSG_SEND_INFO_TIME_OUT = 2;

    protected long resendCount; // 重发次数
    protected long fileSize = 0;
    /**
     * Indexed as [group][packet][bytes]: each group holds 0x85 data packets followed by one 0x82
     * CRC packet, and the last group is the single byte 0x88.
     */
    protected byte[][][] profilePackets;
    /**
     * profilePacketIndex is the current group; profileSubIndex is the next packet to write within
     * it, and it reaches the group length once the CRC packet has gone out.
     */
    protected int profilePacketIndex, profileSubIndex;
    /**
     * Set true by loadProfileFile; when true, sendProfileNext neither waits on written nor ends
     * the upgrade when it writes the last group.
     */
    protected boolean supportNewProfile = false;
    protected int totalPacketCount;
    protected int otaCount = 0;
    protected int failedCount = 0;

    /**
     * 0 after destroy, 1 once a connect call is accepted, 2 once connected.
     */
    protected volatile int connectState = 0;
    protected volatile int step = 0;
    protected boolean destroyed3 = false;
    private String deviceName;

    private String macAddress;

    /**
     * Set true by onWritten after each write; sendProfileNext checks it only when
     * supportNewProfile is false.
     */
    protected volatile boolean written = true;

    /**
     * Shared by connect-phase retries and post-upgrade onReconnect, and reset on connect, on
     * failure and after reconnecting.
     */
    protected int reconnectCount = 0;

    /**
     * Bytes per second as fileSize / duration; a zero duration divides by fileSize instead (giving
     * 1), and a zero fileSize gives 0, e.g. 300000 bytes over 60 s gives "5000 B/s".
     */
    private String formatSpeed(int duration) {
        StringBuilder sb = new StringBuilder();
        long time = fileSize == 0 ? 0 : (fileSize / (duration == 0 ? fileSize : duration));
        sb.append(time);
        sb.append(" B/s");
        return sb.toString();
    }

    @Override
    protected void onReconnect() {

        Logger.t(TAG).i("reconectDmaAfterOta:");
        reconnectCount++;
        if (reconnectCount > 5) {
            onConnectFailedAfterOta();
        } else {
            mainHandler.postDelayed(reconnectRunnable, 5000);
        }
    }

    private boolean isHalfBin() {
        return halfBin;
    }

    private void connectDevice(String mac) {
        if (!isDestroyed()) {
            DmaOtaManager manager = DmaOtaManager.INSTANCE;
            BluetoothDevice call;
            if (!TextUtils.isEmpty(manager.getOtaVersion())
                    && CommonUtils.versionCompare(manager.getOtaVersion(), "00.00.01.02") >= 0) {
                String newMac = increaseMacLastByte(mac);
                Logger.t(TAG).d("mMac====" + mac + "==newMac===" + newMac);
                call = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(newMac);
            } else {
                call = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
            }
            if (connector.connect(call, true)) {
                onConnecting();
            }
        }
    }

    protected void startConnect() {
        if (!isDestroyed()) {
            connectDevice(macAddress);
        }
    }

    protected void disconnectConnector() {
        if (connector != null) {
            connector.disconnect();
        }
    }

    /**
     * startTime set here is the base for the durations and speeds logged in onOtaOver and
     * onOtaFailed.
     */
    protected void onConnecting() {
        connectState = 1;
        Logger.t(TAG).d("onConnecting ");
        startTime = System.currentTimeMillis();
        showStatus(ResourceIds.dma_ota_connecting_device);
    }

    /**
     * Clears the retry count and queues the file-info send, the first protocol step.
     */
    protected void onConnected() {
        connectState = 2;
        reconnectCount = 0;
        sendDelayedMessage(MSG_SEND_INFO, 0);
        Logger.t(TAG).d("onConnected ");
        showStatus(ResourceIds.dma_ota_connected);
    }

    /**
     * Both arguments are unused; only the inherited stepStatus is passed to notifyStep.
     */
    public void onOtaError(int errorStringId, String errorName) {
        notifyStep(stepStatus);
    }

    /**
     * 读取升级文件，向设备发送文件长度和CRC
     */
    private void sendFileInfo(final String filePath) {
        // An empty path returns before step or a timeout is set, so nothing further is scheduled.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        Logger.t(TAG).i("sendFileInfo:" + filePath);
        // From here on, drops and timeouts are handled as config-phase failures.
        step = SEND_CONFIG;
        // If no version reply clears it within 20 s, the timeout fires while step is SEND_CONFIG,
        // falls to the default case and queues MSG_DISCONNECT; the drop that follows then calls
        // onOtaFailed.
        sendTimeout(ResourceIds.dma_ota_crc_time_out, MSG_DISCONNECT, 20000);

        FileInputStream input = null;
        try {
            input = new FileInputStream(filePath);
            // available() is taken as the file length and halved when halfBin is set.
            int length = input.available();
            if (isHalfBin()) {
                length >>= 1;
            }
            fileSize = length;
            // The final four bytes are left out of both the length and the CRC, e.g. a 100004-byte
            // file reports length 100000 with a CRC over bytes 0 to 99999.
            length -= 4;
            byte[] data = new byte[length];
            input.read(data, 0, length);
            long crc = ArrayUtil.crc32(data, 0, length);

            // 13 bytes: 0x80, the four-byte marker, then the length and the CRC32, each as four
            // little-endian bytes.
            byte[] r = new byte[]{
                    (byte) 0x80,
                    0x42, 0x45, 0x53, 0x54,
                    (byte) length, (byte) (length >> 8), (byte) (length >> 16), (byte) (length >> 24),
                    (byte) crc, (byte) (crc >> 8), (byte) (crc >> 16), (byte) (crc >> 24)
            };

            writeData(r);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e, "get exception here" + e.getMessage());
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.e(e, "get exception here" + e.getMessage());
                }
            }
        }
    }

    /**
     * 通知设备开始升级
     */
    private void startBesOta() {
        // Switches to SEND_PROFILE so that onWritten's rescheduling and drop handling follow the
        // transfer rules, then writes the first packet immediately.
        Logger.t(TAG).i("startBesOta " + supportNewProfile);
        showStatus(ResourceIds.device_ota_ing);
        step = SEND_PROFILE;
        sendDelayedMessage(MSG_SEND_PROFILE, 0);
    }

    protected void loadProfileFile(String indexFilePath) {
        supportNewProfile = true;
        FileInputStream input = null;
        try {
            input = new FileInputStream(indexFilePath);
            int length = input.available();
            if (isHalfBin()) {
                length >>= 1;
            }
            // As in sendFileInfo, the trailing four bytes are excluded from the image that is
            // split.
            length -= 4;
            // unitBytes is the payload per 0x85 packet and onePercentBytes the payload per CRC
            // group, both from DataSpliter; the counts are ceiling divisions, e.g. length 100000
            // with 500 and 1000 gives 200 packets and 100 groups.
            int unitBytes = DataSpliter.getPacketSize(length, 512, false, 0);
            int packetCount = (length + unitBytes - 1) / unitBytes;
            int onePercentBytes = DataSpliter.getOnePercentBytes(length, false, 0);
            int crcCount = (length + onePercentBytes - 1) / onePercentBytes;

            totalPacketCount = packetCount;
            // One extra slot holds the 0x88 terminator group.
            profilePackets = new byte[crcCount + 1][][];
            Logger.t(TAG).i("new profile imageSize: " + length + "; totalPacketCount "
                    + totalPacketCount + "; onePercentBytes " + onePercentBytes + "; crcCount " + crcCount);

            byte[] data = new byte[length];
            input.read(data, 0, length);
            int start = 0;
            int crcBytes;

            for (int crcIndex = 0; crcIndex < crcCount; crcIndex++) {
                if (unitBytes == 0) {
                    Logger.t(TAG).i(">>");
                }
                // Every group except the last holds ceil(onePercentBytes / unitBytes) packets; the
                // last covers whatever remains, e.g. length 100500 with group size 1000 leaves 500
                // bytes in group 101.
                int subCount = (onePercentBytes + unitBytes - 1) / unitBytes;
                if (crcCount - 1 == crcIndex) {
                    crcBytes = length - start;
                    subCount = (crcBytes + unitBytes - 1) / unitBytes;
                } else {
                    crcBytes = onePercentBytes;
                }
                Logger.t(TAG).i("CRC BYTES = " + crcBytes);
                // subCount + 1 slots, the last one reserved for the group's 0x82 CRC packet.
                profilePackets[crcIndex] = new byte[subCount + 1][];
                for (int subIndex = 0; subIndex < subCount; subIndex++) {
                    int count;
                    if (subIndex == subCount - 1) {
                        // The last packet of a group carries the remainder, e.g. 1000 bytes at 300
                        // per packet gives 300, 300, 300 and 100.
                        count = crcBytes % unitBytes == 0 ? unitBytes : crcBytes % unitBytes;
                    } else {
                        count = unitBytes;
                    }
                    // Each data packet is 0x85 followed by its payload; start runs across the
                    // whole image, so groups follow each other with no gap or overlap.
                    profilePackets[crcIndex][subIndex] = new byte[count + 1];
                    System.arraycopy(data, start, profilePackets[crcIndex][subIndex], 1, count);
                    profilePackets[crcIndex][subIndex][0] = (byte) 0x85;
                    start += count;
                }
                // CRC32 covers only this group's bytes, from start - crcBytes; the 9-byte packet
                // is 0x82, the marker and the CRC in little-endian order.
                long crc = ArrayUtil.crc32(data, start - crcBytes, crcBytes);
                profilePackets[crcIndex][subCount] = new byte[]{
                        (byte) 0x82,
                        0x42, 0x45, 0x53, 0x54,
                        (byte) crc, (byte) (crc >> 8), (byte) (crc >> 16), (byte) (crc >> 24)
                };
            }
            // The terminator group is sent only after the last CRC group is acknowledged; the
            // device's result reply then ends the run.
            profilePackets[crcCount] = new byte[1][];
            profilePackets[crcCount][0] = new byte[]{(byte) 0x88};
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Logger.e(e, "get exception here" + e.getMessage());
            profilePackets = null;
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(e, "get exception here " + e.getMessage());
            profilePackets = null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Logger.e(e, "get exception here");
                }
            }
        }
        if (profilePackets == null) {
            onLoadFileFailed();
        } else {
            onLoadFileSuccess();
        }
    }

    /**
     * Only a status message is posted; step is not changed and no disconnect is queued.
     */
    protected void onLoadFileFailed() {
        Logger.t(TAG).i("onLoadFileFailed:");
        showStatus(ResourceIds.dma_ota_load_file_failed);
    }

    /**
     * Success queues MSG_START_OTA, which begins the profile transfer.
     */
    protected void onLoadFileSuccess() {
        Logger.t(TAG).i("onLoadFileSuccessfully:");
        sendDelayedMessage(MSG_START_OTA, 0);
        showStatus(ResourceIds.dma_ota_load_file_successfully);
    }

    /**
     * Builds a 92-byte config: byte 0 is 0x58 (88, the same as the body length), bytes 4 to 6 are
     * the first three of the file's last four bytes, byte 8 is 1, the rest are zero, and the last
     * four hold the CRC32 of the first 88 bytes in little-endian order.
     */
    private void loadOtaConfig(String indexFilePath) {
        step = SEND_CONFIG;
        FileInputStream input = null;
        try {
            input = new FileInputStream(indexFilePath);
            int length = input.available();
            if (isHalfBin()) {
                length >>= 1;
            }
            byte[] data = new byte[length];
            input.read(data, 0, length);
            int configLen = 88 + 4;
            byte[] config = new byte[configLen];
            config[0] = 0x58;
            config[1] = 0x00;
            config[2] = 0x00;
            config[3] = 0x00;
            // Unlike the profile readers, the whole (possibly halved) length is read here, so
            // these offsets point into the trailing four bytes that the image packets leave out.
            config[4] = data[length - 4];
            config[5] = data[length - 3];
            config[6] = data[length - 2];
            config[8] = 1;
            long crc = ArrayUtil.crc32(config, 0, configLen - 4);
            config[configLen - 4] = (byte) crc;
            config[configLen - 3] = (byte) (crc >> 8);
            config[configLen - 2] = (byte) (crc >> 16);
            config[configLen - 1] = (byte) (crc >> 24);

            // With 511 payload bytes allowed per packet and a single slot, the 92-byte config
            // always becomes one 93-byte packet with a leading 0x86.
            int maxLen = 512 - 1;
            int index = 0;
            configPackets = new byte[1][];
            for (int i = 0; i < configPackets.length; i++) {
                int count = index + maxLen > configLen ? configLen - index : maxLen;
                configPackets[i] = new byte[count + 1];
                configPackets[i][0] = (byte) 0x86;
                System.arraycopy(config, index,
                        configPackets[i], 1, count);
                index += count;
            }
        } catch (FileNotFoundException e) {
            Logger.e(e, "get exception here");
            configPackets = null;
        } catch (IOException e) {
            Logger.e(e, "get exception here");
            configPackets = null;
        } catch (Exception e) {
            Logger.e(e, "get exception here");
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Logger.e(e, "get exception here");
                }
            }
        }
        // A null result posts an error with step SEND_CONFIG_FAILED, which mainHandler maps to the
        // config error.
        if (configPackets == null) {
            onLoadOtaConfigFailed();
        } else {
            onLoadOtaConfigSuccess();
        }
    }

    protected void onLoadOtaConfigFailed() {
        Logger.t(TAG).i("onLoadOtaConfigFailed:");
        step = SEND_CONFIG_FAILED;
        sendErrorMessage(activity.getString(ResourceIds.dma_ota_load_ota_config_failed));
    }

    /**
     * Queues MSG_CONFIG_START, which in turn queues the first MSG_CONFIG_NEXT.
     */
    protected void onLoadOtaConfigSuccess() {
        Logger.t(TAG).i("onLoadOtaConfigSuccessfully:");
        showStatus(ResourceIds.dma_ota_load_ota_config_successfully);
        sendDelayedMessage(MSG_CONFIG_START, 0);
    }

    protected void sendConfigStart() {
        Logger.t(TAG).i("startOta " + step);
        sendDelayedMessage(MSG_CONFIG_NEXT, 0);
    }

    /**
     * Each successful write schedules another step-appropriate send 100 ms later; within a group
     * this paces the packets, and once the CRC packet is written sendProfileNext finds no packet
     * left and waits for an acknowledgement.
     */
    protected void onWritten() {
        Logger.t(TAG).i("onWritten");
        written = true;
        scheduleResend(100);
    }

    protected int configIndex = 0;

    /**
     * A failed write is retried after 10 ms without advancing; after the last packet a 5 s timeout
     * waits for the 0x87 reply, which clears it.
     */
    protected void sendConfigNext() {
        synchronized (lock) {
            // Also absorbs the MSG_CONFIG_NEXT that onWritten queues after the file-info write,
            // when configPackets is still null.
            if (configPackets == null || configIndex == configPackets.length) {
                return;
            }
            Logger.t(TAG).i("otaConfigNext " + configIndex + "; " + configPackets.length + " mWritten = " + written);

            if (!writeData(configPackets[this.configIndex])) {
                Logger.t(TAG).i("otaConfigNext write failed");
                sendDelayedMessage(MSG_CONFIG_NEXT, 10);
            } else {
                configIndex++;
                if (configIndex == configPackets.length) {
                    sendTimeout(ResourceIds.dma_ota_config_time_out, MSG_DISCONNECT, 5000);
                }
            }
        }
    }

    protected void sendProfileNext() {
        synchronized (lock) {
            // Stops once profilePacketIndex has passed every group; only acknowledgements move
            // that index.
            if (profilePackets == null || profilePacketIndex == profilePackets.length) {
                return;
            }
            Logger.t(TAG).i("otaNext totalPacketCount = " + totalPacketCount + " ; subCount " + profilePacketIndex + "; "
                    + profileSubIndex + "; " + profilePackets[profilePacketIndex].length);

            // Without supportNewProfile, a send waits until the previous write has been recorded
            // in written.
            if (!supportNewProfile && !written) {
                Logger.t(TAG).i("otaNext  -> (mSupportNewOtaProfile || mWritten) is false  " + supportNewProfile + " ;" + written);
                return;
            }
            if (profileSubIndex < profilePackets[profilePacketIndex].length) {
                // A failed write is retried after 40 ms with the same cursor.
                if (!writeData(profilePackets[profilePacketIndex][profileSubIndex])) {
                    Logger.t(TAG).i("otaNext write failed , try to resend");
                    sendDelayedMessage(MSG_SEND_PROFILE, 40);
                } else {
                    // Without supportNewProfile, writing the terminator group ends the upgrade at
                    // once with no result reply.
                    if (!supportNewProfile && profilePacketIndex == profilePackets.length - 1) {
                        onOtaOver();
                        return;
                    }
                    profileSubIndex++;
                    // After the CRC packet a 30 s wait for the acknowledgement ends in a
                    // disconnect; mid-group, a 10 s timeout triggers MSG_RESEND_DATA instead.
                    if (profileSubIndex == profilePackets[profilePacketIndex].length) {
                        removeTimeoutMessages();
                        sendTimeout(ResourceIds.dma_ota_time_out, MSG_DISCONNECT, 30000);
                    } else {
                        removeTimeoutMessages();
                        sendTimeout(ResourceIds.dma_ota_time_out, MSG_RESEND_DATA, 10000);
                    }
                }
            }
        }
    }

    /**
     * All timeouts share one what code; arg2 is the WorkHandler code that the handler posts when
     * the timeout fires while step is not a failed value.
     */
    protected void sendTimeout(int resId, int what, long delay) {
        Message msg = mainHandler.obtainMessage(MSG_SEND_INFO_TIME_OUT);
        msg.arg1 = resId;
        msg.arg2 = what;
        mainHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * Cancels every pending timeout whatever its arg2, so any reply that calls it resets them all.
     */
    private void removeTimeoutMessages() {
        mainHandler.removeMessages(MSG_SEND_INFO_TIME_OUT);
        mainHandler.removeMessages(MSG_SEND_INFO_TIME_OUT);
    }

    /**
     * step is set to SEND_PROFILE_FINISH before sendProgress(100), so the progress handler on the
     * main looper sees it and schedules reconnectRunnable 50 s later.
     */
    protected void onOtaOver() {
        otaCount++;
        String log = "升级统计结果：总升级次数 = " + otaCount + "  失败次数 = " + failedCount;
        Logger.t(TAG).i("onOtaOver:" + log);
        sendErrorMessage(log);

        int duration = (int) ((System.currentTimeMillis() - startTime) / 1000);

        log = "升级成功 耗时 " + duration + " s " + "重发包数 " + resendCount + " 速度 :" + formatSpeed(duration);
        Logger.t(TAG).d(log);
        Logger.t(TAG).i("onOtaOver:" + log);
        step = SEND_PROFILE_FINISH;
        sendStatusMessage(log);
        sendProgress(100);
        updateStepStatus(OtaStepStatus.OTA_STEP_TRANSPORT_END);
        profilePacketIndex = 0;
        profileSubIndex = 0;
        configIndex = 0;
        unregisterBondReceiver();
    }

    /**
     * Turns the in-progress step into its failed partner so the error message handled on the main
     * looper picks a matching error, e.g. SEND_PROFILE becomes SEND_PROFILE_FAILED and reports
     * "step_ota_transfer_failed"; cursors and retries are reset for a fresh attempt.
     */
    private void onOtaFailed() {
        otaCount++;
        failedCount++;
        int duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
        String log = "升级失败 耗时 " + duration + " s " + "重发包数 " + resendCount + " 速度 :" + formatSpeed(duration);
        Logger.t(TAG).d("onOtaFailed:" + log + "step=" + step);
        switch (step) {
            case SEND_CONNECT:
                step = SEND_CONNECT_FAILED;
                break;
            case SEND_CRC:
                step = SEND_CRC_FAILED;
                break;
            case SEND_CONFIG:
                step = SEND_CONFIG_FAILED;
                break;
            case SEND_PROFILE:
                step = SEND_PROFILE_FAILED;
                break;
            case SEND_RECONNECT_START:
                step = RECONNECT_FAILED;
                break;
            default:
                break;
        }
        Logger.t(TAG).d(log);
        sendErrorMessage("升级失败 耗时 " + duration + " s " + "速度 :" + formatSpeed(duration));
        reconnectCount = 0;
        profilePacketIndex = 0;
        profileSubIndex = 0;
        configIndex = 0;
        unregisterBondReceiver();
    }

    /**
     * Dropping configPackets makes any MSG_CONFIG_NEXT that is still queued return without
     * writing.
     */
    protected void onConfigFailedAndReset() {
        Logger.t(TAG).i("onOtaConfigFailed:");
        step = SEND_CONFIG_FAILED;
        showStatus(ResourceIds.dma_ota_config_failed);
        configPackets = null;
        configIndex = 0;
        configIndex = 0;
    }

    @Override
    public void startOta(String macAddress, Channel channel, String filePath, String bin, String version, boolean halfLengthOfBin) {
        OtaStateEngine.INSTANCE.setOtaState(OtaStateEngine.OtaState.STATE_OTA_ING);
        this.filePath = filePath;
        this.macAddress = macAddress;
        Logger.t(TAG).i("binVersion " + bin);
        halfBin = halfLengthOfBin;
        Logger.t(TAG).i("isHalfBin " + halfLengthOfBin);
        if (handlerThread == null) {
            handlerThread = new HandlerThread(TAG);
            handlerThread.start();
        }
        if (workHandler == null) {
            workHandler = new WorkHandler(handlerThread.getLooper());
        }
        if (connector == null) {
            connector = DeviceConnector.getInstance();
            connector.addListener(connectionListener);
        }
        sendTimeout(ResourceIds.dma_ota_dma_exchange_out, MSG_DISCONNECT, 20000);
        registerBondReceiver();
    }

    @Override
    public void startUpgrade() {
        Logger.t(TAG).i("startOta");
        step = SEND_CONNECT;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.t(TAG).i("readyOta " + step);
                sendProgress(0);
                if (TextUtils.isEmpty(filePath)) {
                    XbuSdkHelper.getInstance().startUpgrade(new UpgradeCallback() {
                        @Override
                        public void onFail(String error) {
                            sendErrorMessage(error);
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
                } else {
                    sendDelayedMessage(MSG_CONNECT, 0);
                }
            }
        }, 5000);
    }

    /**
     * Retries are used up: RECONNECT_FAILED makes the following message report
     * "step_connect_finish_ota_failed".
     */
    private void onConnectFailedAfterOta() {
        Logger.t(TAG).i("onConnectFailedAfterOta");
        reconnectCount = 0;
        profilePacketIndex = 0;
        profileSubIndex = 0;
        configIndex = 0;
        step = RECONNECT_FAILED;
        sendErrorMessage(activity.getString(ResourceIds.dma_ota_update_finish));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectSuccessfulAfterOta(ConnectedAfterOtaEvent event) {
        Logger.t(TAG).i("onConnectSuccessfulAfterOta");
        mainHandler.removeCallbacks(reconnectRunnable);
        reconnectCount = 0;
        profilePacketIndex = 0;
        profileSubIndex = 0;
        configIndex = 0;
        step = RECONNECT_SUCCESS;
        sendErrorMessage(activity.getString(ResourceIds.dma_ota_update_finish));
    }

    // MAC 地址第四段加一
    private String increaseMacLastByte(String mac) {
        // Index 3 of the colon-split address is parsed as hex, raised by one and written back as
        // two lowercase digits before the whole address is upper-cased, e.g. AA:BB:CC:0F:EE:FF
        // becomes AA:BB:CC:10:EE:FF; "FF" becomes "100", with no carry into the next octet.
        StringBuffer sb = new StringBuffer(mac);
        String macAddresses[] = sb.toString().split(":");
        String LatsyStrHex = macAddresses[3];
        int nIncreaseLatsy = Integer.valueOf(LatsyStrHex, 16);
        nIncreaseLatsy = nIncreaseLatsy + 1;
        String increaseLatsyStrHex = String.format("%02x", nIncreaseLatsy);
        macAddresses[3] = increaseLatsyStrHex;
        StringBuffer newMac = new StringBuffer();
        for (int i = 0; i < macAddresses.length; i++) {
            newMac.append(macAddresses[i]);
            if (i < macAddresses.length - 1) {
                newMac.append(":");
            }
        }
        return newMac.toString().toUpperCase(Locale.US);
    }

    @Override
    public boolean isDestroyed() {
        return destroyed3;
    }

    @Override
    public void destroy() {
        super.destroy();
        destroyed3 = true;
        step = 0;
        connectState = 0;
        if (connector != null) {
            connector.removeListener(connectionListener);
            connector.disconnect();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
        }
        if (handlerThread != null && handlerThread.isAlive()) {
            handlerThread.quit();
        }
        if (receiverRegistered) {
            activity.unregisterReceiver(bondReceiver);
        }
    }

    @Override
    public String installForType3(String version, File file, boolean success) {
        filePath = file.getPath();
        sendDelayedMessage(MSG_CONNECT, 0);
        getListener(version).onWriteDone(version);
        return "upgrade_pending";
    }

    @Override
    public boolean isSppSupported() {
        return false;
    }

    /**
     * Returns false after destroy or when the connector rejects the write; success calls
     * onWritten, which schedules the next send.
     */
    protected boolean writeData(byte[] data) {
        if (isDestroyed()) {
            return false;
        }
        if (connector.write(data)) {
            onWritten();
            Logger.t(TAG).i("sendData mConnector.write(data  , isResponse) send true mWritten reset to false  data "
                    + ArrayUtil.toHex(data));
            return true;
        }
        Logger.t(TAG).d("sendData mConnector.write(data) return false failCount = " + resendCount);
        return false;
    }

    /**
     * A no-op until startOta creates workHandler; removing any pending copy first means an
     * acknowledgement and onWritten both posting MSG_SEND_PROFILE leave one message, timed by the
     * later call.
     */
    protected void sendDelayedMessage(int msg, long delay) {
        if (workHandler == null) {
            return;
        }
        workHandler.removeMessages(msg);
        if (delay == 0) {
            workHandler.sendEmptyMessage(msg);
        } else {
            workHandler.sendEmptyMessageDelayed(msg, delay);
        }
    }

    /**
     * Only the profile and config steps reschedule; writes in any other step, such as
     * SEND_CONNECT, queue nothing.
     */
    protected void scheduleResend(long delay) {
        synchronized (lock) {
            if (step == SEND_PROFILE) {
                sendDelayedMessage(MSG_SEND_PROFILE, delay);
            } else if (step == SEND_CONFIG) {
                sendDelayedMessage(MSG_CONFIG_NEXT, delay);
            }
        }
    }

    /**
     * step is left unchanged, so a further drop is still counted by the connect-phase retry logic.
     */
    protected void reconnect() {
        Logger.t(TAG).i("reconnect times:" + reconnectCount + ",step=" + step + "span:" + reconnectSpan);
        Logger.t(TAG).d("reconnect " + step + " SPAN TIME IS " + reconnectSpan);
        sendDelayedMessage(MSG_CONNECT, reconnectSpan);
    }

    /**
     * Resolves the string through the activity and posts it as a status message.
     */
    protected void showStatus(int resId) {
        sendStatusMessage(activity.getString(resId));
    }

    /**
     * what 0 shares case 3's handling, so every status message also goes through the step-based
     * error mapping and sets the global OTA state to idle.
     */
    protected void sendStatusMessage(String msg) {
        Message message = mainHandler.obtainMessage(0);
        message.obj = msg;
        mainHandler.sendMessage(message);
    }

    /**
     * what 1; the value is boxed as a Float, which the main handler unboxes.
     */
    protected void sendProgress(float percent) {
        Message message = mainHandler.obtainMessage(1);
        message.obj = percent;
        mainHandler.sendMessage(message);
    }

    /**
     * what 3; like status messages, it ends by setting the global OTA state to idle.
     */
    protected void sendErrorMessage(String msg) {
        Message message = mainHandler.obtainMessage(3);
        message.obj = msg;
        mainHandler.sendMessage(message);
    }

    /**
     * Does not connect by itself: it marks SEND_RECONNECT_START and reports the reconnect step
     * status, and success arrives later as ConnectedAfterOtaEvent.
     */
    private Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            step = SEND_RECONNECT_START;
            updateStepStatus(OtaStepStatus.OTA_STEP_TRANSPORT_END_RECONNECT_DMA);
        }
    };

    /**
     * Called on both success and failure; the flag check makes repeated calls harmless.
     */
    public void unregisterBondReceiver() {
        if (receiverRegistered) {
            activity.unregisterReceiver(bondReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Registers both the adapter-state and bond-state actions, though the receiver acts only on
     * bond changes.
     */
    private void registerBondReceiver() {
        if (receiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);

        activity.registerReceiver(bondReceiver, filter);
        receiverRegistered = true;
    }

    /**
     * mainHandler is created here rather than in startOta, so status and progress can be posted
     * before the work thread exists.
     */
    public BesOtaEngine(OtaActivity activity, String macAddress, String deviceName, OtaListener listener) {
        super(activity, macAddress, true, listener);
        this.mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Status and error messages end with an error lookup for the current step; success
                // after reconnect reports OTA_STEP_SUCCESS, and every path then resets the global
                // OTA state to idle.
                switch (msg.what) {
                    case 0:
                    case 3:
                        Logger.t(TAG).i("handleMessage:" + msg.obj.toString());
                        switch (step) {
                            case SEND_CONNECT_FAILED:
                                onOtaError(ResourceIds.dma_ota_mode_fail, "step_connect_start_ota_failed");
                                break;
                            case SEND_CRC_FAILED:
                                onOtaError(ResourceIds.dma_ota_crc_fail, "step_ota_crc_failed");
                                break;
                            case SEND_CONFIG_FAILED:
                                onOtaError(ResourceIds.dma_ota_transfer_fail, "step_ota_config_failed");
                                break;
                            case SEND_PROFILE_FAILED:
                                onOtaError(ResourceIds.dma_ota_transfer_fail, "step_ota_transfer_failed");
                                break;
                            case RECONNECT_FAILED:
                                onOtaError(ResourceIds.dma_ota_finish_connect_fail, "step_connect_finish_ota_failed");
                                break;
                            case RECONNECT_SUCCESS:
                                updateStepStatus(OtaStepStatus.OTA_STEP_SUCCESS);
                                break;
                            default:
                                break;
                        }
                        OtaStateEngine.INSTANCE.setOtaState(OtaStateEngine.OtaState.STATE_IDLE);
                        break;
                    // The progress message that follows onOtaOver starts the 50 s wait before
                    // reconnectRunnable and clears the retry count.
                    case 1: {
                        float percent = (Float) msg.obj;
                        notifyProgress(percent);
                        if (step == SEND_PROFILE_FINISH) {
                            Logger.t(TAG).i("传输完成，正在重连中");
                            updateStepStatus(OtaStepStatus.OTA_STEP_TRANSPORT_END);
                            mainHandler.postDelayed(reconnectRunnable, 50000);
                            reconnectCount = 0;
                        }
                        break;
                    }
                    // Failed steps report their error; any other step forwards arg2 to
                    // WorkHandler, e.g. MSG_RESEND_DATA mid-group, and in every case the global
                    // OTA state is set to idle afterwards.
                    case MSG_SEND_INFO_TIME_OUT: // 记录发送指定包超时
                        Logger.t(TAG).i("MSG_SEND_INFO_TIME_OUT time out");
                        switch (step) {
                            case SEND_CONNECT_FAILED:
                                onOtaError(ResourceIds.dma_ota_mode_fail, "step_connect_start_ota_failed_timeout");
                                break;
                            case SEND_CRC_FAILED:
                                onOtaError(ResourceIds.dma_ota_crc_fail, "step_ota_crc_failed_timeout");
                                break;
                            case SEND_CONFIG_FAILED:
                                onOtaError(ResourceIds.dma_ota_transfer_fail, "step_ota_config_failed_timeout");
                                break;
                            case SEND_PROFILE_FAILED:
                                onOtaError(ResourceIds.dma_ota_transfer_fail, "step_ota_transfer_failed_timeout");
                                break;
                            case RECONNECT_FAILED:
                                onOtaError(ResourceIds.dma_ota_finish_connect_fail, "step_connect_finish_ota_failed_timeout");
                                break;
                            case RECONNECT_SUCCESS:
                                updateStepStatus(OtaStepStatus.OTA_STEP_SUCCESS);
                                break;
                            default:
                                sendDelayedMessage(msg.arg2, 0);
                                break;
                        }
                        OtaStateEngine.INSTANCE.setOtaState(OtaStateEngine.OtaState.STATE_IDLE);
                        break;
                    default:
                        break;
                }
            }
        };
        this.activity = activity;
        this.deviceName = deviceName;
    }

    /**
     * Runs each engine step on the HandlerThread one after another; replies come through
     * connectionListener instead, which is why the cursor changes are made under lock.
     */
    public class WorkHandler extends Handler {

        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONNECT:
                    startConnect();//开始连接
                    break;
                case MSG_DISCONNECT:
                    disconnectConnector();
                    break;
                case MSG_START_OTA:
                    startBesOta();
                    break;
                case MSG_SEND_PROFILE:
                    Logger.t(TAG).i("after time " + System.currentTimeMillis());
                    sendProfileNext();
                    break;
                case MSG_SEND_INFO://ota逻辑，发送文件长度
                    sendFileInfo(filePath);
                    break;
                case MSG_LOAD_PROFILE:
                    loadProfileFile(filePath);
                    break;
                // Re-posts MSG_SEND_PROFILE, which continues from profileSubIndex, the packet
                // after the last one written, and does nothing if the group is already fully sent.
                case MSG_RESEND_DATA:
                    Logger.t(TAG).i("resend the msg");
                    sendDelayedMessage(MSG_SEND_PROFILE, 0);
                    break;
                case MSG_LOAD_CONFIG: // 从配置文件中读取config
                    loadOtaConfig(filePath);
                    break;
                case MSG_CONFIG_START:
                    sendConfigStart();
                    break;
                case MSG_CONFIG_NEXT:
                    sendConfigNext();
                    break;
                default:
                    break;
            }
        }
    }
}
