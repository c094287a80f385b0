/*
 * Holds the unpacked fields of a two-byte transport header, the stream id constants, and the
 * PayloadType that sets the width of the length field after the header. TransportHelper packs the
 * fields into a short as version bits 12-15, stream id bits 7-11, flags bits 1-6 and type bit 0,
 * and parserHeader unpacks them. A new Header starts with LENGTH_8 and with stream id, version and
 * flags at zero.
 */
package com.baidu.duer.dma.protocol.dma.bean;

/**
 * <p/>
 * 传输包头的header
 */
public class Header {


    //设置流ID
    byte streamId;
    //设置协议版本号
    byte version;
    //设置负载的类型
    PayloadType payloadType = PayloadType.LENGTH_8;
    byte flags;


    /**
     * Stream ids fill a five-bit field, so 0 to 31 fit; ids 0 to 8 are defined here.
     */
    public static final byte CONTROL_STREAM_ID = 0x00;

    public static final byte VOICE_STREAM_ID = 0x01;
    public static final byte SILENT_OTA_STREAM_ID = 0x02;
    /**
     * 左声道
     */
    public static final byte VOICE_STREAM_LEFT_ID = 0x03;
    /**
     * 右声道
     */
    public static final byte VOICE_STREAM_RIGHT_ID = 0x04;

    /**
     * 左声道阵列
     */
    public static final byte VOICE_BEAM_LEFT_ID = 0x05;
    /**
     * 右声道阵列
     */
    public static final byte VOICE_BEAM_RIGHT_ID = 0x06;
    /**
     * tws 会话状态通知的声音
     */
    public static final byte VOICE_BEAM_ID = 0x07;

    public static final byte CALL_RECORDER_STREAM_ID = 0x08;


    /**
     * value is the code stored in header bit 0, and length is the byte width of the length field
     * that follows the header.
     */
    public enum PayloadType {
        /**
         * 负载长度使用８bit
         */
        LENGTH_8(0b0, 1),
        /**
         * 负载长度使用１６bit
         */
        LENGTH_16(0b1, 2);


        int value;
        int length;

        PayloadType(int value, int length) {
            this.value = value;
            this.length = length;
        }


        /**
         * Maps bit 0 back: 0 gives LENGTH_8, 1 gives LENGTH_16, and any other input also falls
         * back to LENGTH_8 instead of null.
         */
        public static PayloadType toEnum(int value) {
            if (value == LENGTH_8.getValue()) {
                return LENGTH_8;
            }
            if (value == LENGTH_16.getValue()) {
                return LENGTH_16;
            }
            return LENGTH_8;
        }

        public int getLength() {
            return length;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 获取flags
     *
     * @return
     */
    public byte getFlags() {
        return flags;
    }

    /**
     * 得到payload的type
     *
     * @return
     */
    public PayloadType getPayloadType() {
        return payloadType;
    }

    /**
     * 得到流的ID
     *
     * @return
     */
    public byte getStreamId() {
        return streamId;
    }

    /**
     * 获取版本号
     *
     * @return
     */
    public byte getVersion() {
        return version;
    }

    /**
     * 设置flags
     *
     * @param flags
     */
    public void setFlags(byte flags) {
        this.flags = flags;
    }

    public void setPayloadType(PayloadType payloadType) {
        this.payloadType = payloadType;
    }

    public void setStreamId(byte streamId) {
        this.streamId = streamId;
    }

    public void setVersion(byte version) {
        this.version = version;
    }


}
