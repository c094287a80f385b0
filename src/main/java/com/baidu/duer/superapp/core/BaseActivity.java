/*
 * Base activity that applies an immersive status bar, lays a draggable ASR floating button over
 * the content and keeps that button's visibility in step with the selected device. Each
 * setContentView overload and onResume call addFloatingButton, which creates the button once on
 * the content frame, restores its saved position and recomputes visibility. Device callbacks from
 * DeviceConnectionManager recompute it again; the listener is registered in onCreate and removed
 * in onDestroy. Incoming intents, at creation and in onNewIntent, go to a LinkActionScheduler,
 * which is kept only while it accepts the intent and is cancelled on destroy. Subclasses control
 * the layout through the isFullScreen, isFitsSystemWindows and isSystemBarToDarkFont hooks.
 */
package com.baidu.duer.superapp.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.commonui.FloatingButton;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceDmaService;
import com.baidu.duer.superapp.core.device.DeviceStateListener;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.image.AsrUtil;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.baidu.duer.superapp.utils.PrefsHelper;
import com.baidu.duer.superapp.utils.ScreenUtils;

import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * Activity基类<br>
 * 支持沉浸模式
 */
public class BaseActivity extends FragmentActivity implements DeviceStateListener {
    private static final String TAG = "BaseActivity";
    /**
     * Null until the first addFloatingButton call; every method that touches it checks for null
     * first, so device callbacks that arrive earlier change nothing.
     */
    private FloatingButton mAsrButton;
    /**
     * Holds a scheduler only while its parseLinkAction accepted the current intent; otherwise it
     * is reset to null, so onDestroy has nothing to cancel.
     */
    private LinkActionScheduler actionManager;

    private void addFloatingButton() {
        // The button is built and attached only once per activity; later calls from onResume or a
        // second setContentView skip straight to repositioning and visibility.
        if (mAsrButton == null) {

            mAsrButton = new FloatingButton(this);
            int margin = getResources().getDimensionPixelSize(R.dimen.common_ui_floating_btn_bottom_margin);
            mAsrButton.setImageResource(R.drawable.common_ui_tts_hint_icon);
            mAsrButton.setPositionListener(new FloatingButton.PositionListener() {

                @Override
                public void onPositionChanged(int x, int y) {
                    // Saved under app-wide preference keys, so a drag in one activity moves the
                    // button in every activity that later runs setAsrButtonPos.
                    PrefsHelper.putValue(getApplicationContext(), "key_asr_btn_x_pos", x);
                    PrefsHelper.putValue(getApplicationContext(), "key_asr_btn_y_pos", y);
                }
            });
            mAsrButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AsrUtil.requestAndStartAsr(getApplicationContext());
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Attached to the android.R.id.content frame on top of the layout the subclass set,
            // which is why this runs after setContentView.
            ViewGroup container = findViewById(android.R.id.content);
            container.addView(mAsrButton, params);

            int btnW = getResources()
                    .getDimensionPixelSize(R.dimen.common_ui_asr_btn_width);
            // The default spot is the bottom-right corner: with a 1080x1920 screen, a 150px button
            // and a 60px margin, distance is 210, so x = 1080 - 150 = 930 and y = 1920 - 210 =
            // 1710.
            int distance = margin + btnW;
            mAsrButton.setBottomDistance(distance);
            mAsrButton.setX(ScreenUtils.getScreenWidth(getBaseContext()) - btnW);
            mAsrButton.setY(ScreenUtils.getScreenHeight(getBaseContext()) - distance);
        }
        // Runs on every call, so a saved position overrides the default corner and visibility is
        // refreshed for the currently selected device.
        setAsrButtonPos();
        checkFloatingButton();
    }


    /**
     * Same rule as checkFloatingButton, but tested against the device that onDeviceSelected passes
     * in instead of the manager's current selection.
     */
    private void changeBtnVisible(BaseDevice curDevice) {
        boolean mShownFloatingButton = isShowFloatingButton();
        boolean isShown = mShownFloatingButton == true && whetherShownWithDevice(curDevice)
                ? true : false;
        if (mAsrButton != null) {
            mAsrButton.setVisibility(isShown ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void checkAndDealAction() {
        if (actionManager == null) {
            actionManager = new LinkActionScheduler();
        }
        // A false result from parseLinkAction drops the scheduler, so each new intent starts with
        // a fresh one.
        if (!actionManager.parseLinkAction(getIntent())) {
            actionManager = null;
        }
    }

    private void setAsrButtonPos() {
        // -1 is the default when no position has been saved; each value is clamped through the
        // button first and applied only when the clamped result is not -1.
        int xPos = PrefsHelper.getValue(getApplicationContext(), "key_asr_btn_x_pos", -1);
        int yPos = PrefsHelper.getValue(getApplicationContext(), "key_asr_btn_y_pos", -1);
        xPos = (int) mAsrButton.clampX(xPos);
        if (xPos != -1) {
            mAsrButton.setX(xPos);
        }
        yPos = (int) mAsrButton.clampY(yPos);
        if (yPos != -1) {
            mAsrButton.setY(yPos);
        }
    }

    /**
     * Visible only when isShowFloatingButton and whetherShownWithDevice both hold for the
     * manager's selected device; otherwise INVISIBLE, which keeps the view attached with its
     * position.
     */
    protected void checkFloatingButton() {
        if (mAsrButton != null) {
            boolean mShownFloatingButton = isShowFloatingButton();
            boolean isShown = mShownFloatingButton
                    == true && whetherShownWithDevice(DeviceConnectionManager.getInstance().getSelectedDevice())
                    ? true : false;
            mAsrButton.setVisibility(isShown ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Activity 沉浸模式设置
     */
    protected void fullScreen(Activity activity) {
        // Below API 21 nothing is changed, so the status bar keeps the theme's look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0+以上
            final ViewGroup layout = (ViewGroup) findViewById(android.R.id.content);
            // Only the first child of the content frame, the subclass layout, gets
            // fitsSystemWindows; setContentView calls this before addFloatingButton adds the
            // button as a later child.
            final View child = layout.getChildAt(0);
            if (child != null) {
                //设置子View不占用顶部空间,去掉title，无间隔
                child.setFitsSystemWindows(isFitsSystemWindows());
            }
            //颜色自定义
            setDefaultSystemBar();
            //设置系统状态栏白色背景，黑色字体
            setFontSystemBar(isSystemBarToDarkFont());
        }
    }

    @Override
    public Resources getResources() {
        // Every resource lookup in this activity goes through AndroidUtils.resetFontScale,
        // including the dimensions read in addFloatingButton.
        return AndroidUtils.resetFontScale(super.getResources());
    }

    // 是否显示ASR悬浮按钮
    protected boolean isShowFloatingButton() {
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        // No device or a non-TWS device yields true. A TWS device yields the
        // debug_mode_show_asr_bt preference (default false) in debuggable builds and false
        // otherwise.
        return device != null && Skeleton.getInstance().generateServiceInstance(DeviceDmaService.class)
                .isTwsDevice(device) ? AndroidUtils.isDebuggable() ? PrefsHelper.getValue(this,
                "debug_mode_show_asr_bt", false) : false : true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
        // super.onBackPressed runs first. If the lifecycle manager then counts exactly one
        // activity and the last one is not MainActivity, MainActivity is opened through ARouter by
        // its route path.
        if (ActivityLifecycleManager.getInstance().getActivityStackSize() == 1) {
            if (activity != null && activity.getClass() != null && !TextUtils.equals(
                    "com.baidu.duer.superapp.MainActivity", activity.getClass().getName())) {
                Logger.t(TAG).d("onBackPressed:: goto MainActivity");
                ARouter.getInstance().build("/app/MainActivity").navigation();
            }
        }
    }

    @Override
    public void onConnectionStateChanged(BaseDevice device) {
        // In debuggable builds, a TWS device whose connection state is 2 shows the button when
        // debug_mode_show_asr_bt is set, and the checks below are skipped.
        if (AndroidUtils.isDebuggable() == true && device != null && Skeleton.getInstance()
                .generateServiceInstance(DeviceDmaService.class).isTwsDevice(device)
                && device.getConnectionState() == 2 && PrefsHelper.getValue(this,
                "debug_mode_show_asr_bt", false) == true) {
            showFloatingButton(true);
            return;
        }
        // A non-TWS bluetooth_dma device in state 2 passes isShowFloatingButton(), which is true
        // for non-TWS devices, so the button shows; any other device requests hiding.
        if (device != null && "bluetooth_dma".equals(device.getType()) && !Skeleton.getInstance()
                .generateServiceInstance(DeviceDmaService.class).isTwsDevice(device)
                && device.getConnectionState() == 2) {
            showFloatingButton(isShowFloatingButton());
        } else {
            // showFloatingButton ignores the request while isShowFloatingButton() is false, so
            // with a TWS device selected in a non-debug build the button keeps its current
            // visibility.
            showFloatingButton(false);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so callbacks reach the activity for its whole
        // life, even while it is paused.
        DeviceConnectionManager.getInstance().addListener(this);
        checkAndDealAction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in onCreate; a pending link action is cancelled only if
        // the scheduler was kept.
        DeviceConnectionManager.getInstance().removeListener(this);
        if (actionManager != null) {
            actionManager.cancelAction();
        }
    }

    @Override
    public void onDeviceSelected(@Nullable BaseDevice currentDevice, @Nullable BaseDevice oldDevice,
            @NonNull Boolean isChanged) {
        changeBtnVisible(currentDevice);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first because checkAndDealAction parses getIntent().
        setIntent(intent);
        checkAndDealAction();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Re-running addFloatingButton here picks up a position saved while another activity was
        // in front and re-evaluates visibility.
        super.onResume();
        // 初始化或者更新FloatingActionButton
        addFloatingButton();
    }

    @Override
    public void onDeviceListLoaded(@Nullable List<BaseDevice> deviceList) {
        // do nothing
    }

    @Override
    public void onDeviceListChanged(@Nullable List<BaseDevice> deviceList) {

    }

    @Override
    public void onDeviceNameChanged(BaseDevice device) {

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // fullScreen runs before addFloatingButton, so fitsSystemWindows is set on the subclass
        // layout and not on the button.
        if (isFullScreen()) {
            fullScreen(this);
        }
        addFloatingButton();
    }

    /**
     * 状态栏背景设置为白色
     */
    @SuppressLint("NewApi")
    protected void setDefaultSystemBar() {
        // setSystemUiVisibility replaces the whole flag set. On API 23+, the setFontSystemBar call
        // that fullScreen makes next leaves LAYOUT_FULLSCREEN, with or without LIGHT_STATUS_BAR,
        // and drops LAYOUT_STABLE.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.WHITE);

    }

    /**
     * 状态栏字体颜色
     */
    @SuppressLint("NewApi")
    protected void setFontSystemBar(boolean dark) {
        // Below API 23 the status bar text colour can't be changed, so the bar is painted
        // darker_gray instead, replacing the white set by setDefaultSystemBar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //android6.0以后可以对状态栏文字颜色和图标进行修改
            if (dark) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.darker_gray));
        }
    }

    protected void showFloatingButton(boolean show) {
        // Acts only when the button exists and isShowFloatingButton() holds; otherwise the call
        // changes nothing, neither showing nor hiding.
        if (mAsrButton != null && isShowFloatingButton()) {
            mAsrButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    protected boolean whetherShownWithDevice(BaseDevice device) {
        // A non-TWS bluetooth_dma device shows the button only in connection state 2. A TWS device
        // shows it only in debuggable builds with debug_mode_show_asr_bt set, in any connection
        // state. Anything else, including null, hides it.
        if (device != null && "bluetooth_dma".equals(device.getType()) && !Skeleton.getInstance()
                .generateServiceInstance(DeviceDmaService.class).isTwsDevice(device)
                && device.getConnectionState() == 2) {
            return true;
        } else if (AndroidUtils.isDebuggable() == true && device != null
                && Skeleton.getInstance().generateServiceInstance(DeviceDmaService.class)
                .isTwsDevice(device)) {
            return PrefsHelper.getValue(this, "debug_mode_show_asr_bt", false);
        } else {
            return false;
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (isFullScreen()) {
            fullScreen(this);
        }
        addFloatingButton();
    }

    /**
     * Hooks for subclasses; with the defaults of true, setContentView applies fullScreen with
     * fitsSystemWindows on and dark status bar text.
     */
    protected boolean isFullScreen() {
        return true;
    }

    protected boolean isFitsSystemWindows() {
        return true;
    }

    protected boolean isSystemBarToDarkFont() {
        return true;
    }

    protected boolean hasIdleWakeupOpt() {
        return false;
    }
}
