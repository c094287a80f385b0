/*
 * Wraps a native decoder from the besOpus library. init() obtains a native handle using 16000, 2
 * and 20 as sample rate, bit size and frame time. decode, getReadSize and destroy all pass that
 * handle back to native code, so init() must come first.
 */
package com.baidu.duer.dma.data.decode;

import com.baidu.duer.dma.utils.ArrayUtil;

/**
 * opus 解码器
 */

public class CustomOpusDecoder implements IDecoder {

    static {
        // Runs once, when the class is initialised; if the library cannot be loaded, class
        // initialisation fails.
        System.loadLibrary("besOpus");
    }

    /**
     * Stays zero until init() runs; every native call receives this value.
     */
    private long decoder;// 解码器地址

    // 数据的采样率，单通道
    private final static int SAMPLE_RATE = 16000;
    // 大小位
    private final static int BIT_SIZE = 2;
    // 帧时长
    private final static int FRAME_TIME = 20;

    private native long init_native(int sample_rate, int bit_size, int frame_time);

    private native short[] decode_native(long decoderAdd, byte[] data);

    private native void destory_native(long decoderAdd);

    private native int get_decode_in_size_native(long decoderAdd);

    @Override
    public void init() {
        decoder = init_native(SAMPLE_RATE, BIT_SIZE, FRAME_TIME);
    }

    @Override
    public byte[] decode(byte[] data) throws Exception {
        byte[] pcm = null;
        short[] pcmShorts = null;
        // Input must be exactly getReadSize() bytes. Null or any other length yields null without
        // calling decode_native.
        if (data != null && data.length == getReadSize()) {
            pcmShorts = decode_native(decoder, data);
            if (pcmShorts != null) {
                pcm = ArrayUtil.shorts2BytesSimply(pcmShorts);
            }

        }
        return pcm;
    }

    @Override
    public int getReadSize() {
        // Queried from native code on every call rather than cached.
        return get_decode_in_size_native(decoder);
    }

    @Override
    public void destroy() {
        destory_native(decoder);
    }

    @Override
    public IDecoder newDecoder() {
        return new CustomOpusDecoder();
    }
}
