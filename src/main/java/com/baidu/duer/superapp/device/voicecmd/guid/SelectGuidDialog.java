/*
 * Shows a non-cancelable dialog that asks the user to pick the assistant. Its title and tips image
 * are chosen from the current device kind and from whether the second model is supported. The
 * constructor inflates and fills the views immediately, so device state is read once per dialog
 * instance. The select button is the only way out: it dismisses the dialog and passes the click to
 * the caller's listener. As a GuidPopup, displayPopup and hidePopup map straight to show and
 * dismiss.
 */
package com.baidu.duer.superapp.device.voicecmd.guid;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.baidu.duer.superapp.device.DeviceResources;
import com.baidu.duer.superapp.device.DrawableResources;
import com.baidu.duer.superapp.device.StringResourceIds;
import com.baidu.duer.superapp.device.extensions.DeviceStateKt;
import com.baidu.duer.superapp.device.voicecmd.support.VoiceCmdDeviceSupport;
import com.baidu.duer.superapp.device.voicecmd.support.VoiceCmdStatistics;
import com.bumptech.glide.Glide;

/**
 * 语音指令引导的对话框
 *
 */
public class SelectGuidDialog extends Dialog implements GuidPopup{
    private Context context;
    private TextView titleText;
    private ImageView tipsImage;
    private Button selectButton;
    private View.OnClickListener clickListener;

    public SelectGuidDialog(@NonNull Context context,View.OnClickListener clickListener) {
        super(context, DeviceResources.theme_common_dialog);
        this.context = context;
        this.clickListener = clickListener;
        initViews();
    }

    /**
     * Earphones are checked first, so a device passing both checks gets the earphone title.
     * Anything else falls back to the generic title.
     */
    private int getDialogTitleRes(){
        if (DeviceStateKt.isCurrentDeviceEarphone()) {
            return StringResourceIds.device_assistant_tws_select_dialog_title ;
        } else if (DeviceStateKt.isCurrentDeviceTws()) {
            return StringResourceIds.device_assistant_tws_select_dialog_title_soundbox ;
        }
        return StringResourceIds.device_assistant_select_dialog_title ;
    }

    /**
     * Same check order as getDialogTitleRes, used when the second model is supported.
     */
    private int getDialogTitle2Res(){
        if (DeviceStateKt.isCurrentDeviceEarphone()) {
            return StringResourceIds.device_assistant_tws_select_dialog_title_2 ;
        } else if (DeviceStateKt.isCurrentDeviceTws()) {
            return StringResourceIds.device_assistant_tws_select_dialog_title_soundbox ;
        }
        return StringResourceIds.device_assistant_select_dialog_title_2 ;
    }

    private void initViews()
    {
        setContentView(DeviceLayouts.device_assistant_guid_select_dialog);
        tipsImage = findViewById(DeviceResourceIds.tips);
        titleText = findViewById(DeviceResourceIds.tv_title);
        selectButton = findViewById(DeviceResourceIds.assistant_select_btn);

        // Back presses and outside touches are disabled, leaving the select button as the only way
        // to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        updateContent();

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closing when the listener runs. The
                // device-info statistic is reported only when a listener exists.
                SelectGuidDialog.this.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                    VoiceCmdStatistics.reportDeviceInfo();
                }

            }
        });
    }

    private void updateContent() {
        // VoiceCmdDeviceSupport decides between the second-model title and image and the default
        // pair. Title and image are always switched together.
        if (VoiceCmdDeviceSupport.isSecondModelSupported()) {
            titleText.setText(getDialogTitle2Res());
            Glide.with(context)
                    .load(DrawableResources.device_assistant_guid_select_default_2)
                    .into(tipsImage);

        } else {
            titleText.setText(getDialogTitleRes());
            Glide.with(context)
                    .load(DrawableResources.device_assistant_guid_select_default)
                    .into(tipsImage);
        }
    }

    @Override
    public void displayPopup() {
        show();
    }

    @Override
    public void hidePopup() {
        dismiss();
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }
}
