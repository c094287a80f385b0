/*
 * Guides the user to make this app the default assistant. It shows a full-width square tips image
 * and a button that opens an app-manager screen in another app. Texts and title follow the current
 * device kind and product name. A resumed flag, set in onPause, makes onResume skip its check on
 * first start and run it only after the user returns from elsewhere. If the app is then the
 * default assistant and voice commands are off, it switches them on through the runtime device
 * provider. When the device answers, it posts events, saves the returned state and closes.
 */
package com.baidu.duer.superapp.device.voicecmd.guid;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.data.payload.SetStatePayload;
import com.baidu.duer.dma.model.VoiceCommandState;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.DimenRes;
import com.baidu.duer.superapp.device.DrawableResources;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.device.event.DisconnectedEvent;
import com.baidu.duer.superapp.device.event.RetryEvent;
import com.baidu.duer.superapp.device.extensions.DeviceStateKt;
import com.baidu.duer.superapp.device.voicecmd.VoiceCmdGuidCheck;
import com.baidu.duer.superapp.device.voicecmd.VoiceCmdResources;
import com.baidu.duer.superapp.device.voicecmd.support.VoiceAssistantUtil;
import com.baidu.duer.superapp.device.voicecmd.support.VoiceCmdStatistics;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import org.greenrobot.eventbus.EventBus;

import com.orhanobut.logger.Logger;

public class VoiceAssisSelectMiGuidPopup extends CommonTitleActivity {

    private ImageView imageView;
    private View goSettingButton;
    private boolean resumed = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DeviceLayouts.device_assistant_select_guide_popup_mi);
        initView();
        setupGoSettingClick();
    }

    /**
     * The target is an explicit component in another installed app. If it cannot be started, for
     * example because that app is absent, the exception is caught, a failure toast is shown and
     * the page closes.
     */
    private void setupGoSettingClick() {
        goSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    ComponentName componentName = new ComponentName("com.miui.securitycenter", "com.miui.appmanager.AppManagerMainActivity");
                    // NEW_TASK opens that screen in a separate task. CLEAR_TOP clears any
                    // activities above an existing instance of it in that task instead of stacking
                    // a new copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setComponent(componentName);
                    startActivity(intent);
                } catch (Exception e) {
                    AndroidUtils.showToastWithDuration(VoiceAssisSelectMiGuidPopup.this,
                            getString(StringResourceIds.device_assistant_select_guide_failed_mi),
                            Toast.LENGTH_SHORT);
                    e.printStackTrace();
                    finish();
                }
            }
        });
    }

    private void updateTips(){
        final TextView title = findViewById(DeviceResourceIds.tv_mi_tips_title);
        final TextView des = findViewById(DeviceResourceIds.tv_mi_tips_des);
        // Only the two listed earphone product names change the texts. Other earphone names, and
        // devices of neither kind, keep the layout's default texts.
        if (DeviceStateKt.isCurrentDeviceEarphone()) {
            if("bluetooth_tws_c"
                    .equals(DeviceStateKt.getCurrentProductName())){
                title.setText(StringResourceIds.device_assistant_select_guide_c_tws_content1_mi);
                des.setText(StringResourceIds.device_assistant_select_guide_c_tws_content2_mi);
            }else if("bluetooth_tws"
                    .equals(DeviceStateKt.getCurrentProductName())){
                title.setText(StringResourceIds.device_assistant_select_guide_tws_content1_mi);
                des.setText(StringResourceIds.device_assistant_select_guide_tws_content2_mi);
            }
        } else if (DeviceStateKt.isCurrentDeviceTws()) {
            title.setText(StringResourceIds.device_assistant_select_guide_soundbox_content1_mi);
            des.setText(StringResourceIds.device_assistant_select_guide_soundbox_content2_mi);
        }
    }

    private void initView() {
        // The image is made square at the full display width, for example 1080 by 1080 pixels on a
        // 1080-pixel-wide screen, with a top margin taken from a dimension resource.
        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        int height = width;

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(width, height);
        params2.setMargins(0, getResources().getDimensionPixelSize(DimenRes.common_15dp), 0, 0);
        imageView = findViewById(DeviceResourceIds.iv_select_guide_mi);
        goSettingButton = findViewById(DeviceResourceIds.bt_go_setting_btn);
        imageView.setLayoutParams(params2);

        final CenterCrop resourceTransformation =
                new CenterCrop();
        // CenterCrop is applied to ordinary drawables and, through WebpDrawableTransformation, to
        // WebP drawables, so whatever loads is cropped to fill the square. optionalTransform skips
        // resource types it cannot transform instead of failing.
        RequestBuilder gifBuilder =
                (RequestBuilder) ((RequestBuilder) Glide.with(this).load(DrawableResources.device_assistant_guid_select_default_mi)
                        .optionalTransform(resourceTransformation))
                        .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(resourceTransformation));
        gifBuilder.into(imageView);

        updateTips();
    }

    @Override
    protected String getTitleName() {
        return getResources().getString(VoiceCmdResources.getFirstGuideTitle(
            DeviceStateKt.getCurrentProductName()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs only after a pause. It needs the app to be the default assistant and a
        // runtime device with a provider, and the provider is fetched again at each step.
        if (resumed && VoiceAssistantUtil.isAppAssistantDefault(this) &&
                DeviceManager.getInstance().getRuntimeDevice()!=null &&
                DeviceManager.getInstance().getRuntimeDevice().getProvider() != null){
            final VoiceCommandState state = DeviceManager.getInstance().getRuntimeDevice()
                    .getProvider().getVoiceCommandState();
            // Nothing is sent when voice commands are already SWITCH_ON. The toast appears before
            // the device answers.
            if (state != VoiceCommandState.SWITCH_ON) {
                AndroidUtils.showToastWithDuration(this,
                        VoiceAssistantUtil.getAlreadyEnabledToastRes(),
                        Toast.LENGTH_LONG);
                //没有开启语音命令，默认是开启语音命令的
                DeviceManager.getInstance().getRuntimeDevice().getProvider().sendVoiceCommand(VoiceCommandState.SWITCH_ON,
                        new IDmaRequestCmdCallback() {
                            @Override
                            public void callback(BasePayload payload) {
                                // The reply is cast to SetStatePayload, so the command must answer
                                // with that payload type. Both state values are logged, and the
                                // integer is the one that gets persisted.
                                SetStatePayload resultPayload =
                                        (SetStatePayload) payload;
                                boolean boolVal = resultPayload.getState().getBoolean();
                                int intVal = resultPayload.getState().getInteger();
                                Logger.t("VoiceAssisSelectMiGuidPopup")
                                        .d("set voiceCmd boolVal =" + boolVal
                                                + ", intVal = " + intVal);

                                // Posts RetryEvent and then DisconnectedEvent to EventBus
                                // subscribers before saving the returned switch state, reporting
                                // the statistic and finishing.
                                EventBus.getDefault().post(
                                        new RetryEvent());
                                EventBus.getDefault().post(
                                        new DisconnectedEvent());
                                VoiceCmdGuidCheck.saveVoiceCmdSwitchState(
                                        intVal);

                                VoiceCmdStatistics.reportEvent308();
                                finish();
                            }
                        });
                // Returning here leaves resumed true. The page closes from the device callback
                // rather than at this point.
                return;
            }
        }
        // Cleared so that only the next pause, such as leaving for the other app's screen,
        // re-enables the check.
        resumed = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set on every pause, for example when the go-setting button opens the other app, so the
        // following onResume runs the check.
        resumed = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears Glide's in-memory cache when the page is destroyed.
        Glide.get(this).clearMemory();
    }
}
