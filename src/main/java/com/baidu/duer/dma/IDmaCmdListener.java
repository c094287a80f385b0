package com.baidu.duer.dma;

import com.baidu.duer.dma.model.IModelStrategy;
import com.baidu.duer.dma.protocol.Dma;

/**
 * Dma Command listener
 */
public interface IDmaCmdListener {

    /**
     * major on state sync
     *
     * @param state
     */
    void onSynchronizeState(Dma.State state);


    /**
     * asr on or off
     *
     * @param result
     */
    void onRecordingStateChanged(boolean result);

    /**
     * onStartSpeechReceived
     *
     * @param model
     * @param initiator
     * @param isRecording
     */
    void onStartSpeechReceived(IModelStrategy model, Dma.SpeechInitiator initiator, boolean isRecording);

    /**
     * onStopSpeechReceived
     *
     * @param model
     */
    void onStopSpeechReceived(IModelStrategy model);


    /**
     * onConfigurationReceived
     */
    void onConfigurationReceived();

}
