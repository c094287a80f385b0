/*
 * Shows a non-cancelable dialog announcing the voice command feature, with image, title and text
 * taken from the product info of the selected DMA device. The constructor builds the views only
 * when that product info exists; otherwise it dismisses itself without content. Showing the dialog
 * and pressing either button are logged or counted as statistics. Both buttons close the dialog
 * first. The try button then forwards the click to the caller's listener, while the cancel text
 * only records the abandonment.
 */
package com.baidu.duer.superapp.device.voicecmd.guid;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.DeviceResources;
import com.baidu.duer.superapp.device.tracking.DeviceStatistics;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.bumptech.glide.Glide;

import com.orhanobut.logger.Logger;

/**
 * Voice cmd新功能引导
 */
public class NewFunGuidDialog extends Dialog implements View.OnClickListener{

    private Context context;
    private ProductResult.ProductInfo productInfo;
    private Button trySettingButton;
    private TextView cancelSettingsText;
    private View.OnClickListener clickListener;

    public NewFunGuidDialog(@NonNull Context context, View.OnClickListener clickListener) {
        super(context, DeviceResources.theme_common_dialog);
        this.context = context;
        this.clickListener = clickListener;
        // The selected device is fetched twice. If it or its product info is missing, productInfo
        // stays null and the views are never inflated.
        if (DeviceUtils.getSelectedDmaDevice()!=null){
            productInfo  = DeviceUtils.getSelectedDmaDevice().getProductInfo();
        }

        if (productInfo == null) {
            dismiss();
            return;
        }
        setupViews();
    }

    private void setupViews() {
        setContentView(DeviceLayouts.device_assistant_new_fun_guid_dialog);
        trySettingButton = findViewById(DeviceResourceIds.try_select_setting_btn);
        cancelSettingsText = findViewById(DeviceResourceIds.cancel_settings);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        trySettingButton.setOnClickListener(this);
        cancelSettingsText.setOnClickListener(this);
        bindContent();
    }

    private void bindContent() {
        final ImageView head = findViewById(DeviceResourceIds.iv_assistant_new_fun_guid_popup_head);
        final TextView title = findViewById(DeviceResourceIds.iv_voice_cmd_guild_title);
        final TextView content = findViewById(DeviceResourceIds.iv_voice_cmd_guild_des);
        // Reads voiceCmdSupportNew and its guideDialog without null checks, so the product info
        // must carry both.
        Glide.with(getContext()).load(productInfo.voiceCmdSupportNew.guideDialog.guideDialogImage).into(head);
        title.setText(productInfo.voiceCmdSupportNew.title);
        // The content text marks line breaks as a backslash followed by n. Replacing that
        // two-character pair turns the four characters A, backslash, n, B into A, line break, B.
        content.setText(productInfo.voiceCmdSupportNew.guideDialog.guideDialogContent.replace("\\n","\n"));
    }

    @Override
    public void show() {
        super.show();
        Logger.t("VoiceCmdNewFunGuidDialog").d("show::");
        DeviceStatistics.reportVoiceCommandGuideShown();
    }

    @Override
    public void dismiss() {
        Logger.t("VoiceCmdNewFunGuidDialog").d("dismiss::");
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before dispatching, so the caller's listener runs after it
        // closes. The try statistic is reported only when a listener was given.
        dismiss();
        if (v.getId() == DeviceResourceIds.try_select_setting_btn){
            if (clickListener!=null){
                clickListener.onClick(v);
                DeviceStatistics.reportVoiceCommandGuideTryClicked();
            }

        }else if (v.getId() == DeviceResourceIds.cancel_settings){
            DeviceStatistics.reportVoiceCommandGuideAbandonClicked();
        }
    }
}
