/*
 * Adapts SbcDecoder to IDecoder with fixed settings. init() creates the instance and passes the
 * constants below to the static c(), and decode() forwards each input chunk to a(). DecoderThead
 * reads input in getReadSize() chunks of 64 bytes.
 */
package com.baidu.duer.dma.data.decode;

import com.bes.sbc.SbcDecoder;

public class BesSbcDecoder implements IDecoder{

    SbcDecoder sbcDecoder;

    private final static int CHANNEL_NUM = 1; // 单通道
    private final static int SAMPLE_BIT = 16; //16bit采样bit
    private final static int SAMPLE_RATE = 16000; //16k采样率
    /**
     * Bytes per sample: 1 * 16 / 8 = 2.
     */
    private final static int SIZE_PER_SAMPLE = CHANNEL_NUM * SAMPLE_BIT / 8;
    private final static int IN_READ_SIZE = 64;

    private final static int ENCODED_FRAME_SIZE = 16; //每帧编码数据长度
    private final static int BLOCK_SIZE = 64;
    private final static int A2DP_ALLOCATION_SNR = 0x2;
    /**
     * Same value as ENCODED_FRAME_SIZE, that is 16.
     */
    private final static int NUM_BLOCKS = ENCODED_FRAME_SIZE;
    private final static int NUM_SUB_BANDS = 8;
    private final static int BIT_POOL = 28; //0x1C
    private final static int PCM_FRAME_SIZE = 64;// PCM数据一帧长度（64）
    private final static int MSBC_FLAG = 0;

    @Override
    public byte[] decode(byte[] data){
        // sbcDecoder is assigned only in init(), so init() must run before decode().
        return sbcDecoder.a(data);
    }


    @Override
    public void init() {
         sbcDecoder = new SbcDecoder();
        SbcDecoder.c(ENCODED_FRAME_SIZE, BLOCK_SIZE, PCM_FRAME_SIZE,
                1, NUM_BLOCKS, BIT_POOL, A2DP_ALLOCATION_SNR, SAMPLE_RATE, SAMPLE_BIT, NUM_SUB_BANDS, MSBC_FLAG,
                0X2);
    }

    @Override
    public IDecoder newDecoder() {
        return new BesSbcDecoder();
    }

    /**
     * Nothing is released here, and sbcDecoder stays assigned.
     */
    @Override
    public void destroy() {

    }


    @Override
    public int getReadSize() {
        return IN_READ_SIZE;
    }

}
