/*
 * Converts DMA transport packets to and from bytes and holds no mutable state. For output,
 * buildHeaderBuffer packs a stream id and payload type into a header short, a Transport pairs it
 * with payload bytes, and toByteArray writes header, length field and payload. Control envelopes
 * go out on stream 0 with an 8-bit length, and silent-OTA data on stream 2 with a 16-bit length.
 * For input, parserHeader, parsePayloadLength and the audio index and CRC readers decode pieces
 * read from a stream. Separate helpers write and parse the fixed 20-byte version exchange.
 */
package com.baidu.duer.dma.protocol.dma;

import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.bean.Header;
import com.baidu.duer.dma.protocol.dma.bean.Transport;
import com.baidu.duer.dma.protocol.dma.bean.VersionExchange;
import com.baidu.duer.dma.utils.ArrayUtil;
import com.baidu.duer.dma.utils.ByteUtil;
import com.baidu.duer.dma.utils.Logger;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.DataInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * <p/>
 * 传输包格式转换相关的操作
 */
public class TransportHelper {

    private static final String TAG = "TransportHelper";

    /**
     * getVersionExchangeBytes always returns this many bytes, and parseVersionExchange rejects
     * shorter input.
     */
    public static final int VERSION_EXCHANGE_LENGTH = 20;

    /**
     * Byte size of the packed header short, the same size parserHeader insists on.
     */
    public static final int HEADER_LENGTH = 2;

    /**
     * Version is fixed at 1 and flags keep their default 0, so only streamId and payloadType vary
     * between headers.
     */
    private Header buildHeader(byte streamId, Header.PayloadType payloadType) {
        Header header = new Header();
        header.setVersion((byte) 0x01);// 协议版本号
        header.setPayloadType(payloadType);// 表明负载长度使用多长bit
        header.setStreamId(streamId);
        return header;
    }

    /**
     * 创建版本交换的协议
     *
     * @return
     */
    private VersionExchange getVersionExchange() {
        VersionExchange versionExchange = new VersionExchange();
        versionExchange.setProtocolId((short) 0xFDC2);
        versionExchange.setMajorVersion((byte) 0x01);
        versionExchange.setMinorVersion((byte) 0x01);
        return versionExchange;
    }

    /**
     * 把header和payload转化为byte[]
     *
     * @param transport
     * @return
     */
    private byte[] toByteArray(Transport transport, Header.PayloadType payloadType) {
        if (transport == null) {
            return null;
        }
        short headerShort = transport.getHeader();
        byte[] payload = transport.getPayload();

        // Two header bytes, then one length byte for LENGTH_8 or two for LENGTH_16, then the
        // payload: a 10-byte payload with LENGTH_8 gives 13 bytes, and a 300-byte payload with
        // LENGTH_16 gives 304.
        int bufferSize = Header.PayloadType.LENGTH_16 == payloadType ? payload.length + 4
                : payload.length + 3;
        ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
        // The buffer fills sequentially, so the header must go first and the length before the
        // payload; the byte order of the short fields comes from ByteUtil.short2Byte.
        buffer.put(ByteUtil.short2Byte(headerShort));
        if (Header.PayloadType.LENGTH_16 == payloadType) {
            buffer.put(ByteUtil.short2Byte((short) payload.length));
        } else {
            // The single length byte can express 0 to 255.
            buffer.put((byte) payload.length);
        }
        buffer.put(payload);
        return buffer.array();
    }

    /**
     * 创建控制命令的envelope
     *
     * @param controlEnvelope
     * @return
     */
    public byte[] buildControlCommandEnvelope(Dma.ControlEnvelope controlEnvelope) {
        Transport transport = new Transport();
        Header.PayloadType payloadType = Header.PayloadType.LENGTH_8;
        // The same payloadType goes to the header and to toByteArray, so the type bit matches the
        // width of the length field actually written.
        transport.setHeader(buildHeaderBuffer(Header.CONTROL_STREAM_ID, payloadType));
        transport.setPayload(controlEnvelope.toByteArray());
        if (Logger.isDebug()) {
            Logger.e(TAG, "buildControlCommandEnvelope::" + controlEnvelope.toString());
        }
        byte[] data = toByteArray(transport, payloadType);
        if (Logger.isDebug()) {
            Logger.e(TAG, "buildControlCommandEnvelope::data::" + ArrayUtil.toHex(data));
        }
        return data;
    }

    /**
     * 由header bean 返回header的short值 （12-15 是version,7-11是流ID,1-6作为flags,0是负载长度标志位）
     *
     * @param streamID
     * @param payloadType
     * @return
     */
    public short buildHeaderBuffer(byte streamID, Header.PayloadType payloadType) {
        Header header = buildHeader(streamID, payloadType);
        short version = 0;
        // Compound |= narrows the int back to short; version 1 becomes 0x1000.
        version |= header.getVersion() << 12;
        short headerInformation = version;
        // Stream id fills bits 7-11, so SILENT_OTA_STREAM_ID 2 adds 0x0100; flags from a fresh
        // Header are 0 and leave bits 1-6 clear.
        headerInformation |= streamID << 7;
        headerInformation |= header.getFlags() << 1;
        // Bit 0 marks a 16-bit length, so control packets get 0x1000 and silent OTA packets 0x1000
        // | 0x0100 | 0x1 = 0x1101.
        headerInformation |=
                header.getPayloadType() == Header.PayloadType.LENGTH_16 ? 0x01 : 0x00;
        return headerInformation;
    }

    /**
     * 创建静默升级的包envelope
     * @param data
     * @return
     */
    public byte[] buildSilentOtaEnvelope(byte[] data) {
        Transport transport = new Transport();
        Header.PayloadType payloadType = Header.PayloadType.LENGTH_16;
        transport.setHeader(buildHeaderBuffer(Header.SILENT_OTA_STREAM_ID, payloadType));
        transport.setPayload(data);
        byte[] result = toByteArray(transport, payloadType);
        if (Logger.isDebug()) {
            Logger.e(TAG, "buildControlCommandEnvelope::data::" + ArrayUtil.toHex(result));
        }
        return result;
    }

    /**
     * 返回版本交换协议的byte[]
     *
     * @return
     */
    public byte[] getVersionExchangeBytes() {
        VersionExchange versionExchange = getVersionExchange();
        byte[] protocolIdBytes = ByteUtil.short2Byte(versionExchange.getProtocolId());
        // ByteBuffer.allocate zero-fills, so only bytes 0-3 carry data and bytes 4-19 stay zero.
        ByteBuffer buffer = ByteBuffer.allocate(VERSION_EXCHANGE_LENGTH).put(protocolIdBytes);
        buffer.put(versionExchange.getMajorVersion());
        buffer.put(versionExchange.getMinorVersion());
        return buffer.array();
    }

    /**
     * 解析音频PayLoad的CRC,长度为4
     * @param inputStream
     * @param length
     * @return
     * @throws Exception
     */
    public long parseAudioPayLoadCRC(InputStream inputStream, int length) throws Exception {
        byte[] bytes = new byte[length];
        // readFully blocks until exactly length bytes arrive or throws EOFException;
        // DataInputStream adds no buffering, so nothing past those bytes is taken from
        // inputStream.
        new DataInputStream(inputStream).readFully(bytes);
        // Little-endian over only the first four bytes, so length must be at least 4.
        return unlongFrom4Bytes(bytes, true);
    }

    /**
     * 解析音频payload的Index
     * @param inputStream
     * @param length
     * @return
     * @throws Exception
     */
    public int parseAudioPayloadIndex(InputStream inputStream, int length) throws Exception {
        byte[] bytes = new byte[length];
        new DataInputStream(inputStream).readFully(bytes);
        return ByteUtil.bytesToInt(bytes, 0);
    }

    /**
     * 解析普通payload的长度
     * @param inputStream
     * @param length
     * @return
     * @throws Exception
     */
    public int parsePayloadLength(InputStream inputStream, int length) throws Exception {
        byte[] bytes = new byte[length];
        new DataInputStream(inputStream).readFully(bytes);
        // Two bytes decode as a 16-bit length through ByteUtil; any other length uses only the
        // first byte, masked so 0xC8 gives 200 rather than -56.
        if (length == 2) {
            return ByteUtil.short2Int(ByteUtil.byteToShort(bytes));
        }
        return bytes[0] & 0xFF;
    }

    /**
     * 解析版本交换协议
     * @param data
     * @return
     */
    public VersionExchange parseVersionExchange(byte[] data) {
        // Shorter input is logged and yields null; from longer input only bytes 0-3 are read.
        if (VERSION_EXCHANGE_LENGTH > data.length) {
            Logger.e(TAG, "parseVersionExchange :: data length ::" + data.length);
            return null;
        }
        byte[] protocolIdBytes = new byte[2];
        System.arraycopy(data, 0, protocolIdBytes, 0, protocolIdBytes.length);
        short protocolId = ByteUtil.byteToShort(protocolIdBytes);
        byte majorVersion = data[2];
        byte minorVersion = data[3];

        VersionExchange versionExchange = new VersionExchange();
        versionExchange.setProtocolId(protocolId);
        versionExchange.setMinorVersion(minorVersion);
        versionExchange.setMajorVersion(majorVersion);

        return versionExchange;
    }

    /**
     * 从convert的byte[]转化为ControlEnvelope
     *
     * @param payload
     * @return
     */
    public Dma.ControlEnvelope parserControlEnvelope(byte[] payload)
            throws InvalidProtocolBufferException {
        // Null yields null; malformed bytes make parseFrom throw InvalidProtocolBufferException.
        if (null == payload) {
            return null;
        }
        return Dma.ControlEnvelope.parseFrom(payload);
    }

    /**
     * 从byte[]解析Header
     * @param data
     * @return
     */
    public Header parserHeader(byte[] data) {
        if (2 != data.length) {
            return null;
        }
        short value = ByteUtil.byteToShort(data);
        Header header = new Header();

        // Unpacks the layout buildHeaderBuffer writes: 0x1101 gives type bit 1 (LENGTH_16), stream
        // (0x1101 >> 7) & 0x1F = 2 and version 1.
        header.setPayloadType(Header.PayloadType.toEnum(value & 0x0001));
        header.setFlags((byte) (value & 0x007E));
        header.setStreamId((byte) ((value >> 7) & 0x001F));
        header.setVersion((byte) ((value >> 12) & 0x00FF));

        return header;
    }

    /**
     * 把字节数组合成一个unsigned int
     * 只取前4个字节
     */
    public long unlongFrom4Bytes(byte[] data, boolean isLittleEndian) {
        // Reads data[0..3]: little-endian puts data[0] in the lowest byte, big-endian in the
        // highest, so bytes 01 02 03 04 give 0x04030201 or 0x01020304.
        long value = 0;
        int lenght = 4;
        for (int i = 0; i < lenght; ++i) {
            int shift = (isLittleEndian ? i : (lenght - 1 - i)) << 3;
            // Widening a signed byte sign-extends it, and the 0xff << shift mask keeps only that
            // byte's eight bits, so byte 0xFF adds 0xFF rather than -1 and the result stays within
            // 0 to 2^32-1.
            value |= ((long) 0xff << shift) & ((long) data[i] << shift);
        }
        return value;
    }
}
