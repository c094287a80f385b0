package com.baidu.duer.dma.protocol.dma.engine;

/**
 * Watches the requests waiting for their ack.
 */
public interface IRequestObserve {
    void setWaittingAckTime(long waittingAckTime);

    void start();

    void stop();
}
