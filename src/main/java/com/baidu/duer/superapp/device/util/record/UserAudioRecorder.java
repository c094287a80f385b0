/*
 * Records raw PCM from the phone microphone into a file while a background thread runs, and passes
 * each chunk to an optional listener as well. A single shared instance holds the status, the file
 * name and a generation counter. startRecord opens the recorder, raises the generation and starts
 * a thread that copies audio until stopRecord changes the status or a newer recording starts. The
 * thread owns the AudioRecord and stops and releases it when it ends. The file holds bare 16 kHz
 * mono 16-bit samples with no header.
 */
package com.baidu.duer.superapp.device.util.record;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.baidu.duer.superapp.core.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the phone's microphone (16 kHz, mono, 16 bit) to "<fileName>.pcm" in the app's external files folder
 * (TestPhoneRecordActivity).
 */
public class UserAudioRecorder {
    /**
     * STATUS_START lasts from startRecord until stopRecord, or until a write error on the current
     * recording's thread.
     */
    public enum Status { STATUS_NO_READY, STATUS_START }

    /**
     * Called on the recording thread; the array is reused for the next read, so only the first
     * length bytes are valid, and only during the call.
     */
    public interface RecordStreamListener {
        void onRecording(byte[] data, int length);
    }

    private static final int SAMPLE_RATE = 16000;
    /**
     * Single shared instance, so status and generation cover every caller of the recorder.
     */
    private static final UserAudioRecorder INSTANCE = new UserAudioRecorder();

    private volatile Status status = Status.STATUS_NO_READY;
    /**
     * Raised on each start; a thread keeps writing only while it still holds the latest value, so
     * an old thread cannot run on after a quick stop and restart.
     */
    private volatile int generation;
    private String fileName;

    public static UserAudioRecorder getInstance() {
        return INSTANCE;
    }

    public Status getStatus() {
        return status;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Opens the microphone at the platform's minimum buffer size for 16 kHz mono 16-bit and starts
     * capture before the thread exists; set the file name first, because a null name gives
     * "null.pcm".
     */
    @SuppressLint("MissingPermission")
    public void startRecord(final RecordStreamListener listener) {
        // Rejects a second start while recording, so at most one loop normally holds the current
        // generation.
        if (status == Status.STATUS_START) {
            throw new IllegalStateException("already recording");
        }
        final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // Any earlier file of the same name is overwritten when the stream opens on the thread.
        final File file = new File(BaseApplication.getAppContext().getExternalFilesDir(null), fileName + ".pcm");
        record.startRecording();
        // The session number is taken before the status flips, so the new thread sees both values
        // ready on its first check.
        final int session = ++generation;
        status = Status.STATUS_START;
        new Thread(() -> {
            byte[] buffer = new byte[bufferSize];
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Ends on stopRecord, or when startRecord runs again after a stop; for example,
                // old session 3 ends once generation becomes 4.
                while (status == Status.STATUS_START && generation == session) {
                    int read = record.read(buffer, 0, buffer.length);
                    // Only positive byte counts are written, and the generation is checked again
                    // so a read that finishes after a restart is dropped.
                    if (read > 0 && generation == session) {
                        out.write(buffer, 0, read);
                        if (listener != null) {
                            listener.onRecording(buffer, read);
                        }
                    }
                }
            } catch (IOException ignored) {
                // the file stays as far as it was written
                if (generation == session) {
                    // Resets the status only for the current session, so a failing old thread
                    // cannot end a newer recording.
                    status = Status.STATUS_NO_READY;
                }
            } finally {
                // Runs on every exit path, so the microphone is released even after a write or
                // open failure.
                record.stop();
                record.release();
            }
        }, "UserAudioRecorder").start();
    }

    /**
     * Only flips the status; the thread leaves its loop after its current read returns, then
     * closes the file and releases the recorder.
     */
    public void stopRecord() {
        status = Status.STATUS_NO_READY;
    }
}
