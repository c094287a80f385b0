/*
 * Shows one wake-up switch whose state is stored under "key_settings_wakeup_status" and is on by
 * default. onCreate finds the views, binds the listeners and then loads the saved state. Flipping
 * the switch saves the new value, starts or stops WakeupCenter and reports a statistics event. The
 * screen listens to DeviceConnectionManager from onCreate to onDestroy and closes when the device
 * is gone or leaves connection state 2.
 */
package com.baidu.duer.superapp.device.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.DeviceStateAdapter;
import com.baidu.duer.superapp.core.device.DeviceStateListener;
import com.baidu.duer.superapp.core.statistics.StatisticsHelper;
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView;
import com.baidu.duer.superapp.core.bridge.WakeupCenter;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.baidu.duer.superapp.utils.PrefsHelper;

public class SpeechSettingActivity extends CommonTitleActivity implements View.OnClickListener, SettingSecondaryItemView.ItemCheckedListener {
    private SettingSecondaryItemView wakeupItem;
    private View wakeupTransparent;

    @Override
    protected String getTitleName() {
        return getResources().getString(StringResourceIds.device_wakeup_setting_title);
    }

    /**
     * Only the transparent overlay on the wake-up item reacts, and it shows a toast;
     * loadWakeupSetting hides that overlay.
     */
    @Override
    public void onClick(View v) {
        if (v == wakeupTransparent) {
            AndroidUtils.showToast(getApplicationContext(), StringResourceIds.device_wakeup_settings_speech_setting_wakeup_toast);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DeviceLayouts.device_phonewakeup_setting_activity);
        // initView must run first, because bindListeners and loadWakeupSetting use the views it
        // looks up.
        initView();
        bindListeners();
        loadWakeupSetting();
        // Paired with removeListener in onDestroy, so the finished screen stops receiving state
        // changes.
        DeviceConnectionManager.getInstance().addListener(connectionListener);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceConnectionManager.getInstance().removeListener(connectionListener);
    }

    @Override
    public void onItemCheckedChanged(SettingSecondaryItemView itemView, boolean isChecked) {
        if (itemView == wakeupItem) {
            // The preference is written before WakeupCenter is started or stopped, and the
            // statistics event is reported in both directions.
            PrefsHelper.putValue(this, "key_settings_wakeup_status", isChecked);
            if (isChecked) {
                WakeupCenter.getInstance().ensureWakeupStarted();
            } else {
                WakeupCenter.getInstance().ensureWakeupStopped();
            }

            recordWakeupStat();
        }
    }

    private void bindListeners() {
        wakeupItem.setOnCheckedChangeListener(this);
        wakeupTransparent.setOnClickListener(this);
    }

    private void loadWakeupSetting() {
        // A missing preference counts as on, because the default passed here is Boolean.TRUE.
        boolean isOpen = PrefsHelper.getValue(this, "key_settings_wakeup_status", Boolean.TRUE).booleanValue();
        wakeupItem.setChecked(isOpen);
        // The item is always made available and the overlay hidden, whatever the saved value is.
        wakeupItem.setAvailable(true);
        wakeupTransparent.setVisibility(View.GONE);
    }

    private void recordWakeupStat() {
        StatisticsHelper.reportWithDeviceType("a0000000029");
    }

    private void initView() {
        wakeupItem = findViewById(DeviceResourceIds.item_wakeup);
        wakeupTransparent = findViewById(DeviceResourceIds.item_wakeup_transparent);
        wakeupItem.setTitle(StringResourceIds.device_wakeup_settings_speech_setting_wakeup_title);
        wakeupItem.setDescription(getString(StringResourceIds.device_wakeup_settings_speech_setting_wakeup_desc));
        wakeupItem.setDividerShow(false);
    }


    private DeviceStateListener connectionListener = new DeviceStateAdapter() {
        @Override
        public void onConnectionStateChanged(BaseDevice device) {
            if (device == null || device.getConnectionState() != 2) {
                finish();
            }
        }
    };

}
