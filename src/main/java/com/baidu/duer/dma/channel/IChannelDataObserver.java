package com.baidu.duer.dma.channel;

/**
 * Takes the bytes the data channel receives from the earbuds.
 */
public interface IChannelDataObserver {
    boolean writeData(byte[] value, int dataLen);
}
