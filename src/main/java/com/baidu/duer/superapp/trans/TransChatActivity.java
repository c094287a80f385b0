/*
 * Runs a chat translation screen with two lists, one for Chinese-side entries and one for
 * English-side entries, both fed by a ChatSession through DataBridge adapters. initRecorder builds
 * the language pair and the session. showChatLayout then wires the lists to that session, and
 * handleIntent either replays a passed-in hint or starts listening. The isListening flag ties the
 * listening icon, the start button, access to settings and the onTransSucceed report together. The
 * icon click, stopTranslation and onDestroy all end a round through onTransSucceed. Connection
 * callbacks and EventBus events enable or disable the start button and drive a TWS warning dialog,
 * while silent OTA stays blocked from initRecorder until onDestroy.
 */
package com.baidu.duer.superapp.trans;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.model.AudioformatCache;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.util.ToastUtil;
import com.baidu.duer.superapp.service.dma.DeviceStatus;
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent;
import com.baidu.duer.superapp.trans.audio.TtsPlayerManager;
import com.baidu.duer.superapp.trans.config.LanguageConfig;
import com.baidu.duer.superapp.trans.data.DataBridge;
import com.baidu.duer.superapp.trans.data.HintData;
import com.baidu.duer.superapp.trans.data.TransData;
import com.baidu.duer.superapp.trans.display.BaseRecyclerAdapter;
import com.baidu.duer.superapp.trans.display.TransAdapter;
import com.baidu.duer.superapp.trans.display.TwsWarningDialog;
import com.baidu.duer.superapp.trans.model.ValueHolder;
import com.baidu.duer.superapp.trans.renderer.ChatItemRenderer;
import com.baidu.duer.superapp.trans.renderer.TransItemFactory;
import com.baidu.duer.superapp.trans.renderer.TransItemRenderer;
import com.baidu.duer.superapp.trans.session.ChatSession;
import com.baidu.duer.superapp.utils.PrefsHelper;
import com.baidu.duer.supperapp.dmaota.DmaOtaManager;
import com.baidu.duer.supperapp.dmaota.event.OtaEvent;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 翻译聊天场景
 */
public class TransChatActivity extends TransViewActivity {
    private static final String TAG = DeviceTransManager.tagFor("TransChatActivity");

    /**
     * Backs the lower list. It receives entries through the session's secondary DataBridge.
     */
    private TransAdapter englishAdapter;
    /**
     * Backs the upper list. It receives entries through the session's primary DataBridge.
     */
    private TransAdapter chineseAdapter;

    private ImageView listeningIcon;
    private View stopListeningTip;
    private ImageView startListeningButton;

    /**
     * Created in initRecorder before showChatLayout, because both list setups hand their
     * DataBridge to it. Most later calls use it without a null check.
     */
    private ChatSession session;
    /**
     * True from startListening until onTransSucceed clears it. While true, settings are refused,
     * and the listening animation keeps looping.
     */
    private boolean isListening = false;

    /**
     * The two side configs. Their link order is rewritten by applyLanguageFlags whenever the
     * ear-habit preference is read.
     */
    private LanguageConfig.Pair languagePair;

    /**
     * The first side's text as of the last check. checkLanguageChanged compares against it to
     * decide whether history must be cleared.
     */
    private String lastLanguage;

    private TextView leftLanguageText;
    private TextView rightLanguageText;

    private View settingsButton;

    /**
     * Set when leaving for the ear-habit settings screen, so onResume re-reads the language flags
     * only on that return.
     */
    private boolean returnFromSettings = false;

    /**
     * Created lazily on the first warning and then reused through updateInfo. It is dismissed when
     * the headset or DMA link drops and in onDestroy.
     */
    private TwsWarningDialog warningDialog;
    /**
     * Marks that the screen was opened to replay a hint. The next startListening clears the hint's
     * entries before a real round begins.
     */
    private boolean fromHint = false;
    protected void handleIntent() {
        // The state listener is registered before either branch, so both the hint replay and a
        // normal start report state changes.
        registerStateListener(session);
        Intent intent = getIntent();
        if (intent != null) {
            // A hint extra that is not HintData, or is absent, falls through to an ordinary
            // listening start.
            Serializable serializable = intent.getSerializableExtra("hint");
            if (serializable instanceof HintData) {
                HintData hintData = (HintData)serializable;
                playAudio(hintData.getUrl());
                // The hint is dispatched into the lists without starting recognition. isListening
                // is still false here, so updateListeningView shows the start button rather than
                // the listening icon.
                session.applyOrder();
                session.dispatchHint(hintData);
                updateListeningView();
                // Replaying a hint plays its own audio, so TTS playback is switched off and the
                // speaker toggle is hidden.
                TtsPlayerManager.getInstance().setEnabled(false);
                speakerSwitchView.setVisibility(View.GONE);
                fromHint = true;
                return;
            }
        }
        startListening();
    }

    @Override
    protected void initRecorder() {
        // Silent OTA is blocked while the screen is open. onDestroy resumes it, so the two calls
        // must stay paired.
        DmaOtaManager.INSTANCE.blockSilentOta();
        EventBus.getDefault().post(new OtaEvent());

        languagePair = LanguageConfig.newPair();

        // Flags are applied before lastLanguage is captured, so the stored text reflects the
        // preference-driven link order.
        applyLanguageFlags(languagePair.first, languagePair.second);

        lastLanguage = languagePair.first.getText();

        String audioformat = AudioformatCache.getInstance().getAudioformatTransChat();
        com.orhanobut.logger.Logger.t(TAG).d("fetch audioformat:: " + audioformat);
        // The session is built from the cached chat audio format and must exist before
        // showChatLayout, whose list setup attaches adapters to it.
        session = new ChatSession(languagePair.first, languagePair.second, audioformat);

        showChatLayout();
        handleIntent();

        // Stores the entry time under a shared preference key for later readers.
        PrefsHelper.putValue(this, "key_enter_chat_time", System.currentTimeMillis());

    }

    @Override
    protected boolean canExitDirectly() {
        if (session != null) {
            // Exiting directly is allowed only when the session reports idle. Without a session
            // there is nothing to stop.
            return session.isIdle();
        } else {
            return true;
        }
    }

    @Override
    protected int getCurrentCharCount() {
        // Returns the total number of items in both adapters, which includes any header or footer
        // items the adapters count.
        return chineseAdapter.getItemCount() + englishAdapter.getItemCount();
    }

    @Override
    protected void onSpeakerSwitchClicked() {
        // Toggles the inherited enabled flag. Muting, the icon and the TTS player are kept in step
        // with it. For example, from enabled it mutes, shows the closed icon, and TTS is disabled.
        if (enabled) {
            enabled = false;
            mute();
            speakerSwitchView.setImageResource(DrawableIds.trans_speaker_switch_close_white);
        } else {
            enabled = true;
            unmute();
            speakerSwitchView.setImageResource(DrawableIds.trans_speaker_switch_open_white);
        }
        TtsPlayerManager.getInstance().setEnabled(enabled);
    }

    @Override
    protected void initPresenter() {
        // Inherited click bindings are attached first, then this screen's own buttons are wired.
        bindClickListeners();
        listeningIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A throttled or mid-animation tap is ignored, so a second tap cannot start
                // another end animation over the first.
                if (isClickThrottled()) {
                    return;
                }
                if (isAnimating()) {
                    com.orhanobut.logger.Logger.t(TAG).d("TransStartAnim Running --> return");
                    return;
                }
                // Tapping the listening icon ends the round. Once the session reports success, the
                // end animation plays, and onTransSucceed runs only after that animation finishes.
                session.startDualRecording(new SucceedListener() {
                    @Override
                    public void onSucceed() {
                        playEndAnimation(listeningIcon, new DoneCallback() {
                            @Override
                            public void onDone() {
                                onTransSucceed();
                            }
                        });
                    }
                });
            }
        });
        startListeningButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickThrottled()) {
                    return;
                }
                // A new round starts only when the network check passes. checkNetwork is expected
                // to show its own feedback.
                if (!checkNetwork()) {
                    return;
                }
                startListening();
            }
        });

        // Errors are routed through the session's data filter and recognized text through its
        // listener. Both are inherited handlers.
        session.setDataFilter(errorListener);
        session.setListener(textListener);

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings cannot be opened mid-round, because changing the ear habit there would
                // change the link order under an active session.
                if (isListening) {
                    ToastUtil.showCenteredToast(
                            TransChatActivity.this, getString(TransStrings.device_trans_chat_switch_tips));
                } else {
                    // Any round is stopped before navigating. returnFromSettings makes onResume
                    // re-apply the chosen language flags.
                    stopTranslation();
                    returnFromSettings = true;
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/trans/EarHabitActivity").withBoolean("isFromChatPager", true).navigation();

                }
            }
        });
    }

    @Override
    public void onDmaStateChanged(ConnectionState state) {
        super.onDmaStateChanged(state);
        // The start button needs both a connected DMA link and A2DP. Only a DMA disconnect also
        // closes the warning dialog; losing A2DP alone just disables the button.
        if (state == ConnectionState.CONNECTED && DeviceTransManager.getInstance().isA2dpConnected()) {
            startListeningButton.setEnabled(true);
        } else {
            startListeningButton.setEnabled(false);
            if (state != ConnectionState.CONNECTED) {
                if (warningDialog != null && warningDialog.isShowing()) {
                    warningDialog.dismiss();
                }
            }
        }
    }

    @Override
    protected void onRetry() {
        // A retry restarts recognition on the existing session without re-applying order or
        // listeners.
        if (session != null) {
            session.startRecognition();
        }
    }

    @Override
    public void onA2dpStateChanged(boolean connected) {
        super.onA2dpStateChanged(connected);
        // Mirrors onDmaStateChanged from the A2DP side: the button is enabled only when A2DP and
        // the headset are both connected.
        if (connected && DeviceTransManager.getInstance().isHeadsetConnected()) {
            startListeningButton.setEnabled(true);
        } else {
            startListeningButton.setEnabled(false);
        }
    }

    @Override
    protected void exitWithTip(String hint) {
        // The tip is shown only when the session is not fully ready. Session states are reset in
        // every case.
        if (!session.isBothReady()) {
            ToastUtil.showCenteredToast(this, hint);
        }
        session.resetStates();
    }

    /**
     * Sticky, so the last posted DeviceStatus is delivered on registration and the warning is
     * evaluated at once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBTDeviceBatteryEvent(DeviceStatus event) {
        if (event == null) return;
        updateTwsWarning();
    }

    private void checkLanguageChanged() {
        // The comparison ignores case. A change, for example from ENGLISH to CHINESE, wipes both
        // lists and then records the new text so the wipe happens once.
        if (lastLanguage != null && !lastLanguage.equalsIgnoreCase(languagePair.first.getText())) {
            onCleanClicked();
            lastLanguage = languagePair.first.getText();
        }
    }

    @Override
    protected void onCleanClicked() {
        // Session states are reset before the lists are cleared, so no pending result lands in a
        // freshly emptied list.
        exitWithTip(getString(TransStrings.device_trans_history_clean_tips));
        chineseAdapter.clearItems();
        englishAdapter.clearItems();
        stopPlayer();
        reportInput(getPageName());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        listeningIcon = findViewById(TransViewIds.chat_listening_drawable);
        stopListeningTip = findViewById(TransViewIds.chat_stop_listening_tip);
        startListeningButton = findViewById(TransViewIds.chat_listening_start);
        leftLanguageText = findViewById(TransViewIds.iv_left_earphone_language);
        rightLanguageText = findViewById(TransViewIds.iv_right_earphone_language);
        settingsButton = findViewById(TransViewIds.iv_setting);
    }

    @Override
    protected int getLayoutId() {
        return TransLayouts.trans_chat_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: the session and service are stopped, the animation and dialog are
        // cleared, and silent OTA is resumed. onTransSucceed then reports and stops device speech
        // only if a round was still listening.
        session.stop();
        stopTranslationService();
        stopAnimation(listeningIcon);
        if (warningDialog != null && warningDialog.isShowing()) {
            warningDialog.dismiss();
        }
        DmaOtaManager.INSTANCE.resumeSilentOta();
        onTransSucceed();
    }

    @Override
    protected String getPageName() {
        // Used as the page key for every report call in this screen.
        return "CHAT";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a return from the ear-habit screen re-reads the preference, so ordinary resumes
        // keep the current link order.
        if (returnFromSettings) {
            returnFromSettings = false;
            applyLanguageFlags(languagePair.first, languagePair.second);
        }
        updateTwsWarning();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransMaxBeamLosePacketsEvent(ValueHolder lostPackages) {
        if (lostPackages == null) {
            return;
        }
        com.orhanobut.logger.Logger.t(TAG).d("onTransLosePackageEvent:: " + lostPackages.getValue());
        stopTranslation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTwsActivateChangedEvent(TwsActivatedChangedEvent event) {
        // Re-evaluated only while the headset is connected. Otherwise updateTwsWarning would just
        // dismiss the dialog.
        if (event != null && DeviceTransManager.getInstance().isHeadsetConnected()) {
            updateTwsWarning();
        }
    }

    @Override
    protected boolean shouldShowExitDialog() {
        // The exit dialog is needed only when either list holds data, checked on the adapters'
        // data rather than their item counts.
        return !chineseAdapter.getData().isEmpty() || !englishAdapter.getData().isEmpty();
    }

    @Override
    protected void onTransSucceed() {
        // Guarded by isListening, so the repeated calls from the icon click, stopTranslation and
        // onDestroy report and stop speech at most once per round.
        if (isListening) {
            isListening = false;
            updateListeningView();
            if (DeviceManager.getInstance().getRuntimeDevice() != null) {
                DeviceManager.getInstance().getRuntimeDevice().getProvider().stopSpeech();
            }
            // The direction follows the first side's text. CHINESE, in any case, reports ZH_2_EN,
            // and anything else reports EN_2_ZH.
            reportSentence(getPageName(), "CHINESE".equalsIgnoreCase(languagePair.first.getText())? "ZH_2_EN" : "EN_2_ZH");
        }
    }

    private void setupEnglishList() {
        englishAdapter = new TransAdapter();
        int height = getResources().getDimensionPixelOffset(Dimens.trans_container_header_height_chat);
        // The header takes the chat header height. The footer gets -1, unlike the Chinese list,
        // which uses the same height for both.
        englishAdapter.setHeaderFooterHeights(height, -1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        downRecyclerView.setLayoutManager(layoutManager);
        downEmptyView.setText(getString(TransStrings.device_trans_empty_view_english));
        downRecyclerView.setEmptyView(downEmptyView);
        downRecyclerView.setAdapter(englishAdapter);
        ((SimpleItemAnimator) downRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Both renderers receive the shared languagePair, so they see later changes to its link
        // order.
        session.setSecondaryHint(new DataBridge(englishAdapter, new TransItemFactory() {
            @Override
            public TransItemRenderer createSourceRenderer(TransData data) {
                return new ChatItemRenderer<>(data, languagePair);
            }

            @Override
            public TransItemRenderer createResultRenderer(TransData data) {
                return new ChatItemRenderer<>(data, languagePair);
            }
        }));

        englishAdapter.setListener(new BaseRecyclerAdapter.DataListener() {
            @Override
            public void onDataChanged(TransData data, boolean resultSet) {
                // A final result jumps straight to the last item. For a partial update the scroll
                // is posted to the handler so it runs after the adapter has laid out the new item,
                // and it is skipped when the list is empty.
                if(resultSet) {
                    TransChatActivity.this.downRecyclerView.scrollToPosition(TransChatActivity.this.englishAdapter.getItemCount() - 1);
                } else {
                    TransChatActivity.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            int count = TransChatActivity.this.englishAdapter.getItemCount();
                            if(count > 0 && !TransChatActivity.this.downRecyclerView.isAtBottom()) {
                                TransChatActivity.this.downRecyclerView.scrollToPosition(count - 1);
                            }
                        }
                    });
                }
            }
        });
    }

    private void applyLanguageFlags(LanguageConfig left, LanguageConfig right) {
        // The preference defaults to 0 when never set, which gives the English-left layout.
        int earHabitLanguageFlag = PrefsHelper.getValue(
                getApplicationContext(), "key_ear_habit_languageflag", 0);
        com.orhanobut.logger.Logger.t(TAG).d("LeftLanguageFlag: " + earHabitLanguageFlag);
        // With flag 1 the left side links CHINESE then ENGLISH and is labelled Chinese, while the
        // right side gets the reverse. Any other value mirrors this.
        if (earHabitLanguageFlag == 1) {
            setLanguageFlag(left, 1);
            setLanguageFlag(right, 0);
            leftLanguageText.setText(TransStrings.device_trans_chinese_language);
            rightLanguageText.setText(TransStrings.device_trans_english_language);
        } else {
            setLanguageFlag(left, 0);
            setLanguageFlag(right, 1);
            leftLanguageText.setText(TransStrings.device_trans_english_language);
            rightLanguageText.setText(TransStrings.device_trans_chinese_language);
        }
    }

    /**
     * Flag 1 makes the side speak Chinese (Chinese, then English); any other flag English first.
     */
    private void setLanguageFlag(LanguageConfig config, int flag) {
        if (flag == 1) {
            config.buildLinks("CHINESE", "ENGLISH");
        } else {
            config.buildLinks("ENGLISH", "CHINESE");
        }
    }

    private void setupChineseList() {
        chineseAdapter = new TransAdapter();
        int height = getResources().getDimensionPixelOffset(Dimens.trans_container_header_height_chat);
        // Header and footer both take the chat header height, unlike the English list's -1 footer.
        chineseAdapter.setHeaderFooterHeights(height, height);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        upRecyclerView.setLayoutManager(layoutManager);
        upEmptyView.setText(getString(TransStrings.device_trans_empty_view_chinese));
        upRecyclerView.setEmptyView(upEmptyView);
        upRecyclerView.setAdapter(chineseAdapter);
        ((SimpleItemAnimator) upRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        session.setPrimaryHint(new DataBridge(chineseAdapter, new TransItemFactory() {
            @Override
            public TransItemRenderer createSourceRenderer(TransData data) {
                return new ChatItemRenderer<>(data, languagePair);
            }

            @Override
            public TransItemRenderer createResultRenderer(TransData data) {
                return new ChatItemRenderer<>(data, languagePair);
            }
        }));

        // Same scroll rule as the English list, applied to the upper list.
        chineseAdapter.setListener(new BaseRecyclerAdapter.DataListener() {
            @Override
            public void onDataChanged(TransData data, boolean resultSet) {
                // A final result jumps to the last item. A partial update posts a scroll that runs
                // only if items exist and the list is not at the bottom.
                if(resultSet) {
                    TransChatActivity.this.upRecyclerView.scrollToPosition(TransChatActivity.this.chineseAdapter.getItemCount() - 1);
                } else {
                    TransChatActivity.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            int count = TransChatActivity.this.chineseAdapter.getItemCount();
                            if(count > 0 && !TransChatActivity.this.upRecyclerView.isAtBottom()) {
                                TransChatActivity.this.upRecyclerView.scrollToPosition(count - 1);
                            }
                        }
                    });
                }
            }
        });
    }

    private void showChatLayout() {
        // The inherited views must be bound first, because every line below uses them.
        bindViews();
        upAreaRoot.setVisibility(View.VISIBLE);
        switchLanguageRoot.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        settingsButton.setVisibility(View.VISIBLE);
        // The speaker toggle starts hidden. The list setups run after this, and they need the
        // session already created.
        speakerSwitchView.setVisibility(View.GONE);
        applyListLayoutParams();
        setupChineseList();
        setupEnglishList();
    }

    private void applyListLayoutParams() {
        // One LayoutParams instance is shared by both lists, giving each full size with equal left
        // and right list padding.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        params.setMargins(
                getResources().getDimensionPixelOffset(Dimens.trans_list_lr_padding),
                0,
                getResources().getDimensionPixelOffset(Dimens.trans_list_lr_padding),
                0);
        upRecyclerView.setLayoutParams(params);
        downRecyclerView.setLayoutParams(params);
    }

    @Override
    protected void stopTranslation() {
        // Ends the current round by handing the session a listener that runs onTransSucceed once
        // the session reports success. It does nothing before the session exists.
        if (session != null) {
            session.startDualRecording(new SucceedListener() {
                @Override
                public void onSucceed() {
                    onTransSucceed();
                }
            });
        }
    }

    private void bindSessionState() {
        if (session == null) return;
        // Uses the inherited succeedListener rather than a fresh one, so the session reports to
        // the screen's shared handler.
        session.startDualRecording(succeedListener);
    }

    private void startListening() {
        // The first real round after a hint replay clears the replayed entries.
        if (fromHint) {
            fromHint = false;
            onCleanClicked();
        }
        // isListening is set before updateListeningView, so the listening UI shows.
        // checkLanguageChanged may clear history before the session is re-ordered and recognition
        // starts.
        isListening = true;
        recordErrorTime();
        checkLanguageChanged();
        updateListeningView();
        session.applyOrder();
        bindSessionState();
        session.startRecognition();
        speakerSwitchView.setVisibility(View.GONE);
        // Both direction arguments come out the same. For example, a first side of CHINESE gives
        // ZH_2_EN for each, and ENGLISH gives EN_2_ZH for each.
        reportTranslation(getPageName(), "CHINESE".equalsIgnoreCase(languagePair.first.getText())? "ZH_2_EN" : "EN_2_ZH",
                getPageName(), !"CHINESE".equalsIgnoreCase(languagePair.first.getText())? "EN_2_ZH" : "ZH_2_EN");
    }

    private void updateListeningView() {
        if (isListening) {
            listeningIcon.setVisibility(View.VISIBLE);
            stopListeningTip.setVisibility(View.VISIBLE);
            startListeningButton.setVisibility(View.GONE);
            ToastUtil.showCenteredToast(this, getString(TransStrings.device_trans_chat_start_tips));
            playStartAnimation(listeningIcon, new DoneCallback() {
                @Override
                public void onDone() {
                    // The start animation may finish after the round has ended, so the looping
                    // animation starts only if still listening.
                    if (isListening) {
                        playListeningAnimation(listeningIcon);
                    }
                }
            });
        } else {
            listeningIcon.setVisibility(View.GONE);
            stopListeningTip.setVisibility(View.GONE);
            startListeningButton.setVisibility(View.VISIBLE);
            stopAnimation(listeningIcon);
        }
        // Counters are reset on every switch, in both directions.
        resetCounters();
    }

    private void updateTwsWarning() {
        // Without a headset there is nothing to warn about, so any open dialog is closed.
        if (!DeviceTransManager.getInstance().isHeadsetConnected()) {
            if (warningDialog != null && warningDialog.isShowing()) {
                warningDialog.dismiss();
            }
            return;
        }
        boolean bR = false;
        boolean bL = false;
        int leftBattery = 0;
        int rightBattery = 0;
        // With no runtime device all four values stay false or 0. The second check below then
        // returns without showing a dialog.
        if (DeviceManager.getInstance().getRuntimeDevice() != null) {
            bR = DeviceManager.getInstance().getRuntimeDevice().getProvider().isPlaying();
            bL = DeviceManager.getInstance().getRuntimeDevice().getProvider().isRecording();
            leftBattery = DeviceManager.getInstance().getRuntimeDevice().getProvider().getState();
            rightBattery = DeviceManager.getInstance().getRuntimeDevice().getProvider().getVolume();
        }
        // Both flags true closes the dialog.
        if (bR && bL) {
            if (warningDialog != null && warningDialog.isShowing()) {
                warningDialog.dismiss();
            }
            return;
        } else if (!bL && leftBattery == 0 || !bR && rightBattery == 0) {
            return;
        }
        TwsWarningDialog.WarningInfo warningInfo = new TwsWarningDialog.WarningInfo();
        warningInfo.title = getResources().getString(TransStrings.device_trans_dialog_disconnect_tips);
        warningInfo.content = getResources().getString(TransStrings.device_trans_dialog_disconnect_message);
        warningInfo.type = TwsWarningDialog.WarningType.DISCONNECT;
        // The left side is named when bL is false. Otherwise the right side is named. For example,
        // bL false with leftBattery 40 and bR true gives LEFT_DISCONNECT.
        warningInfo.subType = !bL ?
                TwsWarningDialog.WarningSubType.LEFT_DISCONNECT : TwsWarningDialog.WarningSubType.RIGHT_DISCONNECT;
        warningInfo.leftBattery = leftBattery;
        warningInfo.rightBattery = rightBattery;
        if (warningDialog == null) {
            warningDialog = new TwsWarningDialog.Builder(this, warningInfo).build();
            // The dialog's exit action leaves the translation flow for the app's main screen.
            warningDialog.setExitListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/MainActivity").navigation();
                }
            });
            warningDialog.show();
        } else {
            // A dialog that already exists is refreshed with the new info and reshown if it had
            // been dismissed.
            warningDialog.updateInfo(warningInfo);
            if (!warningDialog.isShowing()) {
                warningDialog.show();
            }
        }
    }
}
