/*
 * Lets the user choose sound mode 0 or 1 for the selected DMA device and asks the bracket hardware
 * profile to reroute audio. Tapping an option only records selectedMode and enables the apply
 * button when the choice differs from currentMode, which is read from the device. Applying calls
 * changeAudioRoute toward the other mode, and each callback either resolves at once, registers an
 * A2DP listener to wait, or hands off to SoundModeChangingActivity. A successful switch stores the
 * mode, posts a UI refresh through mainHandler, closes the screen and opens a display activity; an
 * eight-second timeout otherwise hides the progress bar.
 */
package com.baidu.duer.superapp.device.ui;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.DeviceConnectContext;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.DrawableResources;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.BracketProfileProxy;
import com.baidu.duer.superapp.device.runtime.hardwareprofile.a2dp.DeviceStateListener;
import com.baidu.duer.superapp.utils.PrefsHelper;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

/**
 * 蓝牙音箱类设备，播放模式设置，功能描述
 */
public class SoundModeSettingActivity extends CommonTitleActivity implements View.OnClickListener {

    /**
     * These are the option views for mode 0 (fm) and mode 1 (bt). updateModeViews toggles their
     * backgrounds, tips and disable overlays as mirror images of each other.
     */
    private View fmCheckBox;
    private View btCheckBox;
    private View fmCheckTip;
    private View btCheckTip;
    private Button changeModeButton;
    private TextView rightButton;

    /**
     * 和当前状态不同时，才可以点击修改状态
     */
    private int selectedMode;
    /**
     * Holds the device's mode as last read by refreshSoundMode or set by a successful switch. It
     * is 0 until the first refresh.
     */
    private int currentMode = 0;

    /**
     * Looked up once in onCreate. It is null when the selected device is not of type
     * "bluetooth_dma", and then applySoundMode and refreshSoundMode return early.
     */
    private DmaDevice dmaDevice;

    private View fmBgDisable;
    private View btBgDisable;

    private ProgressBar progressBar;

    /**
     * Bound to the main looper, so progress-bar and view updates posted from route or listener
     * callbacks run on the UI thread. onDestroy drops anything still queued.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected String getTitleName() {
        return getString(StringResourceIds.device_sound_mode_setting_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DeviceLayouts.device_sound_mode_setting);
        rightButton = findViewById(DeviceResourceIds.tv_setting_common_right_btn);
        rightButton.setText(getString(StringResourceIds.device_sound_mode_setting_help));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                String url = "https://help.example/html/template.html?title=%E6%94%AF%E6%9E%B6%E8%BF%9E%E6%8E%A5%E8%BD%A6%E6%9C%BA%E6%8C%87%E5%8D%97&bgUrl=https%3A%2F%2Fstatic.example%2Fguide%2Fconnect.jpg";
                Logger.d("SoundModeSettingAc", "url : " + url);
                // The fixed help URL is handed to CommonWebActivity under the "web_url" extra.
                Intent intent = new Intent(SoundModeSettingActivity.this, CommonWebActivity.class);
                intent.putExtra("web_url", url);
                startActivity(intent);
            }
        });
        changeModeButton = findViewById(DeviceResourceIds.btn_do_change_mode);
        // The progress bar and its timeout start before any guard in applySoundMode. A request
        // that returns early therefore still shows the bar until the timeout hides it.
        changeModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发起请求
                showProgressWithTimeout();
                applySoundMode();
            }
        });
        fmCheckBox = findViewById(DeviceResourceIds.cb_fm);
        fmCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only previews the choice: selectedMode changes, and the apply button is enabled
                // if it differs from currentMode. Nothing is sent to the device yet.
                updateModeViews(0);
                updateChangeButton(0);
            }
        });
        btCheckBox = findViewById(DeviceResourceIds.cb_bt);
        btCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateModeViews(1);
                updateChangeButton(1);
            }
        });
        progressBar = findViewById(DeviceResourceIds.progress_bar);
        dmaDevice = getDmaDevice();
        fmCheckTip = findViewById(DeviceResourceIds.fm_check_tip);
        btCheckTip = findViewById(DeviceResourceIds.bt_check_tip);
        fmBgDisable = findViewById(DeviceResourceIds.fm_bg_disable);
        btBgDisable = findViewById(DeviceResourceIds.bt_bg_disable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every queued runnable stops a pending timeout or refresh from touching views
        // after destruction. After that, the FM flag and the profile's listeners are cleared.
        mainHandler.removeCallbacksAndMessages(null);
        releaseA2dpProfile();
        if (DeviceManager.getInstance().getRuntimeDevice() == null ||
                DeviceManager.getInstance().getRuntimeDevice().getHardwareProfile() == null) {
            return;
        }
        DeviceManager.getInstance().getRuntimeDevice().getHardwareProfile().clearListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Syncs the option views with the device's stored mode each time the screen returns, for
        // example after SoundModeChangingActivity.
        refreshSoundMode();
        // A non-empty name saved by SoundModeChangingActivity reopens BTDisplayActivity, with the
        // name under "ssid", whenever this screen resumes.
        String btName = PrefsHelper.getValue(this, "key_bt_display_name", "");
        if (!TextUtils.isEmpty(btName)) {
            Bundle bundle = new Bundle();

            bundle.putString("ssid", btName);
            ARouter.getInstance().build("/device/BTDisplayActivity").with(bundle).navigation();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Only a BracketProfileProxy has an FM flag to clear; with any other profile, or none, nothing
     * happens. This runs from onDestroy and after each resolved switch.
     */
    private void releaseA2dpProfile() {
        if (DeviceManager.getInstance().getRuntimeDevice() == null ||
                DeviceManager.getInstance().getRuntimeDevice().getHardwareProfile() == null ||
                !(DeviceManager.getInstance().getRuntimeDevice().getHardwareProfile() instanceof BracketProfileProxy)) {
            return;
        }
        BracketProfileProxy profile = (BracketProfileProxy) DeviceManager.getInstance()
                .getRuntimeDevice().getHardwareProfile();
        profile.clearFmFlag();
    }


    /**
     * 显示进度条，8秒后隐藏并刷新播放模式
     */
    private void showProgressWithTimeout() {
        // Showing the bar is posted as well, so the view is touched on the main thread whichever
        // thread calls this.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        // This delayed task is removed only in onDestroy, so it still runs 8 seconds later even
        // after a callback has already hidden the bar.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                refreshSoundMode();
            }
        }, 8 * 1000);

    }

    /**
     * Requests route 0. A device change resolves at once through onA2dpConnected, and a missing
     * connection registers FmA2dpListener to wait. With no device, nothing happens and the timeout
     * ends the wait.
     */
    private void fetchA2dpProfile(BracketProfileProxy profile) {
        profile.changeAudioRoute(0, new BracketProfileProxy.RouteCallback() {
            @Override
            public void onNoDevice() {

            }

            @Override
            public void onChangeDevice(BluetoothDevice target, List<BluetoothDevice> connectedDevices) {
                onA2dpConnected(target);
            }

            @Override
            public void onNoConnect(BluetoothA2dp profile) {
                addA2dpObserver(new FmA2dpListener());
            }
        });
    }

    /**
     * Waits for the A2DP connection after route 0 was requested and passes the device to
     * onA2dpConnected.
     */
    private class FmA2dpListener implements DeviceStateListener {

        @Override
        public void onNotConnected(BluetoothDevice device) {

        }

        @Override
        public void onConnected(BluetoothDevice device) {
            onA2dpConnected(device);
        }
    }

    /**
     * Accepts only the DMA's own address reconnecting, compared without regard to case; this is
     * the reverse of SoundModeChangingActivity's listener, which ignores that address. On a match
     * it stores mode 0, updates currentMode and the connect MAC, posts a refresh, finishes and
     * opens FmDisplayActivity.
     */
    private void onA2dpConnected(BluetoothDevice device) {
        // A null device, a device without an address, or a disconnected DMA engine drops the
        // event.
        if (device == null || TextUtils.isEmpty(device.getAddress())) {
            return;
        }
        if (ConnectionStateEngine.isEmpty() || !ConnectionStateEngine.getInstance().isConnected()) {
            //未连接上DMA一切标记为无效
            return;
        }
        Logger.d("SoundModeSettingAc", "ChangeFmMode onA2dpConnected : " +
                device.getAddress());
        DeviceConnectContext connectContext = ConnectionStateEngine.getInstance().getConnectContext();
        if (connectContext == null || !device.getAddress().equalsIgnoreCase(connectContext.getConnectMac())) {
            return;
        }
        BaseDevice baseDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        // The mode and MAC are saved only for a DmaDevice. The refresh, finish and navigation
        // below happen regardless.
        if (baseDevice instanceof DmaDevice) {
            setSoundModeOnDevice(0);
            currentMode = 0;
            ((DmaDevice) baseDevice).setConnectMac(device.getAddress());
        }
        refreshDelayed(true);
        if (!isFinishing()) {
            finish();
        }
        Bundle bundle = new Bundle();
        ARouter.getInstance().build("/device/FmDisplayActivity").with(bundle).navigation(this);
    }

    /**
     * Registration is skipped without notice when there is no runtime device or profile, which
     * leaves only the timeout to end the wait.
     */
    private void addA2dpObserver(DeviceStateListener listener) {
        if (DeviceManager.getInstance().getRuntimeDevice() != null &&
                DeviceManager.getInstance().getRuntimeDevice().getHardwareProfile() != null) {
            DeviceManager.getInstance().getRuntimeDevice().getHardwareProfile().addListener(listener);
        }
    }

    /**
     * 当需要切换的时候，发起切换请求
     */
    private void applySoundMode() {
        // Every early return here leaves the progress bar that the caller showed, until the
        // timeout hides it. When the choice already matches currentMode, the views are reset to
        // currentMode.
        if (ConnectionStateEngine.isEmpty() || !ConnectionStateEngine.getInstance().isConnected()) {
            return;
        }
        if (dmaDevice == null) {
            return;
        }
        if (currentMode == selectedMode) {
            updateModeViews(currentMode);
            updateChangeButton(currentMode);
            return;
        }
        if (DeviceManager.getInstance().getRuntimeDevice() == null ||
                DeviceManager.getInstance().getRuntimeDevice().getHardwareProfile() == null ||
                !(DeviceManager.getInstance().getRuntimeDevice().getHardwareProfile() instanceof BracketProfileProxy)) {
            return;
        }
        BracketProfileProxy profile = (BracketProfileProxy) DeviceManager.getInstance()
                .getRuntimeDevice().getHardwareProfile();
        // currentMode decides the direction. From 0, the code asks for route 1 and waits for the
        // DMA device to drop off A2DP; otherwise it asks for route 0 through fetchA2dpProfile.
        if (currentMode == 0) {
            //下发模式转换
            StatisticsUtil.logSimpleEvent("b0000400002");
            profile.changeAudioRoute(1, new BracketProfileProxy.RouteCallback() {

                @Override
                public void onNoDevice() {
                    // There is no other audio device to route to, so the user is sent to connect
                    // one in system settings.
                    openChangingActivity();
                }

                @Override
                public void onChangeDevice(BluetoothDevice target, List<BluetoothDevice> connectedDevices) {
                    onA2dpDisconnected(target, connectedDevices);
                }

                @Override
                public void onNoConnect(BluetoothA2dp profile) {
                    // Takes a snapshot of the devices connected now, or null without a profile.
                    // The listener later removes the DMA device from this list to find the other
                    // device.
                    List<BluetoothDevice> connectedDevices = null;
                    if (profile != null) {
                        connectedDevices = profile.getConnectedDevices();
                    }
                    addA2dpObserver(new ConnectedDevicesListener(connectedDevices));
                }
            });
        } else {
            StatisticsUtil.logSimpleEvent("b0000400003");
            fetchA2dpProfile(profile);
        }
    }

    /**
     * Keeps the list captured at registration and passes it, together with the disconnected
     * device, to onA2dpDisconnected. Connect events are ignored.
     */
    private class ConnectedDevicesListener implements DeviceStateListener {

        private List<BluetoothDevice> devices;

        public ConnectedDevicesListener(List<BluetoothDevice> d1) {
            devices = d1;
        }

        @Override
        public void onNotConnected(BluetoothDevice device) {
            onA2dpDisconnected(device, devices);
        }

        @Override
        public void onConnected(BluetoothDevice device) {

        }
    }

    /**
     * Treats the DMA's own address going offline as the switch to mode 1, provided
     * connectedDevices still holds another device. Example: with [DMA, B] and the DMA going
     * offline, the list becomes [B]. Mode 1 is stored with B's address, and BTDisplayActivity
     * opens with B's name.
     */
    private void onA2dpDisconnected(BluetoothDevice offLineDevice, List<BluetoothDevice> connectedDevices) {
        if (offLineDevice == null || TextUtils.isEmpty(offLineDevice.getAddress())) {
            return;
        }
        if (ConnectionStateEngine.isEmpty() || !ConnectionStateEngine.getInstance().isConnected()) {
            //未连接上DMA一切标记为无效
            return;
        }
        Logger.d("SoundModeSettingAc", "ChangeBtMode " +
                "onA2dpDisconnected : " + offLineDevice.getAddress());
        DeviceConnectContext connectContext = ConnectionStateEngine.getInstance().getConnectContext();
        if (connectContext == null ||
                !offLineDevice.getAddress().equalsIgnoreCase(connectContext.getConnectMac())) {
            return;
        }
        // Changes connectedDevices in place. A null list, or one holding only the DMA device,
        // stops here: [DMA] becomes [] and the call returns false.
        if (!removeDeviceFromList(connectedDevices, offLineDevice)) {
            return;
        }
        // The last remaining entry becomes the new audio device, so with several other devices the
        // one at the end of the list is chosen.
        BluetoothDevice onLineDevice = connectedDevices.get(connectedDevices.size() - 1);
        BaseDevice baseDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (baseDevice instanceof DmaDevice) {
            setSoundModeOnDevice(1);
            currentMode = 1;
            ((DmaDevice) baseDevice).setConnectMac(onLineDevice.getAddress());
            Logger.d("SoundModeSettingAc", "other device a2dp connect " +
                    "success! " + "mac is " + offLineDevice.getAddress());
        }
        refreshDelayed(true);

        if (DeviceManager.getInstance().getRuntimeDevice() != null) {
            // Passes the offline device to the profile's onStateChanged with state 1 before the
            // screen closes.
            DeviceManager.getInstance().getRuntimeDevice().getHardwareProfile().onStateChanged(offLineDevice, 1);
        }
        if (!isFinishing()) {
            finish();
        }

        Bundle bundle = new Bundle();
        bundle.putString("ssid", onLineDevice.getName());
        ARouter.getInstance().build("/device/BTDisplayActivity").with(bundle).navigation();
    }

    /**
     * refreshDelayed(false) hides the progress bar and clears the FM flag without rereading the
     * mode; onResume rereads it when the user comes back. The DMA's connect MAC goes under
     * "key_device_mac".
     */
    private void openChangingActivity() {
        refreshDelayed(false);
        ARouter.getInstance().build("/device/SoundModeChangingActivity").withString("key_device_mac",
                dmaDevice.getConnectMac()).navigation(this);
    }

    /**
     * Removes the first entry whose address matches offLineDevice, ignoring case, and returns
     * whether any device is left. Examples: [A, B] with A offline gives [B] and true; [B] with A
     * offline removes nothing and still gives true; null gives false.
     */
    private boolean removeDeviceFromList(List<BluetoothDevice> connectedDevices, BluetoothDevice offLineDevice) {
        if (connectedDevices == null) {
            return false;
        }
        BluetoothDevice delItem = null;
        for (int i = 0; i < connectedDevices.size(); i++) {
            if (offLineDevice.getAddress().equalsIgnoreCase(connectedDevices.get(i).getAddress())) {
                //ignore the off line device
                delItem = connectedDevices.get(i);
                break;
            }
        }
        if (delItem != null) {
            connectedDevices.remove(delItem);
        }
        return connectedDevices.size() > 0;
    }

    /**
     * Posts to the main handler with no delay. The runnable hides the progress bar, rereads the
     * mode only when needRefreshMode is true, and clears the FM flag.
     */
    private void refreshDelayed(final boolean needRefreshMode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                if (needRefreshMode) {
                    refreshSoundMode();
                }
                releaseA2dpProfile();
            }
        });
    }

    /**
     * Writes to the dmaDevice captured in onCreate, not to the currently selected device, then
     * calls refreshDevices. A null dmaDevice makes this do nothing.
     */
    private void setSoundModeOnDevice(int mode) {
        if (dmaDevice != null) {
            dmaDevice.setSoundMode(mode);
            DeviceConnectionManager.getInstance().refreshDevices();
        }
    }

    private DmaDevice getDmaDevice() {
        BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        // The type string is checked before the cast, so another device type yields null instead
        // of a ClassCastException.
        if (selectedDevice != null && "bluetooth_dma".equals(selectedDevice.getType())) {
            return (DmaDevice) selectedDevice;
        } else {
            return null;
        }
    }

    /**
     * 刷新播放模式的ui
     */
    private void refreshSoundMode() {
        // Leaves the views as they are while the DMA engine is absent or disconnected.
        if (ConnectionStateEngine.isEmpty() || !ConnectionStateEngine.getInstance().isConnected()) {
            Log.d("SoundModeSettingAc", "not connected!");
            return;
        }
        if (dmaDevice == null) {
            return;
        }
        // Any stored mode other than 0 is shown as mode 1; for example, a stored 2 sets
        // currentMode to 1.
        if (dmaDevice.getSoundMode() == 0) {
            //FM模式
            currentMode = 0;
            updateModeViews(currentMode);
            updateChangeButton(currentMode);
        } else {
            //蓝牙音箱模式
            currentMode = 1;
            updateModeViews(currentMode);
            updateChangeButton(currentMode);
        }
    }

    /**
     * The button is enabled only for a choice that differs from currentMode. With currentMode 0,
     * picking 1 enables it and picking 0 disables it again.
     */
    private void updateChangeButton(int mode) {
        //不可以重复点击
        if (currentMode == mode) {
            changeModeButton.setEnabled(false);
        } else {
            changeModeButton.setEnabled(true);
        }

    }

    /**
     * Because selectedMode is updated here, every view refresh also changes what applySoundMode
     * compares against currentMode. Any mode except 0 takes the second branch.
     */
    private void updateModeViews(int mode) {
        selectedMode = mode;

        if (mode == 0) {
            //FM模式
            fmCheckBox.setBackgroundResource(DrawableResources.device_shape_corner_selected);
            btCheckBox.setBackgroundResource(DrawableResources.device_shape_corner_normal);
            fmCheckTip.setVisibility(View.VISIBLE);
            btCheckTip.setVisibility(View.GONE);
            fmBgDisable.setVisibility(View.GONE);
            btBgDisable.setVisibility(View.VISIBLE);
        } else {
            //蓝牙音箱模式
            fmCheckBox.setBackgroundResource(DrawableResources.device_shape_corner_normal);
            btCheckBox.setBackgroundResource(DrawableResources.device_shape_corner_selected);
            fmCheckTip.setVisibility(View.GONE);
            btCheckTip.setVisibility(View.VISIBLE);
            fmBgDisable.setVisibility(View.VISIBLE);
            btBgDisable.setVisibility(View.GONE);
        }

    }

}
