// Stand-in for the TTS SDK (com.baidu.tts, not served): only the members the app calls.
// Records 16-bit mono PCM with Android's AudioRecord on its own thread.
package com.baidu.tts.customtimbre.recorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioRecorder2 {
    private final int sampleRate;
    private AudioRecorderCallback callback;
    private volatile boolean recording;
    private Thread thread;

    public AudioRecorder2(Context context, int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setCallback(AudioRecorderCallback callback) {
        this.callback = callback;
    }

    public boolean isRecording() {
        return recording;
    }

    @SuppressWarnings("MissingPermission")
    public void start() {
        if (recording) {
            return;
        }
        recording = true;
        thread = new Thread(() -> {
            int size = Math.max(AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), 3200);
            AudioRecord record;
            try {
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
                record.startRecording();
            } catch (Exception e) {
                recording = false;
                if (callback != null) {
                    callback.onRecordStarted(this, false);
                }
                return;
            }
            if (callback != null) {
                callback.onRecordStarted(this, true);
            }
            byte[] buffer = new byte[size];
            while (recording) {
                int n = record.read(buffer, 0, buffer.length);
                if (n < 0) {
                    recording = false;
                    if (callback != null) {
                        callback.onRecordError(1004);
                    }
                    break;
                }
                if (n > 0 && callback != null) {
                    byte[] chunk = new byte[n];
                    System.arraycopy(buffer, 0, chunk, 0, n);
                    callback.onAudioChunk(this, new AudioChunk(chunk));
                }
            }
            record.stop();
            record.release();
            if (callback != null) {
                callback.onRecordFinished(this);
            }
        }, "AudioRecorder2");
        thread.start();
    }

    public void stop() {
        recording = false;
    }
}
