package com.baidu.duer.dma.model;

import com.baidu.duer.dma.protocol.Dma;

/**
 * How a device's speech sessions start and end; one strategy per initiator type.
 */
public interface IModelStrategy {
    void provideSpeech(String audioFormat, String audioScene);

    void stopSpeech();

    void cancelRecognize();

    void notifyDialogState(Dma.SpeechState state, IAudioRecognizeStateListener listener);

    void onMediaPlayerPlaying();

    void onMediaPlayerStopped();

    void onVoiceOutputStarted();

    void onVoiceOutputFinished(boolean isRecording);
}
