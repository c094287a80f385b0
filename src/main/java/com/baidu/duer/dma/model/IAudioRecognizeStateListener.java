package com.baidu.duer.dma.model;

/**
 * What a dialog state change means for the audio being recognized.
 */
public interface IAudioRecognizeStateListener {
    void startRecognize();

    void cancelRecognize();

    void endRecognize();
}
