package com.baidu.duer.dma;

/**
 * Steps of a DMA connection as ConnectionStateEngine runs them.
 */
public enum ConnectionState {
    INITATED,
    CONNECTING_BLE,
    CONNECTING_RFCOMM,
    PAIRING_BLE,
    PAIRING_RFCOMM,
    PARING_CLASSIC_BT,
    GETTING_DEVICE_INFO_BLE,
    GETTING_DEVICE_INFO_RFCOMM,
    DISCONNETING_BLE,
    CONNECTED,
    DESTROYED
}
