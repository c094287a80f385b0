package com.baidu.duer.dma.channel;

/**
 * DMA devices found by a scan, and scan errors.
 */
public interface OnChannelScanListener {
    void onDeviceFound(ScanFilterResult scanFilterResult);

    void onError(DmaError dmaError);
}
