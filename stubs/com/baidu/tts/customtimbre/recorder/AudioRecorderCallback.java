// Stand-in for the TTS SDK (com.baidu.tts, not served): only the members the app calls.
package com.baidu.tts.customtimbre.recorder;

public interface AudioRecorderCallback {
    void onAudioChunk(AudioRecorder2 recorder, AudioChunk chunk);

    void onRecordError(int errorCode);

    void onRecordFinished(AudioRecorder2 recorder);

    void onRecordStarted(AudioRecorder2 recorder, boolean success);
}
