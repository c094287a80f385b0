/*
 * Ties one audio input processor to a recorder and fans translation output out to registered
 * listeners. start sets the status listener before recording begins, so STARTED and STOPPED reach
 * the recorder, and STOPPED also returns the processor to IDLE. The dispatch methods can be called
 * from any thread: each posts to the main looper and walks a copy-on-write list, so listeners run
 * on the main thread and may be added while a dispatch is iterating.
 */
package com.baidu.duer.superapp.trans;

import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.superapp.trans.audioinput.AudioInputProcessor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.orhanobut.logger.Logger;

public final class TransRequest {

    private BaseAudioRecorder recorder;
    private List<MessageListener> textListeners;
    private List<TransResultListener> resultListeners;
    private List<LevelListener> errorListeners;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private AudioInputProcessor audioInputProcessor;

    public TransRequest(BaseAudioRecorder recorder, AudioInputProcessor audioInputProcessor) {
        this.recorder = recorder;
        this.audioInputProcessor = audioInputProcessor;
        this.textListeners = new CopyOnWriteArrayList<>();
        this.resultListeners = new CopyOnWriteArrayList<>();
        this.errorListeners = new CopyOnWriteArrayList<>();
    }

    void addErrorListener(LevelListener listener) {
        errorListeners.add(listener);
    }

    public void addTextListener(MessageListener listener) {
        textListeners.add(listener);
    }

    void addResultListener(TransResultListener listener) {
        resultListeners.add(listener);
    }

    public void start() {
        // Set before startRecording so the STARTED status change reaches the recorder.
        audioInputProcessor.setStatusListener(audioStatusListener);
        audioInputProcessor.startRecording();
    }

    public void setSucceedCallback(SucceedListener listener) {
        // Stops recording and passes the listener to the processor; nothing is stored here.
        audioInputProcessor.stopRecording(listener);
    }

    public void dispatchError(final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (LevelListener listener : errorListeners) {
                    listener.onValueChanged(errorCode);
                }
            }
        });
    }

    public void dispatchText(final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MessageListener listener : textListeners) {
                    listener.onResult(text);
                }
            }
        });
    }

    public void dispatchResult(final TransResult result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (TransResultListener listener : resultListeners) {
                    listener.onResult(result);
                }
            }
        });
    }

    /**
     * Maps processor status to recorder actions; any other status is only logged.
     */
    private AudioInputProcessor.AudioInputStatusListener audioStatusListener = new AudioInputProcessor.AudioInputStatusListener() {
        @Override
        public void onStatusChanged(AudioInputProcessor.AudioInputStatus status) {
            Logger.t("TransRequest").i("#onAudioInputStatus = " + status);

            switch (status) {
                case STARTED:
                    recorder.startRecord();
                    break;
                case STOPPED:
                    recorder.stopRecord();
                    // Moves the processor to IDLE once the recorder has been stopped.
                    audioInputProcessor.setStatus(AudioInputProcessor.AudioInputStatus.IDLE);
                    break;
            }
        }
    };
}
