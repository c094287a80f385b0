package com.baidu.duer.dma.channel;

/**
 * The link a DMA device is reached over: Bluetooth Low Energy (GATT) or classic RFCOMM.
 */
public enum Channel {
    BLE,
    RFCOMM
}
