package com.baidu.duer.dma;

import com.baidu.duer.dma.channel.DmaError;

/**
 * Receives every connection state change of the current DMA device, and its profile notices.
 */
public interface OnDmaConnectionListener {
    void onDeviceState(DeviceConnectContext deviceConnectContext);

    void onNotify(DmaNotify dmaNotify);

    /** The error that failed the current connection attempt. */
    default void onError(DmaError dmaError) {
    }
}
