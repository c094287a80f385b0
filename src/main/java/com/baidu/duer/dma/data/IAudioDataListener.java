package com.baidu.duer.dma.data;

import java.io.IOException;

/**
 * 数据接收到之前，通过该接口拦截数据的处理之前，提前处理一份数据。
 */
public interface IAudioDataListener {

    /**
     * 收到 ble 的数据
     *
     * @param data 数据
     * @param len  数据长度
     */
    void onAudioData(byte[] data, int len) throws IOException;

    /**
     * 收到次优通道的 ble 的数据
     *
     * @param data 数据
     * @param len  数据长度
     */
    void onAudioSecData(byte[] data, int len);

    /**
     * 接收到蓝牙左耳的数据
     *
     * @param data 蓝牙波束数据
     * @param len  数据长度
     */
    void onBeamDataLeft(byte[] data, int len) throws IOException;

    /**
     * 接收到蓝牙波束右耳的数据
     *
     * @param data 音频数据
     * @param len  数据长度
     */
    void onBeamDataRight(byte[] data, int len);

    /**
     * 错误回调
     *
     * @param dmaDataError
     */
    void onDataError(DmaDataError dmaDataError);

}
