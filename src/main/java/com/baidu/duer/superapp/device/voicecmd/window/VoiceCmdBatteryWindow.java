/*
 * Shows a translucent window with battery levels for the left bud, the right bud and the charging
 * box of the selected earphone. onCreate reads product info, finishing at once if there is none.
 * It then binds views and loads optional images with Glide, and subscribes to EventBus last. A
 * placeholder shows until a DeviceStatus event with a positive field arrives. That event may be a
 * sticky one delivered during registration. When the engine is connected and the device is an
 * earphone, the panel appears after 500 ms and the window finishes after 5000 ms.
 */
package com.baidu.duer.superapp.device.voicecmd.window;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.device.battery.ShapedRemainingBatteryView;
import com.baidu.duer.superapp.device.extensions.DeviceStateKt;
import com.baidu.duer.superapp.device.tracking.DeviceStatistics;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.service.dma.DeviceStatus;
import com.bumptech.glide.Glide;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceCmdBatteryWindow extends Activity {
    /**
     * Stays false until a DeviceStatus event with data arrives; updateBatteryView reads it to
     * choose between the placeholder and the six level views.
     */
    private boolean showBatteryValue = false;
    private View closeButton;
    private View bgRootView;
    private View batteryRootView;
    private ShapedRemainingBatteryView leftBatteryIcon;
    private ShapedRemainingBatteryView rightBatteryIcon;
    private ShapedRemainingBatteryView boxBatteryIcon;
    private TextView leftBatteryValue;
    private TextView rightBatteryValue;
    private TextView boxBatteryValue;
    private TextView batteryInfoView;

    /**
     * Created in onCreate only after productInfo is found, so it is null if the activity finished
     * early; onDestroy checks for that.
     */
    private Handler handler;

    /**
     * Kept in a field so showWindow can cancel a pending close before scheduling a new one; the
     * isFinishing check stops finish from running again after the user has already closed the
     * window.
     */
    private Runnable autoFinishRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                finish();
            }
        }
    };

    private ProductResult.ProductInfo productInfo;

    private void showWindow() {
        // Only an earphone gets the timers; otherwise an error is logged and the window stays
        // until tapped.
        if (DeviceStateKt.isCurrentDeviceEarphone()) {
            Logger.t("VoiceCmdBatteryWindow").d("show battery");
            // Removing first leaves a single 5000 ms deadline even if showWindow runs more than
            // once.
            handler.removeCallbacks(autoFinishRunnable);
            handler.postDelayed(autoFinishRunnable, 5000);
            // The panel appears 500 ms in, well before the 5000 ms close; both tasks are posted on
            // the same handler, so onDestroy clears them together.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    batteryRootView.setVisibility(View.VISIBLE);
                }
            }, 500);
        } else {
            Logger.t("VoiceCmdBatteryWindow").e("error jump to VoiceCmdBatteryWindow");
        }
    }

    private void checkDeviceConnectState() {
        // If the engine is not connected, nothing is scheduled, so the panel never appears and the
        // window does not close on its own.
        if (DeviceUtils.isEngineConnected()) {
            showWindow();
        } else {
            Logger.t("VoiceCmdBatteryWindow").e("checkDeviceConnectState: but dma is not connected!");
        }
    }

    private void initViews() {
        closeButton = findViewById(DeviceResourceIds.tv_window_close);
        bgRootView = findViewById(DeviceResourceIds.tv_window_bg_root);
        batteryRootView = findViewById(DeviceResourceIds.tv_window_battery_root);
        leftBatteryIcon = findViewById(DeviceResourceIds.iv_window_left_battery_icon);
        leftBatteryValue = findViewById(DeviceResourceIds.iv_window_left_battery_value);
        rightBatteryIcon = findViewById(DeviceResourceIds.iv_window_right_battery_icon);
        rightBatteryValue = findViewById(DeviceResourceIds.iv_window_right_battery_value);
        boxBatteryIcon = findViewById(DeviceResourceIds.iv_window_box_battery_icon);
        boxBatteryValue = findViewById(DeviceResourceIds.iv_window_box_battery_value);
        batteryInfoView = findViewById(DeviceResourceIds.iv_window_get_battery_info);

        //set icon
        if (!TextUtils.isEmpty(productInfo.voiceCmdSupportNew.batteryWindow.rightImage)) {
            // Each image loads only when its URL is non-empty, so otherwise the layout's own image
            // remains; the chain from productInfo to batteryWindow is read without null checks.
            Glide.with(this).load(productInfo.voiceCmdSupportNew.batteryWindow.rightImage)
                    .into((ImageView) findViewById(DeviceResourceIds.iv_window_right_icon));
        }
        if (!TextUtils.isEmpty(productInfo.voiceCmdSupportNew.batteryWindow.leftImage)) {
            Glide.with(this).load(productInfo.voiceCmdSupportNew.batteryWindow.leftImage)
                    .into((ImageView) findViewById(DeviceResourceIds.iv_window_left_icon));
        }
        if (!TextUtils.isEmpty(productInfo.voiceCmdSupportNew.batteryWindow.boxImage)) {
            Glide.with(this).load(productInfo.voiceCmdSupportNew.batteryWindow.boxImage)
                    .into((ImageView) findViewById(DeviceResourceIds.iv_window_box_icon));
        }

        //set title
        String devName = getResources().getString(StringResourceIds.device_tws_voice_cmd_battery_title);
        // The title falls back to a string resource when the selected device's name is null or
        // empty.
        if (!TextUtils.isEmpty(DeviceConnectionManager.getInstance().getSelectedDevice().getName())) {
            devName = DeviceConnectionManager.getInstance().getSelectedDevice().getName();
        }

        TextView tv = findViewById(DeviceResourceIds.tv_window_title);
        tv.setText(devName);

        // Runs before any event arrives, so with showBatteryValue still false the placeholder
        // shows first.
        updateBatteryView();

        // Comes after every view is bound, since showWindow's delayed task makes batteryRootView
        // visible.
        checkDeviceConnectState();
    }

    private int getBatteryColor(int level) {
        // Levels above 10 are grey and levels of 10 or below are red; for example, 11 is grey and
        // 10 is red.
        return level > 10 ? 0xff73757a : 0xfffe3b30;
    }

    private void updateTwsBattery(int levelLeft, int levelRight, int boxLevel) {
        Logger.t("VoiceCmdBatteryWindow").d("show tws battery## " + "左耳：[" + levelLeft
                + "] 右耳：[" + levelRight + "] 盒仓：[" + boxLevel + "]");

        // Called on each accepted DeviceStatus, so each event that reaches this method is counted
        // as one window shown.
        DeviceStatistics.reportTwsBatteryWindowShown();

        // Argument order is left, right, box; the subscriber passes event.level, event.count and
        // event.type in that order.
        leftBatteryIcon.setBattery(levelLeft);
        setBatteryText(leftBatteryValue, levelLeft);

        rightBatteryIcon.setBattery(levelRight);
        setBatteryText(rightBatteryValue, levelRight);

        boxBatteryIcon.setBattery(boxLevel);
        setBatteryText(boxBatteryValue, boxLevel);
    }

    private void setBatteryText(TextView textView, int level) {
        // Zero or negative levels show the "none" string in red; for example, 45 shows "45%" in
        // grey and 0 shows the none text in red.
        if (level <= 0) {
            textView.setText(StringResourceIds.device_tws_voice_cmd_battery_none);
            textView.setTextColor(getBatteryColor(level));
        } else {
            textView.setText(level + "%");
            textView.setTextColor(getBatteryColor(level));
        }
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    finish();
                }
            }
        });
        bgRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    finish();
                }
            }
        });
        // The empty listener makes the panel handle its own taps, so a tap on it does nothing
        // instead of closing the window.
        batteryRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void updateBatteryView() {
        Logger.t("VoiceCmdBatteryWindow").d("updateBatteryView::isShowBatteryValue="
                + showBatteryValue);
        // Exactly one side is visible: the info placeholder, or the three icons and three values.
        if (showBatteryValue) {
            batteryInfoView.setVisibility(View.GONE);
            leftBatteryIcon.setVisibility(View.VISIBLE);
            leftBatteryValue.setVisibility(View.VISIBLE);
            rightBatteryIcon.setVisibility(View.VISIBLE);
            rightBatteryValue.setVisibility(View.VISIBLE);
            boxBatteryIcon.setVisibility(View.VISIBLE);
            boxBatteryValue.setVisibility(View.VISIBLE);
        } else {
            batteryInfoView.setVisibility(View.VISIBLE);
            leftBatteryIcon.setVisibility(View.GONE);
            leftBatteryValue.setVisibility(View.GONE);
            rightBatteryIcon.setVisibility(View.GONE);
            rightBatteryValue.setVisibility(View.GONE);
            boxBatteryIcon.setVisibility(View.GONE);
            boxBatteryValue.setVisibility(View.GONE);
        }
    }

    /**
     * With sticky = true, the last posted DeviceStatus reaches this window when it registers, even
     * if it was posted before the window opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBTDeviceBatteryEvent(DeviceStatus event) {
        Logger.t("VoiceCmdBatteryWindow").d("VoiceCmdBatteryWindow::onBTDeviceBatteryEvent");
        // The event is ignored when all three fields are zero or less, so the placeholder stays;
        // level 0, count 0 and type 80 still passes.
        if (event != null && (event.level > 0 || event.count > 0 || event.type > 0)) {
            showBatteryValue = true;
            updateBatteryView();
            // Removing the sticky event means a window opened later will not show this reading and
            // must wait for a new post.
            EventBus.getDefault().removeStickyEvent(event);
            updateTwsBattery(event.level, event.count, event.type);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.t("VoiceCmdBatteryWindow").d("orientation: " + newConfig.orientation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the translucent status-bar flag on the window before the layout is attached.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(DeviceLayouts.device_voicecmd_battery_activity);

        productInfo = DeviceUtils.getSelectedDmaDevice().getProductInfo();
        // Without product info there is nothing to lay out, so the activity ends before creating
        // the handler or registering.
        if (productInfo == null) {
            Logger.t("VoiceCmdBatteryWindow").d("onCreate: finish because productInfo == null");
            finish();
            return;
        }

        handler = new Handler();

        initViews();
        bindClickListeners();

        // Registration comes last because a waiting sticky event is delivered during register, and
        // its handler writes to views that must already be bound.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler is null when onCreate finished early, so the null check prevents a crash
        // here.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }
}
