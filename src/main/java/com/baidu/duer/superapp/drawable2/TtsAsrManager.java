/*
 * Singleton that turns voice engine events into the on-screen ASR dialog. The constructor
 * registers screen, dialog-state, wakeup and error listeners on the engine once. Those listeners
 * show the dialog through the last activity when it is a DialogContainerHost, update the attached
 * AsrDialogView's wave state and hint text, and close the dialog again. The asrShowing flag and
 * the asrView reference are shared state: showing sets the flag, and the view clears it through
 * setAsrView(null) when it detaches. A main-looper handler schedules the delayed ASR restart and
 * the one-time first-use tip, and getHints supplies the title and content the dialog displays when
 * nothing has been recognized.
 */
package com.baidu.duer.superapp.drawable2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.dcs.api.IDialogStateListener;
import com.baidu.duer.dcs.api.IVoiceRequestListener;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.api.wakeup.IWakeupAgent;
import com.baidu.duer.dcs.framework.internalapi.IErrorListener;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.audio.AudioFocusManager;
import com.baidu.duer.superapp.core.bean.AsrHintsBean;
import com.baidu.duer.superapp.core.container.BaseDialogContainer;
import com.baidu.duer.superapp.core.container.DialogInfo;
import com.baidu.duer.superapp.core.dialog.DialogContainerHost;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.ScreenDevice;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.HtmlPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderCardPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderHintPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderSwanPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderVoiceInputTextPayload;
import com.baidu.duer.superapp.core.image.AsrUtil;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.drawable.Strings;
import com.baidu.duer.superapp.voice.ui.AsrDialogView;
import com.baidu.duer.superapp.utils.PrefsHelper;
import com.baidu.duer.superapp.voice.api.VoiceEngine;
import com.baidu.duer.superapp.di.VoiceManager;
import com.baidu.turbonet.base.ContextUtils;

import java.util.HashMap;

public class TtsAsrManager {

    /**
     * Posted 1000 ms after a dialog state other than LISTENING, THINKING or SPEAKING. It rechecks
     * AsrUtil.running when it fires, because a FINAL recognition result or the dialog's
     * onDestroyView may have cleared it in between, and only then asks AsrUtil to start ASR again.
     */
    private Runnable closeAsrTask = new Runnable() {
        @Override
        public void run() {
            if (AsrUtil.running) {
                AsrUtil.requestAndStartAsr(ContextUtils.getApplicationContext());
            }
        }
    };

    /**
     * Latest non-empty recognized text, cleared on each LISTENING so the first-use tip only sees
     * text from the current turn.
     */
    private String lastInputText;

    private Handler handler;

    /**
     * Read from preferences at construction (default true) and set false once the first-use tip
     * fires.
     */
    private boolean firstAsr;

    /** Marks the pending first-use tip on the handler. */
    private static final Object FIRST_ASR_TIP = new Object();

    private VoiceEngine dcsClient;
    private ScreenDevice screenModule;

    /**
     * True from the moment the dialog is requested until closeAsrDialog or setAsrView(null) clears
     * it; every show path checks it so a second container is not added while one is up.
     */
    private volatile boolean asrShowing = false;

    private static volatile TtsAsrManager instance;

    private AsrDialogView asrView;

    /**
     * Lazy double-checked creation; instance is volatile, so a thread never sees a partly built
     * manager.
     */
    public static TtsAsrManager getInstance() {
        if (instance == null) {
            synchronized (TtsAsrManager.class) {
                if (instance == null) {
                    instance = new TtsAsrManager();
                }
            }
        }
        return instance;
    }

    public VoiceEngine getDcsClient() {
        // Falls back to the VoiceManager engine while the field is still null.
        return dcsClient == null ? VoiceManager.getInstance().getEngine() : dcsClient;
    }

    /**
     * The constructor only runs for the singleton, so each listener is registered exactly once;
     * the handler is bound to the main looper, so the delayed tasks run on the UI thread.
     */
    private TtsAsrManager() {
        dcsClient = VoiceManager.getInstance().getEngine();
        screenModule = dcsClient.getDeviceModule(ScreenDevice.class);
        screenModule.addScreenPayloadListener(new ScreenMessageHandler());
        dcsClient.addDialogStateListener(new DialogStateHandler());
        dcsClient.addWakeupListener(new WakeupHandler());
        dcsClient.addErrorListener(new DcsErrorHandler());
        handler = new Handler(Looper.getMainLooper());
        firstAsr = PrefsHelper.getValue(BaseApplication.Companion.getAppContext(), "key_dcs_first_asr", true);
    }

    /**
     * Passing null is how the dialog reports that it was removed, so the flag is cleared and the
     * next LISTENING or wakeup tone shows a fresh dialog.
     */
    public void setAsrView(AsrDialogView asrView) {
        if (asrView == null) {
            asrShowing = false;
        }
        this.asrView = asrView;
    }

    class ScreenMessageHandler implements ScreenDevice.ScreenPayloadListener {

        @Override
        public void onRenderCard(RenderCardPayload payload) {
        }

        @Override
        public void onRenderHint(RenderHintPayload payload) {
        }

        @Override
        public void onRenderVoiceInputText(RenderVoiceInputTextPayload payload) {
            // Empty partial results are ignored, so an earlier hint stays on screen.
            if (payload != null && !TextUtils.isEmpty(payload.text)) {
                lastInputText = payload.text;
                if (asrView != null) {
                    asrView.showHint(payload.text);
                }
            }
            // A FINAL result ends the AsrUtil-driven session: clearing running stops closeAsrTask
            // from restarting ASR, and the final query is logged once per session.
            if (payload != null && payload.type == RenderVoiceInputTextPayload.Type.FINAL && AsrUtil.running) {
                AsrUtil.running = false;
                HashMap<String, String> map = new HashMap<>();
                map.put("query", payload.text);
                StatisticsUtil.logEvent("b0000000100", map);
            }
        }

        @Override
        public void onRenderSwan(RenderSwanPayload payload) {
        }

        @Override
        public void onHtml(HtmlPayload payload) {
        }
    }

    class DialogStateHandler implements IDialogStateListener {

        /**
         * Focus is requested on LISTENING and SPEAKING and abandoned on any other state; the
         * focused flag turns repeated requests and releases into no-ops.
         */
        public AudioFocusManager focusHelper = new AudioFocusManager(1);

        private boolean focused;

        private void requestFocus() {
            if (!focused) {
                focusHelper.requestFocus();
                focused = true;
            }
        }

        private void releaseFocus() {
            if (focused) {
                focusHelper.abandonFocus();
                focused = false;
            }
        }

        @Override
        public void onDialogStateChanged(DialogState newState) {
            switch (newState) {
                // LISTENING resets the last text, shows the dialog if none is up, switches the
                // wave to listening, and restores the title/content by passing an empty hint.
                case LISTENING:
                    lastInputText = null;
                    requestFocus();
                    if (!asrShowing) {
                        com.orhanobut.logger.Logger.t("TtsManager").d("onDialogStateChanged::LISTENING::" + asrShowing);
                        showAsrDialog();
                        asrShowing = true;
                    }
                    if (asrView != null) {
                        com.orhanobut.logger.Logger.t("TtsManager").d("onDialogStateChanged::LISTENING::updateStatus");
                        asrView.updateWaveState(1);
                        asrView.showHint("");
                    }
                    showFirstAsrTip();
                    break;
                case THINKING:
                    if (asrView != null) {
                        asrView.updateWaveState(2);
                    }
                    break;
                case SPEAKING:
                    requestFocus();
                    // When closeAsrDialog reports that a dialog was marked showing, the method
                    // returns before touching the wave state.
                    if (closeAsrDialog()) {
                        return;
                    }
                    if (asrView != null) {
                        asrView.updateWaveState(3);
                    }
                    break;
                // Any other state releases focus and closes the dialog; while AsrUtil.running is
                // still set, a pending restart is replaced so only one closeAsrTask is queued,
                // 1000 ms out.
                default:
                    releaseFocus();
                    closeAsrDialog();
                    if (AsrUtil.running) {
                        handler.removeCallbacks(closeAsrTask);
                        handler.postDelayed(closeAsrTask, 1000);
                    }
                    break;
            }
        }
    }


    private class WakeupHandler extends IWakeupAgent.SimpleWakeUpAgentListener {

        @Override
        public void onWarningCompleted() {
            super.onWarningCompleted();
            // The wakeup tone finishing, or failing to play, opens the dialog if none is up; state
            // 4 reaches the container's default branch and sets the wave idle.
            if (!asrShowing) {
                com.orhanobut.logger.Logger.t("TtsManager").d("onWarningCompleted::showAsrDialog::" + asrShowing);
                showAsrDialog();
                asrShowing = true;
                if (asrView != null) {
                    asrView.updateWaveState(4);
                }
            }
        }

        @Override
        public void onWarningError(String error, IMediaPlayer.ErrorType type) {
            super.onWarningError(error, type);
            if (!asrShowing) {
                com.orhanobut.logger.Logger.t("TtsManager").d("onWarningError::showAsrDialog::" + asrShowing);
                showAsrDialog();
                asrShowing = true;
                if (asrView != null) {
                    asrView.updateWaveState(4);
                }
            }
        }
    }

    class DcsErrorHandler implements IErrorListener {

        @Override
        public void onErrorCode(DcsErrorCode errorCode) {
            // This one error/sub-error pair leaves the dialog open; every other error code closes
            // it.
            if (errorCode.error == 30000 && errorCode.subError == 1) {
                return;
            }
            closeAsrDialog();
        }
    }

    private void showAsrDialog() {
        // Only the last activity can host the dialog, and only if it implements
        // DialogContainerHost; otherwise nothing is added and a log line records the activity
        // name.
        Activity lastActivity = ActivityLifecycleManager.getInstance().getLastActivity();
        if (lastActivity != null && lastActivity instanceof DialogContainerHost) {
            DialogContainerHost host = (DialogContainerHost) lastActivity;
            BaseDialogContainer container = (BaseDialogContainer) Skeleton.getInstance()
                    .generateContainer(1000, new DialogInfo(true));
            // The floating ASR button is hidden while the dialog is up; AsrDialogContainer shows
            // it again when it stops or handles back.
            host.showAsrFloatingButton(false);
            com.orhanobut.logger.Logger.t("TtsManager").d("showAsrDialog::addContainer::" + lastActivity.toString());
            host.addContainer(container);
        } else {
            String activityName = lastActivity != null ? lastActivity.getLocalClassName() : "";
            com.orhanobut.logger.Logger.t("TtsManager").d("showAsrDialog::addContainer:: failed  activityName = " + activityName);
        }
    }

    /**
     * Fires 5000 ms after the latest LISTENING: a new request replaces the tip still pending for an
     * earlier one, whose check would read and cancel the new request. The flag is persisted as false
     * inside the task, so later launches skip it. The spoken hint is queued only if nothing was
     * recognized by then.
     * Math.random() is below 1, so the index stays under hints.length.
     */
    private void showFirstAsrTip() {
        if (firstAsr) {
            handler.removeCallbacksAndMessages(FIRST_ASR_TIP);
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    firstAsr = false;
                    PrefsHelper.putValue(BaseApplication.Companion.getAppContext(), "key_dcs_first_asr", false);
                    if (TextUtils.isEmpty(lastInputText)) {
                        VoiceManager.getInstance().getEngine().addVoiceRequestListener(new IVoiceRequestListener() {
                            @Override
                            public void onSucceed() {
                                Context context = BaseApplication.Companion.getAppContext();
                                String[] hints = context.getResources().getStringArray(ResIds.tts_hint_arr);
                                String text = context.getResources().getString(Strings.tts_hint_first_asr,
                                        hints[(int) (Math.random() * hints.length)]);
                                // The formatted hint goes to setAudioScene only once the listener
                                // registered above receives onSucceed.
                                VoiceManager.getInstance().getEngine().setAudioScene(text);
                            }
                        });
                    }
                }
            }, FIRST_ASR_TIP, SystemClock.uptimeMillis() + 5000);
        }
    }

    /**
     * Returns true when the dialog was marked showing. With a view attached it only dismisses the
     * view, and the flag is cleared later when AsrDialogContainer.stopAsr calls setAsrView(null);
     * without a view the flag is cleared here directly.
     */
    private boolean closeAsrDialog() {
        // A visible hint override is dropped on each close, so the next dialog falls back to the
        // scene or default hints.
        if (hintOverride != null && hintOverride.visible) {
            setHintOverride(null);
        }
        if (asrShowing) {
            com.orhanobut.logger.Logger.t("TtsManager").d("closeAsrDialog::" + (asrView == null));
            if (asrView == null) {
                asrShowing = false;
            } else {
                asrView.dismiss();
            }
            return true;
        }
        return false;
    }

    /**
     * Fallback {title, content} pair: the content is one of four fixed examples picked by the
     * current time in milliseconds modulo 4, e.g. 1000002 ms gives 2, the third phrase.
     */
    private String[] defaultHints() {
        String title = "试试说";
        String content;
        switch ((int) (System.currentTimeMillis() % 4)) {
            case 0:
                content = "“今天天气怎么样”";
                break;
            case 1:
                content = "“附近的加油站”";
                break;
            case 2:
                content = "“放首歌”";
                break;
            default:
                content = "“讲个笑话”";
                break;
        }
        return new String[]{title, content};
    }

    private AsrHintsBean asrHints;

    private HintOverride hintOverride;

    /**
     * Caller-supplied hint pair that takes precedence over all other hints in getHints; visible
     * only decides whether closeAsrDialog discards it.
     */
    public static final class HintOverride {
        public boolean visible = true;
        public String title;
        public String content;
    }

    public void setHintOverride(HintOverride hintOverride) {
        this.hintOverride = hintOverride;
    }

    /**
     * Always returns a two-element {title, content} array, which AsrDialogContainer reads as
     * hints[0] and hints[1]. The order is the override, then the first scene hint whose pageName
     * equals AsrUtil.scene ignoring case, then defaultHints.
     */
    public String[] getHints() {
        if (hintOverride != null) {
            return new String[]{hintOverride.title, hintOverride.content};
        }
        if (!TextUtils.isEmpty(AsrUtil.scene) && asrHints != null && asrHints.data != null) {
            if (asrHints.data.hints != null && asrHints.data.hints.size() > 0) {
                AsrHintsBean.Data.Hint hint = null;
                for (AsrHintsBean.Data.Hint hintInner : asrHints.data.hints) {
                    if (hintInner != null && !TextUtils.isEmpty(hintInner.pageName) && AsrUtil.scene.equalsIgnoreCase(hintInner.pageName)) {
                        hint = hintInner;
                        break;
                    }
                }
                if (hint != null && hint.hintItems != null && hint.hintItems.size() > 0) {
                    // Rotates items by time: with 3 items and a time of 1001 ms the index is 1001
                    // % 3 = 2, and the chosen item is wrapped in the same corner quotes as the
                    // defaults.
                    int contentIndex = (int) (System.currentTimeMillis() % hint.hintItems.size());
                    String title = hint.bannerTitle;
                    String content = "“";
                    if (hint.hintItems.size() > contentIndex) {
                        content += hint.hintItems.get(contentIndex).item;
                    }
                    content += "”";
                    return new String[]{title, content};
                }
            }
        }
        return defaultHints();
    }
}
