/*
 * Builds a themed dialog from the settings in its Builder. It can show a title, a message, a
 * loading icon with text, and confirm and cancel buttons, and it can count down to an automatic
 * dismiss. initViews reads the builder once, in the constructor, to set the text, gravity and
 * visibility of each view. show() then starts the countdown and the icon rotation. The countdown
 * runs on a main-looper Handler, and dismiss() removes it from that Handler. Both show() and
 * dismiss() depend on the owner Activity set by Builder.create().
 */
package com.baidu.duer.superapp.device.view;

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

public class ConnectionDialog extends Dialog {
    private TextView confirmView;
    private TextView cancelView;
    private TextView titleView;
    private TextView contentView;
    private View loadingRoot;
    private ImageView loadingIcon;
    private TextView loadingText;
    private RotateAnimation rotateAnimation;
    /**
     * Kept after construction because the click handlers and the countdown read its fields when
     * they run.
     */
    private Builder builder;
    /**
     * Bound to the main looper, so the countdown's view updates run on the UI thread whatever
     * thread calls show().
     */
    private Handler handler;


    private void initRotateAnimation() {
        // Turns from 0 to -360 degrees, which is counter-clockwise, about the icon's centre,
        // taking 800 ms per turn and repeating without end.
        rotateAnimation = new RotateAnimation(0, -360,
                Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(800);
        //这是一个匀速旋转的动画。
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    private void initViews() {
        handler = new Handler(Looper.getMainLooper());

        setContentView(DeviceLayouts.trans_dialog_layout);
        titleView = findViewById(DeviceResourceIds.tv_title);
        contentView = findViewById(DeviceResourceIds.tv_content);
        confirmView = findViewById(DeviceResourceIds.tv_confirm);
        cancelView = findViewById(DeviceResourceIds.tv_cancel);
        loadingRoot = findViewById(DeviceResourceIds.ll_loading_root);
        loadingIcon = findViewById(DeviceResourceIds.tv_loading_icon);
        loadingText = findViewById(DeviceResourceIds.tv_loading_text);

        // Cancel behaviour comes straight from the builder; both flags default to false.
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);

        if (builder.title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(builder.title);
            // A value of -1 means no gravity was set, so the layout's own gravity stays.
            if (builder.titleGravity != -1) {
                titleView.setGravity(builder.titleGravity);
            }
        }

        if (builder.message == null) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(builder.message);
            if (builder.messageGravity != -1) {
                contentView.setGravity(builder.messageGravity);
            }
            // Links inside spannable text only respond to taps when LinkMovementMethod is set.
            if (builder.message instanceof Spannable) {
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        // If a max line count is set, the scrolling movement method replaces the link method set
        // above, so links in a Spannable message stop responding to taps.
        if (builder.messageMaxLines != -1) {
            contentView.setMaxLines(builder.messageMaxLines);
            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        // Loading mode replaces the title and message. Setting either the loading text or the icon
        // hides both.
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
            // The animation is created only when there is an icon, which is why show() checks
            // rotateAnimation for null.
            initRotateAnimation();
        }

        if (builder.confirmText == null) {
            confirmView.setVisibility(View.GONE);
        } else {
            confirmView.setText(builder.confirmText);
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the caller's listener runs, and a null
                    // listener just closes the dialog.
                    dismiss();
                    if (builder.confirmListener != null) {
                        builder.confirmListener.onClick(v);
                    }
                }
            });
            // A colour of 0 means none was set, so the button keeps its layout colour.
            if (builder.confirmTextColor != 0) {
                confirmView.setTextColor(builder.confirmTextColor);
            }
        }

        if (builder.cancelText == null) {
            cancelView.setVisibility(View.GONE);
        } else {
            cancelView.setText(builder.cancelText);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (builder.cancelListener != null) {
                        builder.cancelListener.onClick(v);
                    }
                }
            });
        }

    }
    /**
     * Set only in show() when a countdown is configured, so it is null for dialogs without one.
     */
    private Runnable countdownTask;

    @Override
    public void dismiss() {
        // The countdown callback is always removed. The window is dismissed whenever an owner is set,
        // even if it is finishing or destroyed.
        if (countdownTask != null) {
            handler.removeCallbacks(countdownTask);
        }
        // With no owner Activity, dismiss() returns without closing the window. A dialog built
        // from a non-Activity context has no owner.
        if (getOwnerActivity() == null) {
            return;
        }
        try {
            super.dismiss();
        } catch (Exception ignore) {}
    }

    @Override
    public void show() {
        try {
            // The dialog is not shown without a live owner Activity. Exceptions from showing are
            // swallowed, and a dialog that is not shown also skips the countdown and animation
            // below.
            if (getOwnerActivity() == null || getOwnerActivity().isDestroyed() || getOwnerActivity().isFinishing()) {
                return;
            }
            super.show();
            // The first countdown tick is posted at once rather than after a delay, so the number
            // appears as soon as the dialog shows.
            if (builder.countdownSeconds > 0) {
                countdownTask = new CountdownRunnable();
                handler.post(countdownTask);
            }
            // The icon spins only when it was configured and the dialog was actually shown.
            if (builder.loadingIconRes != -1 && rotateAnimation != null) {
                loadingIcon.startAnimation(rotateAnimation);
            }
        } catch (Exception ignore) {}
    }

    /**
     * Ticks once a second, writing the remaining seconds into a button label, and dismisses one
     * tick after zero. For 3 seconds it shows 3, 2, 1, 0 at 0, 1, 2 and 3 seconds and dismisses at
     * about 4 seconds.
     */
    private class CountdownRunnable implements Runnable {

        long remainingSeconds;

        {
            // The start value is copied when the runnable is created, so each show() starts a
            // fresh countdown.
            remainingSeconds = builder.countdownSeconds;
        }

        @Override
        public void run() {
            // Zero is still shown. The dismiss happens on the tick after the value goes negative.
            if (remainingSeconds >= 0) {
                updateCountdownText();
                remainingSeconds--;
                handler.postDelayed(this, 1000);
            } else {
                dismiss();
            }

        }

        private void updateCountdownText() {
            // 1 counts down on the confirm button, anything else on the cancel button
            if (builder.countdownTarget == 1L) {
                if (!TextUtils.isEmpty(builder.confirmText)) {
                    // A null Locale formats with no localization, so the number uses ASCII digits,
                    // for example "OK ( 3 )". The plain button text is kept in the builder, so the
                    // suffix does not build up over ticks.
                    confirmView.setText(String.format((java.util.Locale) null, "%s ( %d )", builder.confirmText, remainingSeconds));
                }
            } else {
                if (!TextUtils.isEmpty(builder.cancelText)) {
                    cancelView.setText(String.format((java.util.Locale) null, "%s ( %d )", builder.cancelText, remainingSeconds));
                }
            }
        }
    }

    /**
     * Gathers the dialog settings. Each setter returns the builder so calls can be chained before
     * create().
     */
    public static class Builder {
        private Context context;
        private String title;
        private CharSequence message;
        private String confirmText;
        private View.OnClickListener confirmListener;
        private String cancelText;
        private View.OnClickListener cancelListener;
        private boolean cancelable;
        private boolean canceledOnTouchOutside;
        /**
         * -1 marks an unset gravity, line limit or icon, and initViews skips those settings.
         */
        private int titleGravity = -1;
        private int messageGravity = -1;
        private int messageMaxLines = -1;
        private int loadingIconRes = -1;
        private String loadingTextValue;
        private long countdownSeconds;
        private int confirmTextColor;
        private long countdownTarget;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Only an Activity context becomes the owner, and show() and dismiss() need that owner to
         * do anything.
         */
        public ConnectionDialog create() {
            ConnectionDialog dialog = new ConnectionDialog(context, this);
            if (context instanceof Activity) {
                dialog.setOwnerActivity((Activity) context);
            }
            return dialog;
        }

        public Builder setLoadingIconRes(int loadingIconRes) {
            this.loadingIconRes = loadingIconRes;
            return this;
        }

        public Builder setLoadingText(int res) {
            // A resource id of 0 or less stores null, which leaves loading mode off for the text.
            this.loadingTextValue = res > 0 ? context.getResources().getString(res) : null;
            return this;
        }

        public Builder setMessage(int res) {
            // Passes on the current messageGravity, so a gravity set before is kept.
            return setMessage(res, messageGravity);
        }

        public Builder setMessage(int res, int gravity) {
            this.message = res > 0 ? context.getResources().getString(res) : null;
            this.messageGravity = gravity;
            return this;
        }

        public Builder setCancelButton(int res, View.OnClickListener cancelListener) {
            // A non-positive id hides the cancel button, because initViews hides it when its text
            // is null.
            this.cancelText = res > 0 ? context.getResources().getString(res) : null;
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setConfirmButton(int res, View.OnClickListener confirmListener) {
            this.confirmText = res > 0 ? context.getResources().getString(res) : null;
            this.confirmListener = confirmListener;
            return this;
        }


        public Builder setTitle(int res) {
            this.title = res > 0 ? context.getResources().getString(res) : null;
            return this;
        }
    }


    /**
     * Private, so dialogs are built only through Builder.create(), which also sets the owner.
     */
    private ConnectionDialog(@NonNull Context context, Builder builder) {
        super(context, CommonUiStyles.theme_trans_dialog);
        this.builder = builder;
        initViews();
    }
}
