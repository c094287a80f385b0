/*
 * Bottom dialog warning that the earbuds are low on power or that one of them has disconnected,
 * showing each side's battery level and a product-specific icon for each earbud. The Builder
 * supplies a blank WarningInfo when none is given, and makes the context the owner activity when
 * it is one. The constructor inflates the layout and fills it from the info, and updateInfo swaps
 * in new info and redraws the same views. The continue button only dismisses; the exit button
 * dismisses and then calls exitListener.
 */
package com.baidu.duer.superapp.trans.display;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.duer.superapp.commonui.dialog.BottomDialog;
import com.baidu.duer.superapp.device.battery.ShapedRemainingBatteryView;
import com.baidu.duer.superapp.device.extensions.DeviceStateKt;
import com.baidu.duer.superapp.device.tws.connect.entity.ChatEarPhoneIconMaterial;
import com.baidu.duer.superapp.trans.ColorRes;
import com.baidu.duer.superapp.trans.StringResourceIds;
import com.baidu.duer.superapp.trans.StyleRes;
import com.baidu.duer.superapp.trans.TransLayouts;
import com.baidu.duer.superapp.trans.TransViewIds;

public class TwsWarningDialog extends BottomDialog implements View.OnClickListener {
    private TextView titleView;
    private TextView contentView;
    private ShapedRemainingBatteryView leftBatteryView;
    private ShapedRemainingBatteryView rightBatteryView;
    private TextView leftBatteryText;
    private TextView rightBatteryText;
    private TextView exitButton;
    private TextView continueButton;

    /**
     * Public, so it can be set directly as well as through setExitListener. It is called only from
     * the exit button, after dismiss.
     */
    public View.OnClickListener exitListener;
    private WarningInfo info;
    private boolean ready;
    private Context context;

    /**
     * Plain holder read by refreshContent. leftBattery and rightBattery are shown as percentages
     * and drawn in red at 20 or below.
     */
    public static class WarningInfo {
        public String title;
        public CharSequence content;
        public WarningType type;
        public WarningSubType subType;
        public int leftBattery;
        public int rightBattery;
    }

    public enum WarningType {
        LOW_POWER,
        DISCONNECT
    }

    public enum WarningSubType {
        LEFT_DISCONNECT,
        RIGHT_DISCONNECT
    }

    public static class Builder {
        private WarningInfo info;
        private Context context;

        public Builder(Context context) {
            this(context, null);
        }

        /**
         * A null info becomes an empty WarningInfo. Its null type makes refreshContent fill only
         * the title and content, and both are hidden while empty.
         */
        public Builder(Context context, WarningInfo info) {
            this.context = context;
            if (info == null) {
                this.info = new WarningInfo();
            } else {
                this.info = info;
            }
        }

        public TwsWarningDialog build() {
            TwsWarningDialog dialog = new TwsWarningDialog(context, info);
            if (context instanceof Activity) {
                dialog.setOwnerActivity((Activity) context);
            }
            return dialog;
        }
    }

    private TwsWarningDialog(@NonNull Context context, WarningInfo info) {
        super(context, StyleRes.device_trans_warning_dialog);
        this.info = info;
        this.context = context;
        initViews();
        // Back presses and outside touches do not cancel it.
        setCancelable(false);
    }

    private void initViews() {
        setContentView(TransLayouts.trans_warning_dialog_layout);
        titleView = findViewById(TransViewIds.tv_title);
        contentView = findViewById(TransViewIds.tv_content);
        leftBatteryView = findViewById(TransViewIds.left_battery_view);
        rightBatteryView = findViewById(TransViewIds.right_battery_view);
        leftBatteryText = findViewById(TransViewIds.left_battery);
        rightBatteryText = findViewById(TransViewIds.right_battery);
        exitButton = findViewById(TransViewIds.exit);
        exitButton.setOnClickListener(this);
        continueButton = findViewById(TransViewIds.continue_use);
        continueButton.setOnClickListener(this);

        // The icons for both earbuds come from the material whose name matches the current product
        // name.
        ChatEarPhoneIconMaterial material = ChatEarPhoneIconMaterial
                .valueOf(DeviceStateKt.getCurrentProductName());
        findViewById(TransViewIds.left_ear_icon).setBackgroundResource(material.getLeftEarPhoneIcon());
        findViewById(TransViewIds.right_ear_icon).setBackgroundResource(material.getRightEarPhoneIcon());

        refreshContent();

        // Set once every view is bound, so updateInfo never touches the views before initViews has
        // filled them.
        ready = true;
    }

    /**
     * Every branch sets the text colors explicitly, because updateInfo can run this again on the
     * same views, which would otherwise keep a red color from an earlier call. A null type updates
     * only the title and content and leaves the battery area as it was.
     */
    private void refreshContent() {
        if (TextUtils.isEmpty(info.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(info.title);
        }

        if (TextUtils.isEmpty(info.content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(info.content);
        }

        // Both sides show their levels and the continue button is offered. For example, a
        // leftBattery of 20 is drawn red and 21 is drawn gray.
        if (this.info.type == WarningType.LOW_POWER) {
            leftBatteryView.setVisibility(View.VISIBLE);
            rightBatteryView.setVisibility(View.VISIBLE);
            leftBatteryView.setBattery(info.leftBattery);
            leftBatteryText.setText(info.leftBattery + "%");
            rightBatteryView.setBattery(info.rightBattery);
            rightBatteryText.setText(info.rightBattery + "%");
            exitButton.setText(StringResourceIds.device_exit);
            continueButton.setVisibility(View.VISIBLE);

            if(info.leftBattery <= 20){
                leftBatteryText.setTextColor(getContext().getResources().getColor(ColorRes.device_dialog_color_red));
            }else{
                leftBatteryText.setTextColor(getContext().getResources().getColor(ColorRes.device_dialog_color_gray));
            }

            if(info.rightBattery <= 20){
                rightBatteryText.setTextColor(getContext().getResources().getColor(ColorRes.device_dialog_color_red));
            }else{
                rightBatteryText.setTextColor(getContext().getResources().getColor(ColorRes.device_dialog_color_gray));
            }

        } else if (this.info.type == WarningType.DISCONNECT) {
            // The disconnected side is drawn at 0 with the disconnect tip in red, while the other
            // side shows its level. In both disconnect cases the exit button gets the later-use
            // text and continue is hidden.
            if (this.info.subType == WarningSubType.LEFT_DISCONNECT) {
                leftBatteryView.setBattery(0);
                rightBatteryView.setVisibility(View.VISIBLE);
                leftBatteryText.setTextColor(context.getResources().getColor(ColorRes.device_dialog_color_red));
                leftBatteryText.setText(context.getText(StringResourceIds.device_trans_dialog_disconnect_tips));
                rightBatteryView.setBattery(info.rightBattery);
                rightBatteryText.setText(info.rightBattery + "%");

                if(info.rightBattery <= 20){
                    rightBatteryText.setTextColor(getContext().getResources().getColor(ColorRes.device_dialog_color_red));
                }else{
                    rightBatteryText.setTextColor(getContext().getResources().getColor(ColorRes.device_dialog_color_gray));
                }

            } else {
                // Reached for RIGHT_DISCONNECT and also when subType is null; it mirrors the left
                // case.
                leftBatteryView.setVisibility(View.VISIBLE);
                rightBatteryView.setBattery(0);
                rightBatteryText.setTextColor(context.getResources().getColor(ColorRes.device_dialog_color_red));
                rightBatteryText.setText(context.getText(StringResourceIds.device_trans_dialog_disconnect_tips));
                leftBatteryView.setBattery(info.leftBattery);
                leftBatteryText.setText(info.leftBattery + "%");

                if(info.leftBattery <= 20){
                    leftBatteryText.setTextColor(getContext().getResources().getColor(ColorRes.device_dialog_color_red));
                }else{
                    leftBatteryText.setTextColor(getContext().getResources().getColor(ColorRes.device_dialog_color_gray));
                }
            }
            exitButton.setText(StringResourceIds.device_trans_later_use);
            continueButton.setVisibility(View.GONE);
        }
    }

    public void setExitListener(View.OnClickListener exitListener) {
        this.exitListener = exitListener;
    }


    /**
     * Ignored before initViews has finished or when info is null; otherwise it replaces the shown
     * info and redraws.
     */
    public void updateInfo(final WarningInfo info) {
        if (!ready) {
            return;
        }
        if (info == null) {
            return;
        }

        this.info = info;
        refreshContent();
    }

    @Override
    public void onClick(View view) {
        // Both buttons dismiss, but only exit then notifies exitListener, passing the clicked
        // view.
        if (view.getId() == TransViewIds.continue_use) {
            dismiss();
        }else if(view.getId() == TransViewIds.exit){
            dismiss();
            if (exitListener != null) {
                exitListener.onClick(view);
            }
        }
    }

}
