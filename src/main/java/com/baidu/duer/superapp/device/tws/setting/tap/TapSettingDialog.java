/*
 * Dialog configured by a Builder, with an optional title, content, confirm button and loading area
 * (text, a spinning icon, or both). The private constructor keeps the Builder and builds the views
 * at once, so all options must be set before build(). show and dismiss act only while the owner
 * activity, which build sets when the context is an Activity, is alive. An optional countdown
 * ticks on the main thread once a second. It can print the remaining seconds on the confirm
 * button, and it dismisses the dialog when it ends.
 */
package com.baidu.duer.superapp.device.tws.setting.tap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.duer.superapp.commonui.CommonUiStyles;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.DeviceResourceIds;

import java.util.Locale;

public class TapSettingDialog extends Dialog {

    private Handler handler;
    private Builder builder;
    private TextView titleView;
    private TextView contentView;
    private TextView confirmView;
    private Runnable countdownTask;
    private View loadingRoot;
    private TextView loadingText;
    private ImageView loadingIcon;
    private RotateAnimation rotateAnimation;

    private class CountdownTask implements Runnable {

        /**
         * Read when show creates the task, from the builder's duration in seconds.
         */
        long countdown = builder.countdownDuration;

        @Override
        public void run() {
            // Counts from the duration down to zero inclusive. A duration of 3 shows 3, 2, 1 and
            // 0, then dismisses on the fifth run, about four seconds after show.
            if (countdown >= 0) {
                updateCountdown();
                --countdown;
                handler.postDelayed(this, 1000L);
            } else {
                dismiss();
            }
        }

        private void updateCountdown() {
            // Only countdown mode 1 with non-empty confirm text shows the number; text OK at 2
            // gives "OK ( 2 )". A null Locale formats without localization.
            if (builder.countdownMode == 1L && !TextUtils.isEmpty(builder.confirmText)) {
                confirmView.setText(String.format((Locale)null, "%s ( %d )", builder.confirmText, this.countdown));
            }
        }
    }

    private void setupRotateAnimation() {
        // Turns from 0 to -360 degrees about the view centre, so counter-clockwise, one turn per
        // 800 ms at constant speed, repeating without end.
        rotateAnimation = new RotateAnimation(0f, -360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(800);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    private void initViews() {
        // The handler runs on the main looper, so countdown ticks update views on the UI thread.
        handler = new Handler(Looper.getMainLooper());

        setContentView(DeviceLayouts.device_knock_dialog_layout);
        titleView = findViewById(DeviceResourceIds.tv_title);
        contentView = findViewById(DeviceResourceIds.tv_content);
        confirmView = findViewById(DeviceResourceIds.tv_confirm);
        loadingRoot = findViewById(DeviceResourceIds.ll_loading_root);
        loadingIcon = findViewById(DeviceResourceIds.tv_loading_icon);
        loadingText = findViewById(DeviceResourceIds.tv_loading_text);

        setCancelable(this.builder.cancelable);
        setCanceledOnTouchOutside(this.builder.canceledOnTouchOutside);

        // A null title or content hides that view, and a gravity of -1 keeps the layout's own
        // gravity.
        if (this.builder.title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setText(this.builder.title);
            if (this.builder.titleGravity != -1) {
                this.titleView.setGravity(this.builder.titleGravity);
            }
        }

        if (builder.content == null) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(builder.content);
            if (this.builder.contentGravity != -1) {
                this.contentView.setGravity(this.builder.contentGravity);
            }

            // Spannable content gets link handling so that clickable spans respond to taps.
            if (this.builder.content instanceof Spannable) {
                this.contentView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        // Runs after the content setup, so a max-lines limit replaces any link handling with
        // scrolling.
        if (builder.maxLines != -1) {
            contentView.setMaxLines(builder.maxLines);
            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        // Either loading option shows the loading area and hides the title and content, whatever
        // was set for them.
        if (builder.loadingTextValue != null) {
            loadingRoot.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            loadingText.setText(builder.loadingTextValue);
        }

        if (builder.loadingIconRes != -1) {
            loadingRoot.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            loadingIcon.setImageResource(builder.loadingIconRes);
            // The animation is created here but started only in show.
            setupRotateAnimation();
        }

        // The confirm button always dismisses first, then calls the listener if one is set. A
        // colour of 0 keeps the layout's colour.
        if (builder.confirmText == null) {
            this.confirmView.setVisibility(View.GONE);
        } else {
            confirmView.setText(builder.confirmText);
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (builder.confirmListener != null) {
                        builder.confirmListener.onClick(v);
                    }

                }
            });
            if (builder.confirmTextColor != 0) {
                confirmView.setTextColor(builder.confirmTextColor);
            }
        }
    }

    @Override
    public void dismiss() {
        // Dismisses only while the owner activity is not destroyed. Without an owner
        // activity the window is left alone.
        if (getOwnerActivity() != null && !getOwnerActivity().isDestroyed()) {
            super.dismiss();
        }
        // The countdown is stopped even when the window was left open.
        if (countdownTask != null) {
            handler.removeCallbacks(countdownTask);
        }
    }

    @Override
    public void show() {
        try {
            // Without a live owner activity nothing is shown and no countdown starts. Exceptions
            // thrown while showing are caught here and not passed to the caller.
            if (getOwnerActivity() != null && !getOwnerActivity().isDestroyed()
                    && !getOwnerActivity().isFinishing()) {
                super.show();
                // A countdown starts only for a positive duration.
                if (builder.countdownDuration > 0L) {
                    countdownTask = new CountdownTask();
                    handler.post(countdownTask);
                }
                if (builder.loadingIconRes != -1 && rotateAnimation != null) {
                    loadingIcon.startAnimation(rotateAnimation);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * initViews reads the builder, so the builder must be assigned first.
     */
    private TapSettingDialog(@NonNull Context context, TapSettingDialog.Builder builder) {
        super(context, CommonUiStyles.theme_trans_dialog);
        this.builder = builder;
        this.initViews();
    }

    /**
     * Gravities, max lines and icon left at -1 mean the layout's defaults are kept. Resource ids
     * of 0 or less clear that text, which hides its view.
     */
    public static class Builder {
        private String title;
        private CharSequence content;
        private View.OnClickListener confirmListener;
        private String confirmText;
        private boolean cancelable;
        private boolean canceledOnTouchOutside;
        private int titleGravity = -1;
        private int contentGravity = -1;
        private long countdownMode;
        private long countdownDuration;
        private int confirmTextColor;
        private int maxLines = -1;
        private String loadingTextValue;
        private int loadingIconRes = -1;

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The owner activity is set only for an Activity context; with any other context, show
         * never displays the dialog.
         */
        public TapSettingDialog build() {
            TapSettingDialog dialog = new TapSettingDialog(context, this);
            if (this.context instanceof Activity) {
                dialog.setOwnerActivity((Activity) this.context);
            }
            return dialog;
        }

        public TapSettingDialog.Builder setContent(int resId) {
            // Keeps whatever gravity is already on the builder.
            return setContentWithGravity(resId, contentGravity);
        }

        public TapSettingDialog.Builder setContentWithGravity(int resId, int gravity) {
            if (resId > 0) {
                this.content = this.context.getResources().getString(resId);
            } else {
                content = null;
            }
            contentGravity = gravity;
            return this;
        }

        public TapSettingDialog.Builder setConfirm(int resId, View.OnClickListener listener) {
            if (resId > 0) {
                confirmText = context.getResources().getString(resId);
            } else {
                this.confirmText = null;
            }
            this.confirmListener = listener;
            return this;
        }

        public TapSettingDialog.Builder setTitle(int resId) {
            if (resId > 0) {
                title = context.getResources().getString(resId);
            } else {
                title = null;
            }
            return this;
        }

    }
}
