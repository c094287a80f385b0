/*
 * Captures recorder audio and pipes it into an ASR request. startRecording registers a listener
 * that queues each recorder chunk, opens a fresh AudioDeviceSession, asks the stream controller to
 * start a request reading the session's input stream, and starts an AudioInputThread that drains
 * the queue into the session's output stream. The queue and status are shared by the recorder
 * callback, the writer thread and the main thread. An explicit stop, a full queue and an ASR EXIT
 * while started all end in stopAndCleanup. setStreamController must be called before
 * startRecording.
 */
package com.baidu.duer.superapp.trans.audioinput;

import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.dcs.api.recorder.PcmAudioRecorderImpl;
import com.baidu.duer.superapp.device.mp3.AudioDeviceSession;
import com.baidu.duer.superapp.trans.SucceedListener;
import com.baidu.duer.superapp.trans.link.AsrEventStatus;
import com.baidu.duer.superapp.trans.link.TransEngine;

import com.orhanobut.logger.Logger;

import java.io.InputStream;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 音频输入数据的处理类
 */
public class AudioInputProcessor {
    /**
     * 输入流状态的回调监听器
     */
    public interface AudioInputStatusListener {
        void onStatusChanged(AudioInputStatus status);
    }

    /**
     * 音频输入状态例举
     */
    public enum AudioInputStatus {
        IDLE,
        STARTED,
        STOPPED
    }

    /**
     * 将录制音频的接口封装起来，供互译的ASR调用
     */
    public interface AsrStreamController {
        void startStream(InputStream inputStream, String sdk, TransEngine.AsrStatusListener asrStatusListener);
        void stopStream(SucceedListener stopListener);
    }

    /**
     * Cap on buffered chunks; reaching it makes onData stop the session instead of growing the
     * queue.
     */
    private static final int STARTED_AUDIO_QUEUE_LIMITED = 300;

    /**
     * Read by the ASR callback and startRecording; volatile so a write on one thread is seen on
     * another.
     */
    private volatile AudioInputStatus status;

    private LinkedBlockingDeque<byte[]> audioQueue;
    private BaseAudioRecorder audioRecorder;

    private String asrConfig;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private AudioDeviceSession deviceSession;
    private AsrStreamController streamController;
    private AudioInputThread inputThread;
    private AudioInputStatusListener statusListener;


    /**
     * 将录音录制到的二进制数据塞到队列的回调
     */
    private BaseAudioRecorder.IRecorderListener recorderListener = new BaseAudioRecorder.SimpleRecorderListener() {

        @Override
        public void onData(byte[] data) {
            try {
                // Checked before add because add on this capacity-limited deque throws once 300
                // chunks are pending; past that point the chunk is dropped and a stop is posted to
                // the main thread.
                if (audioQueue.size() < STARTED_AUDIO_QUEUE_LIMITED) {
                    audioQueue.add(data);
                } else {
                    mainHandler.post(() -> stopOnQueueFull());
                }
            } catch (Exception e) {
                Logger.t("AudioInputProcessor").e("#onData# Exception occurs!");
                e.printStackTrace();
            }
        }

        private void stopOnQueueFull() {
            Logger.t("AudioInputProcessor").e("#onData# the mAudioDataQueue LinkedBlockingDeque is Full, stop trans.");
            stopRecording(null);
        }
    };

    /**
     * ASR 返回的事件状况
     */
    private TransEngine.AsrStatusListener asrEventListener = new TransEngine.AsrStatusListener() {
        @Override
        public void onStatusChanged(AsrEventStatus status) {
            // Only an EXIT that arrives while recording counts as a passive stop; after
            // stopAndCleanup the status is STOPPED, so a later EXIT is ignored.
            if (status == AsrEventStatus.EXIT
                    && AudioInputProcessor.this.status == AudioInputStatus.STARTED) {
                Logger.t("AudioInputProcessor").e("receive ASR EXIT passively!");
                stopAndCleanup();
            }
        }
    };

    public AudioInputProcessor(BaseAudioRecorder audioRecorder) {
        this.audioRecorder = audioRecorder;
        audioQueue = new LinkedBlockingDeque<>(STARTED_AUDIO_QUEUE_LIMITED);
    }

    private void releaseSession(AudioDeviceSession session) {
        if (session != null) {
            session.release();
        }
    }

    /**
     * Order: drop queued audio and detach the recorder listener so no more chunks are queued,
     * report STOPPED, then stop the writer thread and release the session.
     */
    public void stopAndCleanup() {
        audioQueue.clear();
        audioRecorder.removeRecorderListener(recorderListener);
        setStatus(AudioInputStatus.STOPPED);
        if (inputThread != null) {
            inputThread.stopWriteStream(true);
        }
        releaseSession(deviceSession);
    }


    private AudioDeviceSession createDeviceSession() {
        deviceSession = new AudioDeviceSession();
        return deviceSession;
    }

    public void setStatus(AudioInputStatus status) {
        this.status = status;
        if (statusListener != null) {
            statusListener.onStatusChanged(this.status);
        }
    }

    public void discardPendingAudio() {
        audioQueue.clear();
        if (inputThread != null) {
            inputThread.stopWriteStream(true);
        }
    }

    public void setStreamController(AsrStreamController streamController) {
        this.streamController = streamController;
    }

    public void setStatusListener(AudioInputStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setAsrConfig(String config) {
        asrConfig = config;
    }

    public void startRecording() {
        Logger.t("AudioInputProcessor").d("##start##");
        // Repeated starts are ignored while STARTED; status starts as null, so a first call
        // proceeds, as does a call after STOPPED.
        if (status == AudioInputStatus.STARTED) {
            Logger.t("AudioInputProcessor").i("##start## : early return!");
            return;
        }

        // A new deque per session, so an earlier writer thread keeps its own queue and never takes
        // this session's audio.
        audioQueue = new LinkedBlockingDeque<>(STARTED_AUDIO_QUEUE_LIMITED);    // reset audioQueue

        Logger.t("AudioInputProcessor").d("start # mAudioRecorder=" + audioRecorder);
        audioRecorder.removeRecorderListener(recorderListener);
        audioQueue.clear();

        AudioDeviceSession deviceSession = createDeviceSession();

        audioRecorder.addRecorderListener(recorderListener);
        setStatus(AudioInputStatus.STARTED);
        // The SDK string depends on the recorder type: BeamAudioRecorderImpl selects the
        // beamforming model, any other recorder the Opus string. The ASR listener is passed so an
        // EXIT can trigger cleanup.
        streamController.startStream(deviceSession.getInputStream(),
                audioRecorder instanceof BeamAudioRecorderImpl ? "MODEL_BEAMFORMING_ASR" : "OPUS_16KHZ_16KBPS_CBR_0_20MS",
                asrEventListener);
        // BeamAudioRecorderImpl is a PcmAudioRecorderImpl subclass, so it also gets the Pcm-
        // prefix; the timestamp keeps thread names distinct.
        String threadName = audioRecorder instanceof PcmAudioRecorderImpl ? "Pcm-" : "AudioRecord-";
        inputThread = new AudioInputThread(threadName + System.currentTimeMillis(), audioQueue, deviceSession.getOutputStream());
        inputThread.setAsrConfig(asrConfig);
        inputThread.startWriteStream();
    }

    /**
     * stopListener may be null, as on the queue-full path; the ASR request is ended before the
     * local cleanup.
     */
    public void stopRecording(SucceedListener stopListener) {
        Logger.t("AudioInputProcessor").d("##stop##");
        if (streamController != null) {
            streamController.stopStream(stopListener);
        }
        stopAndCleanup();
    }
}
