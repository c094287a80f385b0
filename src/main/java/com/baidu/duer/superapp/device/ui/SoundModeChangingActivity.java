/*
 * Walks the user to the system Bluetooth settings so another audio device can be connected, then
 * records that switch. Tapping the connect button swaps it for the state text, registers
 * SettingA2dpListener on the runtime device's hardware profile and launches the settings screen.
 * When that listener sees a connection from an address other than the DMA link's, it sets sound
 * mode 1 on the selected DmaDevice, saves the device name in preferences, closes this screen and
 * opens BTDisplayActivity. A DESTROYED event from EventBus also closes the screen, and onDestroy
 * clears the profile's listeners and may disconnect the DMA link.
 */
package com.baidu.duer.superapp.device.ui;

import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.DeviceConnectContext;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.BtDeviceStateEvent;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.a2dp.DeviceStateListener;
import com.baidu.duer.superapp.utils.PrefsHelper;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 引导用户在系统设置中连接其他蓝牙音频设备，连接成功后切换到蓝牙播放模式
 */
public class SoundModeChangingActivity extends CommonTitleActivity implements View.OnClickListener {

    /**
     * 显示蓝牙状态
     */
    private TextView stateText;

    /**
     * 点击这个按钮才会跳转到设置页面
     */
    private Button connectButton;

    private View goSettingView;

    @Override
    protected String getTitleName() {
        return getString(StringResourceIds.device_sound_mode_changing_title);
    }

    /**
     * EventBus delivers this on the main thread, but only while the activity is registered, from
     * onCreate to onDestroy. Every state except DESTROYED is ignored, and the isFinishing check
     * keeps a second DESTROYED event from calling finish again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTDeviceStateEvent(BtDeviceStateEvent event) {

        ConnectionState state = event.getState();
        if (state == ConnectionState.DESTROYED) {
            try {
                if (isFinishing()) {
                    return;
                }
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DeviceLayouts.device_sound_mode_changing);
        StatisticsUtil.logSimpleEvent("b0000400015");
        goSettingView = findViewById(DeviceResourceIds.go_setting);
        stateText = findViewById(DeviceResourceIds.txt_state);
        connectButton = findViewById(DeviceResourceIds.btn_go_connect);
        // The button hides itself on the first tap, so a user tap reaches openBluetoothSettings at
        // most once per screen instance.
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectButton.setVisibility(View.GONE);
                stateText.setVisibility(View.VISIBLE);
                openBluetoothSettings();
            }
        });
        // Registration comes last here and is undone in onDestroy, so onBTDeviceStateEvent only
        // receives events between those two points.
        EventBus.getDefault().register(this);
    }

    private void openBluetoothSettings() {
        // The listener is added only when a runtime device with a hardware profile exists. Without
        // one, the settings screen still opens, but nothing here reacts to the new connection.
        if (DeviceManager.getInstance().getRuntimeDevice() != null && DeviceManager.getInstance().getRuntimeDevice().getHardwareProfile() != null) {
            com.orhanobut.logger.Logger.t("SoundModeChangingAc").d("openSetting addA2dpObserver");
            DeviceManager.getInstance().getRuntimeDevice().getHardwareProfile().addListener(new SettingA2dpListener());
        }
        // This flag is set before the launch attempt, so it stays true even when startActivity
        // throws. onDestroy reads it to decide whether to disconnect the DMA link.
        openedSettings = true;
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
        // NEW_TASK puts the system settings screen in a task of its own instead of stacking it in
        // this app's task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            com.orhanobut.logger.Logger.e(e, "get exception here");
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e, "get exception here");
        }
    }

    private boolean openedSettings = false;

    /**
     * Reacts to A2DP connections made while the user is in system settings; disconnections are
     * ignored.
     */
    private class SettingA2dpListener implements DeviceStateListener {

        @Override
        public void onNotConnected(BluetoothDevice device) {

        }

        @Override
        public void onConnected(BluetoothDevice device) {
            if (device == null) {
                return;
            }
            // A connection only counts while the DMA engine exists and reports itself connected.
            if (ConnectionStateEngine.isEmpty() || !ConnectionStateEngine.getInstance().isConnected()) {
                //未连接上DMA一切标记为无效
                return;
            }
            com.orhanobut.logger.Logger.t("SoundModeChangingAc").d("ChangeBtMode onA2dpConnected" +
                        " from setting: " + device.getAddress());
            DeviceConnectContext connectContext = ConnectionStateEngine.getInstance().getConnectContext();
            // The addresses are compared without regard to case. If the DMA's own address
            // reconnects, in any letter case, the event is ignored, as it is when there is no
            // connect context; only a different device goes on.
            if (connectContext == null || device.getAddress().equalsIgnoreCase(connectContext.getConnectMac())) {
                com.orhanobut.logger.Logger.t("SoundModeChangingAc").d("cxt :" + connectContext + " device Address " +
                        "equals to dma Mac");
                return;
            }
            BaseDevice baseDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
            // Mode 1 and the new address are stored only for a DmaDevice. The screen still closes
            // and navigates in every case.
            if (baseDevice instanceof DmaDevice) {
                saveSoundMode(1);
                ((DmaDevice) baseDevice).setConnectMac(device.getAddress());
                Logger.d("SoundModeChangingAc", "other device a2dp connect success! " +
                        "mac is " + device.getAddress());
            }
            if (!isFinishing()) {
                finish();
            }
            // The name goes under "ssid" for BTDisplayActivity and under "key_bt_display_name" in
            // preferences. SoundModeSettingActivity.onResume reads that preference to open
            // BTDisplayActivity again.
            Bundle bundle = new Bundle();
            bundle.putString("ssid", device.getName());
            ARouter.getInstance().build("/device/BTDisplayActivity").with(bundle).navigation();
            PrefsHelper.putValue(SoundModeChangingActivity.this, "key_bt_display_name", device.getName());
        }
    }

    /**
     * The cast is unchecked, so callers must first confirm that the selected device is a
     * DmaDevice, as onConnected does.
     */
    private void saveSoundMode(int m) {
        DmaDevice dmaDevice = (DmaDevice) DeviceConnectionManager.getInstance().getSelectedDevice();
        dmaDevice.setSoundMode(m);
        DeviceConnectionManager.getInstance().refreshDevices();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Clears the listeners of the same profile that openBluetoothSettings added
        // SettingA2dpListener to.
        if (DeviceManager.getInstance().getRuntimeDevice() != null &&
                DeviceManager.getInstance().getRuntimeDevice().getHardwareProfile() != null) {
            com.orhanobut.logger.Logger.t("SoundModeChangingAc").d("onDestroy_removeA2dpObserver");
            DeviceManager.getInstance().getRuntimeDevice().getHardwareProfile().clearListeners();
        }
        // This runs only once settings were opened, and the DMA link is dropped only if the app is
        // in the foreground and a runtime device exists. For example, when SettingA2dpListener
        // calls finish while the app is visible, this branch reaches disconnectDma.
        if (openedSettings) {
            if (ActivityLifecycleManager.getInstance().isAppForeground()
                    && DeviceManager.getInstance().getRuntimeDevice() != null) {
                DeviceManager.getInstance().disconnectDma();
            }
        }
    }

    /**
     * View.OnClickListener requires this method, but it is left empty; the connect button uses its
     * own listener from onCreate.
     */
    @Override
    public void onClick(View v) {

    }
}
