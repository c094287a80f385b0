/*
 * Runs a two-sided spoken translation screen. Each of the two start buttons opens a listening
 * session for one side, and the shared processor streams the recognized lines of both sides into
 * one dialogue list. A tap while idle starts that side, clearing the history first if a clear is
 * pending. A tap while listening asks the processor to stop ASR, and its callback plays the end
 * animation and then calls onTransSucceed to reset the state. isListening and currentLanguage are
 * the state that updateButtons, refreshListeningIcon and showStartTips read, so the start methods
 * set them before calling those.
 */
package com.baidu.duer.trans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.model.AudioformatCache;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.util.ToastUtil;
import com.baidu.duer.superapp.trans.DeviceTransManager;
import com.baidu.duer.superapp.trans.TransViewActivity;
import com.baidu.duer.superapp.trans.audio.TtsPlayerManager;
import com.baidu.duer.superapp.trans.config.LanguageConfig;
import com.baidu.duer.superapp.trans.data.DataBridge;
import com.baidu.duer.superapp.trans.data.TransData;
import com.baidu.duer.superapp.trans.display.TransAdapter;
import com.baidu.duer.superapp.trans.display.TransRecyclerView;
import com.baidu.duer.superapp.trans.renderer.DialogueItemRenderer;
import com.baidu.duer.superapp.trans.renderer.TransItemFactory;
import com.baidu.duer.superapp.trans.renderer.TransItemRenderer;
import com.baidu.duer.trans.model.LanguageList;
import com.baidu.duer.trans.processor.AiTransProcessor;

import com.orhanobut.logger.Logger;

public class AiTranslationActivity extends TransViewActivity {

    private static final String TAG = DeviceTransManager.tagFor("AiTranslationActivity");

    /**
     * Assigned only in initRecorder, so every later use needs initRecorder to have run first,
     * including the listeners attached in initPresenter and setupRecyclerView.
     */
    private AiTransProcessor processor;

    private TransAdapter adapter;
    private TransRecyclerView dialogueRecyclerView;
    private View emptyView;

    private ImageView listeningIcon;
    private ImageView switchLanguageIcon;
    private TextView chineseStartView;
    private TextView englishStartView;

    /**
     * first links CHINESE to ENGLISH and second links the reverse; updateButtons compares
     * currentLanguage with first's text to pick a button layout.
     */
    private LanguageConfig.Duo languageConfig;

    /**
     * True from a start*Listening call until onTransSucceed clears it. It decides whether a button
     * tap starts or stops a session and whether the listening icon is shown.
     */
    private boolean isListening = false;

    /**
     * Side of the live or most recent session, set by the start methods; it picks the start tip
     * and, through updateButtons, which button is highlighted.
     */
    private String currentLanguage = "CHINESE";

    /**
     * When true, the next start tap clears the history through onCleanClicked before starting; it
     * is reset before the clear so the clear happens once.
     */
    private boolean pendingClear = false;

    @Override
    protected int getLayoutId() {
        return R.layout.trans_ai_activity;
    }

    @Override
    protected void initViews() {
        listeningIcon = findViewById(R.id.dialogue_listening_drawable);
        chineseStartView = findViewById(R.id.chinese_listening_start);
        englishStartView = findViewById(R.id.english_listening_start);
        dialogueRecyclerView = findViewById(R.id.rv_dialogue_area);
        emptyView = findViewById(R.id.tv_dialogue_area_empty);
    }

    @Override
    protected void initPresenter() {
        bindClickListeners();

        this.listeningIcon.setOnClickListener(this::onListeningClick);

        this.chineseStartView.setOnClickListener(this::onChineseClick);

        this.englishStartView.setOnClickListener(this::onEnglishClick);

        // The error listener reuses onItemClick, so a processor error ends the session the same
        // way a tap on the listening icon does.
        processor.setErrorListener(this::onItemClick);
        // Handles ASR ending on the SDK side by running the same stop-then-animate chain, through
        // exitAfterAnim.
        processor.setExitListener(this::onAsrExitBySdk);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initRecorder() {
        // Both language sides are built before the processor because its constructor takes both of
        // them.
        this.languageConfig = LanguageConfig.newDuo();
        this.languageConfig.first.buildLinks("CHINESE", "ENGLISH");
        this.languageConfig.second.buildLinks("ENGLISH", "CHINESE");

        String audioformat = AudioformatCache.getInstance().getAudioformatTransDialogue();
        this.processor = new AiTransProcessor(this.languageConfig.first,
                this.languageConfig.second, audioformat);

        // Runs after the processor is constructed because setupRecyclerView attaches result
        // listeners to it; it also creates the views that updateButtons styles next.
        setupLanguageViews();

        updateButtons();

        // Registers the processor for state changes and refreshes the icon, which is hidden here
        // because isListening starts false.
        initTransState();

        fromLanguageView.setOnClickListener(this::onFromLanguageClick);
        toLanguageView.setOnClickListener(this::onToLanguageClick);
    }

    protected void initTransState() {
        this.registerStateListener(this.processor);
        refreshListeningIcon();
    }

    private void onChineseClick(View view) {
        // Rapid repeat taps are dropped, and a missing network blocks the toggle before any state
        // changes.
        if (isClickThrottled()) {
            return;
        }

        if (!checkNetwork()) {
            return;
        }

        this.onChineseToggle();
    }

    private void onEnglishClick(View view) {
        if (isClickThrottled()) {
            return;
        }

        if (!checkNetwork()) {
            return;
        }

        this.onEnglishToggle();
    }

    private void onListeningClick(View view) {
        if (isClickThrottled()) {
            return;
        }

        // Returns early while a start or end animation is running, so no stop is requested in the
        // middle of it.
        if (this.isAnimating()) {
            Logger.t(TAG).d("TransStartAnim Running --> return");
            return;
        }

        // stopAsr runs its callback once ASR has stopped; here the callback plays the end
        // animation and then resets the state through onTransSucceed.
        this.processor.stopAsr(this::stopSessionWithAnim);
    }

    private void onAsrExitBySdk() {
        Logger.t(TAG).d("Asr Exit By SDK");
        this.processor.stopAsr(this::exitAfterAnim);
    }

    /**
     * 播放语音动画
     */
    private void refreshListeningIcon() {
        // When listening, the icon is shown and the start animation plays, calling showStartTips
        // when it ends. Otherwise the icon is hidden and any animation on it is stopped.
        if (this.isListening) {
            this.listeningIcon.setVisibility(View.VISIBLE);

            this.playStartAnimation(this.listeningIcon,
                    this::showStartTips);
        } else {
            this.listeningIcon.setVisibility(View.GONE);
            this.stopAnimation(this.listeningIcon);
        }
    }

    /**
     * 录音提示
     */
    private void showStartTips() {
        // Checks isListening again because the session may have ended while the start animation
        // ran; only a live session gets the tip and the listening animation.
        if (this.isListening) {
            //开始录音
            if (currentLanguage.equals("CHINESE")) {
                ToastUtil.showBottomToast(this, this.getString(R.string.device_trans_bar_start_self_tips));
            } else {
                ToastUtil.showBottomToast(this, this.getString(R.string.device_trans_bar_start_stranger_tips));
            }
            this.playListeningAnimation(this.listeningIcon);
        }
    }

    private void onChineseToggle() {
        // While idle this starts the Chinese side. While listening it stops ASR, and the callback
        // plays the end animation and then ends the session; it does not start a new one.
        if (!this.isListening) {
            if (pendingClear) {
                pendingClear = false;
                onCleanClicked();
            }

            this.startChineseListening();
        } else {
            // A stop requested during an animation is ignored, the same as in onListeningClick.
            if (this.isAnimating()) {
                Logger.t(TAG).d("TransStartAnim Running --> return");
                return;
            }
            this.processor.stopAsr(this::restartChinese);
        }
    }

    private void onEnglishToggle() {
        // Mirrors onChineseToggle for the English side, using restartEnglish as the stop callback.
        if (!this.isListening) {
            if (pendingClear) {
                pendingClear = false;
                onCleanClicked();
            }

            this.startEnglishListening();
        } else {
            if (this.isAnimating()) {
                Logger.t(TAG).d("TransStartAnim Running --> return");
                return;
            }
            this.processor.stopAsr(this::restartEnglish);
        }
    }

    private void onItemClick(int position) {
        this.processor.stopAsr(this::stopSessionWithAnim);
    }

    private void setupLanguageViews() {
        this.bindBaseViews();
        // The header labels and the start buttons take the same names from LanguageList, so the
        // buttons read as the two chosen languages.
        fromLanguageView.setText(LanguageList.Companion.getNameByCode(LanguageList.Companion.getAiTransFromLanguage()));
        chineseStartView.setText(LanguageList.Companion.getNameByCode(LanguageList.Companion.getAiTransFromLanguage()));
        toLanguageView.setText(LanguageList.Companion.getNameByCode(LanguageList.Companion.getAiTransToLanguage()));
        englishStartView.setText(LanguageList.Companion.getNameByCode(LanguageList.Companion.getAiTransToLanguage()));

        this.switchLanguageIcon = findViewById(R.id.iv_switch_language);
        this.switchLanguageIcon.setImageResource(R.drawable.trans_switch_language_arrow);

        this.setupRecyclerView();
    }

    private void updateButtons() {
        // Picks one of four layouts: listening or idle, crossed with whether currentLanguage
        // matches first's text. Example: after startEnglishListening sets "ENGLISH", if that
        // differs from first's text, applyListeningEnglishButtons disables the Chinese button and
        // turns the English one into a filled done button.
        if (this.isListening) {
            //正在录音状态
            if (currentLanguage.equals(languageConfig.first.getText())) {
                applyListeningChineseButtons();

            } else {
                applyListeningEnglishButtons();
            }
        } else {
            if (currentLanguage.equals(languageConfig.first.getText())) {
                applyIdleButtons();
            } else {
                applyIdleButtonsAlt();
            }
        }
    }

    /**
     * The active button becomes filled with a pause icon and the done text. The other button is
     * disabled and greyed, and its label is reset to its language name.
     */
    private void applyListeningChineseButtons() {
        chineseStartView.setEnabled(true);
        englishStartView.setEnabled(false);
        chineseStartView.setTextColor(getResources().getColor(R.color.device_tws_white));
        chineseStartView.setBackground(getDrawable(R.drawable.common_btn_blue_selector));
        chineseStartView.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.trans_dialog_pause_ic), null, null, null);
        englishStartView.setTextColor(getResources().getColor(R.color.device_tws_blue_disable));
        chineseStartView.setText(R.string.device_trans_guide_e_done);
        englishStartView.setText(LanguageList.Companion.getNameByCode(LanguageList.Companion.getAiTransToLanguage()));
    }

    /**
     * Both buttons are enabled and blue; only the Chinese button's background and icon are
     * restored here, with the earphone icon.
     */
    private void applyIdleButtons() {
        chineseStartView.setEnabled(true);
        englishStartView.setEnabled(true);
        chineseStartView.setTextColor(getResources().getColor(R.color.device_tws_blue));
        englishStartView.setTextColor(getResources().getColor(R.color.device_tws_blue));
        chineseStartView.setBackground(getDrawable(R.drawable.common_btn_blue_hollow_selector));
        chineseStartView.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.trans_dialog_earphone_selector), null, null, null);
        chineseStartView.setText(LanguageList.Companion.getNameByCode(LanguageList.Companion.getAiTransFromLanguage()));
        englishStartView.setText(LanguageList.Companion.getNameByCode(LanguageList.Companion.getAiTransToLanguage()));
    }

    /**
     * Mirror of applyListeningChineseButtons with the English button active and the Chinese button
     * disabled.
     */
    private void applyListeningEnglishButtons() {
        chineseStartView.setEnabled(false);
        englishStartView.setEnabled(true);
        chineseStartView.setTextColor(getResources().getColor(R.color.device_tws_blue_disable));
        englishStartView.setTextColor(getResources().getColor(R.color.device_tws_white));
        englishStartView.setBackground(getDrawable(R.drawable.common_btn_blue_selector));
        englishStartView.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.trans_dialog_pause_ic), null, null, null);
        englishStartView.setText(R.string.device_trans_guide_e_done);
        chineseStartView.setText(LanguageList.Companion.getNameByCode(LanguageList.Companion.getAiTransFromLanguage()));
    }

    /**
     * Mirror of applyIdleButtons: it restores the English button's background and gives it the
     * phone icon.
     */
    private void applyIdleButtonsAlt() {
        chineseStartView.setEnabled(true);
        englishStartView.setEnabled(true);
        englishStartView.setTextColor(getResources().getColor(R.color.device_tws_blue));
        englishStartView.setBackground(getDrawable(R.drawable.common_btn_blue_hollow_selector));
        chineseStartView.setTextColor(getResources().getColor(R.color.device_tws_blue));
        englishStartView.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.trans_dialog_phone_selector), null, null, null);
        chineseStartView.setText(LanguageList.Companion.getNameByCode(LanguageList.Companion.getAiTransFromLanguage()));
        englishStartView.setText(LanguageList.Companion.getNameByCode(LanguageList.Companion.getAiTransToLanguage()));
    }

    private void setupRecyclerView() {
        this.adapter = new TransAdapter();
        // The header and footer heights come from dimension resources and are passed to the
        // adapter as pixel offsets.
        this.adapter.setHeaderFooterHeights(
                this.getResources().getDimensionPixelOffset(R.dimen.trans_dialogue_header),
                this.getResources().getDimensionPixelOffset(R.dimen.trans_dialogue_footer));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dialogueRecyclerView.setLayoutManager(layoutManager);
        // The recycler shows emptyView in place of the list when the adapter has no items.
        dialogueRecyclerView.setEmptyView(emptyView);

        dialogueRecyclerView.setAdapter(adapter);
        // The cast assumes the recycler's item animator is a SimpleItemAnimator; turning off
        // change animations makes in-place item updates redraw without the change animation.
        SimpleItemAnimator animator =
                (SimpleItemAnimator) dialogueRecyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);

        // Phone and earphone results feed the same adapter, so both sides' lines interleave in one
        // list. createResultRenderer returns null for both.
        processor.setPhoneResultListener(new DataBridge(adapter, new TransItemFactory() {
            @Override
            public TransItemRenderer createSourceRenderer(TransData data) {
                return new DialogueItemRenderer<>(data);
            }

            @Override
            public TransItemRenderer createResultRenderer(TransData data) {
                return null;
            }
        }));
        processor.setEarphoneResultListener(new DataBridge(adapter, new TransItemFactory() {
            @Override
            public TransItemRenderer createSourceRenderer(TransData data) {
                return new DialogueItemRenderer<>(data);
            }

            @Override
            public TransItemRenderer createResultRenderer(TransData data) {
                return null;
            }
        }));

        // The adapter reports each added item here so the list can follow the newest line.
        adapter.setListener(this::onDataAdded);
    }

    private void onDataAdded(TransData data, boolean isScrollToEnd) {
        // With isScrollToEnd the list jumps to the last item at once. Otherwise the scroll is
        // posted to the handler, so it runs after the current message, and only when the list is
        // not already at the bottom.
        if (isScrollToEnd) {
            this.dialogueRecyclerView
                    .scrollToPosition(adapter.getItemCount() - 1);
        } else {
            this.handler.post(this::scrollToLatest);
        }
    }

    private void scrollToLatest() {
        final int count = adapter.getItemCount();
        // The guard keeps an empty list from scrolling to position -1, which is count - 1 when
        // count is 0.
        if (count > 0) {
            if (!dialogueRecyclerView.isAtBottom()) {
                dialogueRecyclerView
                        .scrollToPosition(count - 1);
            }
        }
    }

    @Override
    protected int getCurrentCharCount() {
        // Reports the number of list items, not the number of characters.
        return this.adapter.getItemCount();
    }

    @Override
    protected boolean shouldShowExitDialog() {
        // The exit confirmation is shown only when the dialogue list holds data.
        return !this.adapter.getData().isEmpty();
    }

    @Override
    protected boolean canExitDirectly() {
        // Before initRecorder has created the processor, the screen can always be left directly.
        if (this.processor != null) {
            return this.processor.isIdle();
        }

        return true;
    }

    private void startChineseListening() {
        // The flag and language are set before refreshListeningIcon and updateButtons because both
        // read them.
        this.isListening = true;
        this.recordErrorTime();
        this.currentLanguage = "CHINESE";
        this.refreshListeningIcon();
        // The Chinese side uses earphone mode, and TTS playback is switched off for it.
        this.processor.setEarphoneMode(true);
        this.updateButtons();
        // Rebinds every row so the existing items redraw for the new session.
        this.adapter.notifyDataSetChanged();
        TtsPlayerManager.getInstance().setEnabled(false);
    }

    private void startEnglishListening() {
        this.isListening = true;
        this.recordErrorTime();
        this.currentLanguage = "ENGLISH";
        this.refreshListeningIcon();
        // The English side uses phone mode with TTS playback as the speaker switch sets it.
        this.processor.setEarphoneMode(false);
        this.updateButtons();
        this.adapter.notifyDataSetChanged();
        // TTS follows the current speaker switch value, which onSpeakerSwitchClicked toggles.
        TtsPlayerManager.getInstance().setEnabled(enabled);
    }

    private void stopSessionWithAnim() {
        // The end animation plays first, and its completion callback resets the state.
        this.playEndAnimation(this.listeningIcon, this::stopSessionNow);
    }

    private void stopSessionNow() {
        this.onTransSucceed();
    }

    private void exitAfterAnim() {
        this.playEndAnimation(this.listeningIcon, this::stopListeningNow);
    }

    private void stopListeningNow() {
        this.onTransSucceed();
    }

    /**
     * Guarded by isListening, so the several stop paths (button, SDK exit, back, destroy) reset
     * the state only once. The reset marks the last item finished, hides the icon, restores the
     * idle buttons and stops speech on the runtime device.
     */
    @Override
    protected void onTransSucceed() {
        if (this.isListening) {
            this.isListening = false;
            this.adapter.markLastTransFinished();
            this.refreshListeningIcon();
            this.updateButtons();
            DeviceManager.getInstance().getRuntimeDevice().getProvider().stopSpeech();
        }
    }

    @Override
    protected void onRetry() {
    }

    @Override
    protected void stopTranslation() {
        if (this.processor != null) {
            // The callback resets the state directly, without playing an end animation.
            this.processor.stopAsr(this::stopFromBack);
        }
    }

    private void stopForChinese() {
        this.onTransSucceed();
    }

    private void restartChinese() {
        this.playEndAnimation(this.listeningIcon, this::stopForChinese);
    }

    private void stopForEnglish() {
        this.onTransSucceed();
    }

    private void restartEnglish() {
        this.playEndAnimation(this.listeningIcon, this::stopForEnglish);
    }

    private void stopFromBack() {
        this.onTransSucceed();
    }

    private void onFromLanguageClick(View view) {
        // Languages cannot be changed while listening, so a tip is shown and the picker is not
        // opened.
        if (this.isListening) {
            ToastUtil.showBottomToast(this, getString(R.string.device_trans_switch_language_tips));
            return;
        }
        // Opens the picker with request code 201 and the processor's mode; onActivityResult
        // refreshes the labels after it returns.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().
                build("/oversea_trans/SelectLanguageActivity").
                withString("language_type", "FROM").
                withString("trans_type", processor.getMode()).
                navigation(this, 201);
    }

    private void onToLanguageClick(View view) {
        if (this.isListening) {
            ToastUtil.showBottomToast(this, getString(R.string.device_trans_switch_language_tips));
            return;
        }
        com.alibaba.android.arouter.launcher.ARouter.getInstance().
                build("/oversea_trans/SelectLanguageActivity").
                withString("language_type", "TO").
                withString("trans_type", processor.getMode()).
                navigation(this, 201);
    }

    @Override
    protected String getPageName() {
        return "DIALOGUE";
    }


    @Override
    protected void onCleanClicked() {
        // The tip is shown and the processor is cancelled before the items are cleared, the player
        // is stopped and the page input is reported.
        exitWithTip(this.getString(R.string.device_trans_history_clean_tips));
        this.adapter.clearItems();
        this.stopPlayer();
        this.reportInput(getPageName());
    }

    @Override
    protected void onSpeakerSwitchClicked() {
        // Toggles the shared speaker flag; a toast appears only when it is turned off. The new
        // value is then applied to TTS at once.
        if (enabled) {
            enabled = false;
            ToastUtil.showCenteredToast(AiTranslationActivity.this, getString(R.string.device_trans_speaker_close));
        } else {
            enabled = true;
        }

        TtsPlayerManager.getInstance().setEnabled(enabled);
    }

    @Override
    protected void exitWithTip(String tip) {
        // A silent processor suppresses the toast, but onCancel runs in either case.
        if (!this.processor.isSilent()) {
            ToastUtil.showCenteredToast(AiTranslationActivity.this, tip);
        }
        this.processor.onCancel();
    }

    @Override
    public void onDmaStateChanged(ConnectionState state) {
        super.onDmaStateChanged(state);

        // Both buttons are enabled only when the DMA link is connected and A2DP is also connected.
        // updateButtons sets the enabled flags again on its own.
        if (state == ConnectionState.CONNECTED && DeviceTransManager.getInstance().isA2dpConnected()) {
            chineseStartView.setEnabled(true);
            englishStartView.setEnabled(true);
        } else {
            chineseStartView.setEnabled(false);
            englishStartView.setEnabled(false);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onA2dpStateChanged(boolean isConnected) {
        super.onA2dpStateChanged(isConnected);
        // Same rule as onDmaStateChanged, seen from the A2DP side: it also needs the headset
        // connection.
        if (isConnected && DeviceTransManager.getInstance().isHeadsetConnected()) {
            chineseStartView.setEnabled(true);
            englishStartView.setEnabled(true);
        } else {
            chineseStartView.setEnabled(false);
            englishStartView.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK refreshes all four labels from LanguageList, whatever the requestCode; a
        // cancelled pick leaves them unchanged.
        if (resultCode == Activity.RESULT_OK) {
            //选择了语言
            fromLanguageView.setText(LanguageList.Companion.getNameByCode(LanguageList.Companion.getAiTransFromLanguage()));
            chineseStartView.setText(LanguageList.Companion.getNameByCode(LanguageList.Companion.getAiTransFromLanguage()));
            toLanguageView.setText(LanguageList.Companion.getNameByCode(LanguageList.Companion.getAiTransToLanguage()));
            englishStartView.setText(LanguageList.Companion.getNameByCode(LanguageList.Companion.getAiTransToLanguage()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The processor's media player, the translation service and the icon animation are
        // released first. onTransSucceed then does further work only if a session was still
        // listening.
        this.processor.releaseMediaPlayer();
        this.stopTranslationService();
        this.stopAnimation(this.listeningIcon);
        this.onTransSucceed();
    }
}
