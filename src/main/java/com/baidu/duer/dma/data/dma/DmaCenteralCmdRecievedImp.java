/*
 * Adapts the protocol parser's command-receiver interface to OnDmaRecievedCmdCallback by
 * forwarding each call one-to-one, on whatever thread the parser calls from.
 */
package com.baidu.duer.dma.data.dma;

import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.parser.IDmaCenteralCmdRecieved;

/**
 * Passes the earbuds' own commands on to the DMA device's callback.
 */
public class DmaCenteralCmdRecievedImp implements IDmaCenteralCmdRecieved {
    /**
     * Must not be null: every method calls it without a check.
     */
    private final OnDmaRecievedCmdCallback callback;

    public DmaCenteralCmdRecievedImp(OnDmaRecievedCmdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onVersionVerify(boolean isVersionCompared) {
        callback.onVersionVerify(isVersionCompared);
    }

    @Override
    public void onStartSpeech(Dma.StartSpeech startSpeech) {
        callback.onStartSpeechReceived(startSpeech);
    }

    @Override
    public void onStopSpeech(Dma.StopSpeech stopSpeech) {
        // The StopSpeech message is not passed on, because the device callback takes no argument.
        callback.onStopSpeechReceived();
    }

    @Override
    public void onSynchronizeState(Dma.State state) {
        callback.onSynchronizeState(state);
    }

    @Override
    public void onDmaError(String errorMessage, Dma.ErrorCode errorCode) {
        callback.onDmaError(errorMessage, errorCode);
    }
}
