/*
 * Runs the DMA device upgrade protocol on top of the base transport as a chain of worker commands.
 * After connecting, the file is read and its CRC taken (256), then the firmware version is
 * requested (258). A major version of 2 or higher first sets the transfer mode (264), and an
 * accepted reply leads to 265; a lower version goes straight to the breakpoint request (259). The
 * breakpoint reply leads to file info (260), the size reply to packet building (257), and building
 * to starting the transfer (261). onReceive branches on the first byte of each reply: it cancels
 * the running timeout, advances segment and packet positions, and schedules the next command,
 * while 132 sends packets one at a time. lock serializes onReceive with sendNextPacket.
 */
package com.baidu.duer.supperapp.dmaota.otaengine.bluetooth.spp;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.duer.dma.utils.ArrayUtil;
import com.baidu.duer.superapp.ids.ResourceIds;
import com.baidu.duer.supperapp.dmaota.DmaOtaManager;
import com.baidu.duer.supperapp.dmaota.OtaListener;
import com.baidu.duer.supperapp.dmaota.otaengine.OtaStepStatus;
import com.baidu.duer.supperapp.dmaota.util.OtaUtils;

import com.orhanobut.logger.Logger;
import lib.common.core.app.util.HexUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.UUID;

/**
 * Dma Ota 设备的升级
 *
 */
public class DmaOtaTransport extends AbstractOtaTransport {
    private final String logTag = "DmaOtaTransport";

    private static final UUID SERVICE_UUID = UUID.fromString("");

    /**
     * The whole image is held here only until generateSendData has built the packets.
     */
    private byte[] fileData;
    /**
     * File length in bytes. It is the denominator for progress and the upper bound for breakPoint,
     * and sendFileInfo rereads the file only while it is 0.
     */
    private int totalSize;
    private long crc;
    /**
     * The byte offset the device reports it already holds; packets are cut from the file starting
     * here.
     */
    private int breakPoint;
    // 分段的大小
    private int segmentSize;
    private int packageSize;
    /**
     * Indexed as [segment][packet]. Each data packet holds byte 0 as the command byte and file
     * bytes after it, each segment ends with one extra entry, and the last slot holds a single
     * closing entry.
     */
    private byte[][][] packets;

    /**
     * The constructor argument. Command 259 passes it to requestBreakPoint, which parses it with
     * parseVersionCode.
     */
    private String filePath2;

    @Override
    protected UUID getServiceUuid() {
        return SERVICE_UUID;
    }

    public DmaOtaTransport(Context mContext, OtaListener listener, String filePath) {
        super(mContext, listener);
        filePath2 = filePath;
    }

    @Override
    public void initConfig(String mac, String filePath, String binVersion, boolean transferEnabled, int mtuSize) {
        super.initConfig(mac, filePath, binVersion, transferEnabled, mtuSize);
    }

    @Override
    protected void onReceive(byte[] data) {
        // The branch is chosen by data[0], and every branch runs under lock, so the positions
        // cannot change under a packet being sent.
        synchronized (lock) {
            Logger.t(logTag).i("onReceive data: " + HexUtil.toHexString(data));
            // 固件版本
            if (data[0] == -117) {
                removeTimeout();
                Logger.t(logTag).i("onReceive data: " + "fireware support version"
                        + " majorVersion: " + data[1] + " minorVersion::" + data[2]);
                // data[1] is the major version: for example, 2 takes the transfer-mode path, and 1
                // asks for the breakpoint directly.
                if(data[1] >= 2){
                    // 先设置传输方式
                    sendCmdDelayed(264, 1500);
                }else {
                    // 直接请求断点
                    sendCmdDelayed(259, 1500);
                }
            }
            // 传输方式设置结果
            else if(data[0] == -106){
                // Only a reply of length 2 or more whose second byte is 1 schedules 265; any other
                // reply schedules nothing.
                if(data.length>1&&data[1]==1){
                    sendCmdDelayed(265,1000);
                }
            }
            // 获取断点
            else if (data[0] == -115) {
                removeTimeout();
                breakPoint = HexUtil.toInt(ArrayUtil.extractBytes(data, 1, 4));
                Logger.t(logTag).i("onReceive data: " + "mBreakPoint: " + breakPoint);
                // An impossible breakpoint falls back to 0, so the whole file is sent: with a
                // 1000-byte file, a reply of 1200 or -5 becomes 0.
                if(breakPoint>totalSize || breakPoint<0){
                    breakPoint = 0;
                }
                // 发送文件属性信息
                sendCmdDelayed(260, 1500);
            }
            // 返回分段与分包大小
            else if(data[0] == -123) {
                removeTimeout();
                // Nine bytes are needed: the command byte followed by two 4-byte values, the
                // packet size first and then the segment size.
                if (data.length < 9) {
                    Logger.t(logTag).i("onReceive data: invalid segment/package size length " + data.length);
                    resetAndReconnect();
                    return;
                }

                byte[] package_size = ArrayUtil.extractBytes(data, 1, 4);
                byte[] segment_size = ArrayUtil.extractBytes(data, 5, 4);
                segmentSize = HexUtil.toInt(segment_size);
                packageSize = HexUtil.toInt(package_size);
                // 生成分包数据
                Logger.t(logTag).i("onReceive data: " + "mSegmentSize: " + segmentSize+" mPackageSize:"+packageSize);
                // Both sizes are divisors in generateSendData, so zero or negative values reset
                // the session instead of building packets.
                if (segmentSize <= 0 || packageSize <= 0) {
                    Logger.t(logTag).i("onReceive data: invalid segment/package size");
                    resetAndReconnect();
                    return;
                }
                sendCmdDelayed(257, 0);
            }
            // CRC 校验结果
            else if(data[0] == -121) {
                removeTimeout();
                // The mask reads the byte as unsigned. 1 sends the next packet, 0 resets, and any
                // other value is ignored.
                if((data[1] & 0xff) == 1) {
                    //校验成功，发送下一个包
                    sendCmdDelayed(132, 0);
                }else if (data[1] == 0) {
                    resetAndReconnect();
                }
            }
            // 主动请求下一个子包
            else if (data[0] == -113) {
                removeTimeout();
                // 当前包传输成功,准备传下一包
                sendCmdDelayed(132, 10);
                // packetIndex counts packets already sent in this segment, capped at segmentSize.
                // Example: breakPoint 0, segmentSize 4096, packageSize 512, subIndex 1,
                // packetIndex 3 gives 4096 + 1536 = 5632, which is 56.32% of a 10000-byte file.
                int packetdSize = packetIndex * packageSize;
                if (packetIndex * packageSize > segmentSize) {
                    packetdSize = segmentSize;
                }
                int total = 0;
                float percent = 0;
                total = breakPoint + subIndex * segmentSize + packetdSize;
                percent = total * 100.0F / totalSize;
                // The last segment is shorter than segmentSize, so the estimate can pass 100 and
                // is clamped.
                updateProgress(percent > 100 ? 100 : percent);
            }
            // 返回结果
            else if (data[0] == -119) {
                removeTimeout();
                int total = 0;
                float percent = 0;
                // 判断是否传输完毕
                if (data[1] == 1) {
                    // 传下一段
                    packetIndex = 0;
                    subIndex++;
                    total = breakPoint + subIndex * segmentSize;
                    percent = total * 100.0F / totalSize;
                    updateProgress(percent > 100 ? 100 : percent);
                    sendCmdDelayed(132, 10);
                } else if (data[1] == 0) {
                    // 重传
                    packetIndex = 0;
                    sendCmdDelayed(132, 10);
                } else {
                    // 出现错误 整个过程重来
                    if (data[1] == 3) {
                        Logger.t(logTag).i("ota_failed:: Firmware notify app stop ota");
                    }
                    resetAndReconnect();
                    sendCmdDelayed(129, 0);
                }
            }
            // 传输结束确认，成功则发送重启指令
            else if (data[0] == -111) {
                removeTimeout();
                if (data[1] == 1) {
                    sendCmdDelayed(263, 0);
                } else if (data[1] == 0) {
                    // 重来
                    resetAndReconnect();
                    sendCmdDelayed(129, 0);
                } else {
                    // 结构出错 重来
                    resetAndReconnect();
                    sendCmdDelayed(129, 0);
                }
                // 数据从第一包开始发
                packetIndex = 0;
            }
            // 结束阶段
            else if (data[0] == -109) {
                // Setting TRANSPORT_END also makes the base timeout handler ignore any timeout
                // still pending.
                if (data[1] == 1) {
                    // 结束传输
                    setStep(OtaStepStatus.OTA_STEP_TRANSPORT_END);
                } else if (data[1] == 0) {
                    // 重来
                    resetAndReconnect();
                    sendCmdDelayed(129, 0);
                } else {
                    // 结构出错 重来
                    resetAndReconnect();
                    sendCmdDelayed(129, 0);
                }
            }
        }
    }

    protected void sendNextPacket() {
        synchronized (lock) {
            // The method returns before packets are built, after the last slot (subIndex equals
            // packets.length), or while the manager reports OTA mode active; in each case no retry
            // is scheduled here.
            if (packets == null) {
                return;
            }
            if (subIndex == packets.length) {
                return;
            }
            DmaOtaManager manager = DmaOtaManager.INSTANCE;
            if (manager.isOtaModeActive()) {
                Logger.t(logTag).i("" + manager.isOtaModeActive());
                return ;
            }
            Logger.t(logTag).i("otaNext totalPacketCount = "
                    + errorCode + " ; subCount " + subIndex + "; " + packetIndex + "; " + packets[subIndex].length);
            if(writeReady) {
                // The segment's trailing entry lies within this length, so it is sent like a data
                // packet. Once packetIndex passes it, nothing more is sent until a device reply
                // moves on.
                if (packetIndex < packets[subIndex].length) {
                    // A failed write is retried after 40 ms without advancing. A successful write
                    // advances packetIndex and re-arms a 10 s timeout that disconnects (129) if
                    // the device stays silent.
                    if (!sendData(packets[subIndex][packetIndex])) {
                        Logger.t(logTag).i("otaNext write failed , try to resend");
                        sendCmdDelayed(132, 40);
                    } else {
                        packetIndex++;
                        removeTimeout();
                        sendTimeout(ResourceIds.dma_ota_time_out, 129, 10000);
                    }
                }
            } else {
                Logger.t(logTag).i("otaNext  -> ( mWritten) is false  " + writeReady);
            }
        }
    }

    /**
     * Sent as the second byte of the transfer-mode request; subclasses can override it.
     */
    protected byte getTransferMode() {
        return 1;
    }

    // 读 固件信息
    private void requestVersion() {
        Logger.t(logTag).i("getCurrentVersion");
        try {
            // 读取 当前的设备版本
            setStep(OtaStepStatus.OTA_STEP_GET_FIREWARE_VERSION);
            sendData(new byte[]{});
            // If no version reply cancels it, the session disconnects after 20 s.
            sendTimeout(ResourceIds.dma_ota_time_out, 129, 20000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 传输要求
    private void sendTransferMode() {
        Logger.t(logTag).i("sendTransferMode");
        try {
            // 请求设置传输方式
            setStep(OtaStepStatus.OTA_STEP_TRANSFER_MODE);
            sendData(new byte[]{-107, getTransferMode()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 读 断点信息
    private void requestBreakPoint(String binVersion) {
        Logger.t(logTag).i("getBreakPoint:: " +  binVersion);
        setStep(OtaStepStatus.OTA_STEP_SEND_BREAK_POINT);
        int binVersion1 = OtaUtils.INSTANCE.parseVersionCode(binVersion);
        // crc comes from readOtaFileInfo under command 256, so this depends on that command having
        // run first; only its low 32 bits are sent.
        long crcValue = crc;
        // 版本号与文件 CRC，均为小端
        sendData(new byte[]{-116, (byte) binVersion1, (byte) (binVersion1 >> 8), (byte) (binVersion1 >> 16),
                (byte) (binVersion1 >> 24), (byte) crcValue, (byte) (crcValue >> 8), (byte) (crcValue >> 16),
                (byte) (crcValue >> 24)});
    }

    // 利用路径，生成 配置信息，信息格式，信息长度
    private boolean readOtaFileInfo(String filePath) {
        Logger.t(logTag).i("readOtaFileInfo:: " + filePath);
        if(TextUtils.isEmpty(filePath)){
            return false;
        }
        FileInputStream fis = null;
        try {
            // The size comes from available() and the whole file is read in one call. It returns
            // true only after the CRC is computed, and false on an empty path or any exception.
            fis = new FileInputStream(filePath);
            // 文件总大小
            totalSize = fis.available();
            // 文件的全部数据
            fileData = new byte[totalSize];
            // 将数据读取至 filedata
            fis.read(fileData, 0, totalSize);
            // 文件的CRC
            crc = ArrayUtil.crc32(fileData, 0, fileData.length);
            return true;
        } catch (FileNotFoundException e) {
            Logger.e(e, "readOtaFileInfo FileNotFoundException::" + e.getMessage());
        } catch (IOException e) {
            Logger.e(e, "readOtaFileInfo IOException::" + e.getMessage());
        } catch (Exception e) {
            Logger.e(e, "readOtaFileInfo Exception::" + e.getMessage());
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                Logger.e(e, "readOtaFileInfo IOException::" + e.getMessage());
            }
        }
        return false;
    }

    // 发送 CRC
    private void sendCrc() {
        Logger.t(logTag).i("");
        setStep(OtaStepStatus.OTA_STEP_SEND_CRC);
        sendData(new byte[]{});
    }

    // 发送配置信息
    private void sendFileInfo(String mFilePath) {
        Logger.t(logTag).i("sendFileInfo:" + mFilePath);
        // The file is read again only if totalSize is still 0. A failed read resets the session.
        if (totalSize == 0 && !readOtaFileInfo(mFilePath)){
            resetAndReconnect();// 出错
        }
        int totalsize = totalSize;
        sendData(new byte[]{});
        // If no size reply cancels it, the session disconnects after 20 s.
        sendTimeout(ResourceIds.dma_ota_config_time_out, 129, 20000);
    }

    // 发送开始传输数据
    private void startTransfer() {
        Logger.t(logTag).i("" + ackPending);
        setStep(OtaStepStatus.OTA_STEP_TRANSPORT_ING);
        sendData(new byte[]{});
    }

    // 发送重启指令
    private void sendRebootCommand() {
        Logger.t(logTag).i("sendRebootCmd ");
        sendData(new byte[]{});
    }

    private void generateSendData() {
        Logger.t(logTag).i("generateSendData");
        try {
            //计算出实际需要传输的数据
            int breakPointTry = breakPoint;
            int sendDataSize = totalSize - breakPointTry;
            // This is ceiling division. Example: totalSize 10000, breakPoint 2000, segmentSize
            // 4096, packageSize 1000 gives sendDataSize 8000 and 8000/4096 = 1 with a remainder,
            // so 2 segments.
            int numberOfSegments =  sendDataSize / segmentSize + (sendDataSize % segmentSize > 0? 1:0);
            Logger.t(logTag).i("generateSendData::"
                    + " totalSize: " + totalSize
                    + " mBreakPoint: " + breakPoint
                    + " sendDataSize: " + sendDataSize);
            byte[] sendBytes = new byte[sendDataSize];
            // 计算需要传输的data
            System.arraycopy(fileData, breakPointTry, sendBytes, 0, sendDataSize);
            // Packets per full segment, again rounded up: 4096/1000 gives 5, of sizes 1000, 1000,
            // 1000, 1000 and 96.
            int numberOfPackets = segmentSize / packageSize + (segmentSize % packageSize > 0? 1:0);
            // The extra slot holds the closing entry written after the loop.
            packets = new byte[numberOfSegments + 1][][];
            // sendBytes 中的读取位置
            int offset = 0;
            for (int currenSubIndex = 0; currenSubIndex < numberOfSegments; currenSubIndex++) {
                int numberOfPacketsIndex = numberOfPackets;
                // The last segment takes what remains: in the example 8000 - 4096 = 3904 bytes, in
                // 4 packets of 1000, 1000, 1000 and 904.
                int segmentIndex = (currenSubIndex ==  numberOfSegments -1)
                        ? sendDataSize - offset : segmentSize;

                if(currenSubIndex ==  numberOfSegments - 1){
                    numberOfPacketsIndex = segmentIndex / packageSize + (segmentIndex % packageSize > 0? 1:0);
                }
                packets[currenSubIndex] = new byte[numberOfPacketsIndex + 1][];
                // 本 segment 的起始位置
                int from = offset;
                for (int i = 0; i < numberOfPacketsIndex; i++) {
                    int packageSizeTry = packageSize;
                    // 每段最后一包的大小取余数
                    if (i == numberOfPacketsIndex - 1) {
                        packageSizeTry = currenSubIndex ==  numberOfSegments - 1
                                ?((segmentIndex % packageSize > 0)? segmentIndex % packageSize: packageSizeTry)
                                : ((segmentSize % packageSize > 0)?
                                        segmentSize % packageSize: packageSizeTry);
                    }
                    // Each packet is one byte longer than its data, because byte 0 is reserved for
                    // the command byte set below.
                    packets[currenSubIndex][i] = new byte[packageSizeTry + 1];
                    // 剩余数据足够一整包
                    if (offset + packageSizeTry <= sendBytes.length) {
                        System.arraycopy(sendBytes, offset, packets[currenSubIndex][i], 1, packageSizeTry);
                        offset += packageSizeTry;
                    } else {
                        // If fewer bytes remain than planned, only the remainder is copied and the
                        // rest of the packet stays zero.
                        int leftSize = sendBytes.length - offset;
                        if (leftSize > 0) {
                            System.arraycopy(sendBytes, offset, packets[currenSubIndex][i], 1, leftSize);
                            offset += leftSize;
                        }
                    }
                    // cmd
                    packets[currenSubIndex][i][0] = -114;
                }
                // 本 segment 的 CRC
                long packetCrc = 0;
                if ((offset - from) > 0) {
                    packetCrc = ArrayUtil.crc32(sendBytes, from, offset - from);
                }
                // The segment's trailing entry, sent after its data packets.
                packets[currenSubIndex][numberOfPacketsIndex] = new byte[]{};
            }
            //包尾数据
            packets[numberOfSegments] = new byte[1][];
            packets[numberOfSegments][0] = new byte[]{-112};

        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e,"generateSendData::"+e.getMessage());
            // Any exception discards every packet built so far, so a half-built table is never
            // sent.
            packets = null;
        }
        // 完成后移除文件数据以释放内存
        fileData = null;
        if (packets == null) {
            Logger.t(logTag).i("generateSendData failed");
            resetAndReconnect();
        } else {
            // 通知设备开始传输
            Logger.t(logTag).i("generateSendData finish, begin transfer");
            sendCmdDelayed(261, 0);
        }
    }

    @Override
    protected void onConnected() {
        super.onConnected();
        // Starts the protocol chain with the file read as soon as the link is up.
        sendCmdDelayed(256, 0);
    }

    @Override
    protected void handleCommand(int what) {
        // Runs on the worker thread. Each case builds and sends one request, and most of the
        // following steps are scheduled from onReceive when the device replies.
        switch (what) {
            // 读取文件
            case 256:
                // 读取文件信息,并生成计算CRC
                if (readOtaFileInfo(filePath)) {
                    // The firmware version is requested 1.5 s after a successful read; a failed
                    // read resets the session.
                    sendCmdDelayed(258, 1500);
                } else {
                    resetAndReconnect();
                }
                break;
            // 传输模式设置
            case 264:
                sendTransferMode();
                break;
            // 发送 固件信息
            case 258:
                // 固件信息
                requestVersion();
                break;
            // 发送 断点请求
            case 259:
                requestBreakPoint(filePath2);
                break;
            // 发送 CRC
            case 265:
                sendCrc();
                break;
            // 发送 配置信息
            case 260:
                sendFileInfo(filePath);
                break;
            // 文件传输
            case 261:
                startTransfer();
                break;
            // 生成分包数据
            case 257:
                generateSendData();
                break;
            // 下一包
            case 132:
                sendNextPacket();
                break;
            // 重启或结束传输
            case 263:
                // rebootOnFinish chooses between sending the reboot command and ending the session
                // locally: finishTransfer, then disconnect.
                if (rebootOnFinish) {
                    sendRebootCommand();
                } else {
                    finishTransfer();
                    sendCmdDelayed(129, 0);
                }
                break;
            default:
                break;
        }
    }

}
