package com.baidu.duer.dma.data.dma;

import com.baidu.duer.dma.protocol.Dma;

/**
 * The DMA device's view of what the earbuds send on their own.
 */
public interface OnDmaRecievedCmdCallback {
    void onStartSpeechReceived(Dma.StartSpeech startSpeech);

    void onStopSpeechReceived();

    void onSynchronizeState(Dma.State state);

    void onDmaError(String errorMessage, Dma.ErrorCode errorCode);

    void onVersionVerify(boolean isVersionCompared);
}
