/*
 * Adapts an instance of t to IDecoder for 46-byte packets, each holding a length byte, three tag
 * bytes and a payload of that length. decode() passes the payload to e(), returns null unless b()
 * reports exactly 640 bytes, and otherwise lets a() fill the output array.
 */
package com.baidu.duer.dma.data.decode;

import com.baidu.duer.dma.utils.Logger;

import j.b.a.t;

public class Esp32SpeexDecoder implements IDecoder {

    private final static String TAG = "Esp32SpeexDecoder";

    // 单通道
    private final static int CHANNEL_NUM = 1;
    //16bit采样bit
    private final static int SAMPLE_BIT = 16;
    //16k采样率
    private final static int SAMPLE_RATE = 16000;
    //长度字段的长度
    public static int SPX_LEN_LENGTH = 1;
    //tag长度
    public static int SPX_TAG_LENGTH = 3;
    private static int IN_READ_SIZE = 46;
    private static int OUT_READ_SIZE = 640;
    public static int SPX_TAG_POSITION = 1;
    public static int SPX_LEN_POSITION = 0;
    public static int SPX_POSITION = 4;

    t speexDecoder;

    @Override
    public byte[] decode(byte[] data) {

        byte[] lenBytes = new byte[1];
        byte[] tagBytes = new byte[3];

        System.arraycopy(data, 0, lenBytes, 0, SPX_LEN_LENGTH);
        System.arraycopy(data, SPX_LEN_LENGTH, tagBytes, 0, SPX_TAG_LENGTH);

        // Masking keeps the length in 0..255. For example, a first byte of 0x2A gives 42, so the
        // payload spans offsets 4 to 45 and exactly fills a 46-byte packet; the packet must hold 4
        // + len bytes or the next copy throws.
        int len = lenBytes[0] & 0xff;

        byte[] bytes = new byte[len];
        System.arraycopy(data, SPX_LEN_LENGTH + SPX_TAG_LENGTH, bytes, 0, len);

        speexDecoder.e(bytes, 0, len);

        int processed_len = speexDecoder.b();
        // Any output length other than 640 is returned as null, which DecoderThead handles as a
        // decode error.
        if (processed_len != OUT_READ_SIZE) {
            Logger.e(TAG, "error 222 processed_len " + processed_len + " OUT_READ_SIZE " + OUT_READ_SIZE);
            return null; // error
        }
        byte[] temp_decoded_data = new byte[processed_len];
        speexDecoder.a(temp_decoded_data, 0);
        return temp_decoded_data;
    }


    @Override
    public int getReadSize() {
        return IN_READ_SIZE;
    }

    @Override
    public void init() {
        this.speexDecoder = new t();
        // Called with the single channel and the 16000 sample rate from the constants above.
        speexDecoder.c(CHANNEL_NUM, SAMPLE_RATE, 1, true);
    }


    @Override
    public IDecoder newDecoder() {
        return new Esp32SpeexDecoder();
    }

    /**
     * Nothing is released here.
     */
    @Override
    public void destroy() {

    }


}
