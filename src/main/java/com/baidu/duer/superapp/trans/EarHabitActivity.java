/*
 * Lets the user pick one of two earphone listening modes for chat translation, plays a preview
 * clip for each, and stores the choice in preferences. onCreate builds the title bar and reads the
 * stored flag into languageFlag (0 for mode one, 1 for mode two). It also copies that value into
 * initialLanguageFlag, so that leaving the screen can tell whether the choice changed. A lazily
 * created media player plays the previews and is released in onDestroy. When the launching intent
 * asks for it, a free-trial flow starts after the screen is built; its callbacks can close the
 * screen or open a web page.
 */
package com.baidu.duer.superapp.trans;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.baidu.duer.dcs.androidsystemimpl.player.MediaPlayerImpl;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.superapp.core.event.FlagEvent;
import com.baidu.duer.superapp.device.extensions.DeviceStateKt;
import com.baidu.duer.superapp.device.tracking.DeviceStatistics;
import com.baidu.duer.superapp.device.tws.connect.entity.ChatEarPhoneIconMaterial;
import com.baidu.duer.superapp.device.view.ConnectionDialog;
import com.baidu.duer.superapp.trans.session.FreeTrialController;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.baidu.duer.superapp.utils.PrefsHelper;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;

public class EarHabitActivity extends StatusBarActivity implements View.OnClickListener {
    protected FrameLayout titleRoot;
    protected View titleBar;
    private ImageView backButton;
    private ImageView switchLanguageButton;
    private TextView toLanguageView;
    private TextView fromLanguageView;
    protected LinearLayout modeOneLayout;
    protected LinearLayout modeTwoLayout;
    protected TextView mode1TitleView;
    protected TextView mode2TitleView;
    private TextView saveHabitView;
    /**
     * Current choice: 0 selects mode one and 1 selects mode two. This value is what gets saved and
     * reported. It is static, so it is shared by every instance of this activity.
     */
    private static int languageFlag;
    /**
     * Display width in pixels, read in onCreate. It sizes the exit dialog to 8/10 of the screen.
     */
    private int screenWidth = 0;
    /**
     * Flag as loaded from preferences in onCreate. A back press compares languageFlag to it to
     * detect a changed choice.
     */
    private int initialLanguageFlag = 0;
    private MediaPlayerImpl mediaPlayer;
    private FreeTrialController freeTrialHelper;
    /**
     * Taken from the "isFromChatPager" intent extra. When true, saving does not route to the chat
     * guide screen.
     */
    private boolean isFromChatPager = false;

    /**
     * Starts the free-trial flow only when the intent's "fromType" extra is 1 or 2. Any other
     * value, including the default -1 when the extra is absent, leaves freeTrialHelper null. Type
     * 2 shows a confirmation dialog first; type 1 starts the flow directly.
     */
    private void setupFreeTrial() {
        Intent intent = getIntent();
        if (intent != null) {
            int fromType = intent.getIntExtra("fromType", -1);
            if (fromType == 1 || fromType == 2) {
                this.freeTrialHelper = new FreeTrialController(this, new FreeTrialController.FreeTrialListener() {
                    // Cancelling closes this screen and opens the translation membership page in
                    // the common web activity, passing webview_type 1.
                    @Override
                    public void onCancel() {
                        finish();

                        Bundle shopUrl = new Bundle();
                        shopUrl.putString("web_url", "https://vip.example/superapp/vip.html#/translateVip");
                        shopUrl.putInt("webview_type", 1);
                        ARouter.getInstance().build("/core/CommonWebActivity")
                                .with(shopUrl).navigation();
                    }

                    // On failure, shows the failure toast and closes the screen.
                    @Override
                    public void onFailure() {
                        AndroidUtils.showToastWithDuration(EarHabitActivity.this,
                                EarHabitActivity.this.getString(StringResourceIds.device_tws_chat_pay_get_free_failed), 0);
                        finish();
                    }

                    // Posts FlagEvent(true) on the default EventBus so subscribers learn that the
                    // trial was granted. Unlike the other callbacks, this one leaves the screen
                    // open.
                    @Override
                    public void onSuccess() {
                        EventBus.getDefault().post(new FlagEvent(true));
                        AndroidUtils.showToastWithDuration(EarHabitActivity.this,
                                EarHabitActivity.this.getString(StringResourceIds.device_tws_chat_pay_get_free_success), 0);
                    }
                });

                if (fromType == 2) {
                    freeTrialHelper.showConfirmDialog();
                } else {
                    freeTrialHelper.start();
                }

            }
        }
    }

    /**
     * Creates the player on the music stream on first use and reuses it until releaseMediaPlayer
     * clears the field. Consecutive previews therefore share one instance.
     */
    private MediaPlayerImpl getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayerImpl(AudioManager.STREAM_MUSIC);
        }
        return mediaPlayer;
    }

    private void playAudio(String url) {
        // 载入音频流
        getMediaPlayer().play(new IMediaPlayer.MediaResource(url));

    }

    /**
     * Clearing the field after release makes the next getMediaPlayer call build a new player
     * instead of reusing a released one.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Handles the two mode rows, save, and back. Tapping a mode selects it and deselects the
     * other. The preview plays, and the audition is reported, only when that row was not already
     * selected, so repeated taps on the same mode stay silent.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == TransViewIds.mode_one) {
            boolean mCurrentMode1Selected = modeOneLayout.isSelected();
            modeOneLayout.setSelected(true);
            modeTwoLayout.setSelected(false);
            languageFlag = 0;
            if (!mCurrentMode1Selected) {
                playAudio("https://static.example/app/translation/chat%20wear%20setting/setting_1.mp3");
                DeviceStatistics.reportEarHabitAuditioned("ONE");
            }
        } else if (view.getId() == TransViewIds.mode_two) {
            boolean mCurrentMode2Selected = modeTwoLayout.isSelected();
            modeTwoLayout.setSelected(true);
            modeOneLayout.setSelected(false);
            languageFlag = 1;
            if (!mCurrentMode2Selected) {
                playAudio("https://static.example/app/translation/chat%20wear%20setting/setting_2.mp3");
                DeviceStatistics.reportEarHabitAuditioned("TWO");
            }
        } else if (view.getId() == TransViewIds.save_habit) {
            // Saving records both that the habit has been set and the chosen flag. It then reports
            // ONE for flag 0 and TWO otherwise, and closes the screen.
            PrefsHelper.putValue(getApplicationContext(), "ear_habit_setting", true);
            PrefsHelper.putValue(getApplicationContext(), "key_ear_habit_languageflag", languageFlag);
            if (isFromChatPager) {
            } else {
                ARouter.getInstance().build("/trans/ChatGuideActivity").navigation();
            }
            DeviceStatistics.reportEarHabitSaved(languageFlag == 0 ? "ONE" : "TWO");
            finish();
        } else if (view.getId() == TransViewIds.iv_back) {
            // If the choice differs from the loaded one, back asks whether to save. If nothing
            // changed, it only marks the habit as set and closes, leaving the stored flag
            // untouched.
            if ((initialLanguageFlag != languageFlag)) {
                ConnectionDialog dialog =
                        new ConnectionDialog.Builder(this).setTitle(StringResourceIds.device_trans_habit_exit_title)
                                .setMessage(StringResourceIds.device_trans_habit_exit_content)
                                .setConfirmButton(StringResourceIds.device_trans_habit_exit_positive, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Confirming follows the same steps as the save button:
                                        // write both preferences, route unless opened from the
                                        // chat page, report, and close.
                                        PrefsHelper.putValue(getApplicationContext(), "ear_habit_setting", true);
                                        PrefsHelper.putValue(getApplicationContext(), "key_ear_habit_languageflag", languageFlag);
                                        if (isFromChatPager) {
                                        } else {
                                            ARouter.getInstance().build("/trans/ChatGuideActivity").navigation();
                                        }
                                        DeviceStatistics.reportEarHabitSaved(languageFlag == 0 ? "ONE" : "TWO");
                                        finish();
                                    }
                                })
                                .setCancelButton(StringResourceIds.device_trans_habit_exit_negative, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Declining closes the screen without writing either
                                        // preference, so the previous mode stays stored.
                                        finish();
                                    }
                                }).create();

                // Integer math divides first. A width of 1080 gives 1080/10*8 = 864 px, and 1085
                // also gives 864 because 1085/10 truncates to 108.
                dialog.getWindow().setLayout(screenWidth / 10 * 8, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.show();
            } else {
                PrefsHelper.putValue(getApplicationContext(), "ear_habit_setting", true);
                finish();
            }
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(getWindow(),
                Color.WHITE, true);
        setContentView(TransLayouts.trans_ear_habit_activity);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        screenWidth = display.getWidth();

        initViews();
        modeOneLayout = (LinearLayout) findViewById(TransViewIds.mode_one);
        modeTwoLayout = (LinearLayout) findViewById(TransViewIds.mode_two);
        mode1TitleView = (TextView) findViewById(TransViewIds.mode1_title);
        mode2TitleView = (TextView) findViewById(TransViewIds.mode2_title);
        saveHabitView = (TextView) findViewById(TransViewIds.save_habit);
        saveHabitView.setVisibility(View.VISIBLE);
        saveHabitView.setOnClickListener(this);
        modeOneLayout.setOnClickListener(this);
        modeTwoLayout.setOnClickListener(this);
        // A missing intent or a missing extra counts as not coming from the chat page.
        isFromChatPager = (null == getIntent()) ? false : getIntent().getBooleanExtra("isFromChatPager", false);
        // Defaults to 0 (mode one) when nothing is stored. Any non-zero value selects the mode two
        // row.
        languageFlag = PrefsHelper.getValue(getApplicationContext(),
                "key_ear_habit_languageflag", 0);
        if (languageFlag == 0) {
            modeOneLayout.setSelected(true);
        } else {
            modeTwoLayout.setSelected(true);
        }
        // The snapshot is taken after the stored mode is applied, so only later taps make
        // languageFlag differ from it.
        initialLanguageFlag = languageFlag;
        switchSkinWithProduct();
        DeviceStatistics.reportEarHabitDisplayed();
        // Runs after the layout, listeners and selection are in place, so any trial dialog appears
        // over the finished screen.
        setupFreeTrial();
    }

    /**
     * Chooses earphone icons for the current product. The product name must match a
     * ChatEarPhoneIconMaterial constant, because Enum.valueOf throws IllegalArgumentException
     * otherwise. Both mode illustrations receive the same left and right icons.
     */
    private void switchSkinWithProduct() {
        ChatEarPhoneIconMaterial materialType = ChatEarPhoneIconMaterial.valueOf(DeviceStateKt.getCurrentProductName());
        ImageView earPhoneIcon = findViewById(TransViewIds.left_ear);
        ImageView rightEarPhoneIcon = findViewById(TransViewIds.right_ear);
        earPhoneIcon.setImageResource(materialType.getLeftEarPhoneIcon());
        rightEarPhoneIcon.setImageResource(materialType.getRightEarPhoneIcon());

        ImageView leftEarPhoneIcon2 = findViewById(TransViewIds.left_ear2);
        ImageView rightEarPhoneIcon2 = findViewById(TransViewIds.right_ear2);
        leftEarPhoneIcon2.setImageResource(materialType.getLeftEarPhoneIcon());
        rightEarPhoneIcon2.setImageResource(materialType.getRightEarPhoneIcon());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseMediaPlayer();
    }

    @Override
    protected boolean requiresDeviceConnection() {
        return true;
    }

    /**
     * Reuses the shared translation title bar as a plain title. The from-language label shows this
     * screen's title at 20sp, and the to-language label and swap button are hidden. The bar is
     * pushed down by the status-bar height.
     */
    public void initViews() {
        titleRoot = (FrameLayout) findViewById(TransViewIds.trans_title_root);
        titleRoot.setBackgroundColor(Color.WHITE);
        titleBar = findViewById(TransViewIds.trans_title);
        fromLanguageView = (TextView) findViewById(TransViewIds.tv_from_language);
        fromLanguageView.setText(getString(StringResourceIds.device_ear_habit_title));
        fromLanguageView.setTextSize(20);
        toLanguageView = (TextView) findViewById(TransViewIds.tv_to_language);
        toLanguageView.setVisibility(View.GONE);
        switchLanguageButton = (ImageView) findViewById(TransViewIds.iv_switch_language);
        switchLanguageButton.setVisibility(View.GONE);
        backButton = (ImageView) findViewById(TransViewIds.iv_back);
        backButton.setOnClickListener(this);

        //动态更改titleBar的显示top位置
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(titleBar.getLayoutParams());
        int statusBarHeight = getStatusBarHeight();
        params.setMargins(0, statusBarHeight, 0, 0);
        titleBar.setLayoutParams(params);
    }

    /**
     * Sets the status bar colour on API 21+. On API 23+, when dark is true, it adds
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR so the icons are drawn dark over the white bar.
     */
    public void setStatusBar(@NonNull Window window,
            @ColorInt int statusColor, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(statusColor);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int statusBarColor = window.
                    getDecorView().getSystemUiVisibility();
            if (dark) {
                statusBarColor |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                window.getDecorView().setSystemUiVisibility(statusBarColor);
            } else {
                statusBarColor ^= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                window.getDecorView().setSystemUiVisibility(statusBarColor);
            }
        }
    }

    /**
     * Connection callbacks are left empty, so this screen does not react to DMA or A2DP state
     * changes.
     */
    @Override
    public void onDmaStateChanged(ConnectionState connectionState) {
    }

    @Override
    public void onA2dpStateChanged(boolean isConnected) {
    }
}
