package com.baidu.duer.dma.data.decode;

/**
 * PCM out of the decoder thread, per channel, plus beam-forming data passed through undecoded.
 */
public interface OnDataDecoderCallback {
    void onDataDecode(byte[] data, int len);

    void onSecDataDecode(byte[] data, int len);

    void onBeamDataLeft(byte[] data, int len);

    void onBeamDataRight(byte[] data, int len);

    void onError();
}
