/*
 * Runs the guide screen for chat translation. The start button asks for microphone permission
 * before it routes to the chat translation screen, and two example hints open that same screen
 * preloaded with the tapped hint. Hints are shown first from a local cache, then replaced by a
 * network fetch, and the fetched result is cached only once it has been displayed. Earbud activity
 * from the runtime device provider and battery levels from EventBus DeviceStatus events feed one
 * shared TwsWarningDialog, which shows either a one-side disconnect warning or a low battery
 * warning. Listeners are registered in onCreate and removed in onDestroy, and the "fromType"
 * intent extra decides whether a free trial flow starts.
 */
package com.baidu.duer.superapp.trans;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.baidu.duer.dcs.androidsystemimpl.player.MediaPlayerImpl;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.event.FlagEvent;
import com.baidu.duer.superapp.core.permission.PermissionHelper;
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.runtime.BaseRuntimeDevice;
import com.baidu.duer.superapp.device.tracking.DeviceStatistics;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.service.dma.DeviceStatus;
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent;
import com.baidu.duer.superapp.trans.data.HintData;
import com.baidu.duer.superapp.trans.data.HintParser;
import com.baidu.duer.superapp.trans.display.TwsWarningDialog;
import com.baidu.duer.superapp.trans.session.FreeTrialController;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.baidu.duer.superapp.utils.PrefsHelper;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天翻译引导页
 */
public class ChatGuideActivity extends StatusBarActivity {
    private TextView startButton;

    /**
     * Read from the "key_ear_habit_languageflag" preference. A value of 0 selects hints1 and the
     * first guide audio; any other value selects hints2 and the second audio.
     */
    private int languageFlag = 0; // 语言标记
    /**
     * Created only in playGuideAudio when both A2DP and the headset are connected, so it can be
     * null. It is released and nulled on pause and destroy, and it is not recreated on resume.
     */
    private MediaPlayerImpl player; // 设置指引语音播放器


    protected FrameLayout titleRoot;
    protected View titleView;
    private TextView fromLanguageView;
    private TextView toLanguageView;
    private ImageView switchLanguageView;
    private ImageView backView;
    private TextView hintView1;
    private TextView hintView2;
    /**
     * One dialog serves both the disconnect warning and the low battery warning. It is built on
     * first need and afterwards refilled through updateInfo, so at most one warning is on screen.
     */
    private TwsWarningDialog warningDialog;
    /**
     * True only between onResume and onPause. Both EventBus handlers drop their events while this
     * is false.
     */
    private boolean resumed;


    /**
     * Filled from the provider's getState in refreshBattery and later overwritten by
     * DeviceStatus.level. It stays 0 until read, and showLowPowerDialog does nothing while either
     * side is 0.
     */
    private int leftBattery;
    /**
     * Filled from the provider's getVolume in refreshBattery and later overwritten by
     * DeviceStatus.count.
     */
    private int rightBattery;

    /**
     * hints1 is used when languageFlag is 0 and hints2 otherwise. A list is shown only if it holds
     * at least two entries.
     */
    private ArrayList<HintData> hints1;
    private ArrayList<HintData> hints2;


    /**
     * The two hints currently on screen. A hint view click passes its hint as the serializable
     * "hint" extra.
     */
    private HintData hint1;
    private HintData hint2;
    private FreeTrialController freeTrialHelper;

    @Override
    protected boolean requiresDeviceConnection() {
        return true;
    }

    /**
     * A2DP changes are ignored here. Connection is checked again only in onCreate and onNewIntent
     * through checkBatteryDelayed.
     */
    @Override
    public void onA2dpStateChanged(boolean connected) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar takes the chat title bar color with dark icons, and this is set before
        // super.onCreate runs.
        setStatusBarStyle(getWindow(), getResources().getColor(ColorRes.trans_chat_title_bar), true);
        super.onCreate(savedInstanceState);

        setContentView(TransLayouts.trans_chat_activity_default);
        initTitleBar();

        startButton = findViewById(TransViewIds.start_btn);
        // The click only requests RECORD_AUDIO. Navigation and the click statistic happen in
        // onGranted, so on denial the user stays on this screen.
        startButton.setOnClickListener(v -> {

            PermissionHelper.requestPermissionsWithCallback(
                    BaseApplication.Companion.getInstance(),
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    new SuperPermissionCallback(this) {
                        @Override
                        public void onRationaleNeeded(String[] permissions) {
                            super.onRationaleNeeded(permissions);

                        }

                        @Override
                        public void onGranted(String[] permissions) {
                            super.onGranted(permissions);
                            ARouter.getInstance().build("/trans/TransChatActivity").navigation();
                            DeviceStatistics.reportGuideStartClicked("CHAT");

                        }
                    });
        });

        // The guard prevents a second register, which EventBus rejects with an exception for a
        // subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        DeviceTransManager.getInstance().addListener(this); // 注册翻译设备状态监听器

        // Battery values are read before checkBatteryDelayed posts its check, so the posted
        // runnable sees current levels.
        refreshBattery();
        initHints();
        playGuideAudio(); // 语言设置引导音播放

        checkBatteryDelayed();
        handleIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (warningDialog != null && warningDialog.isShowing()) {
            warningDialog.dismiss();
        }
        // Every subscription made in onCreate is undone here. Without this, later events would
        // reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        DeviceTransManager.getInstance().removeListener(this);
        releasePlayer();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only battery state is refreshed and rechecked. The fromType extra of the new intent is
        // not read.
        super.onNewIntent(intent);
        refreshBattery();
        checkBatteryDelayed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Pausing stops the guide audio for good, because playGuideAudio runs only from onCreate.
        releasePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // The current flag is the default, so a missing preference leaves the language unchanged
        // and skips the refresh.
        int newFlag = PrefsHelper.getValue(getApplicationContext(), "key_ear_habit_languageflag", languageFlag);
        // 语言设置变化时，更新当前语言和提问示例
        if (languageFlag != newFlag) {
            languageFlag = newFlag;
            refreshHintTexts();
        }
    }

    /**
     * Runs on the main thread, so the dialog can be touched directly. It acts only while resumed
     * and the headset is connected.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onTwsActivateChangedEvent(TwsActivatedChangedEvent event) {
        if (event != null) {
            if (resumed) {
                boolean a2dpConnected = DeviceTransManager.getInstance().isHeadsetConnected();
                if (a2dpConnected) {
                    updateWarningDialog();
                }
            }
        }
    }

    private void initTitleBar() {
        titleRoot = findViewById(TransViewIds.trans_title_root);
        titleRoot.setBackgroundColor(getResources().getColor(ColorRes.trans_chat_title_bar));

        fromLanguageView = findViewById(TransViewIds.tv_from_language);
        // The language picker views are hidden on this screen. Only the back button stays active
        // in the title bar.
        fromLanguageView.setVisibility(View.INVISIBLE);

        toLanguageView = findViewById(TransViewIds.tv_to_language);
        toLanguageView.setVisibility(View.INVISIBLE);

        switchLanguageView = findViewById(TransViewIds.iv_switch_language);
        switchLanguageView.setVisibility(View.INVISIBLE);

        titleView = findViewById(TransViewIds.trans_title);

        backView = findViewById(TransViewIds.iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The title view is pushed down by the status bar height, which is applied as its top
        // margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(titleView.getLayoutParams());
        layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
        titleView.setLayoutParams(layoutParams);
    }

    /**
     * The dialog's exit action routes to the main activity. Both warning types share this
     * listener.
     */
    private View.OnClickListener warningClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v ) {
            ARouter.getInstance().build("/app/MainActivity").navigation();
        }
    };

    private void initHints() {
        // The preference is read again here because initHints runs before onResume sets the flag.
        languageFlag = PrefsHelper.getValue(getApplicationContext(), "key_ear_habit_languageflag", languageFlag);

        hintView1 = findViewById(TransViewIds.tv_trans_hint1);
        hintView2 = findViewById(TransViewIds.tv_trans_hint2);
        hintView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/trans/TransChatActivity")
                        .withSerializable("hint", hint1)
                        .navigation();
                // A flag of 1 reports "ZH_2_EN", and any other value, including 0, reports
                // "EN_2_ZH". The last argument identifies which hint was tapped.
                DeviceStatistics.reportGuideHintClicked("CHAT",
                        languageFlag == 1 ? "ZH_2_EN" : "EN_2_ZH",
                        "1");
            }
        });
        hintView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/trans/TransChatActivity")
                        .withSerializable("hint", hint2)
                        .navigation();
                DeviceStatistics.reportGuideHintClicked("CHAT",
                        languageFlag == 1 ? "ZH_2_EN" : "EN_2_ZH",
                        "2");
            }
        });

        // An empty string means nothing is cached. Only a non-empty cache is parsed.
        String cache = HintParser.readCache(this, "key_chat_hint_flag", "");
        if (!TextUtils.isEmpty(cache)) {
            ArrayList<ArrayList<HintData>> cachedHints = HintParser.parseHints(cache);
            // At least two lists are needed. The first becomes hints1 and the second hints2, and
            // any further lists are ignored.
            if (cachedHints != null && cachedHints.size() >= 2) {
                hints1 = cachedHints.get(0);
                hints2 = cachedHints.get(1);

                refreshHintTexts();
            }
        }

        // Fetch the latest hints and cache them once they are shown.
        DeviceUtils.fetchHintData(new DeviceUtils.HintCallback() {
            @Override
            public void onSuccess(String hint) {
                // The two lists are assigned before the main-thread post, so a cached set already
                // on screen is replaced only when refreshHintTexts runs.
                ArrayList<ArrayList<HintData>> hints = HintParser.parseHints(hint);
                if (hints != null && hints.size() >= 2) {
                    hints1 = hints.get(0);
                    hints2 = hints.get(1);

                    // View updates must run on the main looper, which is why the refresh is posted
                    // here from the fetch callback.
                    Handler mainThreadHandler = new Handler(Looper.getMainLooper());
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The response is cached only if the list for the current language had
                            // two or more entries. A response that is unusable for the current
                            // language is therefore not stored.
                            if (refreshHintTexts()) {
                                HintParser.writeCache(ChatGuideActivity.this, "key_chat_hint_flag", hint);
                            }
                        }
                    });

                }
            }

            // On failure the cached hints, if any, stay on screen.
            @Override
            public void onFail(int code, String msg) {

            }
        }, "headset_translation_guide_chat_lerc,headset_translation_guide_chat_lcre");

    }


    private void playGuideAudio() {
        boolean a2dpConnected = DeviceTransManager.getInstance().isA2dpConnected();
        boolean headsetConnected = DeviceTransManager.getInstance().isHeadsetConnected();
        // Audio plays only when both A2DP and the headset report connected. In every other case
        // player stays null.
        boolean connected = a2dpConnected && headsetConnected;
        if (connected) {
            player = new MediaPlayerImpl(AudioManager.STREAM_MUSIC);
            player.play(new IMediaPlayer.MediaResource(getGuideAudioUrl(this)));
        }
    }

    /**
     * The field is nulled after release, so repeated calls from onPause and onDestroy do nothing.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void showVipEntry() {
        TextView tv = findViewById(TransViewIds.save_habit);
        // The entry is configured with its text and click target, but its visibility is set to
        // GONE here.
        tv.setVisibility(View.GONE);
        tv.setText(StringResourceIds.device_tws_chat_pay_renewal);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("web_url", "https://app.example/vip.html#/translateVip");
                // The web page opens with type 1 and the same VIP address used in the trial cancel
                // path.
                bundle.putInt("webview_type", 1);
                ARouter.getInstance().build("/core/CommonWebActivity").with(bundle).navigation();
            }
        });
    }


    /**
     * The no-argument Handler binds to the looper of the creating thread. Field initialisation
     * runs on the main thread, so this is the main looper.
     */
    private Handler handler = new Handler();

    private void checkBatteryDelayed() {
        boolean a2dpConnected = DeviceTransManager.getInstance().isA2dpConnected();
        boolean headsetConnected = DeviceTransManager.getInstance().isHeadsetConnected();
        boolean connected = a2dpConnected && headsetConnected;
        if (connected) {
            // Posting defers the check until after the current message, here onCreate, has
            // finished. The provider's isPlaying is taken as the right earbud and isRecording as
            // the left.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BaseRuntimeDevice device = DeviceManager.getInstance().getRuntimeDevice();
                    boolean leftActive = false;
                    boolean rightActive = false;
                    if (device != null) {
                        rightActive = DeviceManager.getInstance().getRuntimeDevice().getProvider().isPlaying();
                        leftActive = DeviceManager.getInstance().getRuntimeDevice().getProvider().isRecording();
                    }
                    // If either side is inactive, updateWarningDialog decides between a disconnect
                    // warning and dismissing the dialog. If both are active, a level of 20 or less
                    // on either side shows the low battery warning; for example, left 15 and right
                    // 80 shows it.
                    if (!rightActive || !leftActive) {
                        updateWarningDialog();
                    } else {
                        if (leftBattery <= 20 || rightBattery <= 20) {
                            showLowPowerDialog(leftBattery, rightBattery);
                        }
                    }
                }
            });

        }
    }


    private void updateWarningDialog() {
        BaseRuntimeDevice device = DeviceManager.getInstance().getRuntimeDevice();
        boolean leftActive = false;
        boolean rightActive = false;
        if (device != null) {
            rightActive = DeviceManager.getInstance().getRuntimeDevice().getProvider().isPlaying();
            leftActive = DeviceManager.getInstance().getRuntimeDevice().getProvider().isRecording();
        }

        // Three cases. With both active, low battery shows and otherwise the dialog closes. With
        // neither active, the dialog closes. With only one active, the disconnect warning shows.
        if (rightActive && leftActive) {    // 双耳均连上时
            if (rightBattery <= 20 || leftBattery <= 20) {
                showLowPowerDialog(leftBattery, rightBattery);
            } else {
                if (warningDialog != null && warningDialog.isShowing()) {
                    warningDialog.dismiss();
                }
            }
        } else if (!rightActive && !leftActive) {   // 双耳均未连上
            if (warningDialog != null && warningDialog.isShowing()) {
                warningDialog.dismiss();
            }
        } else {    // 只有一边连上
            TwsWarningDialog.WarningInfo info = new TwsWarningDialog.WarningInfo();
            info.title = getResources().getString(StringResourceIds.device_trans_dialog_disconnect_tips);
            info.content = getResources().getString(StringResourceIds.device_trans_dialog_disconnect_message);
            info.type = TwsWarningDialog.WarningType.DISCONNECT;
            // The subtype names the inactive side. For example, left inactive and right active
            // gives LEFT_DISCONNECT.
            info.subType = !leftActive ? TwsWarningDialog.WarningSubType.LEFT_DISCONNECT : TwsWarningDialog.WarningSubType.RIGHT_DISCONNECT;
            info.leftBattery = leftBattery;
            info.rightBattery = rightBattery;
            if (warningDialog == null) {
                TwsWarningDialog.Builder builder = new TwsWarningDialog.Builder(ChatGuideActivity.this, info);
                warningDialog = builder.build();
                warningDialog.setExitListener(warningClickListener);
                warningDialog.show();
            } else {
                warningDialog.updateInfo(info);
                if (!warningDialog.isShowing()) {
                    warningDialog.show();
                }
            }
        }
    }

    /**
     * Picks the two entries for the current language and sets them on the views. It returns false,
     * leaving the views untouched, when the selected list is null or has fewer than two entries.
     */
    private boolean refreshHintTexts() {
        if (languageFlag == 0) {
            if (hints1 != null && hints1.size() >= 2) {
                hint1 = hints1.get(0);
                hint2 = hints1.get(1);

                hint1.setLanguageFlag(languageFlag);
                // The second hint gets the opposite direction of the first. With flag 0, hint1
                // gets 0 and hint2 gets 1; in the else branch hint2 always gets 0. These setters
                // change objects shared with hints1 and hints2.
                hint2.setLanguageFlag(languageFlag == 0 ? 1 : 0);

                hintView1.setText(hint1.getTitle());
                hintView2.setText(hint2.getTitle());

                return true;
            }

            return false;

        } else {
            if (hints2 != null && hints2.size() >= 2) {
                hint1 = hints2.get(0);
                hint2 = hints2.get(1);

                hint1.setLanguageFlag(languageFlag);
                hint2.setLanguageFlag(languageFlag == 0 ? 1 : 0);

                hintView1.setText(hint1.getTitle());
                hintView2.setText(hint2.getTitle());

                return true;
            }

            return false;

        }
    }

    private void showLowPowerDialog(int leftPower, int rightPower) {
        // A level of 0 on either side is treated as unknown and nothing happens. Both earbuds must
        // also be active, or the dialog is left as it is.
        if (leftPower != 0 && rightPower != 0) {
            BaseRuntimeDevice device = DeviceManager.getInstance().getRuntimeDevice();
            boolean rightActive = false;
            boolean leftActive = false;
            if (device != null) {
                rightActive = DeviceManager.getInstance().getRuntimeDevice().getProvider().isPlaying();
                leftActive = DeviceManager.getInstance().getRuntimeDevice().getProvider().isRecording();
            }
            if (leftActive && rightActive) {
                // The threshold of 20 is inclusive. Left 20 and right 90 shows the warning, while
                // left 21 and right 90 closes a dialog that is showing.
                if (leftPower <= 20 || rightPower <= 20) {
                    TwsWarningDialog.WarningInfo info = new TwsWarningDialog.WarningInfo();
                    info.title = getResources().getString(StringResourceIds.device_trans_dialog_low_power);
                    info.content = getResources().getString(StringResourceIds.device_trans_dialog_low_power_message);
                    info.type = TwsWarningDialog.WarningType.LOW_POWER;
                    info.leftBattery = leftPower;
                    info.rightBattery = rightPower;
                    if (warningDialog == null) {
                        TwsWarningDialog.Builder builder = new TwsWarningDialog.Builder(ChatGuideActivity.this, info);
                        warningDialog = builder.build();
                        warningDialog.setExitListener(warningClickListener);
                        warningDialog.show();
                    } else {
                        warningDialog.updateInfo(info);
                        if (!warningDialog.isShowing()) {
                            warningDialog.show();
                        }
                    }
                } else {
                    if (warningDialog != null && warningDialog.isShowing() && leftActive && rightActive && leftPower > 20 && rightPower > 20) {
                        warningDialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Accepts 1 to 100 inclusive. Zero, negative values and values over 100 are rejected.
     */
    private boolean isValidBattery(int value) {
        return value > 0 && value <= 100;
    }

    private void onBatteryChanged(int left, int right) {
        // An unchanged pair returns early, so repeated sticky or duplicate events trigger no
        // dialog work.
        if (left == leftBattery && right == rightBattery) {
            return;
        }

        // Only a pair where both values are valid is stored and checked. For example, (0, 50) is
        // ignored here.
        if (isValidBattery(left) && isValidBattery(right)) {
            leftBattery = left;
            rightBattery = right;
            showLowPowerDialog(left, right);
        }
    }

    private void refreshBattery() {
        // Without a runtime device, the previous values are kept.
        if (DeviceManager.getInstance().getRuntimeDevice() != null) {
            leftBattery = DeviceManager.getInstance().getRuntimeDevice().getProvider().getState();
            rightBattery = DeviceManager.getInstance().getRuntimeDevice().getProvider().getVolume();
        }
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives -1. Value 1 starts the trial at once, 2 shows a confirmation
            // first, and any other value only sets up the VIP entry.
            int from = intent.getIntExtra("fromType", -1);
            if (from == 1 || from == 2) {
                freeTrialHelper = new FreeTrialController(this, new FreeTrialController.FreeTrialListener() {
                    @Override
                    public void onSuccess() {
                        // On success a FlagEvent(true) is broadcast and the VIP entry is set up.
                        // Failure shows a toast and closes the screen, and cancel closes the
                        // screen and opens the VIP web page.
                        EventBus.getDefault().post(new FlagEvent(true));
                        showVipEntry();
                        AndroidUtils.showToastWithDuration(ChatGuideActivity.this,
                                ChatGuideActivity.this.getString(StringResourceIds.device_tws_chat_pay_get_free_success), 0);

                    }

                    @Override
                    public void onFailure() {
                        AndroidUtils.showToastWithDuration(ChatGuideActivity.this,
                                ChatGuideActivity.this.getString(StringResourceIds.device_tws_chat_pay_get_free_failed), 0);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        finish();
                        Bundle bundle = new Bundle();
                        bundle.putString("web_url", "https://app.example/vip.html#/translateVip");
                        bundle.putInt("webview_type", 1);
                        ARouter.getInstance().build("/core/CommonWebActivity").with(bundle).navigation();
                    }
                });
                if (from == 2) {
                    freeTrialHelper.showConfirmDialog();
                } else {
                    freeTrialHelper.start();
                }
            } else {
                showVipEntry();
            }
        }
    }

    private String getGuideAudioUrl(Context context) {
        // The preference is read directly with default 0, independent of the languageFlag field. A
        // flag of 0 picks the first file and any other value the second.
        int languageFlag = PrefsHelper.getValue(context, "key_ear_habit_languageflag", 0);
        return languageFlag == 0 ? "https://static.example/app/translation/chat%20wear%20setting/setting_1.mp3"
                : "https://static.example/app/translation/chat%20wear%20setting/setting_2.mp3";
    }

    // 设置状态栏颜色及状态栏文字深浅
    public void setStatusBarStyle(@NonNull Window window, @ColorInt int color, boolean darkTextMode) {
        // The color is applied only from Lollipop, and the light status bar flag only from M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(color);
        }

        // dark icon
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int old = window.getDecorView().getSystemUiVisibility();
            if (darkTextMode) {
                // OR-ing into the old flags, or masking the bit out, keeps every other system UI
                // flag unchanged.
                window.getDecorView().setSystemUiVisibility(old | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(old & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    @Override
    public void onDmaStateChanged(ConnectionState newState) {
        // Any state other than CONNECTED closes a warning that is showing. The dialog object is
        // kept for reuse.
        if (newState != ConnectionState.CONNECTED) {
            if (warningDialog != null && warningDialog.isShowing()) {
                warningDialog.dismiss();
            }
        }
    }

    /**
     * Because the subscription is sticky, the last DeviceStatus is delivered on register in
     * onCreate. At that point resumed is still false, so that delivery is ignored.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBTDeviceBatteryEvent(DeviceStatus status) {
        if (status != null) {
            if (resumed) {
                // level is taken as the left battery and count as the right.
                int left = status.level;
                int right = status.count;
                onBatteryChanged(left, right);
                // The fields are then set to the raw values even when onBatteryChanged rejected
                // them. As a result, the next identical event returns early.
                leftBattery = left;
                rightBattery = right;
            }
        }
    }

}
