/*
 * Shows the FM frequency that a bracket device is tuned to and guides the user on to the next
 * screen. onCreate checks that the runtime device's hardware profile is a BracketProfileProxy and
 * then loads the frequency, which the device reports in tenths of a MHz and the page shows with
 * one decimal. The label is refreshed from intent data, EventBus frequency events and onResume,
 * while a looping reference sound plays from onResume until onPause. A connection listener closes
 * the page as soon as the device leaves the connected state, and the key_from extra decides where
 * the next, noise and back actions lead.
 */
package com.baidu.duer.superapp.device.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceStateAdapter;
import com.baidu.duer.superapp.core.device.DeviceStateListener;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.device.DeviceColorResources;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.DeviceMiscResources;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.DimenRes;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.device.event.IntValueEvent;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.BracketProfileProxy;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.device.view.RadioRulerView;
import com.baidu.duer.superapp.utils.ScreenUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FmDisplayActivity extends CommonTitleActivity implements View.OnClickListener, RadioRulerView.OnRulerChangeListener {

    private static final String TAG = "FmDisplayActivity";

    private FrameLayout placeholderLayout;
    private TextView freqText;
    private FrameLayout nextButton;
    private FrameLayout noiseLayout;
    private FrameLayout noSoundLayout;
    private ImageView logoImage;

    private DmaDevice dmaDevice;
    private BracketProfileProxy bracketDevice;
    private float currentFreq;
    private float savedFreq;
    private MediaPlayer mediaPlayer;
    private int fromSource = 0;


    /**
     * Closes the page on any state other than connected, including a null device. It is registered
     * in onCreate and removed in onDestroy.
     */
    private DeviceStateListener connectionListener = new DeviceStateAdapter() {
        @Override
        public void onConnectionStateChanged(BaseDevice baseDevice) {
            // 2: connected
            if (baseDevice == null || baseDevice.getConnectionState() != 2) {
                Logger.t(TAG).e("dma disconnect ,finish page");
                finish();
            }
        }
    };

    private String formatFreq(float freq) {
        // The pattern gives one decimal and at least one integer digit, e.g. 89.3 gives "89.3" and
        // 100 gives "100.0".
        DecimalFormat df = new DecimalFormat("##0.0");
        return df.format(freq);
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Reads the platform's status_bar_height dimension; returns 0 when that resource is not
        // found.
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = this.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void openDmaSettings() {
        // The device model goes to the settings page under key_device_info, and this page closes.
        ARouter.getInstance().build("/device/DmaSettingActivity").withSerializable("key_device_info", dmaDevice).navigation();
        finish();
    }

    private void openMainPage() {
        ARouter.getInstance().build("/app/MainActivity").navigation();
        finish();
    }

    private void onNextClicked() {
        // key_from 3 opens a guide page in the common web activity and closes this one. Otherwise
        // the page goes to DMA settings when a device was passed and key_from is not 2, and falls
        // back to the main page in every other case.
        if (fromSource == 3) {

            String url = "https://guide.example/operate.html#/guideNew";
            Bundle bundle = new Bundle();
            bundle.putString("web_url", url);
            bundle.putBoolean("webview_back_type", true);

            ARouter.getInstance().build("/core/CommonWebActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).with(bundle).navigation();
            finish();
        } else {
            if (dmaDevice != null && fromSource != 2) {
                openDmaSettings();
            } else {
                openMainPage();
            }
        }
    }

    private void loadIntentData() {
        dmaDevice = (DmaDevice) getIntent().getSerializableExtra("key_device_info");
        if (DeviceManager.getInstance().getRuntimeDevice() != null) {
            // The device reports the frequency in tenths, e.g. mode 893 becomes 89.3.
            currentFreq = (float) ((float) DeviceManager.getInstance().getRuntimeDevice().getProvider().getMode() / 10);
        } else {
            // Zero is outside the accepted band, so the check below turns it into the 89.3
            // default.
            currentFreq = 0;
        }
        fromSource = getIntent().getIntExtra("key_from", 0);

        String log = "FM Display:: mFrom=" + fromSource;
        Logger.t(TAG).d(log);

        // check current frequecy
        if (currentFreq < 87.5f || currentFreq > 107.9f) {
            currentFreq = 89.3f;
        }
        // The frequency to restore on back press defaults to the current, already range-checked
        // value when the intent has none.
        savedFreq = getIntent().getFloatExtra("key_saved_freq", currentFreq);
        showFreq(currentFreq);
    }

    private void adjustLogoLayout() {
        final int screenWidth = DeviceUtils.getScreenWidth(this);
        // The logo is 70% of the screen width with a 0.48 height ratio, e.g. 756 by 362 px on a
        // 1080 px wide screen.
        final int logoWidth = (int) (screenWidth * 0.7);
        final int logoHeight = (int) (screenWidth * 0.7 * 0.48);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(logoWidth, logoHeight);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        int margin16dp = getResources().getDimensionPixelOffset(DimenRes.common_16dp);
        layoutParams.setMargins(0, margin16dp, 0, 0);
        logoImage.setLayoutParams(layoutParams);
    }

    private void showFreq(float freqValue) {
        String text = formatFreq(freqValue);
        freqText.setText(text);
    }

    private void initView() {
        // fullScreen lays content under the status bar, so the title bar is shifted down by the
        // status bar height and its back button is hidden.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                mTitleBar.getLayoutParams());
        params.setMargins(0, getStatusBarHeight(), 0, 0);
        mTitleBar.setLayoutParams(params);
        mTvTitle.setTextColor(getResources().getColor(DeviceColorResources.device_fm_title_text_color));
        mIvBackBtn.setVisibility(View.GONE);

        placeholderLayout = mRootView.findViewById(DeviceResourceIds.fl_placeholder);
        freqText = mRootView.findViewById(DeviceResourceIds.tv_freq);
        nextButton = mRootView.findViewById(DeviceResourceIds.tv_next);
        noiseLayout = mRootView.findViewById(DeviceResourceIds.fm_noise);
        noSoundLayout = mRootView.findViewById(DeviceResourceIds.fm_no_sound);
        logoImage = findViewById(DeviceResourceIds.iv_fm_logo);

        adjustLogoLayout();

        // The placeholder takes the height of the status bar plus the title bar, so the content
        // below starts under the title.
        int pHeight = ScreenUtils.getStatusBarHeight(this) + getResources()
                .getDimensionPixelSize(DimenRes.core_common_title_height);
        placeholderLayout.getLayoutParams().height = pHeight;
        nextButton.setOnClickListener(this);
        noiseLayout.setOnClickListener(this);
        noSoundLayout.setOnClickListener(this);
    }

    @Override
    protected void fullScreen(Activity activity) {
        // From Lollipop on, the layout extends under a transparent status bar. The dark-font
        // branch is skipped because isSystemBarToDarkFont returns false in this class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();

            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            if (isSystemBarToDarkFont()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    getWindow().setStatusBarColor(getResources().getColor(android.R.color.darker_gray));
                }
            }
        }
    }

    @Override
    protected int getContentLayoutId() {
        return DeviceLayouts.common_frame_layout;
    }

    @Override
    protected String getTitleName() {
        return getResources().getString(StringResourceIds.device_fm_car_connection);
    }


    //调频频率变化事件
    @Subscribe
    public void onBTDeviceFMEvent(IntValueEvent event) {
        Logger.t(TAG).d("onFmValueChange:" + event.getValue());
        currentFreq = (float) ((float) event.getValue() / 10);
        showFreq(currentFreq);
    }

    @Override
    public void onBackPressed() {
        // restore the saved frequency
        if (fromSource == 0 && DeviceManager.getInstance().getRuntimeDevice() != null) {
            DeviceManager.getInstance().getRuntimeDevice().getProvider().setVolume((int) (savedFreq * 10));
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            StatisticsUtil.logSimpleEvent("b0000400008");
            onNextClicked();
        } else if (v == noiseLayout) {
            StatisticsUtil.logSimpleEvent("b0000400009");
            // The noise action opens FM settings, marked as coming from this page with key_from 1,
            // when this page was entered with key_from 0 or 3; from any other source it just
            // closes this page.
            if (fromSource == 0 || fromSource == 3) {
                ARouter.getInstance().build("/device/FmSettingActivity").withInt("key_from", 1).navigation(this);
            } else {
                finish();
            }
        } else if (v == noSoundLayout) {
            StatisticsUtil.logSimpleEvent("b0000400010");
            Bundle bundle = new Bundle();
            bundle.putString("sound_mode", "fm");
            ARouter.getInstance().build("/device/FmGuideActivity").with(bundle).navigation(this);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.t(TAG).d("fm display onCreate***");

        setContentView(DeviceLayouts.device_fm_display_layout);

        EventBus.getDefault().register(this);

        DeviceConnectionManager.getInstance().addListener(connectionListener);

        // bracketDevice is set only when the runtime device exists and its hardware profile is a
        // BracketProfileProxy.
        if (DeviceManager.getInstance().getRuntimeDevice() != null && DeviceManager.getInstance().getRuntimeDevice().getHardwareProfile() != null &&
                DeviceManager.getInstance().getRuntimeDevice().getHardwareProfile() instanceof BracketProfileProxy) {
            bracketDevice = (BracketProfileProxy) DeviceManager.getInstance().getRuntimeDevice().getHardwareProfile();
        }

        if (bracketDevice == null) {
            // finish() does not return from onCreate, so the views and intent data are still
            // loaded below.
            Logger.t(TAG).e("impossible code : bracketDevice == null");
            finish();
        }

        // initView must run first because loadIntentData writes the frequency into freqText.
        initView();
        loadIntentData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // The player created in onResume is released here and the field is cleared.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        DeviceConnectionManager.getInstance().removeListener(connectionListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reruns the frequency load so the label is refreshed from the runtime device.
        loadIntentData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The reference sound is created once, looping, and restarted on each resume after onPause
        // paused it.
        if (this.mediaPlayer == null) {
            this.mediaPlayer = MediaPlayer.create(this, DeviceMiscResources.device_fm_refer);
            this.mediaPlayer.setLooping(true);
        }

        if (!this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.start();
        }

        if (DeviceManager.getInstance().getRuntimeDevice() != null) {
            // sync freq
            int savedFreqNew = DeviceManager.getInstance().getRuntimeDevice().getProvider().getMode();
            // Unlike loadIntentData, a non-positive value is ignored here and no range check is
            // applied, so the last shown frequency stays.
            if (savedFreqNew > 0) {
                currentFreq = (float) ((float) savedFreqNew / 10);
                showFreq(currentFreq);
            }
        }
    }

    //拖动变频控制
    @Override
    public void onRulerChanged(RadioRulerView view, float currentFreq) {
        // The parameter shadows the field, so only the label changes and the field currentFreq
        // keeps its value.
        String text = formatFreq(currentFreq);
        freqText.setText(text);
    }

    @Override
    protected boolean isSystemBarToDarkFont() {
        return false;
    }
}
