/*
 * Runs a two-way spoken translation screen between a home side (CHINESE) and a foreign side whose
 * language, English or Japanese, is held in targetLanguage. initRecorder builds a two-direction
 * language model, creates a DialogueSession from it and wires the list, then initFromIntent either
 * replays a launch hint or picks the target from device capabilities and the saved preference.
 * Either start button begins a turn for its side; while listening, a button or the listening image
 * asks the session to end, and onTransSucceed then resets state. The fields listening,
 * speakerLanguage and targetLanguage are shared state read by refreshButtons and
 * refreshListeningImage, so they must be set before those run.
 */
package com.baidu.duer.superapp.trans;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.model.AudioformatCache;
import com.baidu.duer.superapp.commonui.DrawableCenterTextView;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.tracking.DeviceStatistics;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.device.util.ToastUtil;
import com.baidu.duer.superapp.trans.audio.TtsPlayerManager;
import com.baidu.duer.superapp.trans.config.LanguageConfig;
import com.baidu.duer.superapp.trans.data.DataBridge;
import com.baidu.duer.superapp.trans.data.HintData;
import com.baidu.duer.superapp.trans.data.TransData;
import com.baidu.duer.superapp.trans.display.BaseRecyclerAdapter;
import com.baidu.duer.superapp.trans.display.TransAdapter;
import com.baidu.duer.superapp.trans.display.TransRecyclerView;
import com.baidu.duer.superapp.trans.renderer.DialogueItemRenderer;
import com.baidu.duer.superapp.trans.renderer.TransItemFactory;
import com.baidu.duer.superapp.trans.renderer.TransItemRenderer;
import com.baidu.duer.superapp.trans.session.DialogueSession;
import com.baidu.duer.superapp.utils.PrefsHelper;
import com.baidu.duer.superapp.utils.ScreenUtils;

import com.orhanobut.logger.Logger;

import java.io.Serializable;

public class TransDialogueActivity extends TransViewActivity implements View.OnClickListener {
    /**
     * Log tag for the debug lines written when a tap is ignored during an animation.
     */
    private static final String TAG = DeviceTransManager.tagFor("TransMeetingActivity");

    /**
     * Drives recognition for both directions. It is created in initRecorder before any view
     * wiring, and most handlers dereference it without a null check.
     */
    private DialogueSession transController;
    /**
     * Holds the dialogue items that both hint sinks push into; its item count is also what
     * getCurrentCharCount returns.
     */
    private TransAdapter transAdapter;

    // view
    private ImageView listeningImage;
    /**
     * Home-side button; its label, colour and icon are rewritten by the updateButtons methods, and
     * it is disabled whenever the DMA link or A2DP drops.
     */
    private DrawableCenterTextView chineseStartButton;
    /**
     * Foreign-side button; its label reads English or Japanese according to targetLanguage.
     */
    private DrawableCenterTextView englishStartButton;
    private View bottomStartRoot;
    private TransRecyclerView dialogueRecyclerView;
    /**
     * Shown by the RecyclerView while the adapter is empty; switchLanguage rewrites its
     * target-side tip text.
     */
    private View emptyView;

    // status
    private boolean listening = false;
    /**
     * Set only by the two start methods, and compared with languageModel.first.getText() in
     * refreshButtons to choose the button layout.
     */
    private String speakerLanguage = "CHINESE";  // 是Chinese播放中，还是English播放中
    /**
     * Set after a hint launch in initFromIntent; the first start press while idle clears the list
     * once and resets the flag.
     */
    private boolean hintPending = false;  // 是否需要在开始前清除提示记录

    private ImageView switchLanguageImage;
    private ImageView switchWindowImage;
    /**
     * Built lazily on the first tap of the language label and reused after that.
     */
    private PopupWindow languagePopup;
    //当前界面的设定目标语言，只存在ENGLISH和JAPANESE
    private String targetLanguage = "ENGLISH";
    /**
     * These four popup views stay null until the popup is first built, which is why switchLanguage
     * touches the selection marks only inside its null check.
     */
    private TextView popupEnglishText;
    private TextView popupJapanText;
    private ImageView popupEnglishSelected;
    private ImageView popupJapanSelected;


    /**
     * Pair of direction configs: first links CHINESE to the target and second links the target
     * back to CHINESE. Built in initRecorder and relinked by switchLanguage.
     */
    private LanguageConfig.Duo languageModel;

    // 适配器初始化
    private void initRecyclerView() {
        // Must run after transController exists, because the hint sinks below are attached to it;
        // the header and footer heights pad the first and last items.
        transAdapter = new TransAdapter();
        // 头尾留白
        transAdapter.setHeaderFooterHeights(
                getResources().getDimensionPixelOffset(R.dimen.trans_dialogue_header),
                getResources().getDimensionPixelOffset(R.dimen.trans_dialogue_footer));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dialogueRecyclerView.setLayoutManager(layoutManager);

        // Fills the empty-state view with its tip texts before it is attached, so an empty list
        // shows the from and to tips.
        showEmptyTips();
        dialogueRecyclerView.setEmptyView(emptyView);
        dialogueRecyclerView.setAdapter(transAdapter);
        // 关闭 item 刷新时的变化动画
        ((SimpleItemAnimator) dialogueRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The sink's factory renders only the source side with a DialogueItemRenderer;
        // createResultRenderer returns null.
        transController.setFirstHintSink(new DataBridge(transAdapter, new TransItemFactory() {
            @Override
            public TransItemRenderer createSourceRenderer(TransData data) {
                return new DialogueItemRenderer<>(data);
            }

            @Override
            public TransItemRenderer createResultRenderer(TransData data) {
                return null;
            }
        }));

        // Same source-only factory for the second sink.
        transController.setSecondHintSink(new DataBridge(transAdapter, new TransItemFactory() {
            @Override
            public TransItemRenderer createSourceRenderer(TransData data) {
                return new DialogueItemRenderer<>(data);
            }

            @Override
            public TransItemRenderer createResultRenderer(TransData data) {
                return null;
            }
        }));

        // Keeps the newest item in view. An add scrolls at once; any other change is posted to the
        // handler so the scroll runs after the current change is processed, and only when the list
        // is not already at the bottom.
        transAdapter.setListener(new BaseRecyclerAdapter.DataListener() {
            @Override
            public void onDataChanged(TransData item, boolean added) {
                if (added) {
                    dialogueRecyclerView.scrollToPosition(transAdapter.getItemCount() - 1);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            int count = transAdapter.getItemCount();
                            // count > 0 guards against scrolling to position -1 after the list has
                            // been cleared.
                            if (count > 0 && !dialogueRecyclerView.isAtBottom()) {
                                dialogueRecyclerView.scrollToPosition(count - 1);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Reuses the left bubble layout as a placeholder: it hides the right root and the loading
     * indicator and gives the from and to texts fixed tip strings.
     */
    private void showEmptyTips() {
        View rootL = findViewById(R.id.tv_trans_text_l_root);
        View rootR = findViewById(R.id.tv_trans_text_r_root);
        rootL.setVisibility(View.VISIBLE);
        rootR.setVisibility(View.GONE);

        View loading = findViewById(R.id.tv_trans_text_l_to_loading);
        loading.setVisibility(View.GONE);

        TextView from = findViewById(R.id.tv_trans_text_l_from);
        from.setText(R.string.device_trans_dialog_empty_from_tip);

        TextView to = findViewById(R.id.tv_trans_text_l_to);
        to.setVisibility(View.VISIBLE);
        to.setText(R.string.device_trans_dialog_empty_to_tip);
    }

    private void initDialogueViews() {
        // Binds the base views, then the switcher images; the window arrow starts visible, and
        // initFromIntent hides it when only one language pair is supported.
        bindBaseViews();
        switchLanguageImage = findViewById(R.id.iv_switch_language);
        switchWindowImage = findViewById(R.id.iv_switch_window_show);
        switchWindowImage.setVisibility(View.VISIBLE);
        switchLanguageImage.setImageResource(R.drawable.trans_switch_language_arrow);
        initRecyclerView();
    }

    //是否支持中英模式
    private boolean supportsChineseEnglish() {
        // True when the selected device's product info lists dialogue_zh_en or dialogue_en_zh. A
        // missing device, product info or mode list gives false; for example, modes
        // [dialogue_zh_jp] give false.
        DmaDevice device = DeviceUtils.getSelectedDmaDevice();
        if (device != null && device.getProductInfo() != null
                && device.getProductInfo().getSupportRecognitionMode() != null) {
            for (ProductResult.ProductInfo.RecognitionMode mode : device.getProductInfo()
                    .getSupportRecognitionMode()) {
                if (mode.mode.equals("dialogue_zh_en") ||
                        mode.mode.equals("dialogue_en_zh")) {
                    return true;
                }
            }
        }
        return false;
    }

    //是否支持中日模式
    private boolean supportsChineseJapanese() {
        // True for dialogue_zh_jp or dialogue_jp_zh, with the same null handling as
        // supportsChineseEnglish; for example, modes [dialogue_en_zh] give false.
        DmaDevice device = DeviceUtils.getSelectedDmaDevice();
        if (device != null && device.getProductInfo() != null
                && device.getProductInfo().getSupportRecognitionMode() != null) {
            for (ProductResult.ProductInfo.RecognitionMode mode : device.getProductInfo()
                    .getSupportRecognitionMode()) {
                if (mode.mode.equals("dialogue_zh_jp") ||
                        mode.mode.equals("dialogue_jp_zh")) {
                    return true;
                }
            }
        }
        return false;
    }

    private void onChineseButtonClick() {
        // While idle, starts home-side listening, first clearing the list once if a hint launch
        // left hintPending set. While listening, the same button ends the turn: it ignores taps
        // during an animation, asks the session to end, and on success plays the end animation
        // before onTransSucceed.
        if (!listening) {
            if (hintPending) {
                hintPending = false;
                onCleanClicked();
            }
            startChineseListening();
        } else {
            if (isAnimating()) {
                Logger.t(TAG).d("TransStartAnim Running --> return");
                return;
            }
            transController.startActiveSession(new SucceedListener() {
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
    }

    private void onEnglishButtonClick() {
        // Same flow as onChineseButtonClick, but an idle press starts the foreign side; while
        // listening, either button ends the session the same way.
        if (!listening) {
            if (hintPending) {
                hintPending = false;
                onCleanClicked();
            }
            startEnglishListening();
        } else {
            if (isAnimating()) {
                Logger.t(TAG).d("TransStartAnim Running --> return");
                return;
            }
            transController.startActiveSession(new SucceedListener() {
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
    }


    private void refreshButtons() {
        // Chooses one of four layouts. Listening with speakerLanguage equal to
        // languageModel.first.getText() makes the home button the done button; listening otherwise
        // makes the foreign button the done button; when idle, equality picks
        // updateButtonsChineseIdle and anything else picks updateButtonsJapaneseIdle.
        // languageModel must already exist.
        if (listening) {
            if (speakerLanguage.equals(languageModel.first.getText())) {
                updateButtonsRunningEnglish();
            } else {
                updateButtonsEnglishIdle();
            }
        } else {
            if (speakerLanguage.equals(languageModel.first.getText())) {
                updateButtonsChineseIdle();
            } else {
                updateButtonsJapaneseIdle();
            }
        }
    }

    /**
     * 语言切换
     *
     * @param language 目标语言
     */
    private void switchLanguage(String language) {
        // The selection marks exist only once the popup has been built, so they are updated only
        // then.
        if (languagePopup != null) {
            languagePopup.dismiss();
            if (language.equals("ENGLISH")) {
                popupEnglishSelected.setVisibility(View.VISIBLE);
                popupJapanSelected.setVisibility(View.GONE);
            } else {
                popupEnglishSelected.setVisibility(View.GONE);
                popupJapanSelected.setVisibility(View.VISIBLE);
            }
        }

        // Any value other than ENGLISH, including an unexpected stored preference, takes the
        // Japanese branch.
        if (language.equals("ENGLISH")) {
            switchWindowImage.setImageResource(R.drawable.trans_switch_language_arrow_bottom);
            toLanguageView.setText("英文");
            ((TextView) emptyView.findViewById(R.id.tv_trans_text_l_to)).setText(R.string.device_trans_dialog_empty_to_tip);
            DeviceStatistics.reportDialogueLanguageSwitch("EN");
        } else {
            toLanguageView.setText("日文");
            switchWindowImage.setImageResource(R.drawable.trans_switch_language_arrow_bottom);
            ((TextView) emptyView.findViewById(R.id.tv_trans_text_l_to)).setText(R.string.device_trans_dialog_empty_to_tip_janpanese);
            DeviceStatistics.reportDialogueLanguageSwitch("JP");
        }
        // Clears the list and resets the session through onCleanClicked before targetLanguage
        // changes.
        onCleanClicked();
        targetLanguage = language;
        // Saved so that initFromIntent restores this choice on the next launch when the device
        // supports both pairs.
        PrefsHelper.putValue(this, "key_dialogue_mode", language);

        // Relinks both directions; for example, JAPANESE gives CHINESE to JAPANESE for first and
        // JAPANESE to CHINESE for second.
        languageModel.first.buildLinks("CHINESE", language);
        languageModel.second.buildLinks(language, "CHINESE");

        refreshButtons();
    }


    private void updateButtonsRunningEnglish() {
        // The home button becomes a filled done button with a pause icon; the foreign button is
        // disabled and greyed but still shows its language label.
        chineseStartButton.setEnabled(true);
        englishStartButton.setEnabled(false);
        chineseStartButton.setText(R.string.device_trans_guide_done);
        chineseStartButton.setTextColor(getResources().getColor(R.color.device_tws_white));
        chineseStartButton.setBackground(getDrawable(R.drawable.common_btn_blue_selector));
        Drawable chineseDrawable = getDrawable(R.drawable.trans_dialog_pause_ic);
        chineseStartButton.setCompoundDrawablesWithIntrinsicBounds(chineseDrawable, null, null, null);

        englishStartButton.setTextColor(getResources().getColor(R.color.device_tws_blue_disable));
        if (targetLanguage.equals("ENGLISH")) {
            englishStartButton.setText(R.string.device_trans_english_language_e);
        } else {
            englishStartButton.setText(R.string.device_trans_japanese_language);
        }
    }

    private void updateButtonsChineseIdle() {
        // Idle layout: both buttons are enabled, and the home button is hollow with its language
        // label and the earphone icon.
        chineseStartButton.setEnabled(true);
        englishStartButton.setEnabled(true);
        chineseStartButton.setText(R.string.device_trans_chinese_language);
        chineseStartButton.setTextColor(getResources().getColor(R.color.device_tws_blue));
        chineseStartButton.setBackground(getDrawable(R.drawable.common_btn_blue_hollow_selector));
        Drawable chineseDrawable = getDrawable(R.drawable.trans_dialog_earphone_selector);
        chineseStartButton.setCompoundDrawablesWithIntrinsicBounds(chineseDrawable, null, null, null);
        englishStartButton.setTextColor(getResources().getColor(R.color.device_tws_blue));
        if (targetLanguage.equals("ENGLISH")) {
            englishStartButton.setText(R.string.device_trans_english_language_e);
        } else {
            englishStartButton.setText(R.string.device_trans_japanese_language);
        }
    }

    private void updateButtonsEnglishIdle() {
        // The foreign button becomes the filled done button, with done text that depends on
        // targetLanguage; the home button is disabled and greyed.
        chineseStartButton.setEnabled(false);
        englishStartButton.setEnabled(true);
        chineseStartButton.setTextColor(getResources().getColor(R.color.device_tws_blue_disable));
        englishStartButton.setTextColor(getResources().getColor(R.color.device_tws_white));
        englishStartButton.setBackground(getDrawable(R.drawable.common_btn_blue_selector));
        Drawable englishDrawable = getDrawable(R.drawable.trans_dialog_pause_ic);
        englishStartButton.setCompoundDrawablesWithIntrinsicBounds(englishDrawable, null, null, null);
        if (targetLanguage.equals("ENGLISH")) {
            englishStartButton.setText(R.string.device_trans_guide_e_done);
        } else {
            englishStartButton.setText(R.string.device_trans_guide_j_done);
        }
    }

    private void updateButtonsJapaneseIdle() {
        // Idle layout after a foreign turn: both buttons are enabled, and the foreign button is
        // hollow with the phone icon and its language label.
        chineseStartButton.setEnabled(true);
        englishStartButton.setEnabled(true);
        englishStartButton.setTextColor(getResources().getColor(R.color.device_tws_blue));
        englishStartButton.setBackground(getDrawable(R.drawable.common_btn_blue_hollow_selector));
        chineseStartButton.setTextColor(getResources().getColor(R.color.device_tws_blue));
        Drawable englishDrawable = getDrawable(R.drawable.trans_dialog_phone_selector);
        englishStartButton.setCompoundDrawablesWithIntrinsicBounds(englishDrawable, null, null, null);
        if (targetLanguage.equals("ENGLISH")) {
            englishStartButton.setText(R.string.device_trans_english_language_e);
        } else {
            englishStartButton.setText(R.string.device_trans_japanese_language);
        }
    }

    // 开始中文识别
    private void startChineseListening() {
        // listening must be set before refreshListeningImage(), which reads it. speakerLanguage
        // must be set before setMode().
        listening = true;
        recordErrorTime();
        speakerLanguage = "CHINESE";
        refreshListeningImage();
        // switchSpeakerTo reads the speakerLanguage just set, and the refreshButtons after it
        // shows the done button on the home side.
        transController.switchSpeakerTo(speakerLanguage);
        refreshButtons();
        // 刷新列表显示
        transAdapter.notifyDataSetChanged();
        // TTS playback is turned off while the home side speaks.
        TtsPlayerManager.getInstance().setEnabled(false);
        // Both type arguments resolve to the same code: ZH_2_EN when targetLanguage is ENGLISH
        // (ignoring case), otherwise ZH_2_JP.
        reportTranslation(getPageName(), "ENGLISH".equalsIgnoreCase(targetLanguage) ? "ZH_2_EN" : "ZH_2_JP",
                getPageName(), !"ENGLISH".equalsIgnoreCase(targetLanguage) ? "ZH_2_JP" : "ZH_2_EN");
    }

    // 开始外语识别
    private void startEnglishListening() {
        // Same order as startChineseListening: the flag is set before refreshListeningImage, and
        // speakerLanguage before switchSpeakerTo.
        listening = true;
        recordErrorTime();
        speakerLanguage = "ENGLISH";
        refreshListeningImage();
        transController.switchSpeakerTo(speakerLanguage);
        refreshButtons();
        // 刷新列表显示
        transAdapter.notifyDataSetChanged();
        // The TTS player follows the speaker switch while the foreign side speaks.
        TtsPlayerManager.getInstance().setEnabled(enabled);
        // Passes EN_2_ZH in both type slots for an English target, otherwise JP_2_ZH.
        reportTranslation(getPageName(), "ENGLISH".equalsIgnoreCase(targetLanguage) ? "EN_2_ZH" : "JP_2_ZH",
                getPageName(), !"ENGLISH".equalsIgnoreCase(targetLanguage) ? "JP_2_ZH" : "EN_2_ZH");
    }


    private void refreshListeningImage() {
        // While listening, shows the image and plays the start animation; the callback checks
        // listening again because the turn may have ended during the animation, then shows a
        // side-specific toast and loops the listening animation. While idle, hides the image and
        // stops any animation. Counters are reset in both cases.
        if (listening) {
            listeningImage.setVisibility(View.VISIBLE);
            playStartAnimation(listeningImage, new DoneCallback() {
                @Override
                public void onDone() {
                    if (listening) {
                        if (speakerLanguage == "CHINESE") {
                            ToastUtil.showBottomToast(TransDialogueActivity.this, getString(R.string.device_trans_bar_start_self_tips));
                        } else {
                            ToastUtil.showBottomToast(TransDialogueActivity.this, getString(R.string.device_trans_bar_start_stranger_tips));
                        }
                        playListeningAnimation(listeningImage);
                    }
                }
            });
        } else {
            listeningImage.setVisibility(View.GONE);
            stopAnimation(listeningImage);
        }
        resetCounters();
    }

    @Override
    protected boolean canExitDirectly() {
        // Before initRecorder has created the session, exiting is allowed outright; after that,
        // only when the session is idle.
        if (transController != null) {
            return transController.isIdle();
        }
        return true;
    }

    @Override
    protected void onTransSucceed() {
        // The listening check makes repeat calls, such as the one from onDestroy, do nothing once
        // the turn has already ended.
        if (listening) {
            listening = false;
            transAdapter.markLastTransFinished();
            refreshListeningImage();
            refreshButtons();
            // Device-side speech is stopped only when a runtime device exists.
            if (null != DeviceManager.getInstance().getRuntimeDevice()) {
                DeviceManager.getInstance().getRuntimeDevice().getProvider().stopSpeech();
            }
            // The type comes from who spoke and the target; for example, speaker ENGLISH with
            // target JAPANESE gives JP_2_ZH.
            String type = null;
            if ("CHINESE".equalsIgnoreCase(speakerLanguage)) {
                type = "ENGLISH".equalsIgnoreCase(targetLanguage) ? "ZH_2_EN" : "ZH_2_JP";
            } else {
                type = "ENGLISH".equalsIgnoreCase(targetLanguage) ? "EN_2_ZH" : "JP_2_ZH";
            }
            reportSentence(getPageName(), type);
        }
    }

    @Override
    protected void onCleanClicked() {
        // Resets the session (showing the tip only when it was not ready), then clears the list,
        // stops playback and reports the input event.
        exitWithTip(getString(R.string.device_trans_history_clean_tips));
        transAdapter.clearItems();
        stopPlayer();
        reportInput(getPageName());
    }

    @Override
    protected void onSpeakerSwitchClicked() {
        // Toggles the inherited enabled flag. Only turning it off shows a toast, and the new value
        // goes to the TTS player right away.
        if (enabled) {
            enabled = false;
            ToastUtil.showCenteredToast(this, getString(R.string.device_trans_speaker_close));
        } else {
            enabled = true;
        }
        onSpeakerChanged();
        TtsPlayerManager.getInstance().setEnabled(enabled);
    }

    private void onSpeakerChanged() {

    }

    protected void initFromIntent() {
        // Registers the session for state events before the intent is handled.
        registerStateListener(transController);

        Intent intent = getIntent();
        if (null != intent) {
            // A HintData extra marks a hint launch: its audio plays, the session receives it,
            // hintPending makes the next start press clear the list, ENGLISH is saved as the mode,
            // and the early return skips the language choice below.
            Serializable ser = intent.getSerializableExtra("hint");
            // 携带提示数据启动
            if (ser instanceof HintData) {
                HintData hint = (HintData) ser;
                playAudio(hint.getUrl());
                transController.dispatchHint(hint);
                refreshListeningImage();
                refreshButtons();
                hintPending = true;
                PrefsHelper.putValue(this, "key_dialogue_mode", "ENGLISH");
                return;
            }

            //只支持一种模式，则直接设置相应的界面展示，否则展示之前选择的一种
            boolean supportEnglish = supportsChineseEnglish();
            boolean supportJapanese = supportsChineseJapanese();
            if (supportEnglish && !supportJapanese) {
                switchLanguage("ENGLISH");
                toLanguageView.setEnabled(false);
                switchWindowImage.setVisibility(View.GONE);
            } else if (!supportEnglish && supportJapanese) {
                switchLanguage("JAPANESE");
                toLanguageView.setEnabled(false);
                switchWindowImage.setVisibility(View.GONE);
            } else {
                switchLanguage(PrefsHelper.getValue(this, "key_dialogue_mode", "ENGLISH"));
            }
        }
        // Reached for a null intent or after the language choice, and refreshes the views from the
        // current flags.
        refreshListeningImage();
        refreshButtons();
    }

    @Override
    protected void initPresenter() {
        // After the base listeners are bound, the listening image, both start buttons and the
        // language label get handlers; finally the session gets its filter, start callback and
        // text listener.
        bindClickListeners();
        listeningImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listening image only ends a turn: it is throttled, ignored while animating,
                // then ends the session like a start button pressed while listening.
                if (isClickThrottled()) {
                    return;
                }
                if (isAnimating()) {
                    Logger.t(TAG).d("TransStartAnim Running --> return");
                    return;
                }
                transController.startActiveSession(new SucceedListener() {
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
        chineseStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickThrottled()) {
                    return;
                }
                // The start buttons also require a passing network check before they act.
                if (!checkNetwork()) {
                    return;
                }
                onChineseButtonClick();
            }
        });
        englishStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickThrottled()) {
                    return;
                }
                if (!checkNetwork()) {
                    return;
                }
                onEnglishButtonClick();
            }
        });
        toLanguageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The language cannot be changed during a turn.
                if (listening)
                    return;
                // Builds the 170 by 150 dp popup once; the empty BitmapDrawable background and the
                // outside-touchable flag let a tap outside dismiss it.
                if (languagePopup == null) {
                    View view = LayoutInflater.from(TransDialogueActivity.this).inflate(R.layout.trans_dialogue_swtich_window, null);
                    languagePopup = new PopupWindow(view, ScreenUtils.dpToPx(TransDialogueActivity.this, 170.0F), ScreenUtils.dpToPx(TransDialogueActivity.this, 150.0F));
                    languagePopup.setBackgroundDrawable(new BitmapDrawable());
                    languagePopup.setOutsideTouchable(true);
                    popupEnglishText = view.findViewById(R.id.device_trans_dialogue_english);
                    popupJapanText = view.findViewById(R.id.device_trans_dialogue_japan);
                    popupEnglishSelected = view.findViewById(R.id.device_trans_dialogue_english_selected);
                    popupJapanSelected = view.findViewById(R.id.device_trans_dialogue_japan_selected);
                    if (targetLanguage.equals("ENGLISH")) {
                        popupEnglishSelected.setVisibility(View.VISIBLE);
                        popupJapanSelected.setVisibility(View.GONE);
                    } else {
                        popupEnglishSelected.setVisibility(View.GONE);
                        popupJapanSelected.setVisibility(View.VISIBLE);
                    }
                    // Both entries route to this activity's onClick, which calls switchLanguage.
                    popupEnglishText.setOnClickListener(TransDialogueActivity.this);
                    popupJapanText.setOnClickListener(TransDialogueActivity.this);
                    // Dismissing restores the down arrow that showing the popup replaced with the
                    // up arrow.
                    languagePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            switchWindowImage.setImageResource(R.drawable.trans_switch_language_arrow_bottom);
                        }
                    });
                }
                // Anchors the popup to the label, offset by -82 dp horizontally and -10 dp
                // vertically.
                languagePopup.showAsDropDown(v, ScreenUtils.dpToPx(TransDialogueActivity.this, -82.0F), ScreenUtils.dpToPx(TransDialogueActivity.this, -10.0F));
                switchWindowImage.setImageResource(R.drawable.trans_switch_language_arrow_top);
            }
        });
        transController.setDataFilter(errorListener);
        transController.setStartCallback(succeedListener);
        transController.setListener(textListener);
    }

    @Override
    public void onDmaStateChanged(ConnectionState state) {
        super.onDmaStateChanged(state);

        // Enables both buttons only when the DMA link is CONNECTED and A2DP is also connected; any
        // other state disables both, even mid-turn.
        if (state == ConnectionState.CONNECTED && DeviceTransManager.getInstance().isA2dpConnected()) {
            chineseStartButton.setEnabled(true);
            englishStartButton.setEnabled(true);
        } else {
            chineseStartButton.setEnabled(false);
            englishStartButton.setEnabled(false);
        }
    }

    @Override
    protected void onRetry() {
        // Restarts recognition on the existing session; does nothing before the session exists.
        if (transController != null) {
            transController.startRecognition();
        }
    }

    @Override
    public void onA2dpStateChanged(boolean isConnect) {
        super.onA2dpStateChanged(isConnect);

        // Mirror of onDmaStateChanged: both buttons are enabled only when A2DP connects while the
        // headset link is also up.
        if (isConnect && DeviceTransManager.getInstance().isHeadsetConnected()) {
            chineseStartButton.setEnabled(true);
            englishStartButton.setEnabled(true);
        } else {
            chineseStartButton.setEnabled(false);
            englishStartButton.setEnabled(false);
        }
    }

    @Override
    protected void exitWithTip(String message) {
        // The toast appears only when the session is not ready; resetState runs in either case.
        if (!transController.isReady()) {
            ToastUtil.showCenteredToast(this, message);
        }
        transController.resetState();
    }

    @Override
    public void onClick(View v) {
        // Handles only the two popup entries; any other view is ignored.
        if (v.getId() == R.id.device_trans_dialogue_english) {
            switchLanguage("ENGLISH");
        } else if (v.getId() == R.id.device_trans_dialogue_japan) {
            switchLanguage("JAPANESE");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the session, service and animation are stopped, onTransSucceed finishes any turn
        // still marked as listening; when idle, it does nothing.
        transController.stop();
        stopTranslationService();
        stopAnimation(listeningImage);
        onTransSucceed();
    }

    @Override
    protected void stopTranslation() {
        // Ends the active session; unlike the button path, no end animation plays before
        // onTransSucceed.
        if (transController != null) {
            transController.startActiveSession(new SucceedListener() {
                @Override
                public void onSucceed() {
                    onTransSucceed();
                }
            });
        }
    }

    @Override
    protected void initViews() {
        listeningImage = findViewById(R.id.dialogue_listening_drawable);
        chineseStartButton = findViewById(R.id.chinese_listening_start);
        englishStartButton = findViewById(R.id.english_listening_start);
        bottomStartRoot = findViewById(R.id.bottom_listening_start_root);
        dialogueRecyclerView = findViewById(R.id.rv_dialogue_area);
        emptyView = findViewById(R.id.tv_dialogue_area_empty);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.trans_dialogue_activity;
    }

    @Override
    protected int getCurrentCharCount() {
        // Returns the number of list items, not a character total.
        return transAdapter.getItemCount();
    }

    @Override
    protected boolean shouldShowExitDialog() {
        // An exit confirmation is requested only when the list holds data.
        return !transAdapter.getData().isEmpty();
    }

    @Override
    protected void initRecorder() {
        // Starts as CHINESE to ENGLISH and back; initFromIntent may relink it through
        // switchLanguage.
        languageModel = LanguageConfig.newDuo();
        languageModel.first.buildLinks("CHINESE", "ENGLISH");
        languageModel.second.buildLinks("ENGLISH", "CHINESE");

        // The dialogue session's audio format is read from the shared cache.
        String audioformat = AudioformatCache.getInstance().getAudioformatTransDialogue();
        // The session must exist before initDialogueViews(), because initRecyclerView() attaches the hint
        // sinks to it. languageModel must exist before refreshButtons(), which reads
        // languageModel.first.
        transController = new DialogueSession(languageModel.first, languageModel.second, audioformat);

        initDialogueViews();

        refreshButtons();
        initFromIntent();

        // The entry toast is posted to the handler with a 100 ms delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showBottomToast(TransDialogueActivity.this,
                        getString(R.string.device_tws_dialogue_enter_tip));
            }
        }, 100L);
    }

    @Override
    protected String getPageName() {
        // Page name passed to every report call in this activity.
        return "DIALOGUE";
    }
}
