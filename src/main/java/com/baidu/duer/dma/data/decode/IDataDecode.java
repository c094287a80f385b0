/*
 * Contract that DecoderThead implements: producers push encoded primary audio, secondary audio and
 * beam data, and the results go to an OnDataDecoderCallback.
 */
package com.baidu.duer.dma.data.decode;

public interface IDataDecode {

    boolean writeData(byte[] data, int len);

    boolean writeSecData(byte[] data, int len);

    void writeBeamDataLeft(byte[] data, int len);

    void writeBeamDataRight(byte[] data, int len);

    void clearCache();

    void excute();

    void release();

    void setCallback(OnDataDecoderCallback callback);

}
