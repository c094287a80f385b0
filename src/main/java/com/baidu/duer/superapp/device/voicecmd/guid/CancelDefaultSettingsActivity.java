/*
 * Guides the user to clear the default-assistant setting and reports the outcome to the activity
 * that started it. onCreate loads the layout, fills the description for the current device kind
 * and registers a connection listener, which onDestroy removes. Every onResume ends the page with
 * success once VoiceAssistantUtil.isSystemDefaultAssistant reports true. That includes the first
 * resume after creation and the return from the details screen opened by the setup button. Failure
 * is reported when the user confirms the give-up dialog raised by Back, or when the selected
 * "bluetooth_dma" device disconnects. Both outcomes return RESULT_OK and differ only in the
 * "guid_result_msg" extra, which GuidCancelDefaultProxyActivity reads.
 */
package com.baidu.duer.superapp.device.voicecmd.guid;

import android.app.Activity;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceStateAdapter;
import com.baidu.duer.superapp.core.device.DeviceStateListener;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.DrawableResources;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.device.extensions.DeviceStateKt;
import com.baidu.duer.superapp.device.voicecmd.VoiceCmdResources;
import com.baidu.duer.superapp.device.voicecmd.support.VoiceAssistantUtil;
import com.baidu.duer.superapp.device.voicecmd.support.VoiceCmdStatistics;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.bumptech.glide.Glide;

/**
 * 引导用户取消默认助手设置的页面
 *
 */
public class CancelDefaultSettingsActivity extends CommonTitleActivity implements
    View.OnClickListener {

    private Button setupButton;
    private ImageView gifTips;

    /**
     * Reacts only to events for the device currently selected in DeviceConnectionManager, compared
     * by reference, so changes on other devices are ignored. A "bluetooth_dma" device that reaches
     * STATE_DISCONNECTED gets a toast, and the guide ends as failed.
     */
    private DeviceStateListener connectionListener = new DeviceStateAdapter() {
        @Override
        public void onConnectionStateChanged(BaseDevice device) {
            if (device != null && DeviceConnectionManager.getInstance()
                .getSelectedDevice() == device) {
                if ("bluetooth_dma".equals(device.getType())) {
                    if (device.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED) {
                        AndroidUtils.showToast(CancelDefaultSettingsActivity.this,
                            StringResourceIds.dma_ota_disconnected);
                        finishWithFailure();
                    } else {
                        device.getConnectionState();
                    }
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a user for whom the check already passes
        // sees the page close at once with success. Otherwise the check repeats each time the user
        // comes back from the settings screen.
        if(VoiceAssistantUtil.isSystemDefaultAssistant(this)){
            finishWithSuccess();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addListener call in onCreate, so the connection manager stops calling
        // into this activity after it is destroyed.
        DeviceConnectionManager.getInstance().removeListener(connectionListener);

    }

    @Override
    protected String getTitleName() {
        // The title resource is looked up from the current product name, the same lookup
        // VoiceAssisSelectMiGuidPopup uses for its title.
        return getResources().getString(VoiceCmdResources.getFirstGuideTitle(
            DeviceStateKt.getCurrentProductName()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        setContentView(DeviceLayouts.device_assistant_guid_cancel_default);
        initView();
        DeviceConnectionManager.getInstance().addListener(connectionListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
    }

    @Override
    public void onBackPressed() {
        // Back never closes the page directly. It opens a confirmation dialog, and only its
        // confirm button ends the guide, reported as failed.
        showGiveUpDialog();
    }

    private void showGiveUpDialog() {
        new CommonDialog.Builder(this)
                .setTitle(StringResourceIds.device_assistant_ask_giveup_settings)
                .setNegativeButton(StringResourceIds.common_ui_cancel,
                        new View.OnClickListener() {
                            // The cancel button only closes the dialog and leaves the guide page
                            // open.
                            @Override
                            public void onClick(View v) {
                            }
                        })
                .setPositiveButton(StringResourceIds.common_ui_confirm,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finishWithFailure();
                            }
                        })
                .create().show();
    }

    private void updateDescription() {
        final TextView des1 = (TextView) findViewById(DeviceResourceIds.tv_des1);
        final TextView des2 = (TextView) findViewById(DeviceResourceIds.tv_des2);
        // Earphones and the other device kind each get a single description line, with the second
        // line hidden. Any other device keeps both lines from the layout.
        if (DeviceStateKt.isCurrentDeviceEarphone()) {
            des2.setVisibility(View.GONE);
            des1.setText(StringResourceIds.device_tws_voice_cmd_cancel_default_des);
        } else if (DeviceStateKt.isCurrentDeviceTws()) {
            des2.setVisibility(View.GONE);
            des1.setText(StringResourceIds.device_sound_box_voice_cmd_cancel_default_des);
        }
    }

    private void initView() {
        setupButton = findViewById(DeviceResourceIds.to_setup);
        gifTips = findViewById(DeviceResourceIds.cancel_default_gif_tips);
        // Glide loads the tips drawable into the image view asynchronously, and the setup button
        // becomes the page's only click target.
        Glide.with(this).load(DrawableResources.device_assistant_cancel_default_setting_tips).into(gifTips);
        setupButton.setOnClickListener(this);
        updateDescription();
    }


    /**
     * Failure travels in the extra, not in the result code, which stays RESULT_OK. The proxy
     * treats any message other than "guid_success" as failure.
     */
    public void finishWithFailure() {
        Intent intent = new Intent();
        intent.putExtra("guid_result_msg",
                "guid_failed");
        this.setResult(Activity.RESULT_OK, intent);

        this.finish();
    }

    /**
     * Called from onResume once the assistant check passes. The "guid_success" extra is what makes
     * the proxy call onSuccess.
     */
    public void finishWithSuccess() {
        Intent intent = new Intent();
        intent.putExtra("guid_result_msg",
                "guid_success");
        this.setResult(Activity.RESULT_OK, intent);

        this.finish();
    }

    @Override
    public void onClick(View v) {
        // Opens the default-assistant details through VoiceAssistantUtil and reports a click
        // statistic. The outcome is picked up in onResume when the user returns.
        if (v.getId() == DeviceResourceIds.to_setup) {
            VoiceAssistantUtil.openDefaultAssistantDetails(this);
            VoiceCmdStatistics.reportEventWithoutParams();
        }
    }

}
