/*
 * Lets the user tune the connected device's FM frequency between 87.5 and 107.9 with a ruler, 0.1
 * step buttons, four preset buttons and a title-bar reset button, while a reference clip loops in
 * the foreground. onCreate reads the starting value from the runtime device provider's getMode
 * divided by 10. Every change goes through setCurrentFreq, which stores currentFreq and debounces
 * a 500 ms ApplyFreqTask that sends the value times ten through setVolume. The display helpers
 * then sync the text, ruler, reset button and preset highlight from currentFreq. The page finishes
 * itself on disconnect and exits either via the next button to the display page or via back, which
 * may send pendingFreq.
 */
package com.baidu.duer.superapp.device.ui;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.dcs.framework.location.Location;
import com.baidu.duer.dma.utils.Logger;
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
import com.baidu.duer.superapp.device.DrawableResources;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.view.RadioRulerView;
import com.baidu.duer.superapp.utils.ScreenUtils;
import com.baidu.duer.superapp.di.VoiceManager;

import java.text.DecimalFormat;
import java.util.HashMap;

public class FmSettingActivity extends CommonTitleActivity
        implements View.OnClickListener, RadioRulerView.OnRulerChangeListener {

    private static final String TAG = "FmSettingActivity";
    /**
     * Read from the intent in onCreate and forwarded unchanged to the display page.
     */
    private DmaDevice device;
    private MediaPlayer mMediaPlayer;
    private TextView freqText;
    private TextView nextBtn;
    // 当前频率
    private float currentFreq;
    // 标尺
    private RadioRulerView rulerView;
    // 标题栏上的重置按钮
    private TextView resetText;
    /**
     * Presets are compared with == against currentFreq, so a button is highlighted only when
     * currentFreq holds exactly the same float value.
     */
    private final float presetFreq1 = 89.3f;
    private final float presetFreq2 = 94.4f;
    private final float presetFreq3 = 96.4f;
    // 调节频率
    private TextView presetBtn1;
    private TextView presetBtn2;
    private TextView presetBtn3;
    private TextView presetBtn4;
    private ImageView freqDownBtn;
    private ImageView freqUpBtn;
    private FrameLayout placeholderLayout;
    private final float presetFreq4 = 101.4f;
    /**
     * Main-looper handler that carries the delayed applyFreqTask; both are created in onCreate
     * before any real frequency change can happen.
     */
    private Handler handler;
    private Runnable applyFreqTask;
    /**
     * Set once in onCreate to the starting frequency; commitFreqAndFinish sends this value, not
     * currentFreq.
     */
    private float pendingFreq;
    // 页面来源，0 为默认
    private int fromSource;

    /**
     * Tracks whether some preset button is currently styled as selected, so styles are reset only
     * once when moving off a preset.
     */
    private boolean presetSelected = false;

    // 监听设备连接状态变化
    private DeviceStateListener connectionListener = new DeviceStateAdapter() {
        @Override
        public void onConnectionStateChanged(BaseDevice device) {
            // Finishes the page when the callback carries no device or a connection state other
            // than 2; any other update leaves the page open.
            if (device == null || device.getConnectionState() != 2) {
                Logger.e(TAG, "dma disconnect ,finish page");
                finish();
            }
        }
    };

    private String formatFreq(float currentFreq) {
        // Always one decimal place: 89.3F gives "89.3" and 100F gives "100.0".
        DecimalFormat df = new DecimalFormat("##0.0");
        return df.format(currentFreq);
    }

    /**
     * Returns 0 when the platform dimension is not found, leaving the title bar without a top
     * margin.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Reads currentFreq when it runs, not when it was posted, so a delayed run sends the latest
     * value.
     */
    private class ApplyFreqTask implements Runnable {
        @Override
        public void run() {
            // 延迟统一下发频率，合并500ms内的多次调节
            int fmFreq = Math.round(currentFreq * 10);
            // Converts to tenths with rounding, e.g. 89.3F * 10 rounds to 893; values outside
            // 875..1080 are only logged, and nothing is sent when there is no runtime device.
            if (fmFreq >= 875 && fmFreq <= 1080) {
                if (DeviceManager.getInstance().getRuntimeDevice() != null) {
                    DeviceManager.getInstance().getRuntimeDevice().getProvider()
                            .setVolume(fmFreq);
                }
            } else {
                Logger.e(TAG, "setFmInfo out of range");
            }
        }
    }

    /**
     * Debounces sends: changes at 0, 200 and 400 ms each cancel the earlier post, so a single send
     * runs at about 900 ms with the last value. An equal value returns early and leaves any
     * pending post in place.
     */
    private void setCurrentFreq(float newFreq) {
        if (newFreq == currentFreq) {
            return;
        }
        currentFreq = newFreq;
        handler.removeCallbacks(applyFreqTask);
        handler.postDelayed(applyFreqTask, 500L);
    }

    /**
     * Back-press exit: for fromSource 0 or 2 it cancels a queued send and sends pendingFreq times
     * ten, using a truncating cast rather than rounding; other sources finish without sending.
     */
    private void commitFreqAndFinish() {
        if (fromSource == 0 || fromSource == 2) {
            handler.removeCallbacks(applyFreqTask);
            int fmFreq = (int) (pendingFreq * 10);
            if (DeviceManager.getInstance().getRuntimeDevice() != null) {
                DeviceManager.getInstance().getRuntimeDevice()
                        .getProvider().setVolume(fmFreq);
            }
        }
        finish();
    }

    /**
     * 点击完成 跳到 FmDisplayActivity
     */
    private void openDisplayPage() {
        // Runs the send synchronously so the device receives the current value before navigation,
        // then removes the queued copy so it is not sent a second time.
        applyFreqTask.run();
        handler.removeCallbacks(applyFreqTask);
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_device_info", device);
        // Source 2 is passed on unchanged; every other source is passed on as 1.
        bundle.putInt("key_from", fromSource != 2 ? 1 : 2);
        ARouter.getInstance().build("/device/FmDisplayActivity").with(bundle)
                .navigation();
    }

    /**
     * currentFreq must be set before updatePresetHighlight, which reads the field, so that preset
     * 1 ends up highlighted.
     */
    private void resetToDefaultFreq() {
        setCurrentFreq(presetFreq1);
        rulerView.reset();
        updateFreqDisplay(presetFreq1);
        updatePresetHighlight();
    }

    private void decreaseFreq() {
        // Steps by 0.1F; a step that would go below 87.5 is ignored, so the down button does
        // nothing at the lower bound.
        float nextFreq = currentFreq - 0.1F;
        if (nextFreq < 87.5F) {
            return;
        }

        setCurrentFreq(nextFreq);
        updateFreqDisplay(nextFreq);
        updatePresetHighlight();
    }

    private void increaseFreq() {
        float nextFreq = currentFreq + 0.1F;

        // Mirror of the lower bound: a step past 107.9 is ignored.
        if (nextFreq > 107.9F) {
            return;
        }

        setCurrentFreq(nextFreq);
        updateFreqDisplay(nextFreq);
        updatePresetHighlight();
    }

    private void selectPresetFreq(float preset) {
        // Tapping the already-selected preset returns early, so no send is queued and styles are
        // left alone.
        if (currentFreq == preset) {
            return;
        }

        setCurrentFreq(preset);
        updateFreqDisplay(preset);
        updatePresetHighlight();
    }

    /**
     * Restores all four buttons to the normal background and white text; called before one button
     * is highlighted.
     */
    private void resetPresetStyles() {
        presetBtn1.setBackgroundResource(DrawableResources.device_fm_setting_freq_bg);
        presetBtn2.setBackgroundResource(DrawableResources.device_fm_setting_freq_bg);
        presetBtn3.setBackgroundResource(DrawableResources.device_fm_setting_freq_bg);
        presetBtn4.setBackgroundResource(DrawableResources.device_fm_setting_freq_bg);
        presetBtn1.setTextColor(this.getResources().getColor(android.R.color.white));
        presetBtn2.setTextColor(this.getResources().getColor(android.R.color.white));
        presetBtn3.setTextColor(this.getResources().getColor(android.R.color.white));
        presetBtn4.setTextColor(this.getResources().getColor(android.R.color.white));
    }

    /**
     * Highlights the button whose preset equals currentFreq exactly; when none matches, styles are
     * cleared only if a preset was selected before, avoiding restyling on every step.
     */
    private void updatePresetHighlight() {
        if (currentFreq == presetFreq1) {
            resetPresetStyles();
            presetBtn1.setBackgroundResource(DrawableResources.device_fm_setting_freq_bg_select);
            presetBtn1.setTextColor(this.getResources()
                    .getColor(DeviceColorResources.device_fm_btn_text_color_blue));
            presetSelected = true;
        } else if (currentFreq == presetFreq2) {
            resetPresetStyles();
            presetBtn2.setBackgroundResource(DrawableResources.device_fm_setting_freq_bg_select);
            presetBtn2.setTextColor(this.getResources()
                    .getColor(DeviceColorResources.device_fm_btn_text_color_blue));
            presetSelected = true;
        } else if (currentFreq == presetFreq3) {
            resetPresetStyles();
            presetBtn3.setBackgroundResource(DrawableResources.device_fm_setting_freq_bg_select);
            presetBtn3.setTextColor(this.getResources()
                    .getColor(DeviceColorResources.device_fm_btn_text_color_blue));
            presetSelected = true;
        } else if (currentFreq == presetFreq4) {
            resetPresetStyles();
            presetBtn4.setBackgroundResource(DrawableResources.device_fm_setting_freq_bg_select);
            presetBtn4.setTextColor(this.getResources()
                    .getColor(DeviceColorResources.device_fm_btn_text_color_blue));
            presetSelected = true;
        } else {
            if (presetSelected) {
                resetPresetStyles();
                presetSelected = false;
            }
        }
    }

    /**
     * 更新处理频率显示
     */
    private void updateFreqDisplay(float nextFreq) {
        rulerView.setSelectedValue(nextFreq);
        // The small window around 89.3 tolerates float error that repeated 0.1F steps can build
        // up, so the reset button still hides when the shown value is the default.
        if (nextFreq >= 89.29F && nextFreq <= 89.310005F) {
            resetText.setVisibility(View.GONE);
        } else {
            resetText.setVisibility(View.VISIBLE);
        }

        String freqString = formatFreq(nextFreq);
        freqText.setText(freqString);
    }

    private void initView() {
        // 标题栏下移一个状态栏的高度
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(mTitleBar.getLayoutParams());
        titleParams.setMargins(0, getStatusBarHeight(), 0, 0);
        mTitleBar.setLayoutParams(titleParams);
        mTvTitle.setTextColor(getResources().getColor(
                DeviceColorResources.device_fm_title_text_color));

        // 重新设置返回按钮的布局
        RelativeLayout.LayoutParams backLayoutParams = new RelativeLayout.LayoutParams(
                getResources().getDimensionPixelOffset(DimenRes.common_30dp), RelativeLayout.LayoutParams.MATCH_PARENT);
        // Replaces the back button's params with a fixed width, full height and a left margin.
        backLayoutParams.setMargins(
                getResources().getDimensionPixelOffset(DimenRes.common_10dp), 0, 0, 0);
        mIvBackBtn.setLayoutParams(backLayoutParams);

        mIvBackBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mIvBackBtn.setImageResource(DrawableResources.settings_toolbar_navigation);

        // Reset button built in code with white text, a start-side icon and a pixel text size from
        // a dimension resource; it is later anchored to the vertical center of the title bar's end
        // edge.
        resetText = new TextView(this);
        resetText.setText(StringResourceIds.device_fm_reset);
        resetText.setTextColor(Color.WHITE);
        resetText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimension(DimenRes.device_card_more_op_text_font));
        resetText.setCompoundDrawablesWithIntrinsicBounds(
                DrawableResources.device_fm_reset, 0, 0, 0);
        resetText.setCompoundDrawablePadding(getResources()
                .getDimensionPixelOffset(DimenRes.device_fm_reset_drawable_padding));
        RelativeLayout.LayoutParams resetLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        resetLayoutParams.rightMargin = getResources()
                .getDimensionPixelOffset(DimenRes.device_fm_reset_margin_right);
        resetLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        resetLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);

        // The cast requires mTitleBar to be a RelativeLayout, which the reset button's layout
        // rules also rely on.
        RelativeLayout titleRootLayout = (RelativeLayout) mTitleBar;
        // 设置一个重置按钮
        titleRootLayout.addView(resetText, resetLayoutParams);

        placeholderLayout = mRootView.findViewById(DeviceResourceIds.fl_placeholder);
        freqText = mRootView.findViewById(DeviceResourceIds.tv_freq);
        rulerView = mRootView.findViewById(DeviceResourceIds.radio_ruler_view);
        nextBtn = mRootView.findViewById(DeviceResourceIds.tv_next);
        freqDownBtn = mRootView.findViewById(DeviceResourceIds.iv_freq_down);
        freqUpBtn = mRootView.findViewById(DeviceResourceIds.iv_freq_up);
        presetBtn1 = findViewById(DeviceResourceIds.tv_adjust_freq_1);
        presetBtn2 = findViewById(DeviceResourceIds.tv_adjust_freq_2);
        presetBtn3 = findViewById(DeviceResourceIds.tv_adjust_freq_3);
        presetBtn4 = findViewById(DeviceResourceIds.tv_adjust_freq_4);

        // The bounds are set before updateFreqDisplay below pushes currentFreq into the ruler;
        // they match the limits used by onCreate and the step buttons.
        rulerView.setMaxValue(107.9F);
        rulerView.setMinValue(87.5F);
        rulerView.setOnValueChangeListener(this);

        int height = ScreenUtils.getStatusBarHeight(this) + getResources()
                .getDimensionPixelSize(DimenRes.core_common_title_height);
        placeholderLayout.getLayoutParams().height = height;

        // UI展示
        updateFreqDisplay(currentFreq);
        // Draws the initial state from currentFreq, which onCreate has set before calling
        // initView.
        updatePresetHighlight();
        nextBtn.setOnClickListener(this);
        freqDownBtn.setOnClickListener(this);
        freqUpBtn.setOnClickListener(this);
        resetText.setOnClickListener(this);

        presetBtn1.setOnClickListener(this);
        presetBtn2.setOnClickListener(this);
        presetBtn3.setOnClickListener(this);
        presetBtn4.setOnClickListener(this);
    }

    @Override
    protected boolean isSystemBarToDarkFont() {
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return DeviceLayouts.common_frame_layout;
    }

    @Override
    protected String getTitleName() {
        return getResources().getString(StringResourceIds.device_fm_freq_setting);
    }

    @Override
    public void onBackPressed() {
        // Back goes through commitFreqAndFinish instead of the default handling, so a frequency
        // may be sent before the page closes.
        commitFreqAndFinish();
    }

    /**
     * On API 21+ the content is laid out behind a transparent status bar; the dark-font branch
     * does not run here because isSystemBarToDarkFont returns false.
     */
    @Override
    protected void fullScreen(Activity activity) {
        // 5.0以上系统状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // decorView是activity的根布局
            View decorView = window.getDecorView();
            // 设置内容布局的位置
            decorView.setSystemUiVisibility(decorView.SYSTEM_UI_FLAG_LAYOUT_STABLE | decorView.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

            // 沉浸式+状态栏字体黑色
            if (isSystemBarToDarkFont()) {
                //6.0+将状态栏图标和字体变为黑色
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    getWindow().setStatusBarColor(getResources().getColor(android.R.color.darker_gray));
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DeviceLayouts.device_fm_setting_layout);
        // The handler must exist before setCurrentFreq is called below.
        handler = new Handler(Looper.getMainLooper());
        device = (DmaDevice) getIntent().getSerializableExtra("key_device_info");
        // Registered before the runtime-device check, so the removeListener in onDestroy also
        // covers the early-finish path.
        DeviceConnectionManager.getInstance().addListener(connectionListener);
        if (DeviceManager.getInstance().getRuntimeDevice() == null) {
            Logger.e(TAG, "impossible code : bracketDevice == null");
            finish();
            return;
        }
        // The provider's mode is read as tenths, e.g. 893 becomes 89.3; anything outside
        // 87.5..107.9, such as 0, falls back to 89.3.
        currentFreq = (float) DeviceManager.getInstance().getRuntimeDevice().getProvider()
                .getMode() / 10;
        if (currentFreq < 87.5F || currentFreq > 107.9F) {
            currentFreq = 89.3F;
        }
        // Returns at once because the value equals the field just assigned, so nothing is queued;
        // this matters because applyFreqTask is created only two lines later.
        setCurrentFreq(currentFreq);
        pendingFreq = currentFreq;
        applyFreqTask = new ApplyFreqTask();
        // Defaults to 0 when the extra is absent; decides whether back sends a value and what
        // key_from the display page receives.
        fromSource = getIntent().getIntExtra("key_from", 0);
        initView();
    }

    @Override
    public void onClick(View v) {
        // Next logs a statistics event with the city (empty when the location handler or its city
        // is null) and currentFreq as text, then opens the display page.
        if (v == nextBtn) {
            HashMap<String, String> fmChooseExtension = new HashMap<>();
            Location.LocationHandler locationHandler = VoiceManager.getInstance().getEngine().getLocationHandler();
            if (locationHandler != null) {
                String locationStr = locationHandler.getCity();
                if (locationStr != null) {
                    fmChooseExtension.put("city", locationStr);
                } else {
                    fmChooseExtension.put("city", "");
                }
            } else {
                fmChooseExtension.put("city", "");
            }

            fmChooseExtension.put("frequency", String.valueOf(currentFreq));
            StatisticsUtil.logEvent("b0000400011", fmChooseExtension);
            StatisticsUtil.logSimpleEvent("b0000400013");

            openDisplayPage();
        } else if (v == resetText) {
            resetToDefaultFreq();
        } else if (v == freqUpBtn) {
            increaseFreq();
        } else if (v == freqDownBtn) {
            decreaseFreq();
        } else if (v == presetBtn1) {
            selectPresetFreq(presetFreq1);
        } else if (v == presetBtn2) {
            selectPresetFreq(presetFreq2);
        } else if (v == presetBtn3) {
            selectPresetFreq(presetFreq3);
        } else if (v == presetBtn4) {
            selectPresetFreq(presetFreq4);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // 移除连接状态监听
        DeviceConnectionManager.getInstance().removeListener(connectionListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing keeps the player so onResume can continue the loop.
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Built on the first resume and reused afterwards; start is skipped while already playing.
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer.create(this, DeviceMiscResources.device_fm_refer);
            mMediaPlayer.setLooping(true);
        }
        if (!mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    @Override
    public void onRulerChanged(RadioRulerView radioRulerView, float value) {
        setCurrentFreq(value);
        if (currentFreq == presetFreq1) {
            resetText.setVisibility(View.GONE);
        } else {
            resetText.setVisibility(View.VISIBLE);
        }

        String freqString = formatFreq(currentFreq);
        freqText.setText(freqString);

        updatePresetHighlight();
    }
}
