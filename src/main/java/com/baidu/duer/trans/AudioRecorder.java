/*
 * Wraps one shared microphone capture. startRecording lazily builds the AudioRecord through init,
 * starts it, and spawns a single reader thread that loops while the volatile recording flag is
 * set, passing each chunk to whichever callback is current. stopRecording clears the flag, stops
 * and joins that thread, then releases the recorder so that the next start builds a fresh one.
 * Both methods are synchronized, so a start and a stop never interleave.
 */
package com.baidu.duer.trans;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.baidu.duer.trans.callback.AudioDataCallback;

/**
 * The phone microphone for the phone-side translation screens: 16 kHz mono 16-bit PCM, read on one
 * background thread and handed to the current AudioDataCallback chunk by chunk.
 */
public class AudioRecorder {
    private static final int SAMPLE_RATE = 16000;
    /**
     * Eager singleton; every caller shares one recorder, one flag and one callback slot.
     */
    private static final AudioRecorder INSTANCE = new AudioRecorder();

    private AudioRecord audioRecord;
    private Thread readThread;
    private volatile boolean recording;
    private volatile AudioDataCallback audioDataCallback;
    private int bufferSize;

    public static AudioRecorder getInstance() {
        return INSTANCE;
    }

    @SuppressLint("MissingPermission")
    public synchronized void init() {
        if (audioRecord != null) {
            return;
        }
        // A chunk is at least 1280 bytes, which is 640 16-bit samples, or 40 ms at 16 kHz. If
        // getMinBufferSize returns a negative error code, max still yields 1280.
        bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 1280);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
    }

    public void setAudioDataCallback(AudioDataCallback callback) {
        audioDataCallback = callback;
    }

    public void startRecording(AudioDataCallback callback) {
        setAudioDataCallback(callback);
        startRecording();
    }

    /**
     * A second start while recording returns at once, so at most one reader thread exists.
     */
    public synchronized void startRecording() {
        if (recording) {
            return;
        }
        init();
        recording = true;
        final AudioRecord record = audioRecord;
        record.startRecording();
        readThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // This one array is refilled by every read, so a callback that keeps the data past
                // onAudioData must copy it first.
                byte[] buffer = new byte[bufferSize];
                while (recording) {
                    int read = record.read(buffer, 0, buffer.length);
                    // The callback is read once per chunk, so setAudioDataCallback takes effect on
                    // the next chunk and null simply drops audio.
                    AudioDataCallback callback = audioDataCallback;
                    if (read > 0 && callback != null) {
                        callback.onAudioData(buffer, 0, read);
                    }
                }
            }
        }, "trans-audio-recorder");
        readThread.start();
    }

    /**
     * The flag is cleared first so the reader loop exits after its current read.
     */
    public synchronized void stopRecording() {
        recording = false;
        Thread thread = readThread;
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            // Waiting for the reader keeps it from calling read on a released recorder. The join
            // is skipped when a callback calls stop from the reader thread itself, which would
            // otherwise wait on itself forever.
            if (thread != null && thread != Thread.currentThread()) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // An interrupted join still releases the recorder, and the interrupt flag is restored
            // for the caller.
            audioRecord.release();
            audioRecord = null;
        }
        readThread = null;
    }
}
