/*
 * Records microphone audio through Android AudioRecord on its own thread, passing each chunk to
 * listeners via fireData and to a PCM dump writer. startRecord creates a new AudioRecord and a
 * thread that starts it and reads 1024-byte chunks until it is interrupted or a read fails, then
 * cleans up. stopRecord and release interrupt that thread and release the current AudioRecord from
 * the caller's thread. The thread keeps its own reference to the recorder it was started with.
 */
package com.baidu.duer.superapp.core.dcs.audiorecord;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Process;

import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.SavePcmDataUtil;

import com.orhanobut.logger.Logger;

public class BuiltInAudioRecorder extends BaseAudioRecorder {

    /**
     * Defaults are 16 kHz, mono, 16-bit PCM; the constructor passes these same values through
     * setAudio, so they stay unchanged.
     */
    private int sampleRate = 16000;
    private int channelCount = 1;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int bitsPerSample = 16;

    /**
     * Volatile because the recording thread polls it for null in its loop while startRecord and
     * stopRecord change it from other threads.
     */
    private volatile AudioRecord audioRecord;
    private Thread recordThread;
    private SavePcmDataUtil pcmDumpWriter;

    public BuiltInAudioRecorder() {
        this.setAudio(this.sampleRate, this.channelCount, this.audioFormat, this.bitsPerSample);
    }

    private void setAudio(int sampleRate, int channelCount, int audioFormat, int bitsPerSample) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.audioFormat = audioFormat;
        this.bitsPerSample = bitsPerSample;
    }

    /**
     * Reports false as soon as stopRecord interrupts the thread, even while that thread is still
     * closing its writer and releasing its recorder.
     */
    public boolean isRecordThreadAlive() {
        return recordThread != null && !recordThread.isInterrupted() && recordThread.isAlive();
    }

    @Override
    public void release() {
        super.release();
        LogUtil.dc("AudioRecordImpl", "release");
        this.stopRecord();
    }

    @Override
    public void startRecord() {
        Logger.t("AudioRecordImpl").d("#startRecord#");
        // Waits up to 1000 ms for a previous thread to exit, then only interrupts it without
        // waiting again, so the old and new threads can briefly run together.
        if (recordThread != null) {
            try {
                recordThread.join(1 * 1000);
                if (recordThread.isAlive()) {
                    LogUtil.dc("AudioRecordImpl", "recordThread.isAlive() :" + recordThread.isAlive());
                    recordThread.interrupt();
                }
            } catch (InterruptedException e) {
                Logger.e(e, "get exception here");
            }
        }
        int bufferSize = AudioRecord.getMinBufferSize(this.sampleRate, this.bitsPerSample, audioFormat);
        LogUtil.dc("AudioRecordImpl", "#startRecord#  min bufferSize:" + bufferSize);
        try {
            // The buffer is ten times the reported minimum, for example 12800 bytes when the
            // minimum is 1280; if construction throws, the method logs and returns without
            // starting a thread.
            audioRecord = new AudioRecord(this.channelCount, this.sampleRate, this.bitsPerSample, this.audioFormat,
                    bufferSize * 10);
        } catch (Exception e) {
            Logger.e(e, "get exception here");
            LogUtil.ec("AudioRecordImpl", "new AudioRecord() IllegalStateException ", e);
            return;
        }

        // The thread works on this local copy, so a later startRecord that replaces audioRecord
        // does not change which recorder this thread reads and releases.
        final AudioRecord record = audioRecord;
        recordThread = new Thread() {
            @Override
            public void run() {
                super.run();
                Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
                LogUtil.ic("AudioRecordImpl", "audioRecorder startRecording 2222222222222222");
                try {
                    if (record != null) {
                        record.startRecording();
                    }
                } catch (IllegalStateException e) {
                    Logger.e(e, "get exception here");
                }
                final SavePcmDataUtil writer = new SavePcmDataUtil("From-AudioRecordImpl2-" + System.currentTimeMillis());
                pcmDumpWriter = writer;
                while (!isInterrupted() && audioRecord != null) {
                    try {
                        // A new array per read means an array already passed to fireData is not
                        // overwritten by the next read.
                        byte[] data = new byte[1024];
                        int size = record.read(data, 0, 1024);
                        // Zero and negative codes other than the three listed fall through, and
                        // the loop reads again.
                        if (size > 0) {
                            writer.write(data);
                            fireData(data);
                        } else if (size == AudioRecord.ERROR_DEAD_OBJECT
                                || size == AudioRecord.ERROR_INVALID_OPERATION
                                || size == -4) {
                            // Error codes are logged and end the loop.
                            Logger.t("AudioRecordImpl").d("audio recorder read  code :" + size);
                            break;
                        }
                    } catch (Exception e) {
                        Logger.t("AudioRecordImpl").e("audioRecord has Exception");
                        // Any read exception interrupts this thread, ending the loop.
                        interrupt();
                    }
                }
                Logger.t("AudioRecordImpl").d("AudioInputImpl2.recordThread exit!");
                // Runs once the loop ends for any reason, closing this thread's writer and
                // releasing its own recorder.
                writer.close();
                try {
                    record.release();
                } catch (Exception e) {
                    Logger.t("AudioRecordImpl").e("audioRecord.release has Exception");
                }
                // Cleared only when the thread exits and no newer recorder replaced it; stopRecord does not null it.
                if (audioRecord == record) {
                    audioRecord = null;
                }
            }
        };
        recordThread.start();
    }

    @Override
    public void stopRecord() {
        LogUtil.dc("AudioRecordImpl", "#stopRecord");
        if (recordThread != null) {
            Logger.t("AudioRecordImpl").d("#stopRecord#recordThread.interrupt!");
            recordThread.interrupt();
        }
        // This release from the caller's thread can run alongside the recording thread's own
        // release of the same recorder when it exits.
        if (audioRecord != null) {
            try {
                audioRecord.release();
            } catch (Exception e) {
                Logger.t("AudioRecordImpl").e("audioRecord.stopRecord has Exception");
            }
        }
    }

}
