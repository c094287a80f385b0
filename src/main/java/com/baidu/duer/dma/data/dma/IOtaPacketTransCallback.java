package com.baidu.duer.dma.data.dma;

/**
 * Told of each silent-OTA packet once it has been written to the channel (the packet as given).
 */
public interface IOtaPacketTransCallback {
    void onCallback(byte[] packet);
}
