package com.baidu.duer.dma;

/**
 * Receives every connection state change of the current DMA device, and its profile notices.
 */
public interface OnDmaConnectionListener {
    void onDeviceState(DeviceConnectContext deviceConnectContext);

    void onNotify(DmaNotify dmaNotify);
}
