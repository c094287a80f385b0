package com.baidu.duer.dma.protocol.dma.parser;

import com.baidu.duer.dma.protocol.Dma;

/**
 * What the earbuds send on their own (not as an ack): version check result, speech start and
 * stop, state changes, and protocol errors.
 */
public interface IDmaCenteralCmdRecieved {
    void onVersionVerify(boolean isVersionCompared);

    void onStartSpeech(Dma.StartSpeech startSpeech);

    void onStopSpeech(Dma.StopSpeech stopSpeech);

    void onSynchronizeState(Dma.State state);

    void onDmaError(String errorMessage, Dma.ErrorCode errorCode);
}
