/*
 * Adapts OpusDecoder to IDecoder. init() creates the instance and calls d(), decode() converts the
 * short array returned by a() into bytes, and destroy() calls b() and drops the instance.
 */
package com.baidu.duer.dma.data.decode;

import com.baidu.duer.dma.utils.ArrayUtil;
import com.baidu.duer.dma.utils.Logger;
import com.bes.opus.OpusDecoder;

/**
 * bes 定制 opus 解码器
 *
 * @see OpusDecoder
 */
public class BesOpusDecoder implements IDecoder {

    private final static String TAG = "BesOpusDecoder";

    OpusDecoder opusDecoder;

    @Override
    public byte[] decode(byte[] data) {

        byte[] pcm = null;
        short[] pcmShorts = null;
        // Returns null before init() or after destroy(), and also when a() yields null;
        // DecoderThead treats any null as a decode error.
        if (opusDecoder != null) {
            pcmShorts = opusDecoder.a(data);
            if (pcmShorts != null) {
                pcm = ArrayUtil.shorts2BytesSimply(pcmShorts);
            }

        }
        return pcm;
    }


    @Override
    public int getReadSize() {
        // The read size comes from the static c(), so it can be read before init().
        return OpusDecoder.c();
    }

    @Override
    public void init() {
        opusDecoder = new OpusDecoder();
        opusDecoder.d();
    }


    @Override
    public IDecoder newDecoder() {
        return new BesOpusDecoder();
    }

    @Override
    public void destroy() {
        Logger.d(TAG, "destroy");

        // Clearing the reference makes a second destroy() and any later decode() do nothing.
        if (opusDecoder != null) {
            opusDecoder.b();
            opusDecoder = null;
        }

    }
}
