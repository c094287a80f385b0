/*
 * Builds and parses the frames of this protocol: a four-byte header followed by either audio bytes
 * or a JSON directive payload. Each builder calls getHeader, which stamps version 1, the frame
 * type and the next value of the shared atomicNum counter. The builder then packs version and type
 * into byte 0, the sequence into bytes 1-2 and a length into byte 3. Parsing runs the other way:
 * parseProfileHeader checks size and version, parseProfilePayload turns payload bytes back into a
 * Payload, and getActDirective maps its act to a Directive.
 */
package com.baidu.duer.dma.protocol.wp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.dma.protocol.wp.Profile.Directive;
import com.baidu.duer.dma.protocol.wp.Profile.Header;
import com.baidu.duer.dma.protocol.wp.Profile.Payload;
import com.baidu.duer.dma.utils.ByteUtil;
import com.baidu.duer.dma.utils.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public class ProfileHelper {
    private static final String TAG = "ProfileHelper";
    /**
     * 协议头，版本占4bit 类型占四bit（0录音数据，1指令）
     */
    public static final int HEADER_BUFFER = 4;
    /**
     * Evaluates to 24 / 2 * 8 + 4 = 100 bytes: the four-byte header plus a 96-byte body.
     */
    public static final int TOTAL_BUFFER = 24 / 2 * 8 + HEADER_BUFFER;
    /**
     * Sequence counter shared by every frame built through this class; it starts at 0 and each
     * header build consumes one value.
     */
    public static final AtomicInteger atomicNum = new AtomicInteger(0);
    private static final int VERSION_NO = 1;


    /**
     * 构建协议头
     * @return
     */

    public static byte[] buildAudioHeaderBytes() {
        byte[] bytes = new byte[HEADER_BUFFER];
        final Profile.Header header = getHeader(Header.TYPE_RECORD);
        byte version = header.getVersion();
        byte versionAndType = getVersionAndType(version, header.getType());
        bytes[0] = versionAndType;
        short sequence = header.getSequence();
        byte[] bytes1 = ByteUtil.short2Byte(sequence);
        byte[] tempSeqBytes = bytes1;
        System.arraycopy(tempSeqBytes, 0, bytes, 1, tempSeqBytes.length);
        Logger.d(TAG, "buildAudioHeaderBytes：：：version：： " + version);
        int sequenceInt = ByteUtil.short2Int(sequence);
        Logger.d(TAG, "buildAudioHeaderBytes：：：sequence：： " + sequenceInt);
        // Length byte is fixed at 96, the same figure testBuildAudioRecordProfileBytes derives as
        // TOTAL_BUFFER minus HEADER_BUFFER.
        bytes[3] = (byte) 96;
        return bytes;
    }

    /**
     * 构造录音文件实体
     * 协议头部4字节（version+type 1byte、sequence 2byte、length 1byte）
     * @return
     */

    public static byte[] testBuildAudioRecordProfileBytes() {
        byte[] bytes = new byte[TOTAL_BUFFER];
        final Profile.Header header = getHeader(Header.TYPE_RECORD);
        byte versionAndType = getVersionAndType(header.getVersion(), header.getType());
        bytes[0] = versionAndType;
        byte[] tempSeqBytes = ByteUtil.short2Byte(header.getSequence());
        System.arraycopy(tempSeqBytes, 0, bytes, 1, tempSeqBytes.length);
        // Body is 100 - 4 = 96 zero bytes, and that count becomes the length byte.
        byte[] tempData = new byte[ProfileHelper.TOTAL_BUFFER - ProfileHelper.HEADER_BUFFER];
        Logger.d(TAG, "buildAudioRecordProfileBytes：：length::" + tempData.length);
        bytes[3] = (byte) tempData.length;
        System.arraycopy(tempData, 0, bytes, ProfileHelper.HEADER_BUFFER, tempData.length);
        return bytes;
    }

    /***
     * 构建请求指令
     * @param directive
     * @return
     */
    public static byte[] buildDircetiveProfileBytes(Directive directive) {
        Payload payload = getPayload(directive);
        String contentJson = JSON.toJSONString(payload);
        // For PING the JSON is {"act":"Ping"}, 14 bytes, so the frame is 18 bytes with 14 in byte
        // 3; the body length must fit in one byte because the cast keeps only its low eight bits.
        byte[] contentBytes = contentJson.getBytes();
        byte[] bytes = new byte[contentBytes.length + ProfileHelper.HEADER_BUFFER];
        final Header header = getHeader(Header.TYPE_DIRECTIVE);
        bytes[0] = getVersionAndType(header.getVersion(), header.getType());
        byte[] tempSeqBytes = ByteUtil.short2Byte(header.getSequence());
        System.arraycopy(tempSeqBytes, 0, bytes, 1, tempSeqBytes.length);
        System.arraycopy(contentBytes, 0, bytes, HEADER_BUFFER, contentBytes.length);
        bytes[3] = (byte) contentBytes.length;
        return bytes;
    }

    private static byte getVersionAndType(byte version, byte type) {
        // Version goes to the high nibble and type to the low nibble, e.g. version 1 with type 1
        // gives 0x11 and with type 0 gives 0x10; type must fit in four bits or it overlaps the
        // version.
        return (byte) ((version << 4) | (type & 0xFF));
    }

    /***
     * 构建协议头
     * @return
     */

    private static Header getHeader(int type) {
        Header header = new Header();
        header.setVersion((byte) VERSION_NO);
        header.setType((byte) type);
        // Each call advances the shared counter, so building a header uses up a sequence number
        // even if the frame is never sent.
        header.setSequence(getAndIncrement());
        return header;
    }

    private static Payload getPayload(Directive directive) {
        Payload payload = new Payload();
        payload.setAct(directive.value);
        return payload;
    }

    public static Profile.Header parseProfileHeader(byte[] bytes) {
        // Accepts exactly the four header bytes; any other size, or a version other than
        // VERSION_NO, yields null, so callers must check for null.
        if (bytes.length != HEADER_BUFFER) {
            return null;
        }
        int version = ByteUtil.getHeight4(bytes[0]);
        int type = ByteUtil.getLow4(bytes[0]);
        Logger.d(TAG, "parseProfileHeader：：：version：： " + version);
        Logger.d(TAG, "parseProfileHeader：：：type：： " + type);
        if (version != VERSION_NO) {
            Logger.e(TAG, "parseProfileHeader：：：version：can not be matched ");
            return null;
        }
        byte[] tempSequenceBytes = new byte[2];
        System.arraycopy(bytes, 1, tempSequenceBytes, 0, tempSequenceBytes.length);
        short sequence = ByteUtil.byteToShort(tempSequenceBytes);
        int sequenceInt = ByteUtil.short2Int(sequence);
        Logger.d(TAG, "parseProfileHeader：：：sequence：： " + sequenceInt);
        byte length = bytes[3];
        Logger.d(TAG, "parseProfileHeader：：：length：： " + length);
        Profile.Header header = new Profile.Header();
        header.setLength(length);
        header.setSequence(sequence);
        header.setType((byte) type);
        header.setVersion((byte) version);
        return header;
    }

    public static Profile.Payload parseProfilePayload(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // Decodes with the platform default charset and lets fastjson fill Payload.act from the
        // act key.
        String payloadStr = new String(bytes);
        Logger.d(TAG, "payloadStr::" + payloadStr);
        return JSON.parseObject(payloadStr, Payload.class);
    }

    public static Directive getActDirective(String act) {
        // Null or empty act maps to DEFAULT before Directive.parse is reached.
        if (TextUtils.isEmpty(act)) {
            return Directive.DEFAULT;
        }
        return Directive.parse(act);
    }

    /**
     *
     * @Description:设置数据序号
     */
    public static void setSyncRecordDataSequence() {
        // The next header built after this call carries sequence 5003, and numbering continues
        // upward from there.
        atomicNum.set(Header.SYNC_FLAG);
    }

    /**
     * 记录序号(最大2字节)
     */
    private static short getAndIncrement() {
        int i = 0;
        // Short.MAX_VALUE * 2 + 1 = 65535. When the counter reaches it, this call returns 0
        // and the counter restarts at 1.
        if (atomicNum.get() >= Short.MAX_VALUE * 2 + 1) {
            atomicNum.set(1);
        } else {
            i = atomicNum.getAndIncrement();
        }
        Logger.d(TAG, "getAndIncrement::" + i);
        // Values above 32767 become negative shorts here, e.g. counter 40000 becomes -25536, whose
        // two bytes still read as 40000 unsigned.
        return (short) i;
    }
}
