/*
 * Runs a speech-recognition session on a client created from an audio recorder and a fixed config,
 * and tracks the dialog state that the client reports. Builder hands its values to the
 * constructor, which rejects a missing listener, recorder or mode. The client exists only after
 * start(), and runWhenIdle and cancel do nothing before that. Each IDLE report runs either the
 * queued runWhenIdle callbacks or finishCallback. setLanguage selects the config's pid, and the
 * mode and file path become the config's source language and extra parameter.
 */
package com.baidu.duer.oversea.voicenote;

import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.superapp.trans.DeviceTransManager;
import com.baidu.duer.superapp.trans.MessageListener;
import com.baidu.duer.superapp.trans.SucceedListener;
import com.baidu.duer.superapp.trans.TransClient;
import com.baidu.duer.superapp.trans.TransResultListener;
import com.baidu.duer.superapp.trans.TwsTransConfig;
import com.baidu.duer.superapp.trans.ValueListener;

import java.util.ArrayList;

/**
 * AsrSpeaker 连接，录音，识别的逻辑
 */
public class VoiceNoteAsrController {
    private static final String logTag = DeviceTransManager.tagFor("AsrSpeaker");
    /**
     * Starts as "IDLE", so runWhenIdle runs its callback at once until the client reports another
     * state. It changes only in the text listener set in start().
     */
    private String dialogState = "IDLE";
    public String asrMode;
    public String audioFilePath;

    private TransClient transClient;
    public TransResultListener asrListener;
    public BaseAudioRecorder audioRecorder;
    private ValueListener volumeListener;

    /**
     * Callbacks queued while not idle. The client's succeed listener or the next IDLE report runs
     * and clears them, and on that IDLE finishCallback is skipped.
     */
    private ArrayList<SucceedListener> pendingCallbacks = new ArrayList<>();
    /**
     * Set when a callback is queued and cleared by the next IDLE report. While it is set, that
     * IDLE runs the queue instead of finishCallback.
     */
    private boolean idleAwaited;
    private final SucceedListener pendingRunner = new SucceedListener() {
        @Override
        public void onSucceed() {
            runPendingCallbacks();
        }
    };

    /**
     * The list is copied before it is cleared. A callback that queues another through runWhenIdle
     * then adds to the fresh list, not to the one being iterated, which would throw
     * ConcurrentModificationException.
     */
    private void runPendingCallbacks() {
        ArrayList<SucceedListener> callbacks = new ArrayList<>(pendingCallbacks);
        pendingCallbacks.clear();
        for (SucceedListener callback : callbacks) {
            callback.onSucceed();
        }
    }
    private SucceedListener finishCallback;
    /**
     * The default matches neither CHINESE nor JAPANESE, so getPid takes its last branch.
     */
    private String language  = "ENGLISH";

    /**
     * Does nothing until start() has created the client. When idle, the listener runs at once on
     * the caller's thread. Otherwise it is queued, and the client's succeed listener runs the queue.
     */
    public void runWhenIdle(SucceedListener successListener) {
        if (transClient == null) {
            return;
        }
        if ("IDLE".equalsIgnoreCase(dialogState)) {
            successListener.onSucceed();
        } else {
            pendingCallbacks.add(successListener);
            idleAwaited = true;
            // Replaces any succeed listener set earlier on the client. The runner it installs runs
            // the whole queue, not only this callback.
            transClient.setSucceedListener(pendingRunner);
        }
    }

    /**
     * Runs from the constructor, so a missing listener, recorder or mode makes build() throw a
     * RuntimeException.
     */
    private void validateConfig() {
        if (asrListener == null) {
            throw new RuntimeException("VoiceNoteAsrListener cannot be null");
        }
        if (audioRecorder == null) {
            throw new RuntimeException("AudioRecorder cannot be null");
        }
        if (asrMode == null){
            throw new RuntimeException("mAsrMode cannot be null");
        }
    }

    public String getDialogState() {
        return dialogState;
    }

    public void start() {
        // recordParams is an inner object whose getters read language, asrMode and audioFilePath
        // from this instance whenever the client calls them.
        transClient = TransClient.create(audioRecorder, recordParams);
        transClient.setTextListener(new MessageListener() {
            @Override
            public void onResult(String state) {
                // Every reported state is stored, but only the exact string "IDLE" triggers
                // callbacks.
                dialogState = state;
                com.orhanobut.logger.Logger.t(logTag).e("DialogState: " + dialogState + " | " + "hashcode: " + hashCode());
                if (dialogState.equals("IDLE")) {
                    // A wait queued since the last IDLE keeps finishCallback from firing for it.
                    if (idleAwaited) {
                        idleAwaited = false;
                        runPendingCallbacks();
                    } else {
                        if (finishCallback != null) {
                            finishCallback.onSucceed();
                        }
                    }
                }
            }
        });

        // Recognition results go straight to asrListener and do not pass through this class.
        transClient.setResultListener(asrListener);
        // Each volume value goes to whichever listener is set at that moment, so setVolumeListener
        // also takes effect after start().
        transClient.addListener(new ValueListener() {
            @Override
            public void onValueChanged(int value) {
                if (volumeListener != null) {
                    volumeListener.onValueChanged(value);
                }
            }
        });
    }

    public void stop() {
        runWhenIdle(new SucceedListener() {
            @Override
            public void onSucceed() {

            }
        });
        // 不等待状态变化，直接释放录音和客户端
        if(audioRecorder != null){
            audioRecorder.release();
        }
        if(transClient != null){
            transClient.release();
        }
        // Queued callbacks and finishCallback are dropped, so no later state report runs them.
        pendingCallbacks.clear();
        finishCallback = null;
    }

    protected TwsTransConfig recordParams = new TwsTransConfig() {
        @Override
        public String getTargetLanguage() {
            return "";
        }

        @Override
        public String getCurrentLanguage() {
            return "";
        }

        @Override
        public int getPid() {
            // Compares ignoring case. CHINESE gives 1615, JAPANESE gives 1617, and any other
            // value, including the default ENGLISH, gives 1616.
            if (language.equalsIgnoreCase("CHINESE")) {
                return 1615;
            }else if(language.equalsIgnoreCase("JAPANESE")){
                return 1617;
            } else {
                return 1616;
            }
        }

        @Override
        public String getKey() {
            return "YOUR_APP_KEY";
        }

        @Override
        public boolean isMultiLanguage() {
            return false;
        }

        @Override
        public String getDefaultLanguage() {
            return "LR";
        }

        @Override
        public int getTimeoutMs() {
            return 5000;
        }

        @Override
        public String getSourceLanguage() {
            // The mode set through the builder, which the constructor has already checked is
            // non-null.
            return asrMode;
        }

        @Override
        public String getExtraParam() {
            // The recording path that the constructor built from the builder's file name.
            return audioFilePath;
        }
    };

    public void setVolumeListener(ValueListener volumeListener) {
        this.volumeListener = volumeListener;
    }

    public void setFinishCallback(SucceedListener finishCallback) {
        this.finishCallback = finishCallback;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Only fileName goes unchecked. A null fileName becomes "null" in the path, for example giving
     * "<base>null.mp3".
     */
    public static final class Builder {
        private String asrMode;
        private String fileName;
        private TransResultListener asrListener;
        private BaseAudioRecorder audioRecorder;

        public Builder setAsrMode(String asrMode) {
            this.asrMode = asrMode;
            return this;
        }

        public Builder setAudioRecorder(BaseAudioRecorder audioRecorder) {
            this.audioRecorder = audioRecorder;
            return this;
        }
        public VoiceNoteAsrController build() {
            return new VoiceNoteAsrController(this);
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setAsrListener(TransResultListener asrListener) {
            this.asrListener = asrListener;
            return this;
        }
    }

    public void cancel() {
        if(transClient == null){
            return;
        }
        // Hands the cancel to the client only. Dialog state and queued callbacks are left as they
        // are.
        transClient.cancel();
    }

    public VoiceNoteAsrController(Builder builder) {

        asrListener = builder.asrListener;
        audioRecorder = builder.audioRecorder;
        audioRecorder = builder.audioRecorder;
        asrMode = builder.asrMode;
        // Joins base path + fileName + ".mp3" with no separator in between. For example, base
        // "/a/" and "note1" give "/a/note1.mp3".
        audioFilePath = StoragePaths.instance.getBasePath() +  builder.fileName + ".mp3";
        validateConfig();

    }
}
