/*
 * Settings page for the voice-command (纠偏引导) feature of the selected DMA device: guide texts and
 * images come from the device's product info, and a switch mirrors the provider's
 * VoiceCommandState. A tap on the transparent overlay above the switch either starts the
 * VoiceCmdGuidCheck flow to enable the feature or sends SWITCH_OFF straight to the device. The
 * switch is redrawn from device state in onResume and on every RetryEvent from EventBus. The guide
 * check is started in onResume, destroyed in onPause and has its dialogs dismissed in onDestroy,
 * and the page closes itself when the selected DMA device reports connection state 0.
 */
package com.baidu.duer.superapp.device.voicecmd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.data.payload.SetStatePayload;
import com.baidu.duer.dma.model.VoiceCommandState;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceStateAdapter;
import com.baidu.duer.superapp.core.device.DeviceStateListener;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.device.event.ReconnectEvent;
import com.baidu.duer.superapp.device.event.RetryEvent;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.tracking.DeviceStatistics;
import com.baidu.duer.superapp.device.util.BrandUtil;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 纠偏引导设置页
 */
public class VoiceCmdSettingsActivity extends CommonTitleActivity implements SettingSecondaryItemView.ItemCheckedListener,
        View.OnClickListener {

    private static final String TAG = "VoiceCmdSettingsActivity";
    private SettingSecondaryItemView switchItem;
    private View switchTouchArea; // Switch大触控区域
    /**
     * Set by the first click and not reset afterwards. It gates the "switch open" statistic, so a
     * refresh that happens without any user tap is not reported.
     */
    private boolean userToggled;      // 用户是否切过开关
    /**
     * Created in onCreate. It runs the enable flow and owns the guide dialogs.
     */
    private VoiceCmdGuidCheck guidCheck;
    private View miHelpRoot;
    /**
     * Read from the first DMA device in onCreate. The page finishes before inflating its layout
     * when this is missing, so initView relies on it being set.
     */
    private ProductResult.ProductInfo productInfo;
    /**
     * Reacts only to the currently selected device when its type is "bluetooth_dma"; changes on
     * any other device are ignored.
     */
    private DeviceStateListener connectionListener = new DeviceStateAdapter() {
        @Override
        public void onConnectionStateChanged(BaseDevice device) {
            if (device == null
                    || DeviceConnectionManager.getInstance().getSelectedDevice() != device
                    || !"bluetooth_dma".equals(device.getType())) {
                return;
            }
            // Connection state 0 stops the guide check, dismisses its dialogs, shows a toast and
            // closes the page, but only if the check was created. Every other state is ignored.
            if (device.getConnectionState() == 0) {
                if (guidCheck != null) {
                    guidCheck.destroy();
                    guidCheck.dismissDialogs();
                    AndroidUtils.showToast(VoiceCmdSettingsActivity.this, StringResourceIds.dma_ota_disconnected);
                    finish();
                }
            } else {
                device.getConnectionState();
            }
        }
    };

    private int getLayoutId() {
        return DeviceLayouts.device_voice_cmd_settings_guide_activity;
    }

    private void bindListeners() {
        switchItem.setOnCheckedChangeListener(this);
        switchTouchArea.setOnClickListener(this);
    }

    /**
     * Reads the provider's VoiceCommandState, falling back to NOT_SUPPORT when there is no runtime
     * device or provider. The switch is checked only for SWITCH_ON.
     */
    private void refreshSwitchState() {
        boolean wasChecked = switchItem.isChecked();
        VoiceCommandState state = VoiceCommandState.NOT_SUPPORT;
        if (DeviceManager.getInstance().getRuntimeDevice() != null
                && DeviceManager.getInstance().getRuntimeDevice().getProvider() != null) {
            state = DeviceManager.getInstance().getRuntimeDevice().getProvider().getVoiceCommandState();
        }
        switchItem.setChecked(state == VoiceCommandState.SWITCH_ON);

        // 打开统计
        if (userToggled && !wasChecked && state == VoiceCommandState.SWITCH_ON) {
            Logger.d(TAG, "VoiceCmd SettingPage#Switch open");
            DeviceStatistics.reportVoiceCommandSwitchOpen();
        }
    }

    /**
     * Binds guide content from productInfo.voiceCmdSupportNew. Each text or image slot with an
     * empty value is hidden, and an empty text also hides its matching leftImg view.
     */
    private void initView() {
        switchItem = findViewById(DeviceResourceIds.item_voice_cmd_switch);
        switchTouchArea = findViewById(DeviceResourceIds.item_switch_transparent);
        miHelpRoot = findViewById(DeviceResourceIds.gl_mi_help_root);
        switchItem.setTitle(productInfo.voiceCmdSupportNew.title);
        switchItem.setDividerShow(false);
        // Only Xiaomi phones have the help block made visible here; other brands keep the layout's
        // own visibility.
        if (BrandUtil.isXiaomi()) {
            miHelpRoot.setVisibility(View.VISIBLE);
        }
        TextView voice_cmd_swith_tips = findViewById(DeviceResourceIds.voice_cmd_swith_tips);
        if (!TextUtils.isEmpty(productInfo.voiceCmdSupportNew.guideDetailPage.switchTips)) {
            voice_cmd_swith_tips.setText(productInfo.voiceCmdSupportNew.guideDetailPage.switchTips);
        } else {
            voice_cmd_swith_tips.setVisibility(View.GONE);
        }
        TextView tvTitle1 = findViewById(DeviceResourceIds.device_voice_cmd_setting_guide_title1);
        if (!TextUtils.isEmpty(productInfo.voiceCmdSupportNew.guideDetailPage.text1)) {
            tvTitle1.setText(productInfo.voiceCmdSupportNew.guideDetailPage.text1);
        } else {
            tvTitle1.setVisibility(View.GONE);
            findViewById(DeviceResourceIds.device_voice_cmd_leftImg1).setVisibility(View.GONE);
        }
        ImageView ivImage1 = findViewById(DeviceResourceIds.device_tws_voice_cmd_setting_guide_image1);
        if (!TextUtils.isEmpty(productInfo.voiceCmdSupportNew.guideDetailPage.image1)) {
            // Glide loads the image asynchronously, bound to this activity's lifecycle.
            Glide.with(this).load(productInfo.voiceCmdSupportNew.guideDetailPage.image1).into((ivImage1));
        } else {
            ivImage1.setVisibility(View.GONE);
        }
        TextView tvTitle2 = findViewById(DeviceResourceIds.device_voice_cmd_setting_guide_title2);
        if (!TextUtils.isEmpty(productInfo.voiceCmdSupportNew.guideDetailPage.text2)) {
            tvTitle2.setText(productInfo.voiceCmdSupportNew.guideDetailPage.text2);
        } else {
            tvTitle2.setVisibility(View.GONE);
            findViewById(DeviceResourceIds.device_voice_cmd_leftImg2).setVisibility(View.GONE);
        }
        ImageView ivImage2 = findViewById(DeviceResourceIds.device_tws_voice_cmd_setting_guide_image2);
        if (!TextUtils.isEmpty(productInfo.voiceCmdSupportNew.guideDetailPage.image2)) {
            Glide.with(this).load(productInfo.voiceCmdSupportNew.guideDetailPage.image2).into((ivImage2));
        } else {
            ivImage2.setVisibility(View.GONE);
        }
        TextView tvTitle3 = findViewById(DeviceResourceIds.device_voice_cmd_setting_guide_title3);
        if (!TextUtils.isEmpty(productInfo.voiceCmdSupportNew.guideDetailPage.text3)) {
            tvTitle3.setText(productInfo.voiceCmdSupportNew.guideDetailPage.text3);
        } else {
            tvTitle3.setVisibility(View.GONE);
            findViewById(DeviceResourceIds.device_voice_cmd_leftImg3).setVisibility(View.GONE);
        }
        ImageView ivImage3 = findViewById(DeviceResourceIds.device_tws_voice_cmd_setting_guide_image3);
        if (!TextUtils.isEmpty(productInfo.voiceCmdSupportNew.guideDetailPage.image3)) {
            Glide.with(this).load(productInfo.voiceCmdSupportNew.guideDetailPage.image3).into((ivImage3));
        } else {
            ivImage3.setVisibility(View.GONE);
        }
    }

    /**
     * Left empty because toggling goes through the overlay's onClick, not through the switch's
     * checked callback.
     */
    @Override
    public void onItemCheckedChanged(SettingSecondaryItemView view, boolean isChecked) {
    }

    @Override
    protected String getTitleName() {
        return productInfo.voiceCmdSupportNew.title;
    }

    @Override
    protected boolean isShowFloatingButton() {
        return false;
    }

    /**
     * Acts on the device's current state, not on the switch. SWITCH_OFF starts the guided enable
     * flow; any other state sends SWITCH_OFF to the device.
     */
    @Override
    public void onClick(View v) {
        if (DeviceManager.getInstance().getRuntimeDevice() == null
                || DeviceManager.getInstance().getRuntimeDevice().getProvider() == null) {
            return;
        }
        userToggled = true;
        VoiceCommandState state = DeviceManager.getInstance().getRuntimeDevice().getProvider().getVoiceCommandState();
        if (state == VoiceCommandState.SWITCH_OFF) { // 打开
            // No command is sent in this branch; enabling is left to VoiceCmdGuidCheck.
            guidCheck.setFirstGuid(true);
            guidCheck.startCheck(null, null);
        } else { // 关闭
            guidCheck.setFirstGuid(false);
            DeviceManager.getInstance().getRuntimeDevice().getProvider().sendVoiceCommand(VoiceCommandState.SWITCH_OFF, new IDmaRequestCmdCallback() {
                @Override
                public void callback(BasePayload basePayload) {
                    SetStatePayload res = (SetStatePayload) basePayload;
                    boolean boolVal = res.getState().getBoolean();
                    int intVal = res.getState().getInteger();
                    Logger.d(TAG, "setBtVoiceCmdState 关闭 :" + "boolVal =" + boolVal + ", " + "intVal = " + intVal);
                    // Stores the integer state the device returns for the off command, through
                    // VoiceCmdGuidCheck.
                    VoiceCmdGuidCheck.saveVoiceCmdSwitchState(intVal);
                }
            });
        }

        // The switch is unchecked in both branches. It becomes checked only when
        // refreshSwitchState later reads SWITCH_ON from the device.
        switchItem.setChecked(false);
        // 关闭统计
        if (state != VoiceCommandState.SWITCH_OFF) {
            Logger.d(TAG, "VoiceCmd SettingPage#Switch close");
            DeviceStatistics.reportVoiceCommandSwitchClose();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bails out before setContentView when there is no DMA device or no product info, because
        // initView and the title both read productInfo.
        DmaDevice device = DeviceUtils.getFirstDmaDevice();
        if (device == null) {
            finish();
            return;
        }
        productInfo = device.getProductInfo();
        if (productInfo == null) {
            finish();
            return;
        }
        setContentView(getLayoutId());
        initView();
        bindListeners();
        // Paired with removeListener in onDestroy.
        DeviceConnectionManager.getInstance().addListener(connectionListener);
        guidCheck = new VoiceCmdGuidCheck(VoiceCmdSettingsActivity.this);
        guidCheck.initCheck(false);
        // The isRegistered check avoids EventBus's exception on a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (guidCheck != null) {
            guidCheck.dismissDialogs();
        }
        DeviceConnectionManager.getInstance().removeListener(connectionListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the running check when the page leaves the foreground; onResume starts it again.
        guidCheck.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the check with the launching intent, then resyncs the switch so changes made
        // while paused are shown.
        guidCheck.startCheck(getIntent(), null);
        refreshSwitchState();
    }

    /**
     * A reconnect while the feature is still SWITCH_OFF re-arms firstGuid, so the next guide check
     * treats it as a first-time enable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceAssistantOpenEvent(ReconnectEvent event) {
        if (DeviceManager.getInstance().getRuntimeDevice() != null
                && DeviceManager.getInstance().getRuntimeDevice().getProvider() != null
                && DeviceManager.getInstance().getRuntimeDevice().getProvider().getVoiceCommandState() == VoiceCommandState.SWITCH_OFF) {
            guidCheck.setFirstGuid(true);
        }
    }

    /**
     * Only resyncs the switch. This is also the path that triggers the open statistic in
     * refreshSwitchState.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceCmdStateChangeEvenEvent(RetryEvent event) {
        refreshSwitchState();
    }
}
