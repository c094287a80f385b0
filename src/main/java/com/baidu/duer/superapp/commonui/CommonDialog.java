/*
 * Builds a modal dialog from a Builder's settings: a title, a message, a picture, a checkbox and
 * two buttons. Most parts are hidden when their text is null. create() constructs the dialog,
 * which fills every view at once in initViews, and makes the context the owner only when it is an
 * Activity. show() does nothing unless that owner exists and is neither finishing nor destroyed,
 * and dismiss() does nothing without an owner. An optional countdown, started by show(), relabels
 * one button once per second on a main-thread Handler and dismisses the dialog when it runs out,
 * unless dismiss() removes it first.
 */
package com.baidu.duer.superapp.commonui;

import com.baidu.duer.superapp.core.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.Locale;

/**
 * The Builder stays referenced after construction. Click handlers read its listeners when a button
 * is tapped and show() reads its countdown settings, while texts are copied into the views only
 * once.
 */
public class CommonDialog extends Dialog {

    private ImageView picView;
    private TextView tvTitle;
    private TextView tvContent;
    private ImageView ivHeadWarning;
    private TextView tvConfirm;
    private TextView tvCancel;
    private CheckBox rbRemindNext;

    private Builder builder;
    /**
     * Bound to the main looper so countdown ticks run on the UI thread that owns the button views.
     */
    private Handler handler;
    /**
     * Set by show() only when a countdown is configured; dismiss() uses it to cancel pending
     * ticks.
     */
    private Runnable countDownTask;

    /**
     * Picks the title's size and margins by whether any body follows it, and the message's colour
     * and top margin by whether a title precedes it. TextUtils.isEmpty treats an empty string as
     * absent here, though initViews still shows that view. The params are edited in place, so the
     * edits take effect at the dialog's first layout. The casts require both views to sit in a
     * LinearLayout.
     */
    private void applyTextStyles() {
        TextView title = tvTitle;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) title.getLayoutParams();
        if (!TextUtils.isEmpty(builder.message) || !TextUtils.isEmpty(builder.checkBoxText)) {
            params.topMargin = builder.context.getResources().getDimensionPixelSize(R.dimen.common_dialog_title_margin_top_with_content);
            params.bottomMargin = builder.context.getResources().getDimensionPixelSize(R.dimen.common_dialog_title_margin_bottom_with_content);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.context.getResources().getDimension(R.dimen.common_dialog_title_text_size_with_content));
        } else {
            params.topMargin = builder.context.getResources().getDimensionPixelSize(R.dimen.common_dialog_title_margin_top);
            params.bottomMargin = builder.context.getResources().getDimensionPixelSize(R.dimen.common_dialog_title_margin_bottom);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.context.getResources().getDimension(R.dimen.common_dialog_title_text_size));
        }

        LinearLayout.LayoutParams contentparams = (LinearLayout.LayoutParams) tvContent.getLayoutParams();
        if (!TextUtils.isEmpty(builder.title)) {
            contentparams.topMargin = builder.context.getResources().getDimensionPixelSize(R.dimen.common_dialog_content_margin_top_with_title); // 精确到像素
            tvContent.setTextColor(builder.context.getResources().getColor(R.color.common_dialog_content_color));
        } else {
            tvContent.setTextColor(builder.context.getResources().getColor(R.color.common_dialog_content_color_black));
            contentparams.topMargin = builder.context.getResources().getDimensionPixelSize(R.dimen.common_dialog_content_margin_top);
        }
    }

    private void initViews() {
        handler = new Handler(Looper.getMainLooper());
        // Must come first, since the lookups and applyTextStyles below need the inflated views.
        this.setContentView(R.layout.common_dialog_layout);

        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        picView = findViewById(R.id.iv_pic);
        rbRemindNext = findViewById(R.id.rb_remind_next);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvCancel = findViewById(R.id.tv_cancel);
        ivHeadWarning = findViewById(R.id.iv_header_warning_icon);

        // Both flags default to false in Builder, so unless set the dialog ignores the back key
        // and taps outside it.
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);

        applyTextStyles();

        // content view
        if (builder.title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(builder.title);
            // -1 is the Builder's unset value and keeps the gravity from the layout.
            if (builder.titleGravity != -1) {
                tvTitle.setGravity(builder.titleGravity);
            }
        }

        if (builder.showWarningIcon) {
            ivHeadWarning.setVisibility(View.VISIBLE);
        } else {
            ivHeadWarning.setVisibility(View.GONE);
        }
        if (builder.message == null) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(builder.message);
            if (builder.messageGravity != -1) {
                tvContent.setGravity(builder.messageGravity);
            }
            // A plain String is not Spannable, so only styled text gets LinkMovementMethod, which
            // routes taps to any ClickableSpans in it.
            if(builder.message instanceof Spannable){
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        // Hidden for a null or empty URL; otherwise Glide loads the image asynchronously,
        // center-cropped to fill the view.
        if(!TextUtils.isEmpty(builder.picUrl)){
            picView.setVisibility(View.VISIBLE);
            Glide.with(picView.getContext())
                    .load(builder.picUrl)
                    .apply(new RequestOptions()
                            .centerCrop())
                    .into(picView);
        }else{
            picView.setVisibility(View.GONE);
        }

        // Runs after the link setup, so a line cap replaces LinkMovementMethod with scrolling and
        // the message scrolls within the capped height.
        if (builder.maxLines != -1) {
            tvContent.setMaxLines(builder.maxLines);
            tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        // check remind box
        if (builder.checkBoxText == null) {
            rbRemindNext.setVisibility(View.GONE);
        } else {
            // The default 0 means no icon; a positive drawable id is drawn on the left at its
            // intrinsic size.
            if (builder.checkBoxIcon > 0) {
                rbRemindNext.setCompoundDrawablesWithIntrinsicBounds(builder.checkBoxIcon, 0, 0, 0);
            }
            rbRemindNext.setVisibility(View.VISIBLE);
            rbRemindNext.setText(builder.checkBoxText);
            rbRemindNext.setOnCheckedChangeListener(builder.checkedChangeListener);
        }

        // positive button
        if (builder.positiveText == null) {
            tvConfirm.setVisibility(View.GONE);
        } else {
            tvConfirm.setText(builder.positiveText);
            // The dialog is dismissed before the listener runs, and the listener is looked up on
            // the builder at tap time.
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if (builder.positiveListener != null) {
                        builder.positiveListener.onClick(view);
                    }
                }
            });

            // 0 keeps the layout's colour, so a fully transparent colour cannot be chosen here.
            if (builder.positiveTextColor != 0) {
                tvConfirm.setTextColor(builder.positiveTextColor);
            }
        }

        // negative button
        if (builder.negativeText == null) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setText(builder.negativeText);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if (builder.negativeListener != null) {
                        builder.negativeListener.onClick(view);
                    }
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // Ticks are cancelled before the owner check, so the countdown stops even when the early
        // return leaves the dialog up.
        if (countDownTask != null) {
            handler.removeCallbacks(countDownTask);
        }
        // A null owner (a Builder context that is not an Activity) leaves the dialog up. The
        // dialog of a finishing or destroyed Activity is dismissed too.
        if (this.getOwnerActivity() == null) {
            return;
        }
        // Any exception from super.dismiss() is swallowed, so button handlers and the countdown
        // never see it thrown.
        try {
            super.dismiss();
        } catch (Exception ignore) {}
    }

    @Override
    public void show() {
        // Any exception here is swallowed, so show() never throws to its caller.
        try {
            if (this.getOwnerActivity() == null || this.getOwnerActivity().isDestroyed() || this.getOwnerActivity().isFinishing()) {
                return;
            }
            super.show();

            // Starts only after a successful super.show(); the first tick is posted without delay,
            // so the label changes at once.
            if (builder.countDownMillis > 0) {
                countDownTask = new CountDownTask();
                handler.post(countDownTask);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Counts whole seconds, using the value given to setCountDown as millis directly as the
     * starting count. With setCountDown(3, 1) and positive text OK, the confirm button reads OK (
     * 3 ), ( 2 ), ( 1 ), ( 0 ) one second apart. The next tick, about four seconds after show,
     * dismisses the dialog.
     */
    private class CountDownTask implements Runnable {
        long remainingSeconds = builder.countDownMillis;

        private void updateCountDownText() {
            // target 1 counts down on the confirm button, anything else on the cancel button
            if (builder.countDownTarget == 1) {
                // A button with no text keeps its label, though the countdown still runs and
                // dismisses.
                if (!TextUtils.isEmpty(builder.positiveText)) {
                    // A null Locale makes String.format apply no localization, so the count is
                    // written the same way on every device locale.
                    tvConfirm.setText(String.format((Locale) null, "%s ( %d )", builder.positiveText, remainingSeconds));
                }

            } else {
                if (!TextUtils.isEmpty(builder.negativeText)) {
                    tvCancel.setText(String.format((Locale) null, "%s ( %d )", builder.negativeText, remainingSeconds));
                }
            }
        }

        @Override
        public void run() {
            // The label is shown down to zero inclusive. Only once the count is negative does the
            // task dismiss instead of reposting itself.
            if (remainingSeconds >= 0) {
                updateCountDownText();
                remainingSeconds--;
                handler.postDelayed(this, 1000);
            } else {
                dismiss();
            }
        }
    }

    /**
     * Private so dialogs come only from Builder.create(), which also sets the owner Activity that
     * show() requires.
     */
    private CommonDialog(@NonNull Context context, Builder builder) {
        super(context, R.style.theme_common_dialog);

        this.builder = builder;

        initViews();
    }

    /**
     * Setters return this for chaining. Overloads taking a resource id turn 0 or a negative id
     * into null, which hides that part.
     */
    public static class Builder {
        private String title;
        private CharSequence message;

        private int titleGravity = -1;
        private int messageGravity = -1;

        private String positiveText;
        private View.OnClickListener positiveListener;
        private int positiveTextColor;

        private String picUrl;

        private String negativeText;
        private View.OnClickListener negativeListener;

        private String checkBoxText;
        @DrawableRes
        private int checkBoxIcon;
        private CompoundButton.OnCheckedChangeListener checkedChangeListener;
        private int maxLines = -1;
        private boolean showWarningIcon = false;
        /**
         * 0 (the default) or any negative value disables the countdown.
         */
        private long countDownMillis;
        /**
         * 1 selects the confirm button; any other value, including the default 0, selects the
         * cancel button.
         */
        private long countDownTarget;

        private Context context;

        private boolean cancelable;
        private boolean canceledOnTouchOutside;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setNegativeButton(int textId, View.OnClickListener listener) {
            setNegativeButton(textId > 0 ? this.context.getResources().getString(textId) : null, listener);
            return this;
        }

        public Builder setNegativeButton(String title, View.OnClickListener listener) {
            this.negativeText = title;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, View.OnClickListener listener) {
            setPositiveButton(textId > 0 ? this.context.getResources().getString(textId) : null, listener);
            return this;
        }

        public Builder setPositiveButton(String title, View.OnClickListener listener) {
            this.positiveText = title;
            this.positiveListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }
        /**
         * Shortcut for create().show(); the dialog is not returned, so the caller keeps no handle
         * to it.
         */
        public void show() {
            create().show();
        }

        public Builder setTitle(int textId) {
            this.title = textId > 0 ? this.context.getResources().getString(textId) : null;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CommonDialog create() {
            CommonDialog dialog = new CommonDialog(context, this);
            if (context instanceof Activity) {
                dialog.setOwnerActivity((Activity) context);
            }
            return dialog;
        }

        public Builder setCountDown(long millis, int target) {
            this.countDownMillis = millis;
            this.countDownTarget = target;
            return this;
        }

        public Builder setMessage(int textId) {
            // Passes the current messageGravity, so a gravity chosen earlier is kept.
            return setMessage(textId, messageGravity);
        }

        public Builder setMessage(int textId, int gravity) {
            this.message = textId > 0 ? this.context.getResources().getString(textId) : null;
            this.messageGravity = gravity;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            return setMessage(message, messageGravity);
        }

        public Builder setMessage(CharSequence message, int gravity) {
            this.message = message;
            this.messageGravity = gravity;
            return this;
        }
    }
}
