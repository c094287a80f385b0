/*
 * Runs a turn-taking dialogue translation with two TransSessions that share one HistoryState; only
 * activeSession listens at a time. The first speaker's session gets audio written through
 * writeLeftAudio, via a PCM or beam recorder chosen by the format string. The second speaker's
 * session records through BuiltInAudioRecorder. Switching speakers waits for the active session to
 * become idle, changes activeSession and restarts recognition on it. Switching to the first
 * speaker also asks the runtime device for speech, and shows a toast when no device is connected.
 */
package com.baidu.duer.superapp.trans.session;

import android.text.TextUtils;

import com.baidu.duer.dcs.api.recorder.PcmAudioRecorderImpl;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.dcs.audiorecord.BuiltInAudioRecorder;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.trans.DeviceTransManager;
import com.baidu.duer.superapp.trans.MessageListener;
import com.baidu.duer.superapp.trans.StringResourceIds;
import com.baidu.duer.superapp.trans.SucceedListener;
import com.baidu.duer.superapp.trans.ValueListener;
import com.baidu.duer.superapp.trans.audioinput.BeamAudioRecorderImpl;
import com.baidu.duer.superapp.trans.config.HistoryState;
import com.baidu.duer.superapp.trans.config.LanguageConfig;
import com.baidu.duer.superapp.trans.data.DataBridge;
import com.baidu.duer.superapp.trans.data.DefaultTransController;
import com.baidu.duer.superapp.trans.data.HintData;
import com.baidu.duer.superapp.trans.data.TransData;
import com.baidu.duer.superapp.utils.AndroidUtils;

import com.orhanobut.logger.Logger;

public class DialogueSession extends BaseTransSession {
    private LanguageConfig firstSpeaker;
    /**
     * A format string. Empty or the Opus string selects the PCM recorder and anything else the
     * beam recorder, and switchSelfSpeaker sends it to the device unchanged.
     */
    private final String language;
    /**
     * Shared by both sessions, so resetState and isReady cover the whole dialogue rather than one
     * speaker.
     */
    private HistoryState recordState = new HistoryState();
    private TransSession firstSession;
    private TransSession secondSession;
    private TransSession activeSession;
    private PcmAudioRecorderImpl recorder;
    private static final String TAG = DeviceTransManager.tagFor("DialogueProcessor");

    public DialogueSession(LanguageConfig firstSpeaker, LanguageConfig secondSpeaker, String language) {
        this.firstSpeaker = firstSpeaker;
        this.language = language;
        if(TextUtils.isEmpty(language) || language.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS")){
            recorder = new PcmAudioRecorderImpl();
        }else {
            recorder = new BeamAudioRecorderImpl();
        }
        // Only the first session uses the recorder fed by writeLeftAudio; the second gets its own
        // BuiltInAudioRecorder. Both take the default LEFT side and Opus source id.
        firstSession = createDefaultSession(firstSpeaker, resolveShowArea(firstSpeaker),new DefaultTransController(), recorder, getMode());
        secondSession = createDefaultSession(secondSpeaker, resolveShowArea(secondSpeaker), new DefaultTransController(), new BuiltInAudioRecorder(), getMode());
        firstSession.setDateProvider(recordState);
        secondSession.setDateProvider(recordState);
        firstSession.bindEngine();
        secondSession.bindEngine();
        // The first speaker starts as the active one.
        activeSession = firstSession;
    }

    private TransData.ShowArea resolveShowArea(LanguageConfig config) {
        if ("CHINESE".equalsIgnoreCase(config.getText())) {
            return TransData.ShowArea.SOURCE_UP_AREA;
        } else {
            return TransData.ShowArea.SOURCE_DOWN_AREA;
        }
    }

    @Override
    public String getMode() {
        return "DIALOGUE";
    }

    @Override
    public boolean isIdle() {
        // Only the active session is checked, so the other one may still be busy.
        return "IDLE".equalsIgnoreCase(activeSession.getDialogState());
    }

    public void dispatchHint(HintData data) {
        // Same routing as the chat session: flag 0 goes to the English speaker's session, and
        // other flags go to the Chinese speaker's. Otherwise the hint falls back to the second
        // session.
        if (data.getLanguageFlag() == 0) {
            if ("ENGLISH".equalsIgnoreCase(firstSpeaker.getText())) {
                firstSession.sendHint(data);
            } else {
                secondSession.sendHint(data);
            }
        } else if ("CHINESE".equalsIgnoreCase(firstSpeaker.getText())) {
            firstSession.sendHint(data);
        } else {
            secondSession.sendHint(data);
        }
    }

    // Only the first speaker's audio comes from the external recorder.
    @Override
    public void writeLeftAudio(byte[] data) {
        // While the second speaker is active, incoming bytes are dropped, so the recorder receives
        // data only during the first speaker's turn.
        if (activeSession == firstSession) {
            recorder.writeData(data);
        }
    }

    @Override
    public void writeRightAudio(byte[] data) {
    }

    /**
     * Waits on whichever session is active at call time.
     */
    public void startActiveSession(SucceedListener listener) {
        activeSession.waitForIdle(listener);
    }

    public void resetState() {
        recordState.end();
    }

    public boolean isReady() {
        return recordState.isEnded();
    }

    public void stop() {
        firstSession.release();
        secondSession.release();
    }

    public void setListener(MessageListener listener) {
        firstSession.setStateListener(listener);
        secondSession.setStateListener(listener);
    }

    public void setDataFilter(ValueListener filter) {
        firstSession.setErrorListener(filter);
        secondSession.setErrorListener(filter);
    }

    public void setStartCallback(SucceedListener listener) {
        firstSession.setSucceedListener(listener);
        secondSession.setSucceedListener(listener);
    }

    public void setFirstHintSink(DataBridge hintSink) {
        firstSession.transport.setListener(hintSink);
    }

    public void setSecondHintSink(DataBridge hintSink) {
        secondSession.transport.setListener(hintSink);
    }

    /**
     * Reads activeSession only when the wait ends. After a switch, that is the newly chosen
     * session, and it is the one cancelled.
     */
    public void startRecognition() {
        startActiveSession(new SucceedListener() {
            @Override
            public void onSucceed() {
                activeSession.cancel();
            }
        });
    }

    public void switchSelfSpeaker() {
        startActiveSession(new SucceedListener() {
            @Override
            public void onSucceed() {
                Logger.t(TAG).d("switchSelfTransSpeaker onSucceed: ");
                activeSession = firstSession;
                // When no device is connected, activeSession has already moved to the first
                // session, but recognition is not restarted.
                if (DeviceManager.getInstance().getRuntimeDevice() != null) {
                    DeviceManager.getInstance().getRuntimeDevice().getProvider().provideSpeech(language, "SCENE_TRANS_DIALOGUE");
                    startRecognition();
                } else {
                    AndroidUtils.showToast(BaseApplication.appContext, StringResourceIds.device_tws_connect_device_tip);
                    Logger.t(TAG).d("RuntimeDevice  is null");
                }
            }
        });
    }

    public void switchStrangerSpeaker() {
        startActiveSession(new SucceedListener() {
            @Override
            public void onSucceed() {
                Logger.t(TAG).d("switchStrangerTransSpeaker onSucceed: ");
                activeSession = secondSession;
                startRecognition();
            }
        });
    }

    /**
     * Empty input is ignored. Text equal to the first speaker's language, ignoring case, selects
     * that speaker, and any other text selects the second. For example, with first speaker
     * CHINESE, "english" switches to the stranger session.
     */
    public void switchSpeakerTo(String from) {
        if (!TextUtils.isEmpty(from)) {
            if (from.equalsIgnoreCase(firstSpeaker.getText())) {
                switchSelfSpeaker();
            } else {
                switchStrangerSpeaker();
            }
        }
    }
}
