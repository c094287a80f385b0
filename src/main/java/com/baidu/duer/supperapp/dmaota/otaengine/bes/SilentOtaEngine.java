/*
 * Sends a firmware image to a DMA device in 256-byte framed packets and resumes where the device
 * left off. startOta fetches the device and creates the handler thread. startUpgrade or
 * installForType3 then loads and MD5-checks the file and asks the device in turn for its index,
 * offset and version through stateCallback, with the state field and a three-minute timeout
 * guarding each step. Once the starting offset is known, the handler builds packets from that
 * offset and sends the first one with a length and version prefix. Each device reply that confirms
 * a higher offset makes the handler send the next packet. The transfer time is added up in
 * OtaPrefs, and both completion and abort set the global OTA state back to idle.
 */
package com.baidu.duer.supperapp.dmaota.otaengine.bes;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.dma.IDmaCommand;
import com.baidu.duer.dma.data.dma.IOtaPacketTransCallback;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.data.payload.GetStatePayload;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.dma.utils.ByteUtil;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.supperapp.dmaota.DmaOtaManager;
import com.baidu.duer.supperapp.dmaota.OtaListener;
import com.baidu.duer.supperapp.dmaota.OtaStateEngine;
import com.baidu.duer.supperapp.dmaota.otaengine.AbsOtaEngine;
import com.baidu.duer.supperapp.dmaota.otaengine.OtaStepStatus;
import com.baidu.duer.supperapp.dmaota.util.OtaPrefs;
import com.baidu.duer.supperapp.dmaota.service.SilentOtaService;
import com.baidu.duer.supperapp.dmaota.xbu.UpgradeCallback;
import com.baidu.duer.supperapp.dmaota.xbu.XbuSdkHelper;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

public class SilentOtaEngine extends AbsOtaEngine {
    /**
     * Progress marker for the transfer. It is 0 when idle; 2, 3 and 4 while waiting for the index,
     * offset and version replies; 1 while packets are built; and 5 once the first packet has gone
     * out. Replies and timeouts act on this value, and queryIndex only starts from 0.
     */
    private int state = 0;
    /**
     * Device offset at which the current packets array begins, so packets[k] covers the bytes from
     * sentOffset + k*256.
     */
    private int sentOffset = 0;
    /**
     * Highest offset the device has confirmed; the next packet sent is always the one for this
     * offset.
     */
    private int transOffset = 0;
    private int packetCount = 0;
    /**
     * Number of bytes to transfer, set by loadBinFile to half the file length minus 4.
     */
    private int totalLength = 0;
    /**
     * Consecutive replies that did not advance the offset; reset to 0 on every advance.
     */
    private int retryCount = 0;
    /**
     * Index reported by the device. A value of 1 makes buildPackets read from the second half of
     * the file; any other value reads from the first half.
     */
    private int deviceIndex = 0;
    /**
     * Target version packed by parseVersion. It goes into the first packet and is compared with
     * the device's version to decide whether to resume.
     */
    private int packageVersion;
    private String binPath;
    //ota bin file md5
    private String md5;
    private byte[][] packets;
    private DmaDevice device;
    private byte[] firmwareData;
    protected HandlerThread handlerThread;
    protected SilentOtaHandler handler;
    /**
     * Start of the time interval not yet added to the stored transfer time.
     */
    private long lastTime = 0;
    /**
     * Counts advancing replies, so that progress time is saved only every 40th one.
     */
    private int progressCounter = 0;

    public SilentOtaEngine(SilentOtaService context, String deviceName, OtaListener callback) {
        super(context, deviceName, callback);
    }

    /**
     * Posts the send to the handler thread instead of sending inline. The handler sends the packet
     * at transOffset, so when transOffset has not moved, the same packet goes out again.
     */
    private void requestNextPacket() {
        if (handler != null)
            handler.sendEmptyMessage(MSG_CALLER_BACK);
    }

    /**
     * Adds the time since lastTime to the total kept in OtaPrefs and starts a new interval. For
     * example, a stored 12000 ms plus 3000 ms elapsed stores 15000 ms, and the total persists
     * beyond this object.
     */
    private void updateTransTime() {
        long now = System.currentTimeMillis();
        long diff = now - lastTime;
        lastTime = now;
        long timeTake = diff + OtaPrefs.getSotaTime(BaseApplication.Companion.getAppContext());
        Logger.t("silent_ota").d("ota trans already takes : " + timeTake + "ms");
        OtaPrefs.setSotaTime(BaseApplication.Companion.getAppContext(), timeTake);
    }

    private IOtaPacketTransCallback packetCallback = new IOtaPacketTransCallback() {

        @Override
        public void onCallback(byte[] packet) {
            if (packet != null) {
                // The reply carries the device's confirmed offset as a 4-byte int from byte 3, the
                // same position where buildPackets writes each packet's offset.
                int offset = ByteUtil.bytes2int(packet, 3);
                if (offset > transOffset) {
                    Logger.t("silent_ota").d("call back on ota next " + offset);
                    transOffset = offset;
                    retryCount = 0;
                    // Below totalLength there is more to send; reaching it ends the transfer, and
                    // the pending timeout is cancelled so it cannot abort afterwards.
                    if (transOffset < totalLength) {
                        requestNextPacket();
                        reportProgress();
                    } else {
                        Logger.t("silent_ota").d("ota trans complete");
                        onTransComplete();
                        if (handler != null)
                            handler.removeMessages(MSG_TIME_OUT);
                    }
                } else {
                    // A reply that does not advance the offset resends the same packet up to three
                    // times; the fourth such reply in a row aborts.
                    if(retryCount < 3) {
                        retryCount ++;
                        Logger.t("silent_ota").d("call back on ota error retry " + retryCount);
                        requestNextPacket();
                    }else {
                        Logger.t("silent_ota").d("call back on ota error.");
                        //ota bin verify failed
                        abortOta("bin_verify_failed");
                    }
                }
            }
        }
    };

    /**
     * Drives the start-up handshake of index, then offset, then version. Each matching reply
     * cancels the pending timeout but only acts when state shows it is the reply being awaited, so
     * late or repeated replies are ignored.
     */
    private IDmaRequestCmdCallback stateCallback = new IDmaRequestCmdCallback() {

        @Override
        public void callback(BasePayload basePayload) {
            Logger.t("silent_ota").d("call back requestId = " + basePayload.getRequestId());
            if (basePayload instanceof GetStatePayload) {
                Dma.State state = ((GetStatePayload) basePayload).getState();
                if (state == null)
                    return;
                if (state.getFeature() == FeatureIntegerType.SILENT_OTA_INDEX.getNumber()) {
                    if (handler != null)
                        handler.removeMessages(MSG_TIME_OUT);

                    if (SilentOtaEngine.this.state == 2) {
                        deviceIndex = state.getInteger();
                        Logger.t("silent_ota").d("call back index = " + deviceIndex);
                        queryOffset();
                    }
                } else if (state.getFeature() == FeatureIntegerType.SILENT_OTA_OFFSET.getNumber()) {
                    if (handler != null)
                        handler.removeMessages(MSG_TIME_OUT);

                    if (SilentOtaEngine.this.state == 3) {
                        transOffset = state.getInteger();
                        Logger.t("silent_ota").d("call back offset = " + transOffset);
                        // Offset 0 means the device holds nothing, so sending starts from the
                        // beginning and the stored time and start stamp are reset. A non-zero
                        // offset first needs the version check before it can be resumed.
                        if (transOffset == 0) {
                            startSending();
                            OtaPrefs.setSotaTime(BaseApplication.Companion.getAppContext(), 0);
                            OtaPrefs.setSotaBegin(BaseApplication.Companion.getAppContext(), System.currentTimeMillis());
                        } else {
                            queryVersion();
                        }
                    }
                } else if (state.getFeature() == FeatureIntegerType.SILENT_OTA_VERSION.getNumber()) {
                    if (handler != null)
                        handler.removeMessages(MSG_TIME_OUT);

                    if (SilentOtaEngine.this.state == 4) {
                        int version = state.getInteger();
                        Logger.t("silent_ota").d("call back version = " + version);
                        // Resumes only if the device holds data for this same positive version,
                        // and a device that already holds totalLength bytes completes without
                        // sending. Any other version discards the device's progress and restarts
                        // from 0, so a version that parseVersion turned into 0 never resumes.
                        if (version > 0 && version == packageVersion) {
                            if (transOffset >= totalLength) {
                                Logger.t("silent_ota").d("ota bin already trans completed.");
                                onTransComplete();
                                return;
                            }
                        } else {
                            transOffset = 0;
                            OtaPrefs.setSotaTime(BaseApplication.Companion.getAppContext(), 0);
                            OtaPrefs.setSotaBegin(BaseApplication.Companion.getAppContext(), System.currentTimeMillis());
                        }
                        // buildPackets starts the packet array at sentOffset, so it has to equal
                        // the offset that sending resumes from.
                        sentOffset = transOffset;
                        startSending();
                    }
                }
            }
        }
    };

    /**
     * Splits the remaining bytes into framed packets. For example, totalLength 499996 from
     * sentOffset 0 gives (499996+255)/256 = 1954 packets, the last holding 499996 - 1953*256 = 28
     * bytes. On any exception, packets and firmwareData become null, which the handler checks.
     */
    private boolean buildPackets() {
        boolean result = true;
        state = 1;
        try {
            int offset = sentOffset;
            int needTrans = totalLength - offset;
            int srcOffset = offset;
            // With device index 1 the source bytes come from the second half of the file; the
            // device offset itself is unchanged.
            if (deviceIndex == 1)
                srcOffset += (firmwareData.length >> 1);
            int needTransTmp = needTrans;
            packetCount = (needTransTmp + MAX_PACKET_SIZE -1)/MAX_PACKET_SIZE;
            Logger.t("silent_ota").d("left packet count = " + packetCount);
            packets = new byte[packetCount][];
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] packetData = new byte[MAX_PACKET_SIZE];
            for (int i = 0; i < packetCount; i++) {
                // Only the last packet can be shorter. The earlier ones reuse one 256-byte buffer,
                // which is copied into each packet before being refilled.
                if (i == (packetCount - 1))
                    packetData = new byte[totalLength - offset];
                System.arraycopy(firmwareData, srcOffset, packetData, 0, packetData.length);
                // Packet layout: bytes 0-6 hold three header bytes and the offset; bytes 7-41 hold
                // three header bytes and the 32-byte SHA-256 of the data; byte 42 is a constant;
                // bytes 43-44 hold the data length; the data starts at byte 45.
                packets[i] = new byte[packetData.length + EXTRA_PKT_LEN];
                packets[i][0] = 3;
                packets[i][1] = 0;
                packets[i][2] = 4;
                System.arraycopy(ByteUtil.int2bytes(offset), 0, packets[i], 3, 4);

                byte[] sum = md.digest(packetData);
                packets[i][7] = 2;
                packets[i][8] = 0;
                packets[i][9] = (byte)sum.length;
                System.arraycopy(sum, 0, packets[i], 10, sum.length);
                packets[i][42] = 1;

                //packet data len two byte
                if(packetData.length < MAX_PACKET_SIZE) {
                    packets[i][43] = 0x0;
                    packets[i][44] = (byte)packetData.length;
                } else {
                    packets[i][43] = 0x1;
                    packets[i][44] = (byte)0x0;
                }
                System.arraycopy(packetData, 0, packets[i], EXTRA_PKT_LEN, packetData.length);

                offset += MAX_PACKET_SIZE;
                srcOffset += MAX_PACKET_SIZE;
            }
        } catch (Exception e) {
            e.printStackTrace();
            packets = null;
            firmwareData = null;
            result = false;
        }
        return result;
    }

    /**
     * Packet building and the first send happen later on the handler thread, while the reply
     * callback is registered at once. This needs the handler and device that startOta set.
     */
    private void startSending() {
        handler.sendEmptyMessage(MSG_START_OTA);
        device.getDataGateway().setOtaPacketTransCallback(packetCallback);
    }

    /**
     * Adds the last interval, logs the total, marks the transport step as ended, clears the stored
     * time for the next run and sets the global state to idle.
     */
    private void onTransComplete() {
        updateTransTime();
        long totalTake = OtaPrefs.getSotaTime(BaseApplication.Companion.getAppContext());
        updateStepStatus(OtaStepStatus.OTA_STEP_TRANSPORT_END);
        Logger.t("silent_ota").d("ota trans total takes : " + totalTake + "ms");
        OtaPrefs.setSotaTime(BaseApplication.Companion.getAppContext(), 0L);
        OtaStateEngine.INSTANCE.updateOtaState(false, OtaStateEngine.OtaState.STATE_IDLE);
    }

    /**
     * Cancels the timeout, saves the elapsed time and reports the current stepStatus. It resets
     * state to 0 so that a later start can query the index again.
     */
    private void abortOta(String error) {
        if (handler != null)
            handler.removeMessages(MSG_TIME_OUT);
        updateTransTime();
        notifyStep(stepStatus);
        state = 0;
        OtaStateEngine.INSTANCE.updateOtaState(false, OtaStateEngine.OtaState.STATE_IDLE);
    }

    private void sendPacket(final int offset) {
        sendPacketAt(offset, false);
    }

    /**
     * Finds the packet for an offset by rounding (offset - sentOffset)/256 up; with sentOffset 0,
     * offset 512 gives index 2. An offset past the built packets ends the transfer as complete.
     */
    private void sendPacketAt(final int offset, boolean first) {
        int index = (offset - sentOffset + MAX_PACKET_SIZE -1)/MAX_PACKET_SIZE;
        if (index < packets.length) {
            byte[] packet = packets[index];
            if(first) {
                state = 5;
                // The first packet gets 14 extra bytes in front: three header bytes with
                // totalLength, then three with packageVersion.
                byte[] newPacket = new byte[7 + packet.length + 7];
                newPacket[0] = 4;
                newPacket[1] = 0;
                newPacket[2] = 4;
                System.arraycopy(ByteUtil.int2bytes(totalLength), 0, newPacket, 3, 4);

                newPacket[7] = 5;
                newPacket[8] = 0;
                newPacket[9] = 4;
                System.arraycopy(ByteUtil.int2bytes(packageVersion), 0, newPacket, 10, 4);
                System.arraycopy(packet, 0, newPacket, 14, packet.length);
                device.sendOtaPacket(newPacket);
            } else {
                device.sendOtaPacket(packet);
            }
            Logger.t("silent_ota").d("trans ota bin progress:"+String.format(Locale.CHINA,"%.2f",(offset*100.0 / totalLength)) + "%");
            // Every sent packet restarts the three-minute timeout, so only a stalled transfer
            // times out.
            resetTimeout();
        }else {
            Logger.t("silent_ota").d("ota bin already trans completed.");
            onTransComplete();
        }
    }

    @Override
    public void startOta(String address, Channel channel, String uri, String targetVersion, String md5, boolean preferBySpp) {
        OtaStateEngine.INSTANCE.updateOtaState(false, OtaStateEngine.OtaState.STATE_OTA_ING);
        binPath = uri;
        this.md5 = md5;
        packageVersion = parseVersion(targetVersion);
        Logger.t("silent_ota").d("package version = " + packageVersion);
        device = DmaOtaManager.INSTANCE.getDmaDeviceValue();
        if (device == null) {
            abortOta("device_is_null");
            return;
        }
        if (handlerThread == null) {
            handlerThread = new HandlerThread("silent_ota");
            handlerThread.start();
        }

        if (handler == null)
            handler = new SilentOtaHandler(handlerThread.getLooper());
    }

    @Override
    public boolean isSppSupported() {
        return false;
    }

    @Override
    public String installForType3(String requestId, File filePath, boolean flush) {
        binPath = filePath.getAbsolutePath();
        if (!loadBinFile(binPath)) {
            abortOta("bin_verify_failed");
            return "bin_verify_failed";
        }
        queryIndex();
        recordStartTime();
        getListener(requestId).onWriteDone(requestId);
        return "upgrade_pending";
    }

    /**
     * First handshake step; it only starts from state 0, so a second call during a transfer does
     * nothing.
     */
    private void queryIndex() {
        if (state == 0) {
            state = 2;
            IDmaCommand command = device.getDataGateway();
            if (command != null) {
                command.getState(FeatureIntegerType.SILENT_OTA_INDEX, stateCallback);
                resetTimeout();
            }
        }
    }

    /**
     * Runs only right after the index reply, while state is still 2.
     */
    private void queryOffset() {
        if (state == 2) {
            state = 3;
            IDmaCommand command = device.getDataGateway();
            if (command != null) {
                command.getState(FeatureIntegerType.SILENT_OTA_OFFSET, stateCallback);
                resetTimeout();
            }
        }
    }

    /**
     * Sets state to 4 without checking it; its only caller is the offset reply handler while state
     * is 3.
     */
    private void queryVersion() {
        state = 4;
        IDmaCommand command = device.getDataGateway();
        if (command != null)
            command.getState(FeatureIntegerType.SILENT_OTA_VERSION, stateCallback);

        resetTimeout();
    }

    /**
     * Packs dot-separated numbers in base 100, so "1.2.3" gives (1*100+2)*100+3 = 10203. Empty or
     * null input gives 0, and so does any non-numeric part through the catch.
     */
    public static int parseVersion(String version) {
        int code = 0;
        try {
            if (!TextUtils.isEmpty(version)) {
                String[] codes = version.split("\\.");
                for (String itemCode : codes) {
                    code = code * 100 + Integer.valueOf(itemCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 0;
        }
        return code;
    }

    private void recordStartTime() {
        lastTime = System.currentTimeMillis();
    }

    /**
     * Replaces any pending timeout with one 180000 ms away. It is called after each query and each
     * packet, so the window restarts at every step.
     */
    private void resetTimeout(){
        if (handler != null) {
            handler.removeMessages(MSG_TIME_OUT);
            handler.sendEmptyMessageDelayed(MSG_TIME_OUT, 180*1000); // 3 min timeout
        }
    }

    /**
     * Reads the whole file into firmwareData and derives totalLength; for example, a 1000000-byte
     * file gives 500000 - 4 = 499996. When md5 is non-empty, the digest is formatted as 32
     * zero-padded upper-case hex digits and compared with md5 upper-cased, so letter case does not
     * matter. Any exception returns false.
     */
    private boolean loadBinFile(String start) {
        FileInputStream file = null;
        try {
            file = new FileInputStream(start);
            firmwareData = new byte[file.available()];
            file.read(firmwareData);

            Logger.t("silent_ota").d("download ota bin len = " + firmwareData.length);
            totalLength = (firmwareData.length >> 1) - 4;

            if (!TextUtils.isEmpty(md5)) {
                MessageDigest md5Digest = MessageDigest.getInstance("MD5");
                md5Digest.update(firmwareData);
                if (!TextUtils.equals(String.format(Locale.US, "%032X", new BigInteger(1, md5Digest.digest())), md5.toUpperCase())) {
                    abortOta("md5_verify_failed");
                    return false;
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * On every 40th advancing reply, which is about 10240 bytes at 256 per packet, adds the
     * elapsed time to the stored total in the same way as updateTransTime.
     */
    private void reportProgress() {
        progressCounter ++;
        if(progressCounter % 40 == 0) {
            long now = System.currentTimeMillis();
            long diff = now - lastTime;
            lastTime = now;
            long timeTake = diff + OtaPrefs.getSotaTime(BaseApplication.Companion.getAppContext());
            Logger.t("silent_ota").d("ota trans already takes : " + timeTake + "ms");
            OtaPrefs.setSotaTime(BaseApplication.Companion.getAppContext(), timeTake);
        }
    }

    @Override
    public void startUpgrade() {
        Logger.t("silent_ota").d("start ota");
        if (state == 0) {
            if(TextUtils.isEmpty(binPath)) {
                XbuSdkHelper.getInstance().startUpgrade(new UpgradeCallback() {

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFail(String reason) {
                        abortOta(reason);
                    }
                });
            }else {
                if (loadBinFile(binPath)) {
                    queryIndex();
                    recordStartTime();
                } else {
                    //load bin verify failed
                    abortOta("bin_verify_failed");
                }
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if(handler != null)
            handler.removeCallbacks(null);
        if(handlerThread != null && handlerThread.isAlive())
            handlerThread.quit();
        if(device != null && device.getDataGateway() != null)
            device.getDataGateway().setOtaPacketTransCallback(null);
    }

    @Override
    public boolean isDestroyed() {
        return false;
    }

    /**
     * Firmware bytes per packet, which also fixes the step between packet offsets.
     */
    private static final int MAX_PACKET_SIZE = 256;
    /**
     * Framing bytes per packet: 7 for the offset field, 35 for the digest field, 1 constant byte
     * and 2 length bytes, so data starts at byte 45.
     */
    private static final int EXTRA_PKT_LEN = 7 + 35 + 1 + 2;

    /**
     * Message codes for the handler: build and send the first packet, send the packet at
     * transOffset, and the timeout.
     */
    private static final int MSG_START_OTA = 1;
    private static final int MSG_CALLER_BACK = 2;
    private static final int MSG_TIME_OUT = 3;

    /**
     * Runs packet building, sending and timeout handling on the silent_ota thread, in the order
     * the messages were posted.
     */
    public class SilentOtaHandler extends Handler {

        public SilentOtaHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_OTA:
                    boolean loadResult = buildPackets();
                    Logger.t("silent_ota").d("load file = " + loadResult);
                    // packets is null only when buildPackets failed, so the code checks it rather
                    // than loadResult.
                    if (packets == null) {
                        //load binary file failed
                        abortOta("file_load_failed");
                    } else {
                        Logger.t("silent_ota").d("load file success");
                        DmaDevice dmaDevice = DmaOtaManager.INSTANCE.getDmaDeviceValue();
                        if(dmaDevice != null)
                            dmaDevice.stopHeartSocket();

                        // The first packet is the one at transOffset, and it carries the extra
                        // length and version prefix.
                        sendPacketAt(transOffset, true);
                    }
                    break;
                case MSG_CALLER_BACK:
                    sendPacket(transOffset);
                    break;
                case MSG_TIME_OUT: {
                    // A timeout while waiting for the offset or version reply passes
                    // start_trans_time_out. Any other state, including waiting for the index,
                    // passes trans_time_out.
                    if (state == 3 || state == 4) {
                        //start trans timeout
                        abortOta("start_trans_time_out");
                    } else {
                        //trans timeout
                        abortOta("trans_time_out");
                    }
                    break;
                }
            }
        }
    }
}
