/*
 * Base screen for the device translation pages: it binds the shared title bar, list areas and
 * animation views, plays synthesized audio files, and turns SDK callbacks into toasts, retries and
 * statistics reports. Subclasses supply the layout, views, recorder, presenter and the stop,
 * retry, clear and exit actions; onCreate calls them after registering on the EventBus and before
 * joining DeviceTransManager's listeners. The error, text and succeed listeners share retryCount
 * and lastErrorCode: a 20002 or 501 error schedules a retry on the main-thread handler up to three
 * times, and a PARTIAL text while retrying clears both counters. Device, Bluetooth and SCO events
 * end in stopTranslation, and onDestroy drops pending handler tasks.
 */
package com.baidu.duer.superapp.trans;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent;
import com.baidu.duer.superapp.device.event.ScoConnectedEvent;
import com.baidu.duer.superapp.device.tracking.DeviceStatistics;
import com.baidu.duer.superapp.device.util.ToastUtil;
import com.baidu.duer.superapp.trans.audio.TtsPlayerManager;
import com.baidu.duer.superapp.trans.display.TransRecyclerView;
import com.baidu.duer.superapp.trans.session.BaseTransSession;

import java.io.IOException;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class TransViewActivity extends StatusBarActivity implements DeviceTransManager.TransStateListener {

    private static final String TAG = DeviceTransManager.tagFor("TransViewActivity");
    protected boolean enabled = true;
    protected boolean startAnimRunning = false;
    protected boolean endAnimRunning = false;
    protected int lastState = -1;
    /**
     * Character count at the last reported translation; reportSentence subtracts it from
     * getCurrentCharCount to get the characters added since.
     */
    private int charCountBase = 0;
    /**
     * Start of the current sentence for duration reports; reset by reportTranslation.
     */
    private long sessionStartTime = System.currentTimeMillis();
    /**
     * Set by reportBegin and read by reportEnd to measure how long the page was shown.
     */
    private long lastSendTime = System.currentTimeMillis();
    /**
     * Reference time for the 5000 ms error cooldown; it starts at construction and moves only when
     * recordErrorTime is called.
     */
    private long lastErrorTime = System.currentTimeMillis();

    /**
     * 重试次数
     */
    protected int retryCount = 0;
    /**
     * Last error code from the SDK, 0 when none; succeedListener and retryAfterError read it to
     * decide whether to reconnect.
     */
    protected int lastErrorCode = 0;
    protected View rootLayout;
    protected TextView titleView, tipsView;
    protected LinearLayout switchLanguageRoot;
    protected View chatConfigRoot;
    protected ImageView backView, cleanView, headsetCloseView, headsetIcon;
    protected FrameLayout transTitleRoot;

    protected TextView fromLanguageView;
    protected TextView toLanguageView;

    protected TransRecyclerView upRecyclerView, downRecyclerView;
    protected View upAreaRoot, downAreaRoot;
    protected Handler handler;
    protected View transTitle, titleBar;

    protected ImageView upShadow, upShadowBottom, downShadow, downShadowBottom;
    protected ImageView speakerSwitchView;
    private MediaPlayer mediaPlayer;
    /**
     * Posted by showTitleTips to hide the title bar after its delay; it is removed before each new
     * tip so an older timer cannot hide a newer one.
     */
    Runnable hideTitleBarTask = new Runnable() {
        @Override
        public void run() {
            titleBar.setVisibility(View.GONE);
        }
    };
    protected TextView upEmptyView, downEmptyView;
    protected MessageListener textListener = new MessageListener() {
        @Override
        public void onResult(String message) {
            // A PARTIAL message while a retry is counted is taken as recovery, so the retry and
            // error counters start over.
            if (retryCount > 0) {
                if ("PARTIAL".equalsIgnoreCase(message)) {
                    resetCounters();
                }
            }
        }
    };
    protected ValueListener errorListener = new ValueListener() {
        @Override
        public void onValueChanged(int value) {
            // Stored before any filtering, so even codes that show nothing still decide what
            // succeedListener and retryAfterError do later.
            lastErrorCode = value;

            // Drops a repeated 20003 inside the cooldown; every other code passes this check.
            if (!shouldShowError(value)) {
                return;
            }

            // 20002 shows nothing here; it is acted on when the SDK ends recognition, in
            // succeedListener.
            if (value == 20002) {
                return;
            }
            if (value == 501) { // 翻译服务不可用, 重新连接
                Logger.t(TAG).i("translation service disconnected:: errorCode::" + value);
                tryReconnect();
                return;
            }
            if (value == 20003) {
                ToastUtil.showBottomToast(TransViewActivity.this,
                        getString(R.string.device_trans_error_msg_20003));
            } else {
                // 其他错误码直接toast显示
                ToastUtil.showBottomToast(TransViewActivity.this, "trans errorCode: " + value);
            }
        }
    };
    /**
     * SDK结束识别时的回调
     */
    protected SucceedListener succeedListener = new SucceedListener() {
        @Override
        public void onSucceed() {
            Logger.t(TAG).i("Asr Exit By SDK");
            // After a 20002 a reconnect is tried first; while retries remain tryReconnect returns
            // false and the exit is skipped, and only when the retries are used up does control
            // fall through to the report and onTransSucceed.
            if (lastErrorCode == 20002) {
                if (!tryReconnect()) {
                    return;
                }
            }

            // 埋点：退出翻译的原因
            DeviceStatistics.reportInterrupt(String.valueOf(lastErrorCode),
                    lastErrorCode == 20002 ? "NET_ERROR" : "OTHER_ERROR");
            onTransSucceed();
        }
    };
    /**
     * A single instance, so tryReconnect can remove a pending retry before posting again and at
     * most one stays queued.
     */
    private Runnable retryTask = () -> retryAfterError();

    private void retryAfterError() {
        // Acts only if the code is still 20002 or 501 when the delay ends; if resetCounters ran or
        // another error overwrote the code in the meantime, no retry happens.
        int errorCode = lastErrorCode;
        // 已经成功恢复就不继续重试了
        if (errorCode == 20002 || errorCode == 501) {
            // Cleared before onRetry, so an error raised by the new attempt is recorded fresh and
            // a later retryTask does not repeat this one.
            lastErrorCode = 0;
            onRetry();

            // 统计重试次数
            retryCount++;

            // 埋点：翻译页重试的原因
            DeviceStatistics.reportReconnection(errorCode == 20002 ? "NET_ERROR" : "TRANSLATION_ERROR");
        }
    }

    @Override
    protected boolean requiresDeviceConnection() {
        return true;
    }

    /**
     * Sums the per-frame durations; e.g. frames of 100, 100 and 150 ms give 350 ms, used as the
     * delay before the done callback.
     */
    private int getAnimationDuration(final AnimationDrawable mAnimation) {
        int totalDuration = 0;
        for (int i = 0; i < mAnimation.getNumberOfFrames(); i++) {
            totalDuration += mAnimation.getDuration(i);
        }
        return totalDuration;
    }

    /**
     * Binds views shared by every translation layout; it must run after setContentView, or
     * findViewById returns null.
     */
    protected void bindBaseViews() {
        // 以下绑定的UI，不同类型的翻译会用到
        rootLayout = findViewById(R.id.root_layout);
        backView = findViewById(R.id.iv_back);
        cleanView = findViewById(R.id.iv_clean);
        titleView = findViewById(R.id.tv_title_root);
        switchLanguageRoot = findViewById(R.id.ll_switch_language_root);
        fromLanguageView = findViewById(R.id.tv_from_language);
        toLanguageView = findViewById(R.id.tv_to_language);
        chatConfigRoot = findViewById(R.id.ll_chat_config_root);

        headsetIcon = findViewById(R.id.iv_headset_icon);
        headsetCloseView = findViewById(R.id.iv_headset_close);
        tipsView = findViewById(R.id.iv_trans_tips);
        transTitleRoot = findViewById(R.id.trans_title_root);

        transTitle = findViewById(R.id.trans_title);

        // Copies the current size params and sets a top margin equal to the status bar height so
        // the title sits below the status bar; the other margins become 0.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(transTitle.getLayoutParams());
        layoutParams.setMargins(0,
                getStatusBarHeight(),
                0,
                0);
        transTitle.setLayoutParams(layoutParams);
    }

    /**
     * 距上次记录错误时间是否已超过5000ms
     * @return 是否可以显示Toast
     */
    protected boolean isErrorCooldownOver() {
        // Strictly more than 5000 ms must have passed; exactly 5000 still counts as cooling down.
        return System.currentTimeMillis() - lastErrorTime > 5000L;
    }

    /**
     * 是否允许显示错误提示
     * @param errorCode 错误码
     * @return 是否可以显示错误信息
     */
    protected boolean shouldShowError(int errorCode) {
        // Only 20003 is throttled.
        boolean duplicate = errorCode == 20003 && !isErrorCooldownOver();
        return !duplicate;
    }

    /**
     * 动画是否正在执行
     * @return true即为动画执行，false即不在执行中
     */
    protected boolean isAnimating() {
        return startAnimRunning || endAnimRunning;
    }

    /**
     * Affects only the player that exists now; a player created later by playAudio is not muted by
     * this call.
     */
    public void mute() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0.0f, 0.0f);
        }
    }

    /**
     * 尝试恢复连接
     *
     * @return 重试次数已用完时返回true
     */
    protected boolean tryReconnect() {

        // Three counted retries exhaust the budget: the count goes back to 0, a toast is shown and
        // true tells the caller to give up, e.g. on the fourth call after retryCount reached 3.
        if (retryCount >= 3) {
            retryCount = 0;
            ToastUtil.showBottomToast(TransViewActivity.this,
                    getString(R.string.device_tws_chat_network_available));
            return true;
        }

        // 3s后重试
        handler.removeCallbacks(retryTask);
        handler.postDelayed(retryTask, 3000);

        return false;
    }


    /**
     * 埋点：句子数据上报
     *
     * @param query  原文
     * @param result 译文
     */
    protected void reportSentence(String query, String result) {
        // Empty source text reports nothing and leaves the counters untouched.
        if (TextUtils.isEmpty(query)) {
            return;
        }

        // Characters added since the last reportTranslation, clamped at 0; e.g. base 120 and
        // current 150 give 30, while a cleared history giving 40 reports 0.
        int currentCount = getCurrentCharCount() - charCountBase;
        DeviceStatistics.reportTranslationDurationRecorded(query, result,
                (int) (System.currentTimeMillis() - sessionStartTime),
                currentCount > 0 ? currentCount : 0);
    }

    /**
     * 埋点：页面结束
     *
     * @param pageName 页面名
     */
    protected void reportEnd(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        // Duration is measured from the last reportBegin, which onCreate calls.
        DeviceStatistics.reportTranslationDurationUsed(pageName, (int) (System.currentTimeMillis() - lastSendTime));
    }

    /**
     * 埋点：页面开始
     *
     * @param pageName 页面名
     */
    protected void reportBegin(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        DeviceStatistics.reportTranslationDisplayed(pageName);
        lastSendTime = System.currentTimeMillis();
    }

    /**
     * 埋点：翻译结果上报
     *
     * @param src     原文
     * @param destLan 目标语言
     * @param result  译文
     */
    protected void reportTranslation(String src, String destLan, String result, String srcLan) {
        if (TextUtils.isEmpty(src)) {
            return;
        }

        DeviceStatistics.onTranslation(src, destLan, result, srcLan);

        // Resets the baseline and the clock so the next reportSentence measures only the following
        // sentence.
        charCountBase = getCurrentCharCount();
        sessionStartTime = System.currentTimeMillis();
    }

    /**
     * 埋点：输入内容上报
     *
     * @param query 输入内容
     */
    protected void reportInput(String query) {
        DeviceStatistics.onInput(query);
    }

    public void playAudio(String mTtsFilePath) {
        try {
            if (TextUtils.isEmpty(mTtsFilePath)) {
                return;
            }

            // Releases any earlier player so only one exists at a time; a new file cuts off the
            // previous one.
            stopPlayer();

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(mTtsFilePath);
            // Playback starts only once the asynchronous preparation finishes, so the calling
            // thread is not blocked.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer arg0) {
                    mediaPlayer.start();
                }
            });
            // Frees the player after playback, so stopPlayer, mute and unmute then see null and do
            // nothing.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void stopTranslationService() {
        DeviceTransManager.getInstance().clearTranslator();
    }

    public void exitActivity() {
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Clearing lastErrorCode also makes any pending retryTask do nothing.
     */
    protected void resetCounters() {
        retryCount = 0;
        lastErrorCode = 0;
    }

    public void unmute() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(1.0f, 1.0f);
        }
    }

    /**
     * Needs bindViews to have run first, since speakerSwitchView and titleBar are set there; the
     * speaker switch can be absent from a layout, so it is null-checked.
     */
    protected void bindClickListeners() {
        // 以下为通用点击事件
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        cleanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCleanClicked();
            }
        });

        if (speakerSwitchView != null) {
            speakerSwitchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSpeakerSwitchClicked();
                }
            });
        }

        headsetCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 记录最后一次的错误时间
     */
    protected void recordErrorTime() {
        lastErrorTime = System.currentTimeMillis();
    }

    /**
     * 设置当前翻译会话
     *
     * @param session 翻译会话
     */
    public void registerStateListener(BaseTransSession session) {
        // Hands the session to the shared manager; stopTranslationService clears it again.
        DeviceTransManager.getInstance().setTranslator(session);
    }

    @Override
    public void onDmaStateChanged(ConnectionState state) {
        // Only DESTROYED stops translation; other connection states are ignored.
        if (state == ConnectionState.DESTROYED) {
            stopTranslation();
        }
    }



    /**
     * 弹框提示
     */
    protected void showExitDialog() {
        new CommonDialog.Builder(this)
                .setMessage(R.string.device_trans_exit_content)
                .setTitle(R.string.device_trans_exit_title)
                .setNegativeButton(R.string.device_trans_exit_negative, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .setPositiveButton(R.string.device_trans_exit_positive, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancelling only closes the dialog; translation was already stopped in
                        // onBackPressed.
                        exitWithTip(getHistoryTips());
                        exitActivity();
                    }
                })
                .create().show();
    }

    protected String getHistoryTips() {
        return getString(R.string.device_trans_history_tips);
    }

    /**
     * 是否可以直接退出
     */
    protected abstract boolean canExitDirectly();

    @Override
    public void onA2dpStateChanged(boolean state) {
        if (!state) { //蓝牙断开停止翻译
            stopTranslation();
        }
    }

    /**
     * Subclasses override this to ask before leaving; by default back exits at once.
     */
    protected boolean shouldShowExitDialog() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // When direct exit is allowed, the default back handling finishes the activity and
        // exitWithTip runs afterwards, without calling stopTranslation.
        if (canExitDirectly()) {
            super.onBackPressed();
            exitWithTip(getHistoryTips());
            return;
        }

        // Stopped before the dialog appears, so translation stays stopped even if the dialog is
        // cancelled.
        stopTranslation();

        if (shouldShowExitDialog()) {
            showExitDialog();
        } else {
            exitWithTip(getHistoryTips());
            exitActivity();
        }
    }

    /**
     * 停止动画相关控制，子类动画特殊处理需要自己定制
     * @param startAnimView 开启动画的图片
     */
    protected void stopAnimation(ImageView startAnimView) {
        // Clears both flags so isAnimating reports false, and stops a running frame animation; a
        // drawable that is not animated is left alone.
        startAnimRunning = false;
        endAnimRunning = false;
        Drawable drawable = startAnimView.getDrawable();
        if ((drawable instanceof AnimationDrawable)) {
            AnimationDrawable animationDrawable = ((AnimationDrawable) drawable);
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }

    /**
     * 播放结束动画并回调；图片不可见时直接回调
     * @param doneCallback 动画播放完成之后执行
     */
    protected void playEndAnimation(ImageView animView, DoneCallback doneCallback) {
        // A view that is GONE skips the animation and calls back at once; a second call while the
        // end animation runs is ignored and its callback never fires.
        if (animView.getVisibility() == View.GONE) {
            doneCallback.onDone();
            return;
        }
        if (endAnimRunning) {
            return;
        }
        endAnimRunning = true;
        animView.setImageResource(R.drawable.trans_listening_end_anim);
        Drawable drawable = animView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.setOneShot(true);
            animationDrawable.start();
            // The callback is timed by the summed frame durations, not by an end event, and the
            // flag clears only after the callback has run.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doneCallback.onDone();
                    endAnimRunning = false;
                }
            }, getAnimationDuration(animationDrawable));
        }
    }

    /**
     * 循环播放监听中动画
     */
    protected void playListeningAnimation(ImageView animView) {
        // Loops until stopAnimation or another animation replaces the drawable.
        animView.setImageResource(R.drawable.trans_listening_anim);
        Drawable drawable = animView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.setOneShot(false);
            animationDrawable.start();
        }
    }

    /**
     * 播放开始动画，播放完成后回调
     */
    protected void playStartAnimation(ImageView animView, DoneCallback doneCallback) {
        // Unlike playEndAnimation there is no guard, so a second call restarts the animation and
        // posts a second callback.
        startAnimRunning = true;
        animView.setImageResource(R.drawable.trans_listening_start_anim);
        Drawable drawable = animView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.setOneShot(true);
            animationDrawable.start();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doneCallback.onDone();
                    startAnimRunning = false;
                }
            }, getAnimationDuration(animationDrawable));
        }
    }

    /**
     * 在标题栏显示提示，duration大于0时到时自动隐藏
     */
    protected void showTitleTips(String tips, int duration) {
        headsetIcon.setVisibility(View.GONE);
        tipsView.setText(tips);
        handler.removeCallbacks(hideTitleBarTask);
        titleBar.setVisibility(View.VISIBLE);
        // A duration of 0 or less keeps the bar shown until another call or the close button hides
        // it.
        if (duration > 0) {
            handler.postDelayed(hideTitleBarTask, duration);
        }
    }

    /**
     * Calls bindBaseViews first, then binds the two list areas, their shadows and empty views, and
     * the title bar used by showTitleTips.
     */
    protected void bindViews() {
        bindBaseViews();
        upRecyclerView = findViewById(R.id.rv_up_area);
        downRecyclerView = findViewById(R.id.rv_down_area);
        upAreaRoot = findViewById(R.id.rv_up_area_root);
        downAreaRoot = findViewById(R.id.rv_down_area_root);
        upShadow = findViewById(R.id.rv_up_area_shadow);
        upShadowBottom = findViewById(R.id.rv_up_area_shadow_bottom);
        downShadow = findViewById(R.id.rv_down_area_shadow);
        downShadowBottom = findViewById(R.id.rv_down_area_shadow_bottom);
        titleBar = findViewById(R.id.trans_titlebar);
        speakerSwitchView = findViewById(R.id.iv_trans_speaker_switch);
        upEmptyView = findViewById(R.id.tv_up_area_empty);
        downEmptyView = findViewById(R.id.tv_down_area_empty);
    }

    protected abstract void initPresenter();

    protected abstract void stopTranslation();

    protected abstract void onCleanClicked();

    protected abstract void onSpeakerSwitchClicked();

    protected abstract void onTransSucceed();

    protected abstract void onRetry();

    /**
     * 获取页面布局ID
     * @return 布局ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化视图
     */
    protected abstract void initViews();

    /**
     * 获取用户在当前翻译页面下所有的翻译内容长度，供统计使用
     * @return 当前对话的句子总长度
     */
    protected abstract int getCurrentCharCount();

    /**
     * 获取不同翻译页面的pageName
     * @return 页面名
     */
    protected abstract String getPageName();

    protected abstract void initRecorder();

    protected abstract void exitWithTip(String historyTip);

    /**
     * 动画播放完成回调
     */
    public interface DoneCallback {
        void onDone();
    }

    /**
     * audio control event handler
     *
     * @param event audio control event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioControlEvent(AudioControlEvent event) {
        if (event == null) {
            return;
        }

        // Any of these four play events is answered with a STOP, keeping other audio stopped while
        // this page is open; the STOP event also reaches this method but matches none of these
        // types, so it does not loop.
        if (event.eventType == AudioControlEvent.EventType.AVRCP_PLAY
                || event.eventType == AudioControlEvent.EventType.PLAY_TELEPHONE
                || event.eventType == AudioControlEvent.EventType.PLAY_BLUETOOTH
                || event.eventType == AudioControlEvent.EventType.PLAY_FOCUS) {
            AudioControlEvent stopEvent = new AudioControlEvent(AudioControlEvent.EventType.STOP);
            EventBus.getDefault().post(stopEvent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before initViews so subclasses can find their views.
        this.setContentView(getLayoutId());

        // Created before the subclass init calls, since retries, animations and tip timers all
        // post to it.
        handler = new Handler(Looper.getMainLooper());

        // Guarded because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // bind ui
        this.initViews();
        // Subclass hooks run in this order: views, recorder, then presenter.
        this.initRecorder();
        this.initPresenter();

        TtsPlayerManager.getInstance().setEnabled(true);

        DeviceTransManager.getInstance().addListener(this);

        // 埋点：上报页面名称
        reportBegin(getPageName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        DeviceTransManager.getInstance().removeListener(this);
        stopPlayer();

        EventBus.getDefault().unregister(this);

        // Drops pending retry, title-hide and animation callbacks so none touch the views after
        // destruction.
        handler.removeCallbacksAndMessages(null);

        // 埋点：上报页面名称
        reportEnd(getPageName());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Permission is requested on every resume; success needs no action, and failure shows the
        // message as a toast.
        DeviceTransManager.getInstance().requestRecordPermission(this,
                new DeviceTransManager.PermissionCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFail(String failMsg) {
                        ToastUtil.showBottomToast(TransViewActivity.this, failMsg);
                    }
                });

        // 发送停止音频的事件
        AudioControlEvent stopEvent = new AudioControlEvent(AudioControlEvent.EventType.STOP);
        // Posted on each resume, so other audio stops whenever the page comes to the front.
        EventBus.getDefault().post(stopEvent);
    }

    /**
     * SCO连接事件
     *
     * @param event event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScoConnectEvent(ScoConnectedEvent event) {
        Logger.t(TAG).i("onScoConnectEvent--");
        // An SCO connection stops translation only on pages that cannot exit directly.
        if (!canExitDirectly()) {
            stopTranslation();
        }
    }
}
