/*
 * Runs a firmware update over a Bluetooth serial link as a state machine of numbered commands.
 * handleCommand maps each code to a step, and onReceive parses each device reply, cancels the
 * pending timeout and posts the next code with sendCmdDelayed. The usual path is connect, version
 * query, break-point check, building and sending the config, sending the image segment by segment
 * with a reply after each segment, and then apply or finish. The config and the image are split in
 * advance into arrays (configPackets, dataPackets) that sendNextOtaConfigPacket and
 * sendNextDataPacket walk by index, while holding lock2 as onReceive does. Resume data (a random
 * code and the image version) is stored through SpUtil so a later session can reuse it.
 */
package com.baidu.duer.supperapp.dmaota.otaengine.bluetooth.spp;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.duer.dma.utils.ArrayUtil;
import com.baidu.duer.superapp.ids.ResourceIds;
import com.baidu.duer.supperapp.dmaota.DmaOtaManager;
import com.baidu.duer.supperapp.dmaota.OtaListener;
import com.baidu.duer.supperapp.dmaota.otaengine.OtaStepStatus;

import lib.common.core.app.util.HexUtil;
import lib.device.ota.core.util.DataSpliter;
import lib.common.core.app.util.SpUtil;
import com.orhanobut.logger.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.UUID;

public class BesOtaTransport extends AbstractOtaTransport {
    private final String logTag = "BesOtaTransport";
    /**
     * Returned by getServiceUuid as the service this transport connects to.
     */
    public static final UUID SERVICE_UUID = UUID.fromString(
            "");

    public BesOtaTransport(Context context, OtaListener listener) {
        super(context, listener);
    }

    /**
     * Two-byte replies that onReceive compares in full: ACK moves on to the next segment, and NAK
     * resends the current segment from its first packet.
     */
    protected static final byte[] PACKET_ACK = new byte[] {0x11, 0x22};
    protected static final byte[] PACKET_NAK = new byte[] {0x33, 0x44};

    /**
     * Index of the next packet inside dataPackets[segmentIndex]. It is reset to 0 whenever a reply
     * closes or rejects a segment.
     */
    protected int packetIndex2 = 0;

    /**
     * Monitor held by both senders and by onReceive, so a reply cannot move segmentIndex or
     * packetIndex2 while a packet is being picked and written.
     */
    protected Object lock2 = new Object();
    // ota control data to load
    protected byte[][] configPackets;

    protected long lastTimestamp = 0;

    /**
     * Set by sendFileInfo. It is half the file length when isTransferEnabled is true.
     */
    protected long fileSize = 0;

    // real data to send
    protected byte[][][] dataPackets;

    /**
     * Current segment in dataPackets. loadProfile may start it past 0 to resume from a break
     * point, and it is the numerator of every progress update.
     */
    protected int segmentIndex = 0;

    protected int configIndex = 0;

    /**
     * loadProfile sets this to true. When it is true, sendNextDataPacket does not wait for
     * writeReady and does not end the transfer on the last segment by itself.
     */
    protected boolean supportNewProfile = false;
    private boolean startWithConfig = true;
    protected int totalPacketCount = 0;
    /**
     * Replaced by bytes 9 and 10 of the version reply, read little-endian.
     */
    protected int hardwareVersion = 0x0263;
    /** 页大小 */
    private int segmentSize = -1;
    /**
     * The 45-byte request built by sendBreakPointCheck.
     */
    protected byte[] breakPointPacket;

    /**
     * Returns true only when an earlier 0x8D reply stored a verify version and that version equals
     * the current binVersion, so a cached random code is reused only for the same image.
     */
    private boolean isCachedVersionValid() {
        String cachedVertifyVersion =
                (String) SpUtil.get(
                        context,
                        "key_ota_resume_vertify_version",
                        "");
        Logger.t(logTag)
                .i("cache version: " + cachedVertifyVersion + " ,mBinVersion: " + binVersion);
        if (TextUtils.isEmpty(cachedVertifyVersion)) {
            return false;
        }

        if (TextUtils.equals(cachedVertifyVersion, binVersion)) {
            return true;
        }

        return false;
    }

    @Override
    protected void handleCommand(int command) {
        // Each case is one step of the flow, posted by sendCmdDelayed. Code 129, which the
        // timeouts and failure paths post, is not handled in this switch.
        switch (command) {
            case 155:
                handleConfirmOverwrite();
                break;
            case 153:
                handleApplyImage();
                break;
            case 146:
                sendNextOtaConfigPacket();
                break;
            case 136:
                Logger.t(logTag).i("resend the msg");
                // Re-enters the data sender at once, so the packet at the current indices is
                // written.
                sendCmdDelayed(132, 0);
                break;
            case 142:
                handleGetCurrentVersion();
                break;
            case 143:
                sendBreakPointCheck();
                break;
            case 144:
                loadOtaConfig(filePath);
                break;
            case 145:
                sendOtaStart();
                break;
            case 134:
                loadProfile(filePath);
                break;
            case 132:
                Logger.t(logTag).i("after time " + System.currentTimeMillis());
                sendNextDataPacket();
                break;
            case 133:
                sendFileInfo(filePath);
                break;
            case 131:
                startTransporting();
                break;
            default:
                break;
        }
    }

    /**
     * Splits the image into segments of packets for sendNextDataPacket and, on success, posts 131
     * to start the transfer. If a break point is known, it picks the segment to resume from.
     */
    protected void loadProfile(String fileName) {
        supportNewProfile = true;
        FileInputStream is = null;
        try {
            is = new FileInputStream(fileName);
            int totalSize = is.available();
            int imageSize;
            // Drops the last 4 bytes and rounds up to a multiple of 256. For example, a 1000-byte
            // file gives 996, which rounds up to 1024.
            imageSize = totalSize - 4;
            if (imageSize % 256 > 0) {
                imageSize = (imageSize / 256 + 1) * 256;
            }

            Logger.t(logTag)
                    .i(
                            "new profile totalSize: "
                                    + totalSize
                                    + " |dataSize: "
                                    + imageSize
                                    + " |mSegment: "
                                    + segmentSize);
            int packetSize =
                    DataSpliter.getPacketSize(
                            imageSize, getMtuSize(), false, 0);
            // Ceiling division. With 1024 bytes and 200-byte packets, this gives 6.
            int totalCount = (imageSize + packetSize - 1) / packetSize;
            int onePercentBytes =
                    DataSpliter.getOnePercentBytes(imageSize, false, 0);
            // Number of segments. Each segment is onePercentBytes long except possibly the last
            // one; for example, 1024 bytes at 512 per segment gives 2.
            int crcCount = (imageSize + onePercentBytes - 1) / onePercentBytes;
            // totalCount is the total packets ; crcCount is the sub-packages

            totalPacketCount = totalCount;
            segmentIndex = 0;
            // When a break point reported segmentSize bytes already written, the transfer resumes
            // at that whole segment. For example, 1536 at 512 per segment resumes at segment 3,
            // and the integer division drops any partial segment.
            if (segmentSize > 0) {
                segmentIndex = segmentSize / onePercentBytes;
            }
            // The extra slot at index crcCount holds the closing 0x88 segment.
            dataPackets = new byte[crcCount + 1][][];

            Logger.t(logTag)
                    .i(
                            "new profile imageSize: "
                                    + imageSize
                                    + "; totalPacketCount "
                                    + totalCount
                                    + "; onePercentBytes "
                                    + onePercentBytes
                                    + "; crcCount "
                                    + crcCount
                                    + "; mOtaPacketCount "
                                    + segmentIndex);
            // The file cannot fill the bytes past its end, so the rounded-up tail stays zero,
            // which pads the image.
            byte[] data = new byte[imageSize];
            is.read(data, 0, imageSize);
            int inx = 0;
            long crc = 0;
            int totalIndex = 0;

            for (int k = 0; k < crcCount; k++, totalIndex += onePercentBytes) {
                if (packetSize == 0) {
                    Logger.t(logTag).i(">>");
                }
                // the last sub-package takes the rest of the image
                int dataSize = (k == (crcCount - 1)) ? imageSize - inx : onePercentBytes;
                // 1 percent could contain such time packages to transfer
                int rom = (dataSize + packetSize - 1) / packetSize;
                // Slot rom holds an empty packet, which the sender writes as the last entry of the
                // segment.
                dataPackets[k] = new byte[rom + 1][];

                for (int l = 0; l < rom; l++) {
                    // The last packet takes the remainder. If the segment divides evenly the
                    // remainder is 0 and len falls back to packetSize. So 512 bytes at 200 gives
                    // 200, 200 and 112, and 600 bytes gives 200, 200 and 200.
                    int len = (l == (rom - 1)) ? dataSize % packetSize : packetSize;
                    if (len == 0) {
                        len = packetSize;
                    }
                    dataPackets[k][l] = new byte[len + 1];
                    System.arraycopy(data, inx, dataPackets[k][l], 1, len);
                    // Each image packet carries the 0x85 marker in front of its payload.
                    dataPackets[k][l][0] = (byte) 0x85;
                    inx += len;
                }
                crc = ArrayUtil.crc32(data, totalIndex, dataSize);

                dataPackets[k][rom] = new byte[] {};
            }
            // This one-packet segment follows every image segment and carries the single byte
            // 0x88.
            dataPackets[crcCount] = new byte[1][];
            dataPackets[crcCount][0] = new byte[] {(byte) 0x88};

            // If the break point covers the whole image, the transfer skips straight to the
            // closing 0x88 segment.
            if (segmentSize == imageSize) {
                Logger.t(logTag).i("mSegment equal dataSize -crcCount: " + crcCount);
                segmentIndex = crcCount;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Logger.e(e, "FileNotFoundException" + e.getMessage());
            // A null array reports the failure to the check below.
            dataPackets = null;
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(e, "IOException " + e.getMessage());
            dataPackets = null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.e(e, "IOException");
                }
            }
        }

        // Failure resets and reconnects. Success posts 131.
        if (dataPackets == null) {
            onLoadFileFailed();
        } else {
            onLoadFileSuccess();
        }
    }

    /** Get crc info during C stage */
    private void sendFileInfo(String fileName) {
        // With no path, nothing is sent and no timeout is armed.
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        Logger.t(logTag).i("sendFileInfo:" + fileName);
        setStep(OtaStepStatus.OTA_STEP_CONFIG);
        // Arms a 20-second timeout that carries code 129 and the CRC timeout message id, and a
        // reply is expected to cancel it.
        sendTimeout(ResourceIds.dma_ota_crc_time_out, 129, 20 * 1000);
        FileInputStream is = null;
        try {
            try {
                is = new FileInputStream(fileName);
                int totalSize = is.available();
                if (isTransferEnabled()) {
                    // When isTransferEnabled is true, only half the file length is used.
                    totalSize = totalSize >> 1;
                }
                fileSize = totalSize;
                // Uses the same strip-4-and-round-to-256 rule as loadProfile. For example, 2052
                // gives 2048, which is already a multiple of 256.
                int lengthWithoutCrc = totalSize - 4;
                if (lengthWithoutCrc % 256 > 0) {
                    // Fill the last packet to whole packet
                    lengthWithoutCrc = (lengthWithoutCrc / 256 + 1) * 256;
                }
                byte[] data1 = new byte[lengthWithoutCrc];
                is.read(data1, 0, lengthWithoutCrc);

                long crc32Cal = ArrayUtil.crc32(data1, 0, lengthWithoutCrc);

                sendData(new byte[] {});
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(e, "get exception here" + e.getMessage());
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.e(e, "get exception here" + e.getMessage());
                }
            }
        }
    }

    /**
     * Reached through 153 from the reply branch that logs 0x8F. It arms the same 20-second timeout
     * with code 129.
     */
    private void handleApplyImage() {
        Logger.t(logTag).i("handleApplyTheImage");
        try {
            setStep(OtaStepStatus.OTA_STEP_GET_FIREWARE_VERSION);
            sendData(new byte[] {});
            sendTimeout(ResourceIds.dma_ota_time_out, 129, 20 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached through 142 from onConnected. The reply is parsed in the onReceive branch that reads
     * the software and hardware versions.
     */
    private void handleGetCurrentVersion() {
        Logger.t(logTag).i("handleGetCurrentVersion");
        try {
            setStep(OtaStepStatus.OTA_STEP_GET_FIREWARE_VERSION);
            sendData(new byte[] {});
            sendTimeout(ResourceIds.dma_ota_time_out, 129, 20 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached through 155 after a final success status when rebootOnFinish is set, or after the
     * 4-byte 0x83 status with value 1.
     */
    private void handleConfirmOverwrite() {
        Logger.t(logTag).i("handleConfirmOverWriting");
        try {
            sendData(new byte[] {});
            sendTimeout(ResourceIds.dma_ota_time_out, 129, 20 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached through 143 after a 0x91 reply with status 1. The device answers with 0x8D.
     */
    private void sendBreakPointCheck() {
        Logger.t(logTag).i("start sendBreakPointCheckReq");
        try {
            setStep(OtaStepStatus.OTA_STEP_SEND_BREAK_POINT);
            // Clears any earlier break point, so loadProfile resumes only from the value in the
            // coming 0x8D reply.
            segmentSize = -1;
            // 45字节
            breakPointPacket = new byte[45];

            // 随机数计算保存或者读取数据
            byte[] randomCode = new byte[32];
            String cacheRandomCode =
                    (String)
                            SpUtil.get(
                                    context, "ota_resume_vertify_random_code", "");
            // Reuses the cached code only when its verify version matches binVersion. Otherwise a
            // code of 32 bytes of 0x01 is sent and stored for later.
            if (!TextUtils.isEmpty(cacheRandomCode) && isCachedVersionValid()) {
                Logger.t(logTag).i("sendBreakPoint randomCode: " + cacheRandomCode);
                byte[] cacheArray = HexUtil.fromHex(cacheRandomCode);
                for (int index = 0; index < cacheArray.length; index++) {
                    breakPointPacket[index + 5] = cacheArray[index];
                }
            } else {
                for (int index = 0; index < 32; index++) {
                    randomCode[index] = 0x01;
                    breakPointPacket[index + 5] = 0x01;
                }
                SpUtil.put(
                        context,
                        "ota_resume_vertify_random_code",
                        ArrayUtil.toHex(randomCode));

                Logger.t(logTag).i("sendBreakPoint first randomCode: " + ArrayUtil.toHex(randomCode));
            }

            // Header: the command byte 0x8C followed by four fixed bytes. The random code fills
            // offsets 5 to 36.
            breakPointPacket[0] = (byte) 0x8C;
            breakPointPacket[1] = (byte) 0x42;
            breakPointPacket[2] = (byte) 0x45;
            breakPointPacket[3] = (byte) 0x53;
            breakPointPacket[4] = (byte) 0x54;

            breakPointPacket[37] = 0x01;
            breakPointPacket[38] = 0x02;
            breakPointPacket[39] = 0x03;
            breakPointPacket[40] = 0x04;

            // The CRC covers the 36 bytes at offsets 5 to 40, which are the random code plus the
            // four fixed bytes at 37 to 40.
            byte[] destPacket = new byte[36];
            for (int index = 0; index < 36; index++) {
                destPacket[index] = breakPointPacket[index + 5];
            }
            long crc = ArrayUtil.crc32(destPacket, 0, destPacket.length);
            // 小端字节序
            breakPointPacket[41] = (byte) crc;
            breakPointPacket[42] = (byte) (crc >> 8);
            breakPointPacket[43] = (byte) (crc >> 16);
            breakPointPacket[44] = (byte) (crc >> 24);

            sendData(breakPointPacket);

            sendTimeout(ResourceIds.dma_ota_time_out, 129, 20 * 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a 92-byte config block from the image, splits it into packets sized to the MTU, and
     * on success posts 145 to start sending them.
     */
    private void loadOtaConfig(String filePath) {
        setStep(OtaStepStatus.OTA_STEP_CONFIG);
        FileInputStream is = null;
        try {
            is = new FileInputStream(filePath);
            int totalSize = is.available();
            byte[] data = new byte[totalSize];
            is.read(data, 0, totalSize);

            // Any byte not set below stays zero.
            byte[] cf = new byte[92];

            cf[0] = (byte) 0x58;
            cf[1] = 0;
            cf[2] = 0;
            cf[3] = 0;

            // Bytes 4 to 6 copy the first three of the file's last four bytes. A file shorter than
            // 4 bytes throws here, and the generic catch logs it.
            cf[4] = data[totalSize - 4];
            cf[5] = data[totalSize - 3];
            cf[6] = data[totalSize - 2];

            cf[8] = (byte) 0x01;

            // crc
            long crc = ArrayUtil.crc32(cf, 0, 88);
            cf[88] = (byte) crc;
            cf[89] = (byte) (crc >> 8);
            cf[90] = (byte) (crc >> 16);
            cf[91] = (byte) (crc >> 24);

            // One byte of each packet is kept for the 0x86 marker. With an MTU of 23, unit is 22,
            // giving 5 packets with 22, 22, 22, 22 and 4 payload bytes.
            int unit = getMtuSize() - 1;
            int count = (cf.length + unit - 1) / unit;
            int index = 0;
            configPackets = new byte[count][];
            configIndex = 0;

            for (int i = 0; i < count; i++, index += unit) {
                int len = (index + unit > cf.length) ? (cf.length - index) : unit;
                configPackets[i] = new byte[len + 1];
                configPackets[i][0] = (byte) 0x86;
                System.arraycopy(cf, index, configPackets[i], 1, len);
            }

        } catch (FileNotFoundException e) {
            Logger.e(e, "FileNotFoundException::" + e.getMessage());
            configPackets = null;
        } catch (IOException e) {
            Logger.e(e, "IOException::" + e.getMessage());
            configPackets = null;
        } catch (Exception e) {
            Logger.e(e, "Exception::" + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.e(e, "Exception::" + e.getMessage());
                }
            }
        }

        if (configPackets == null) {
            onLoadOtaConfigFailed();
        } else {
            onLoadOtaConfigSuccess();
        }
    }

    protected void onLoadFileFailed() {
        Logger.t(logTag).i("onLoadFileFailed:");
        resetAndReconnect();
    }

    protected void onLoadFileSuccess() {
        Logger.t(logTag).i("onLoadFileSuccessfully:");
        sendCmdDelayed(131, 0);
    }

    protected void onLoadOtaConfigSuccess() {
        Logger.t(logTag).i("onLoadOtaConfigSuccessfully:");
        sendCmdDelayed(145, 0);
    }

    protected void onLoadOtaConfigFailed() {
        Logger.t(logTag).i("onLoadOtaConfigFailed:");
        resetAndReconnect();
    }

    /**
     * Writes the packet at configIndex. A failed write posts 146 again after 10 ms without
     * advancing. After the last packet, a 20-second config timeout waits for the 0x87 reply.
     */
    protected void sendNextOtaConfigPacket() {
        synchronized (lock2) {
            if (configPackets == null) {
                return;
            }
            // Nothing is left once every packet has been written.
            if (configIndex == configPackets.length) {
                return;
            }
            Logger.t(logTag)
                    .i(
                            "otaConfigNext "
                                    + (configIndex)
                                    + "; "
                                    + configPackets.length
                                    + " mWritten = "
                                    + writeReady);
            if (!sendData(configPackets[configIndex])) {
                Logger.t(logTag).i("otaConfigNext write failed");
                sendCmdDelayed(146, 10);
            } else {
                ++configIndex;
                if (configIndex == configPackets.length) {
                    sendTimeout(ResourceIds.dma_ota_config_time_out, 129, 20 * 1000);
                }
            }
        }
    }

    /**
     * Writes the packet at segmentIndex and packetIndex2, then advances packetIndex2. onReceive
     * moves to another segment or rewinds packetIndex2 when the device replies.
     */
    protected void sendNextDataPacket() {
        synchronized (lock2) {
            if (dataPackets == null) {
                return;
            }
            // Past the closing 0x88 segment, nothing is left to send.
            if (segmentIndex == dataPackets.length) {
                return;
            }
            DmaOtaManager manager = DmaOtaManager.INSTANCE;
            // Sending pauses while the manager reports OTA mode as active. No retry is posted
            // here.
            if (manager.isOtaModeActive()) {
                Logger.t(logTag).i("" + manager.isOtaModeActive());
                return;
            }
            Logger.t(logTag)
                    .i(
                            "otaNext totalPacketCount = "
                                    + totalPacketCount
                                    + " ; subCount "
                                    + segmentIndex
                                    + "; "
                                    + packetIndex2
                                    + "; "
                                    + dataPackets[segmentIndex].length);
            // A transfer without the new profile waits for writeReady. Nothing is sent and no
            // retry is posted here.
            if (!supportNewProfile && !writeReady) {
                Logger.t(logTag)
                        .i(
                                "otaNext  -> (mSupportNewOtaProfile || mWritten) is false  "
                                        + supportNewProfile
                                        + " ;"
                                        + writeReady);
            } else if (packetIndex2 < dataPackets[segmentIndex].length) {
                // Once packetIndex2 passes the last entry of the segment, nothing is sent until a
                // reply resets it.
                if (!sendData(dataPackets[segmentIndex][packetIndex2])) {
                    Logger.t(logTag).i("otaNext write failed , try to resend");
                    // packetIndex2 is not advanced, so the same packet is retried after 40 ms.
                    sendCmdDelayed(132, 40);
                } else {
                    // Without the new profile, writing any packet of the last segment ends the
                    // transfer.
                    if (!supportNewProfile && segmentIndex == dataPackets.length - 1) {
                        finishTransfer();
                        return;
                    }
                    packetIndex2++;
                    // Each successful write re-arms a 10-second timeout, so a stalled device leads
                    // to code 129.
                    removeTimeout();
                    sendTimeout(ResourceIds.dma_ota_time_out, 129, 10 * 1000);
                }
            }
        }
    }

    private void startTransporting() {
        Logger.t(logTag).i("" + supportNewProfile);
        setStep(OtaStepStatus.OTA_STEP_TRANSPORT_ING);
        // Starts at the segment chosen by loadProfile with packetIndex2 as it stands.
        sendCmdDelayed(132, 0);
    }

    /**
     * Resets the link and drops the built config, so a retry has to run loadOtaConfig again.
     */
    protected void onOtaConfigFailed() {
        Logger.t(logTag).i("onOtaConfigFailed:");
        resetAndReconnect();
        configPackets = null;
        configIndex = 0;

        configIndex = 0;
    }

    protected void sendOtaStart() {
        Logger.t(logTag).i("startOta " + step);
        // Sending starts from configIndex 0, which loadOtaConfig set.
        sendCmdDelayed(146, 0);
    }

    /**
     * Dispatches on the first byte or on exact reply patterns. Most branches cancel the timeout
     * and post the next command code, and failure statuses call resetAndReconnect and post 129.
     */
    @Override
    protected void onReceive(byte[] result) {
        if (result == null || result.length == 0) {
            return;
        }
        synchronized (lock2) {
            Logger.t(logTag).i("onReceive data: " + HexUtil.toHexString(result));

            // Requests the next packet of the current segment after 10 ms.
            if ((result[0] & 0xff) == 0x8B) {
                removeTimeout();
                sendCmdDelayed(132, 10);
            } else if (ArrayUtil.isEqual(PACKET_ACK, result)) { // PACKET_ACK 0x1122
                // 发送下一页的数据包
                removeTimeout();
                // segmentIndex is incremented before the progress is computed. With 3 segments,
                // the first ACK reports 1 * 100 / 3, about 33.3 percent.
                packetIndex2 = 0;
                updateProgress(++segmentIndex * 100f / dataPackets.length);
                sendCmdDelayed(132, 10);
            } else if (ArrayUtil.isEqual(PACKET_NAK, result)) { // PACKET_NAK 0x3344
                removeTimeout();
                // Rewinds the current segment so that all of its packets are sent again.
                packetIndex2 = 0;
                sendCmdDelayed(132, 10);
            } else if (ArrayUtil.startsWith(result, new byte[] {}) && result.length > 10) {
                removeTimeout();
                // Software version is read from bytes 5 and 6 and hardware version from bytes 7
                // and 8, each little-endian. The values are only logged.
                int softwareVersion = (result[5] & 0xFF) | ((result[6] & 0xFF) << 8);
                int hwVersion = (result[7] & 0xFF) | ((result[8] & 0xFF) << 8);
                Logger.t(logTag)
                        .i(
                                "softwareVersion "
                                        + Integer.toHexString(softwareVersion)
                                        + "; hardwareVersion "
                                        + Integer.toHexString(hwVersion));
                hardwareVersion = ((result[10] & 0xFF) << 8) | (result[9] & 0xFF);
                // Next step: build and send the config (144).
                sendCmdDelayed(144, 0);
            } else if ((result[0] & 0xff) == 0x83) {
                // A 4-byte 0x83 reply with 0x84 at offset 2 is a final status. Value 1 posts 155
                // to confirm overwrite, and any other value resets and posts 129.
                if ((result.length == 4) && ((result[2] & 0xff) == 0x84)) {
                    removeTimeout();
                    if ((result[3] & 0xff) == 1) {
                        sendCmdDelayed(155, 0);
                    } else if ((result[3] & 0xff) == 0) {
                        resetAndReconnect();
                        sendCmdDelayed(129, 0);
                    } else {
                        resetAndReconnect();
                        sendCmdDelayed(129, 0);
                    }
                    packetIndex2 = 0;
                } else {
                    // Any other 0x83 reply is a segment result. Every outcome rewinds packetIndex2
                    // and posts 132 after 20 ms.
                    removeTimeout();
                    if (result.length == 2 && (result[1] & 0xff) == 0x01) {
                        // Status 1 accepts the segment and advances to the next one.
                        updateProgress(++segmentIndex * 100f / dataPackets.length);
                    } else if (HexUtil.startsWith(result, new byte[] {})
                            && result.length == 4) {
                        removeTimeout();
                        updateProgress(++segmentIndex * 100 / dataPackets.length);
                    } else if (result.length > 1 && (result[1] & 0xff) == 0x00) {
                        // Status 0 reports progress without advancing, so the same segment is sent
                        // again from its first packet.
                        updateProgress(segmentIndex * 100f / dataPackets.length);
                    }
                    packetIndex2 = 0;
                    sendCmdDelayed(132, 20);
                }
            } else if ((result[0] & 0xff) == 0x84 && result.length > 1) {
                // Final result of the transfer. Every status rewinds packetIndex2.
                removeTimeout();

                if ((result[1] & 0xff) == 0x01) {
                    // When rebootOnFinish is set, the flow continues to the overwrite
                    // confirmation. Otherwise the transfer ends here.
                    if (rebootOnFinish) {
                        sendCmdDelayed(155, 0);
                    } else {
                        finishTransfer();
                        sendCmdDelayed(129, 0);
                    }
                } else if (((result[1] & 0xff) == 0x00) || ((result[1] & 0xff) == 0x04)) {
                    // Statuses 0 and 4 and every other value take the same reset path.
                    resetAndReconnect();
                    sendCmdDelayed(129, 0);
                } else {
                    resetAndReconnect();
                    sendCmdDelayed(129, 0);
                }
                packetIndex2 = 0;
            } else if ((result[0] & 0xff) == 0x87 && result.length > 1) {
                // Reply to the config. Status 1 loads the image (134), and any other status drops
                // the config and posts 129.
                removeTimeout();
                if ((result[1] & 0xff) == 0x01) {
                    sendCmdDelayed(134, 0);
                } else {
                    onOtaConfigFailed();
                    sendCmdDelayed(129, 0);
                }
            } else if (ArrayUtil.startsWith(result, new byte[] {}) && result.length > 5) {
                Logger.t(logTag).i("0x8F value: " + (result[5] & 0xFF));
                // Only value 0 at offset 5 continues, to apply the image (153). Other values only
                // log.
                if ((result[5] & 0xFF) == 0) {
                    Logger.t(logTag).i("0x8F is IMAGE_STEREO");
                    sendCmdDelayed(153, 0);
                }
            } else if (((result[0] & 0xff) == 0x93) && (result.length == 2)) {
                // Status 1 finishes the transfer, status 0 takes the config-failure path, and
                // other values do nothing.
                removeTimeout();
                if ((result[1] & 0xff) == 0x01) {
                    finishTransfer();
                } else if ((result[1] & 0xff) == 0x00) {
                    onOtaConfigFailed();
                    sendCmdDelayed(129, 0);
                }
            } else if ((result[0] & 0xff) == 0x8D && result.length >= 5) {
                // Break-point reply. Bytes 1 to 4 hold the number of bytes the device already has.
                removeTimeout();
                byte[] temp = ArrayUtil.extractBytes(result, 1, 4);
                // An all-zero or all-0xFF value means no usable break point.
                if (!ArrayUtil.isEqual(temp, new byte[] {0, 0, 0, 0})
                        && !ArrayUtil.isEqual(temp, new byte[] {-1, -1, -1, -1})) {
                    segmentSize = HexUtil.bytesToInt(temp);
                    Logger.t(logTag).i(
                            "segment: " + segmentSize);
                    // A positive size resumes through the config (144) and loadProfile. Otherwise
                    // the flow goes to file info (133).
                    if (segmentSize > 0) {
                        sendCmdDelayed(144, 0);
                    } else {
                        sendCmdDelayed(133, 0);
                    }
                } else {
                    // No break point: the flow starts from file info with retryCount cleared.
                    retryCount = 0;
                    sendCmdDelayed(133, 0);

                    // At least 37 bytes are needed to hold the 32-byte random code at offset 5.
                    if (result.length < 37) {
                        return;
                    }
                    String randomCodeStr = ArrayUtil.toHex(ArrayUtil.extractBytes(result, 5, 32));
                    // Stores the code and the current binVersion, so the next sendBreakPointCheck
                    // for the same image sends this code.
                    SpUtil.put(context, "ota_resume_vertify_random_code", randomCodeStr);
                    SpUtil.put(
                            context,
                            "key_ota_resume_vertify_version",
                            binVersion);
                    Logger.t(logTag).i(
                            "0x8D randomCodeStr: "
                                    + randomCodeStr
                                    + " mBinVersion: "
                                    + binVersion);
                }
            } else if ((result[0] & 0xff) == 0x91 && result.length > 1) {
                // Status 1 goes on to the break-point check (143). Status 0 resets, and any other
                // value is ignored.
                removeTimeout();
                if ((result[1] & 0xff) == 0x01) {
                    sendCmdDelayed(143, 0);
                } else if ((result[1] & 0xff) == 0x00) {
                    Logger.t(logTag).d("received 0x91", " 0 is fail");
                    resetAndReconnect();
                    sendCmdDelayed(129, 0);
                }
            }
        }
    }

    @Override
    protected UUID getServiceUuid() {
        return SERVICE_UUID;
    }

    @Override
    protected void onConnected() {
        super.onConnected();
        // Both branches wait 1500 ms. When startWithConfig is true the flow begins with the
        // version query (142); otherwise it goes straight to file info (133).
        if (startWithConfig) {
            sendCmdDelayed(142, 1500);
        } else {
            sendCmdDelayed(133, 1500);
        }
    }
}
