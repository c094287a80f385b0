/*
 * Wraps a single TransSession for meeting translation that records through BuiltInAudioRecorder
 * and always shows source text in the upper area. Most methods forward straight to that session or
 * to its transport. startRecognition waits for the session to become idle and then cancels it. A
 * private HistoryState is attached before the engine is bound and backs resetState and isReady.
 */
package com.baidu.duer.superapp.trans.session;

import com.baidu.duer.superapp.core.dcs.audiorecord.BuiltInAudioRecorder;
import com.baidu.duer.superapp.trans.LevelListener;
import com.baidu.duer.superapp.trans.MessageListener;
import com.baidu.duer.superapp.trans.SucceedListener;
import com.baidu.duer.superapp.trans.ValueListener;
import com.baidu.duer.superapp.trans.config.HistoryState;
import com.baidu.duer.superapp.trans.config.LanguageConfig;
import com.baidu.duer.superapp.trans.data.DataBridge;
import com.baidu.duer.superapp.trans.data.DefaultTransController;
import com.baidu.duer.superapp.trans.data.HintData;
import com.baidu.duer.superapp.trans.data.TransData;

public class MeetingSession extends BaseTransSession {
    private LanguageConfig speaker;
    private HistoryState state = new HistoryState();
    private TransSession session;

    public MeetingSession(LanguageConfig speaker) {
        this.speaker = speaker;
        // Uses the default LEFT side and Opus source id. writeLeftAudio and writeRightAudio are
        // not overridden here, so audio passed to them hits the base no-ops.
        session = createDefaultSession(speaker, TransData.ShowArea.SOURCE_UP_AREA, new DefaultTransController(), new BuiltInAudioRecorder(), getMode());
        session.setDateProvider(state);
        session.bindEngine();
    }

    @Override
    public String getMode() {
        return "MEETING";
    }

    @Override
    public boolean isIdle() {
        return "IDLE".equalsIgnoreCase(session.getDialogState());
    }

    public void dispatchHint(HintData data) {
        session.sendHint(data);
    }

    public void startSession(SucceedListener listener) {
        session.waitForIdle(listener);
    }

    public void resetState() {
        state.end();
    }

    public boolean isReady() {
        return state.isEnded();
    }

    public void stop() {
        session.release();
    }

    /**
     * The listener is handed to the session's setAgcListener unchanged.
     */
    public void setEventListener(LevelListener listener) {
        session.setAgcListener(listener);
    }

    /**
     * Installs the bridge as the transport's inserter, whereas removeHintSink installs it as the
     * listener; neither call detaches anything.
     */
    public void addHintSink(DataBridge hintSink) {
        session.transport.setInserter(hintSink);
    }

    public void removeHintSink(DataBridge hintSink) {
        session.transport.setListener(hintSink);
    }

    public void setTransListener(MessageListener listener) {
        session.setStateListener(listener);
    }

    public void setDataFilter(ValueListener filter) {
        session.setErrorListener(filter);
    }

    public void setStartCallback(SucceedListener listener) {
        session.setSucceedListener(listener);
    }

    /**
     * Cancels the session only after it has reported idle through the wait callback.
     */
    public void startRecognition() {
        startSession(new SucceedListener() {
            @Override
            public void onSucceed() {
                session.cancel();
            }
        });
    }
}
