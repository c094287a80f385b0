package com.baidu.duer.dma;

import com.baidu.duer.dma.channel.DmaError;

/**
 * Verify that the device is a standard DMA device
 */
public interface IDmaDeviceFilterCallback {

    /**
     * Dma Device SuperApp Mac
     *
     * @param deviceName
     * @param targetMac
     */
    void onScuess(String deviceName, String targetMac);

    /**
     * onError
     *
     * @param dmaError
     */
    void onError(DmaError dmaError);

    /**
     * scan cmd timeout
     */
    void onFinished();
}
