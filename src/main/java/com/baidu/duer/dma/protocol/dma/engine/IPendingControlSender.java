package com.baidu.duer.dma.protocol.dma.engine;

/**
 * Writes one framed command to the channel.
 */
public interface IPendingControlSender {
    void pendingData(byte[] data);
}
