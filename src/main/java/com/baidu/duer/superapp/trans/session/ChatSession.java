/*
 * Runs a two-way chat translation where each speaker has its own TransSession, recorder and
 * HistoryState, so left and right audio are recognized in parallel. Both sessions are built and
 * bound in the constructor. Callers then set the hint bridges, listeners and callbacks, call
 * applyOrder to cross-connect the two transports, and call startRecognition. That waits for both
 * sessions to become idle, then asks the runtime device to stream dual speech in the chosen
 * format. Two inner joiners merge the per-side callbacks: one fires when both sides succeed, the
 * other when both sides report the same text.
 */
package com.baidu.duer.superapp.trans.session;

import android.text.TextUtils;

import com.baidu.duer.dcs.api.recorder.PcmAudioRecorderImpl;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.trans.DeviceTransManager;
import com.baidu.duer.superapp.trans.MessageListener;
import com.baidu.duer.superapp.trans.SucceedListener;
import com.baidu.duer.superapp.trans.ValueListener;
import com.baidu.duer.superapp.trans.audioinput.BeamAudioRecorderImpl;
import com.baidu.duer.superapp.trans.config.HistoryState;
import com.baidu.duer.superapp.trans.config.LanguageConfig;
import com.baidu.duer.superapp.trans.data.DataBridge;
import com.baidu.duer.superapp.trans.data.DefaultTransController;
import com.baidu.duer.superapp.trans.data.HintData;
import com.baidu.duer.superapp.trans.data.TransData;

import com.orhanobut.logger.Logger;

public class ChatSession extends BaseTransSession {
    private static final String TAG = DeviceTransManager.tagFor("ChatProcessor");
    /**
     * Passed to each TransSession as its source id and to the device when speech is requested. An
     * empty value or the Opus string selects the PCM recorder.
     */
    private final String audioFormat;
    private DataBridge primaryHint;
    private DataBridge secondaryHint;
    private LanguageConfig leftSpeaker;
    private LanguageConfig rightSpeaker;
    private HistoryState leftState;
    private HistoryState rightState;
    private PcmAudioRecorderImpl leftRecorder;
    private PcmAudioRecorderImpl rightRecorder;
    private TransSession rightSession;
    private TransSession leftSession;

    public ChatSession(LanguageConfig leftSpeaker, LanguageConfig rightSpeaker, String audioFormat) {
        this.leftSpeaker = leftSpeaker;
        this.rightSpeaker = rightSpeaker;
        this.audioFormat = audioFormat;
        leftState = new HistoryState();
        // Recorder choice by format: "" or the Opus string (any case) gives PcmAudioRecorderImpl,
        // and any other value gives BeamAudioRecorderImpl, which the field type shows is a
        // PcmAudioRecorderImpl subtype.
        if(TextUtils.isEmpty(audioFormat) || audioFormat.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS")){
            leftRecorder = new PcmAudioRecorderImpl();
        }else {
            leftRecorder = new BeamAudioRecorderImpl();
        }
        // Each side gets its own DefaultTransController, so applyOrder can give each side a
        // different listener and inserter. The side's HistoryState is attached before the engine
        // is bound.
        leftSession = createSession(leftSpeaker, resolveShowArea(leftSpeaker), new DefaultTransController(), leftRecorder, getMode(), "LEFT", audioFormat);
        leftSession.setDateProvider(leftState);
        leftSession.bindEngine();

        rightState = new HistoryState();
        if(TextUtils.isEmpty(audioFormat) || audioFormat.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS")){
            rightRecorder = new PcmAudioRecorderImpl();
        }else {
            rightRecorder = new BeamAudioRecorderImpl();
        }
        rightSession = createSession(rightSpeaker, resolveShowArea(rightSpeaker), new DefaultTransController(), rightRecorder, getMode(), "RIGHT", audioFormat);
        rightSession.setDateProvider(rightState);
        rightSession.bindEngine();
    }

    // Forwards a result only when both sides report the same text.
    private static class PairedTextMatcher {
        private MessageListener listener;
        /**
         * Holds the latest text from each side. Every new result overwrites the old one and the
         * pair is compared again, so a matching result is forwarded again each time either side
         * repeats it.
         */
        private String leftText;
        private String rightText;
        private MessageListener leftCallback;
        private MessageListener rightCallback;

        public PairedTextMatcher(MessageListener listener) {
            this.listener = listener;
            leftCallback = result -> setLeftText(result);
            rightCallback = result -> setRightText(result);
        }

        private void notifyIfMatched() {
            // Matching ignores case and needs non-empty left text, so two null or empty results
            // never match. For example, "Hello" on the left and "hello" on the right forward
            // "Hello".
            if (listener != null && !TextUtils.isEmpty(leftText) && leftText.equalsIgnoreCase(rightText)) {
                listener.onResult(leftText);
            }
        }

        private void setLeftText(String text) {
            leftText = text;
            notifyIfMatched();
        }

        private void setRightText(String text) {
            rightText = text;
            notifyIfMatched();
        }

        public MessageListener getLeftCallback() {
            return leftCallback;
        }

        public MessageListener getRightCallback() {
            return rightCallback;
        }
    }

    /**
     * Chinese speakers are shown in the upper source area and every other language in the lower
     * one. The config text is compared ignoring case.
     */
    private TransData.ShowArea resolveShowArea(LanguageConfig config) {
        if ("CHINESE".equalsIgnoreCase(config.getText())) {
            return TransData.ShowArea.SOURCE_UP_AREA;
        } else {
            return TransData.ShowArea.SOURCE_DOWN_AREA;
        }
    }

    /**
     * Cross-wires the transports: the left side listens to primaryHint and the right side inserts
     * into it, while the reverse holds for secondaryHint. The hint fields are read as they are at
     * call time, so setPrimaryHint and setSecondaryHint are expected to run first.
     */
    private void applyPrimaryOrder() {
        leftSession.transport.setListener(primaryHint);
        rightSession.transport.setInserter(primaryHint);
        rightSession.transport.setListener(secondaryHint);
        leftSession.transport.setInserter(secondaryHint);
        leftSession.setShowArea(resolveShowArea(leftSpeaker));
        rightSession.setShowArea(resolveShowArea(rightSpeaker));
    }

    /**
     * Mirrors applyPrimaryOrder with the two bridges swapped. The show areas are recomputed in the
     * same way.
     */
    private void applySecondaryOrder() {
        leftSession.transport.setListener(secondaryHint);
        rightSession.transport.setInserter(secondaryHint);
        rightSession.transport.setListener(primaryHint);
        leftSession.transport.setInserter(primaryHint);
        leftSession.setShowArea(resolveShowArea(leftSpeaker));
        rightSession.setShowArea(resolveShowArea(rightSpeaker));
    }

    @Override
    public String getMode() {
        return "CHAT";
    }

    @Override
    public boolean isIdle() {
        // Idle only when both sessions report "IDLE", compared ignoring case; one busy side keeps
        // the chat non-idle.
        return "IDLE".equalsIgnoreCase(leftSession.getDialogState()) && "IDLE".equalsIgnoreCase(rightSession.getDialogState());
    }

    @Override
    public void writeLeftAudio(byte[] data) {
        leftRecorder.writeData(data);
    }

    @Override
    public void writeRightAudio(byte[] data) {
        rightRecorder.writeData(data);
    }

    public void dispatchHint(HintData data) {
        // Flag 0 goes to whichever side speaks English, and any other flag goes to whichever side
        // speaks Chinese. When the left speaker fails the test, the hint falls to the right
        // session. For example, a CHINESE left speaker with flag 0 sends the hint to the right
        // session.
        if (data.getLanguageFlag() == 0) {
            if ("ENGLISH".equalsIgnoreCase(leftSpeaker.getText())) {
                leftSession.sendHint(data);
            } else {
                rightSession.sendHint(data);
            }
        } else if ("CHINESE".equalsIgnoreCase(leftSpeaker.getText())) {
            leftSession.sendHint(data);
        } else {
            rightSession.sendHint(data);
        }
    }

    /**
     * Both sessions wait for idle at the same time, and the joiner calls listener only after both
     * have reported success, in either order.
     */
    public void startDualRecording(SucceedListener listener) {
        DualSucceedJoiner joiner = new DualSucceedJoiner(listener);
        leftSession.waitForIdle(joiner.getFirstCallback());
        rightSession.waitForIdle(joiner.getSecondCallback());
    }

    public void resetStates() {
        leftState.end();
        rightState.end();
    }

    public boolean isBothReady() {
        return leftState.isEnded() && rightState.isEnded();
    }

    public void stop() {
        leftSession.release();
        rightSession.release();
    }

    /**
     * Each call builds a fresh matcher and replaces the state listeners on both sessions, so texts
     * gathered by an earlier matcher are not carried over.
     */
    public void setListener(MessageListener listener) {
        PairedTextMatcher matcher = new PairedTextMatcher(listener);
        leftSession.setStateListener(matcher.getLeftCallback());
        rightSession.setStateListener(matcher.getRightCallback());
    }

    public void setSecondaryHint(DataBridge hint) {
        this.secondaryHint = hint;
    }

    /**
     * The same filter becomes the error listener of both sessions.
     */
    public void setDataFilter(ValueListener filter) {
        leftSession.setErrorListener(filter);
        rightSession.setErrorListener(filter);
    }

    /**
     * The start callback fires only after both sessions' succeed listeners have run.
     */
    public void setStartCallback(SucceedListener listener) {
        DualSucceedJoiner joiner = new DualSucceedJoiner(listener);
        leftSession.setSucceedListener(joiner.getFirstCallback());
        rightSession.setSucceedListener(joiner.getSecondCallback());
    }

    public void setPrimaryHint(DataBridge hint) {
        this.primaryHint = hint;
    }

    /**
     * The wiring is chosen by the left speaker: Chinese on the left uses the primary order, and
     * any other language uses the secondary order.
     */
    public void applyOrder() {
        if ("CHINESE".equalsIgnoreCase(leftSpeaker.getText())) {
            applyPrimaryOrder();
        } else {
            applySecondaryOrder();
        }
    }

    // Fires the callback once both sessions have reported success.
    private class DualSucceedJoiner implements SucceedListener {
        private SucceedListener callback;
        /**
         * The flags are never cleared. Once both sides have succeeded, any later success from
         * either side calls the callback again.
         */
        private boolean firstSucceeded = false;
        private boolean secondSucceeded = false;
        private SucceedListener firstCallback;
        private SucceedListener secondCallback;
        private boolean finished = false;

        public DualSucceedJoiner(SucceedListener callback) {
            this.callback = callback;
            firstCallback = new SucceedListener() {
                @Override
                public void onSucceed() {
                    firstSucceeded = true;
                    checkBothSucceeded();
                }
            };
            secondCallback = new SucceedListener() {
                @Override
                public void onSucceed() {
                    secondSucceeded = true;
                    checkBothSucceeded();
                }
            };
        }

        private void checkBothSucceeded() {
            Logger.t(TAG).d("mFirstSucceed: " + firstSucceeded + " mSecondSucceed: " + secondSucceeded);
            if (firstSucceeded && secondSucceeded) {
                onSucceed();
            }
        }

        public SucceedListener getFirstCallback() {
            return firstCallback;
        }

        public SucceedListener getSecondCallback() {
            return secondCallback;
        }

        @Override
        public void onSucceed() {
            if (!finished && callback != null) {
                callback.onSucceed();
            }
        }
    }

    /**
     * Once both sessions are idle, asks the runtime device, if one is connected, to provide
     * dual-channel speech in this session's format. It then cancels both sessions whether or not a
     * device was found.
     */
    public void startRecognition() {
        startDualRecording(new SucceedListener() {
            @Override
            public void onSucceed() {
                if (DeviceManager.getInstance().getRuntimeDevice() != null) {
                    DeviceManager.getInstance().getRuntimeDevice().getProvider().dualProvideSpeech(audioFormat);
                }
                leftSession.cancel();
                rightSession.cancel();
            }
        });
    }
}
