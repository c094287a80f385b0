/*
 * Runs the two-list meeting translation screen. A single session language that toggles between
 * CHINESE and ENGLISH chooses the labels and the report directions, and a MeetingSession presenter
 * handles recognition. initRecorder builds the language config from the intent, creates the
 * presenter, sets up both lists and starts the session, which either plays a hint passed in the
 * intent or begins listening; initPresenter relies on that presenter and on the views found in
 * initViews. isListening switches the view between the listening animation and the start button,
 * and onTransSucceed switches it back.
 */
package com.baidu.duer.superapp.trans;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.superapp.device.tracking.DeviceStatistics;
import com.baidu.duer.superapp.device.util.ToastUtil;
import com.baidu.duer.superapp.trans.audio.TtsPlayerManager;
import com.baidu.duer.superapp.trans.config.LanguageConfig;
import com.baidu.duer.superapp.trans.data.DataBridge;
import com.baidu.duer.superapp.trans.data.HintData;
import com.baidu.duer.superapp.trans.data.TransData;
import com.baidu.duer.superapp.trans.display.BaseRecyclerAdapter;
import com.baidu.duer.superapp.trans.display.TransAdapter;
import com.baidu.duer.superapp.trans.renderer.MeetingItem;
import com.baidu.duer.superapp.trans.renderer.TransItemFactory;
import com.baidu.duer.superapp.trans.renderer.TransItemRenderer;
import com.baidu.duer.superapp.trans.session.MeetingSession;

import java.io.Serializable;

public class TransMeetingActivity extends TransViewActivity {

    private static final String TAG = DeviceTransManager.tagFor("TransMeetingActivity");
    private MeetingSession transPresenter;
    /**
     * True from startListening until onTransSucceed. It selects what updateListeningView shows and
     * makes onTransSucceed act only once.
     */
    private boolean isListening = false;
    private ImageView startButton;
    private ImageView listeningImage;
    private TransAdapter leftAdapter;
    private TransAdapter rightAdapter;
    private View stopListeningTip;
    /**
     * Language text at the last start, which checkLanguageChange compares against to decide
     * whether to clear the lists.
     */
    private String lastLanguage;
    private LanguageConfig.Single transSession;

    /**
     * Starts just before construction time, so the 5 second gap in the level listener keeps the
     * noise tip hidden for about the first 5 seconds.
     */
    private long lastHintTime = System.currentTimeMillis() - 3;

    private final int maxHintCount = 15;

    /**
     * Indices into both resource arrays, which differ only at index 2, the start tip.
     */
    private final int chineseLabelIndex = 0;
    private final int englishLabelIndex = 1;
    private final int speakerTipIndex = 2;
    private final int chineseEmptyIndex = 3;
    private final int englishEmptyIndex = 4;
    private final int speakerCloseIndex = 5;
    private final int noiseTipIndex = 6;
    private final int historyTipIndex = 7;

    /**
     * Set when an intent hint was shown instead of listening, so that the next startListening
     * clears the hint's items first.
     */
    private boolean hintPending = false;

    int[] englishResIds = {
            StringResourceIds.device_trans_chinese_language,
            StringResourceIds.device_trans_english_language,
            StringResourceIds.device_trans_bar_start_tips,
            StringResourceIds.device_trans_empty_view_chinese,
            StringResourceIds.device_trans_empty_view_english,
            StringResourceIds.device_trans_speaker_close,
            StringResourceIds.device_trans_noise_tips,
            StringResourceIds.device_trans_history_tips
    };

    int[] chineseResIds = {
            StringResourceIds.device_trans_chinese_language,
            StringResourceIds.device_trans_english_language,
            StringResourceIds.device_trans_bar_start_tips_ch_to_en,
            StringResourceIds.device_trans_empty_view_chinese,
            StringResourceIds.device_trans_empty_view_english,
            StringResourceIds.device_trans_speaker_close,
            StringResourceIds.device_trans_noise_tips,
            StringResourceIds.device_trans_history_tips
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        transPresenter.stop();
        stopTranslationService();
        stopAnimation(listeningImage);
    }

    @Override
    protected void initViews() {
        listeningImage = (ImageView) findViewById(TransViewIds.meeting_listening_drawable);
        stopListeningTip = findViewById(TransViewIds.meeting_stop_listening_tip);
        startButton = (ImageView) findViewById(TransViewIds.meeting_listening_start);
    }

    @Override
    protected int getLayoutId() {
        return TransLayouts.trans_meeting_activity;
    }

    @Override
    protected int getCurrentCharCount() {
        // Counts the items in the upper list's adapter, not characters.
        return leftAdapter.getItemCount();
    }

    @Override
    protected boolean shouldShowExitDialog() {
        // An exit dialog is needed as soon as either list holds an item.
        return !(leftAdapter.getData().isEmpty() && rightAdapter.getData().isEmpty());
    }

    @Override
    protected void initRecorder() {
        transSession = LanguageConfig.newSingle();
        // The intent's language must be applied before lastLanguage is captured; otherwise the
        // first startListening would compare against the default and could clear the lists.
        applyLanguageFromIntent(transSession.node);
        lastLanguage = transSession.node.getText();
        transPresenter = new MeetingSession(transSession.node);
        // Both lists must exist before startSession, which can clear the adapters through
        // startListening.
        setupLists();
        startSession();
    }

    @Override
    protected String getPageName() {
        return "MEETING";
    }

    private void applyLanguageFromIntent(LanguageConfig config) {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra reads as 0, which setLanguageByFlag treats as ENGLISH then CHINESE.
            int lang = intent.getIntExtra("LanguageFlag", 0);
            setLanguageByFlag(config, lang);
        }
    }

    private void setupLists() {
        bindViews();
        setupLeftList();
        setupRightList();
    }

    private void setupLeftList() {
        leftAdapter = new TransAdapter();
        LinearLayoutManager leftLayoutManager = new LinearLayoutManager(this);
        leftLayoutManager.setOrientation(RecyclerView.VERTICAL);

        upRecyclerView.setLayoutManager(leftLayoutManager);
        upRecyclerView.setEmptyView(upEmptyView);
        upRecyclerView.setAdapter(leftAdapter);
        ((SimpleItemAnimator) upRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        final TransItemFactory leftFactory = new TransItemFactory() {
            @Override
            public TransItemRenderer createSourceRenderer(TransData data) {
                return new MeetingItem<>(data);
            }

            @Override
            public TransItemRenderer createResultRenderer(TransData data) {
                return new MeetingItem<>(data);
            }
        };

        transPresenter.removeHintSink(new DataBridge(leftAdapter, leftFactory));
        leftAdapter.setListener(new BaseRecyclerAdapter.DataListener() {
            @Override
            public void onDataChanged(final TransData data, boolean isNewData) {
                // A new item scrolls straight to the end. For an updated item the scroll is posted
                // to the handler and checked again there. It is skipped when the list is empty,
                // which avoids position -1 after a clear, or when the list is already at the
                // bottom.
                if (isNewData) {
                    upRecyclerView.scrollToPosition(leftAdapter.getItemCount() - 1);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            int itemCount = leftAdapter.getItemCount();
                            if (itemCount > 0 && !upRecyclerView.isAtBottom()) {
                                upRecyclerView.scrollToPosition(itemCount - 1);
                            }
                        }
                    });
                }
            }
        });
    }

    private void setupRightList() {
        rightAdapter = new TransAdapter();
        LinearLayoutManager rightLayoutManager = new LinearLayoutManager(this);
        rightLayoutManager.setOrientation(RecyclerView.VERTICAL);

        downRecyclerView.setLayoutManager(rightLayoutManager);
        downRecyclerView.setEmptyView(downEmptyView);
        downRecyclerView.setAdapter(rightAdapter);
        ((SimpleItemAnimator) downRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        final TransItemFactory rightFactory = new TransItemFactory() {
            @Override
            public TransItemRenderer createSourceRenderer(TransData data) {
                return new MeetingItem<>(data);
            }

            @Override
            public TransItemRenderer createResultRenderer(TransData data) {
                return new MeetingItem<>(data);
            }
        };

        // Registers the lower adapter, wrapped with the MeetingItem factory, as a sink of the
        // presenter.
        transPresenter.addHintSink(new DataBridge(rightAdapter, rightFactory));
        rightAdapter.setListener(new BaseRecyclerAdapter.DataListener() {
            @Override
            public void onDataChanged(final TransData data, boolean isNewData) {
                // Applies the same scrolling rule as the upper list, to the lower list.
                if (isNewData) {
                    downRecyclerView.scrollToPosition(rightAdapter.getItemCount() - 1);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            int itemCount = rightAdapter.getItemCount();
                            if (itemCount > 0 && !downRecyclerView.isAtBottom()) {
                                downRecyclerView.scrollToPosition(itemCount - 1);
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * CHINESE puts the Chinese label and empty text on the upper list, and ENGLISH swaps both; any
     * other text leaves the views unchanged.
     */
    private void updateLabels() {
        if ("CHINESE".equalsIgnoreCase(transSession.node.getText())) {
            fromLanguageView.setText(getLabel(chineseLabelIndex));
            toLanguageView.setText(getLabel(englishLabelIndex));
            upEmptyView.setText(getLabel(chineseEmptyIndex));
            downEmptyView.setText(getLabel(englishEmptyIndex));
            startButton.setImageResource(DrawableIds.trans_meeting_start_bt_sel);
        } else if ("ENGLISH".equalsIgnoreCase(transSession.node.getText())) {
            fromLanguageView.setText(getLabel(englishLabelIndex));
            toLanguageView.setText(getLabel(chineseLabelIndex));
            upEmptyView.setText(getLabel(englishEmptyIndex));
            downEmptyView.setText(getLabel(chineseEmptyIndex));
            startButton.setImageResource(DrawableIds.trans_meeting_start_bt_sel);
        }
    }

    /**
     * Returns an empty string when the index reaches past either 8-entry array or the language is
     * neither CHINESE nor ENGLISH. Example: index 2 under CHINESE gives the ch_to_en start tip.
     */
    private String getLabel(int index) {
        if (index < englishResIds.length && index < chineseResIds.length) {
            if ("CHINESE".equalsIgnoreCase(transSession.node.getText())) {
                return getString(chineseResIds[index]);
            } else if ("ENGLISH".equalsIgnoreCase(transSession.node.getText())) {
                return getString(englishResIds[index]);
            }
        }
        return "";
    }

    protected void startSession() {
        registerStateListener(transPresenter);
        // Without network, the idle view and labels are shown and nothing starts.
        if (!checkNetwork()) {
            updateListeningView();
            updateLabels();
            return;
        }
        Intent startIntent = getIntent();
        if (startIntent != null) {
            Serializable hintExtra = startIntent.getSerializableExtra("hint");
            // A HintData extra replaces listening: its audio plays, the presenter dispatches it,
            // the idle view stays up, and hintPending makes the next start clear it.
            if (hintExtra instanceof HintData) {
                HintData hintData = (HintData) hintExtra;
                playAudio(hintData.getUrl());
                transPresenter.dispatchHint(hintData);
                updateListeningView();
                updateLabels();
                hintPending = true;
                return;
            }
        }
        startListening();
        updateLabels();
    }

    @Override
    protected void onTransSucceed() {
        // Acts only while listening, so a repeated success callback does nothing. The reported
        // direction is ZH_2_EN when the session text is CHINESE and EN_2_ZH otherwise.
        if (isListening) {
            isListening = false;
            updateListeningView();
            String sourceLanguage = "CHINESE".equalsIgnoreCase(transSession.node.getText()) ? "ZH_2_EN" : "EN_2_ZH";
            reportSentence(getPageName(), sourceLanguage);

        }
    }

    @Override
    protected void onCleanClicked() {
        // exitWithTip shows the tip only when the presenter is not ready and always resets the
        // presenter's state. After that, both lists are emptied and playback stops.
        exitWithTip(getString(StringResourceIds.device_trans_history_clean_tips));
        leftAdapter.clearItems();
        rightAdapter.clearItems();
        stopPlayer();
        reportInput(getPageName());
    }

    @Override
    protected void onSpeakerSwitchClicked() {
        // Toggles the inherited enabled flag. The report sends the inverse, so true means the
        // speaker was just turned off.
        if (enabled) {
            enabled = false;
            mute();
            speakerSwitchView.setImageResource(DrawableIds.trans_speaker_switch_close_white);
            ToastUtil.showCenteredToast(this, getLabel(speakerCloseIndex));
        } else {
            enabled = true;
            unmute();
            speakerSwitchView.setImageResource(DrawableIds.trans_speaker_switch_open_white);
        }
        TtsPlayerManager.getInstance().setEnabled(enabled);
        boolean isOpen = !enabled;
        DeviceStatistics.reportTranslationMuteClicked(getPageName(), isOpen);
    }

    @Override // 重写initPresenter方法，组件初始化
    protected void initPresenter() {
        bindClickListeners();
        // 设置监听中图标的点击事件
        listeningImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check runs before the throttle, so a click without network does not
                // open a new throttle window.
                if (!checkNetwork()) {
                    updateListeningView();
                    updateLabels();
                    return;
                }
                if (isClickThrottled()) return;
                if (isAnimating()) {
                    com.orhanobut.logger.Logger.t(TransMeetingActivity.TAG).d("TransStartAnim Running --> return");
                    return;
                }

                // The listening image is visible only while listening. The callback plays the end
                // animation, and onTransSucceed switches the view back only after it finishes.
                transPresenter.startSession(new SucceedListener() {
                    @Override
                    public void onSucceed() {
                        playEndAnimation(listeningImage, new DoneCallback() {
                            @Override
                            public void onDone() {
                                onTransSucceed();
                            }
                        });
                    }
                });
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickThrottled()) return;
                startListening();
            }
        });

        // 设置语言切换按钮的点击事件
        switchLanguageRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching is refused unless the presenter is idle. The lists are not cleared
                // here but on the next startListening, through checkLanguageChange.
                if (!canExitDirectly()) {
                    ToastUtil.showBottomToast(TransMeetingActivity.this, getString(StringResourceIds.device_trans_switch_language_tips));
                    return;
                }
                transSession.node.advance();
                updateLabels();
            }
        });
        transPresenter.setDataFilter(errorListener);

        transPresenter.setStartCallback(succeedListener);
        transPresenter.setEventListener(new LevelListener() {
            @Override
            public void onValueChanged(int value) {
                // Example: a value of 10 arriving 6 s after the last tip shows the noise tip for
                // 2000 ms and resets the timer. Another 10 two seconds later is dropped, and
                // values of 15 or more never show the tip.
                if (value < maxHintCount && (System.currentTimeMillis() - lastHintTime) > 5 * 1000) {
                    lastHintTime = System.currentTimeMillis();
                    showTitleTips(getLabel(noiseTipIndex), 2000);
                }
            }
        });
        transPresenter.setTransListener(textListener);
    }

    @Override
    protected boolean canExitDirectly() {
        // With no presenter yet, exiting is allowed.
        return transPresenter != null ? transPresenter.isIdle() : true;
    }

    @Override
    public void onDmaStateChanged(ConnectionState state) {
        super.onDmaStateChanged(state);
        // The start button needs both links. Each state callback checks the other link through
        // DeviceTransManager, so the callback that fires last decides.
        if (state == ConnectionState.CONNECTED && DeviceTransManager.getInstance().isA2dpConnected()) {
            startButton.setEnabled(true);
        } else {
            startButton.setEnabled(false);
        }
    }

    @Override
    protected void onRetry() {
        if (transPresenter != null) {
            transPresenter.startRecognition();
        }
    }

    @Override
    protected void stopTranslation() {
        if (transPresenter != null) {
            // Uses the same success path as the listening click, but without the end animation.
            transPresenter.startSession(new SucceedListener() {
                @Override
                public void onSucceed() {
                    onTransSucceed();
                }
            });
        }
    }

    @Override
    public void onA2dpStateChanged(boolean connected) {
        super.onA2dpStateChanged(connected);
        if (connected && DeviceTransManager.getInstance().isHeadsetConnected()) {
            startButton.setEnabled(true);
        } else {
            startButton.setEnabled(false);
        }
    }

    private void startListening() {
        // Clears the hint's items once, through onCleanClicked, before the first real listening.
        if (hintPending) {
            hintPending = false;
            onCleanClicked();
        }
        // Must be set before updateListeningView so that the listening view and its animation are
        // shown.
        isListening = true;
        recordErrorTime();
        checkLanguageChange();
        updateListeningView();
        transPresenter.startRecognition();
        String fromLanguage = "CHINESE".equalsIgnoreCase(transSession.node.getText()) ? "ZH_2_EN" : "EN_2_ZH";
        String toLanguage = !"CHINESE".equalsIgnoreCase(transSession.node.getText()) ? "EN_2_ZH" : "ZH_2_EN";
        reportTranslation(getPageName(), fromLanguage, getPageName(), toLanguage);

    }

    private void updateListeningView() {
        if (isListening) {
            listeningImage.setVisibility(View.VISIBLE);
            stopListeningTip.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
            playStartAnimation(listeningImage, new DoneCallback() {
                @Override
                public void onDone() {
                    // Checked again because listening may have ended while the start animation
                    // ran.
                    if (isListening) {
                        ToastUtil.showBottomToast(TransMeetingActivity.this, getLabel(speakerTipIndex));
                        playListeningAnimation(listeningImage);
                    }
                }
            });
        } else {
            listeningImage.setVisibility(View.GONE);
            stopListeningTip.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
            stopAnimation(listeningImage);
        }
        resetCounters();
    }

    private void checkLanguageChange() {
        // On a case-insensitive change, both lists are cleared through onCleanClicked before the
        // new language is stored.
        if (!lastLanguage.equalsIgnoreCase(transSession.node.getText())) {
            onCleanClicked();
            lastLanguage = transSession.node.getText();
        }
    }

    @Override
    protected void exitWithTip(String tiip) {
        // Shows the toast only when the presenter is not ready; the reset happens either way.
        if (!transPresenter.isReady()) {
            ToastUtil.showCenteredToast(TransMeetingActivity.this, tiip);
        }
        transPresenter.resetState();
    }
}
