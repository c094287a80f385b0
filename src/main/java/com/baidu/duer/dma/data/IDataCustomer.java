package com.baidu.duer.dma.data;

import com.baidu.duer.dma.channel.DmaError;

import java.io.IOException;

/**
 * Receives primary, secondary and beam audio plus errors, and also sends commands and data to the
 * device. Only onAudioData and onBeamDataLeft may throw IOException.
 */
public interface IDataCustomer {
    /**
     * 收到 ble 的数据
     *
     * @param data 数据
     * @param len  数据长度
     */
    void onAudioData(byte[] data, int len) throws IOException;

    /**
     * 收到次优通道 ble 的数据
     *
     * @param data 数据
     * @param len  数据长度
     */
    void onAudioSecData(byte[] data, int len);

    /**
     * 接收到蓝牙左耳的数据
     *
     * @param data 音频数据
     * @param len  数据长度
     */
    void onBeamDataLeft(byte[] data, int len) throws IOException;

    /**
     * 接收到蓝牙右耳的数据
     *
     * @param data 音频数据
     * @param len  数据长度
     */
    void onBeamDataRight(byte[] data, int len);

    /**
     * data 的错误回调
     *
     * @param dmaDataError
     */
    void onDataError(DmaDataError dmaDataError);

    /**
     * 连接的回调
     *
     * @param error 错误类型
     */
    void onError(DmaError error);

    /**
     * 给设备发送命令数据
     *
     * @param data 数据
     */
    void sendCommand(byte[] data);

    /**
     * 当前录音状态的改变
     *
     * @param isRecording true：录音中；false：停止录音中
     */
    void onRecordingStateChanged(boolean isRecording);


    /**
     * 传输数据
     *
     * @param data
     */
    void transData(byte[] data);
}
