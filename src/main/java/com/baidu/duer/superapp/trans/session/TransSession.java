/*
 * Holds one translation session: it validates the builder's inputs, creates a TransClient from the
 * audio recorder and an inline TwsTransConfig, and routes the client's callbacks. Text callbacks
 * update dialogState and notify the state listener. Result callbacks fill one reused TransData
 * that is dispatched through the transport, and FINAL results also call finish(). Error and level
 * callbacks are forwarded to registered listeners. waitForIdle and cancel do nothing before
 * bindEngine, and stateListener must be set before the first text callback because it is called
 * without a null check.
 */
package com.baidu.duer.superapp.trans.session;

import android.text.TextUtils;

import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.superapp.device.test.monitor.ExceptionMsgManager;
import com.baidu.duer.superapp.trans.DeviceTransManager;
import com.baidu.duer.superapp.trans.ErrorMessages;
import com.baidu.duer.superapp.trans.LevelListener;
import com.baidu.duer.superapp.trans.MessageListener;
import com.baidu.duer.superapp.trans.SucceedListener;
import com.baidu.duer.superapp.trans.TransClient;
import com.baidu.duer.superapp.trans.TransResult;
import com.baidu.duer.superapp.trans.TransResultListener;
import com.baidu.duer.superapp.trans.TwsTransConfig;
import com.baidu.duer.superapp.trans.ValueListener;
import com.baidu.duer.superapp.trans.config.HistoryState;
import com.baidu.duer.superapp.trans.config.LanguageConfig;
import com.baidu.duer.superapp.trans.data.DefaultTransController;
import com.baidu.duer.superapp.trans.data.HintData;
import com.baidu.duer.superapp.trans.data.TransController;
import com.baidu.duer.superapp.trans.data.TransData;
import com.baidu.duer.superapp.utils.AndroidUtils;

import java.util.ArrayList;

import com.orhanobut.logger.Logger;

public class TransSession {

    private static final String TAG = DeviceTransManager.tagFor("TransSpeaker");

    public LanguageConfig languageConfig;
    /**
     * Reads this session's fields at call time, so later changes to transMode, side, sourceId or
     * languageConfig reach the engine. Source language returns transMode, default language returns
     * side, and audio format returns sourceId.
     */
    protected TwsTransConfig configProvider = new TwsTransConfig() {

        @Override
        public String getSourceLanguage() {
            return transMode;
        }

        @Override
        public String getTargetLanguage() {
            // Target text comes from the current node and current language from the next node;
            // either throws NullPointerException if getNode() or its next is null.
            return languageConfig.getNode().text;
        }

        @Override
        public String getCurrentLanguage() {
            return languageConfig.getNode().next.text;
        }

        @Override
        public String getDefaultLanguage() {
            return side;
        }

        @Override
        public String getAudioFormat() {
            return sourceId;
        }

        @Override
        public boolean isMultiLanguage() {
            return false;
        }
    };
    public TransController transport;
    public BaseAudioRecorder audioRecorder;
    public TransData.ShowArea showArea;
    private TransData transData;
    public String transMode;
    public String side;
    public String sourceId;
    protected HistoryState dateProvider;
    /**
     * Set true on IDLE and on FINAL results, and false on any other dispatched result.
     */
    public boolean resultReady;
    /**
     * Starts as IDLE, so waitForIdle calls its listener at once until the first text callback
     * reports another state.
     */
    private String dialogState = "IDLE";
    /**
     * Filled by waitForIdle while not idle, and cleared on IDLE (unless the early return below
     * fires first) and on release.
     */
    private ArrayList<SucceedListener> pendingListeners = new ArrayList<>();
    private LevelListener agcListener;
    private MessageListener stateListener;
    private ValueListener errorListener;
    private SucceedListener succeedListener;
    private TransClient engine;

    /**
     * Copies builder fields, then fails fast through validate(); sourceId may be null, and side
     * defaults to LEFT in the builder.
     */
    public TransSession(Builder builder) {
        languageConfig = builder.languageConfig;
        showArea = builder.showArea;
        transport = builder.transport;
        audioRecorder = builder.audioRecorder;
        this.audioRecorder = builder.audioRecorder;
        this.transMode = builder.transMode;
        this.side = builder.side;
        this.sourceId = builder.sourceId;

        validate();
    }

    /**
     * Fills the single cached TransData from getTransData(), so every dispatch mutates the same
     * object. The hint flag is cleared; other fields this method does not set keep whatever the
     * last dispatch left.
     */
    private TransData buildTransData(TransResult result) {
        TransData transData = getTransData();
        transData.setHint(false);
        // An empty targetText keeps the previous transFrom, while transTo is always overwritten
        // with sourceLang, even when it is null.
        if (!TextUtils.isEmpty(result.targetText)) {
            transData.setTransFrom(result.targetText);
        }
        transData.setTransTo(result.sourceLang);
        // Flag 1 when the language config text is CHINESE in any case, otherwise 0.
        if ("CHINESE".equalsIgnoreCase(languageConfig
                .getText())) {
            transData.setLanguageFlag(1);
        } else {
            transData.setLanguageFlag(0);
        }

        // The result type travels in sourceText: FINAL marks a finished sentence and stamps the
        // current time.
        if ("FINAL".equalsIgnoreCase(result.sourceText)) {
            transData.setFinalResult(true);

            long currentTimeMillis = System.currentTimeMillis();
            transData.setTransDate(currentTimeMillis);
            // With a provider, an ended history starts a new span at this time and flag 1 marks
            // it; otherwise flag 0 is set with the running span's start time. Without a provider,
            // flag and query date keep earlier values.
            if (dateProvider != null) {
                if (dateProvider.isEnded()) {
                    dateProvider.start(currentTimeMillis);

                    transData.setFlag(1);
                    transData.setQueryDate(dateProvider.getStartTime());
                } else {
                    transData.setFlag(0);
                    transData.setQueryDate(dateProvider.getStartTime());
                }
            }
        } else {
            transData.setFinalResult(false);
        }

        transData.setShowArea(showArea);

        transData.setTranMode(transMode);

        return transData;
    }

    /**
     * Throws RuntimeException for the first missing field in this order; sourceId and side are not
     * checked.
     */
    private void validate() {
        if (languageConfig == null) {
            throw new RuntimeException("LanguageConfig cannot be null");
        }
        if (transport == null) {
            throw new RuntimeException("TransDataTransport cannot be null");

        }
        if (showArea == null) {
            throw new RuntimeException("ShowArea cannot be null");

        }
        if (audioRecorder == null) {
            throw new RuntimeException("AudioRecorder cannot be null");
        }
        if (transMode == null) {
            throw new RuntimeException("mTransMode cannot be null");
        }
    }

    private TransData getTransData() {
        if (transData == null) {
            transData = new TransData();
        }
        return transData;
    }

    /**
     * Shares the cached TransData with results, so the flag, dates and mode keep earlier values,
     * and an empty from or to keeps earlier text. buildTransData clears the hint flag on the next
     * result.
     */
    public void sendHint(HintData hintData) {
        TransData hintTransData = getTransData();
        if (!TextUtils.isEmpty(hintData.getFrom())) {
            hintTransData.setTransFrom(hintData.getFrom());
        }
        if (!TextUtils.isEmpty(hintData.getTo())) {
            hintTransData.setTransTo(hintData.getTo());
        }
        hintTransData.setLanguageFlag(hintData.getLanguageFlag());
        hintTransData.setFinalResult(true);
        hintTransData.setHint(true);
        hintTransData.setShowArea(showArea);

        transport.dispatch(hintTransData);
        transport.finish();
    }

    /**
     * Before bindEngine, the listener is never called. When idle it runs at once on the calling
     * thread; otherwise it is queued and also passed to the engine through setSucceedListener.
     */
    public void waitForIdle(SucceedListener listener) {
        if (engine == null) {
            return;
        }
        if ("IDLE".equalsIgnoreCase(dialogState)) {
            listener.onSucceed();
        } else {
            pendingListeners.add(listener);
            engine.setSucceedListener(listener);
        }
    }

    public String getDialogState() {
        return this.dialogState;
    }

    /**
     * Creates the engine and attaches its four callbacks; this must run before waitForIdle or
     * cancel have any effect.
     */
    public void bindEngine() {
        engine = TransClient.create(audioRecorder, configProvider);
        engine.setTextListener(new MessageListener() {
            @Override
            public void onResult(String result) {
                dialogState = result;
                Logger.t(TAG).d(
                        "DialogState: " + dialogState + " | hashcode: "
                                + this.hashCode());

                // The whole condition holds exactly when result is IDLE.
                if (!result.equals("LISTENING")
                        && !result.equals("FINISH")
                        && result.equals("IDLE")) {
                    resultReady = true;
                    // With nothing queued and a succeed listener set, that listener fires and the
                    // method returns, skipping the error-count flush and the state listener for
                    // this IDLE. Otherwise the queue is cleared and the error count flushed.
                    if (pendingListeners.size() <= 0 && succeedListener != null) {
                        succeedListener.onSucceed();
                        return;
                    }
                    pendingListeners.clear();
                    DeviceTransManager.getInstance().flushErrorCount();
                }

                // Reached for every state except that early-return IDLE.
                stateListener.onResult(result);
            }
        });

        engine.setResultListener(new TransResultListener() {
            @Override
            public void onResult(TransResult result) {
                // A TRANS_LINK_ERROR type is reported as error 501 and produces no display data.
                if ("TRANS_LINK_ERROR".equalsIgnoreCase(result.sourceText)) {
                    if (errorListener != null) {
                        errorListener.onValueChanged(501);
                    }
                    return;
                }

                // Results without text are dropped before logging and dispatch.
                if (TextUtils.isEmpty(result.targetText)) {
                    return;
                }

                Logger.t(TAG).i(
                        "transType: " + result.sourceText + " |from: "
                                + result.targetText + " |to: "
                                + result.sourceLang + " |hashcode: "
                                + this.hashCode());

                TransData transData = buildTransData(result);

                transport.dispatch(transData);
                // finish() follows dispatch only for FINAL results.
                if ("FINAL".equalsIgnoreCase(result.sourceText)) {
                    transport.finish();
                    resultReady = true;
                } else {
                    resultReady = false;
                }
            }
        });

        // Error codes go to the session's error listener; debuggable builds also report each code
        // with its message to ExceptionMsgManager.
        engine.addListener(new ValueListener() {
            @Override
            public void onValueChanged(int error) {
                if (errorListener != null) {
                    errorListener.onValueChanged(error);
                }
                if (!AndroidUtils.isDebuggable()) {
                    return;
                }
                ExceptionMsgManager.INSTANCE.reportTransError(error, ErrorMessages.getErrorMessage(error));
            }
        });

        // Level values are logged and forwarded to agcListener when one is set.
        engine.setErrorListener(new LevelListener() {
            @Override
            public void onValueChanged(int level) {
                Logger.t(TAG).i("onAgcResult: " + level);
                if (agcListener != null) {
                    agcListener.onValueChanged(level);
                }
            }
        });
    }

    /**
     * The empty listener means waitForIdle neither blocks nor signals anything, so the release
     * does not wait for idle. The recorder and engine are then released, and the queued listeners
     * and the succeed listener are dropped.
     */
    public void release() {
        waitForIdle(new SucceedListener() {
            @Override
            public void onSucceed() {
            }
        });
        if (audioRecorder != null) {
            audioRecorder.release();
        }
        if (engine != null) {
            engine.release();
        }
        pendingListeners.clear();
        succeedListener = null;
    }

    public void setAgcListener(LevelListener listener) {
        this.agcListener = listener;
    }

    public void setStateListener(MessageListener listener) {
        this.stateListener = listener;
    }

    public void setErrorListener(ValueListener listener) {
        this.errorListener = listener;
    }

    public void setSucceedListener(SucceedListener listener) {
        this.succeedListener = listener;
    }

    public void setDateProvider(HistoryState dateProvider) {
        this.dateProvider = dateProvider;
    }

    /**
     * No-op before bindEngine.
     */
    public void cancel() {
        if (engine == null) {
            return;
        }
        engine.cancel();
    }

    /**
     * Affects later dispatches only, since buildTransData and sendHint read showArea each time.
     */
    public void setShowArea(TransData.ShowArea showArea) {
        this.showArea = showArea;
    }

    /**
     * The transport must be a DefaultTransController here, though the session field takes any
     * TransController. side defaults to LEFT, the other fields stay null until set, and build()
     * throws if a validated one is missing.
     */
    public static final class Builder {
        private LanguageConfig languageConfig;
        private TransData.ShowArea showArea;
        private DefaultTransController transport;
        private BaseAudioRecorder audioRecorder;
        private String transMode;
        private String sourceId;
        private String side = "LEFT";

        public Builder setSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public Builder setAudioRecorder(BaseAudioRecorder audioRecorder) {
            this.audioRecorder = audioRecorder;
            return this;
        }

        public TransSession build() {
            return new TransSession(this);
        }

        public Builder setLanguageConfig(LanguageConfig languageConfig) {
            this.languageConfig = languageConfig;
            return this;
        }

        public Builder setShowArea(TransData.ShowArea showArea) {
            this.showArea = showArea;
            return this;
        }

        public Builder setTransport(DefaultTransController transport) {
            this.transport = transport;
            return this;
        }

        public Builder setSide(String side) {
            this.side = side;
            return this;
        }

        public Builder setTransMode(String transMode) {
            this.transMode = transMode;
            return this;
        }
    }
}
