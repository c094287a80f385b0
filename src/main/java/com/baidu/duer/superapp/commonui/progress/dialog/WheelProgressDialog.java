package com.baidu.duer.superapp.commonui.progress.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.duer.superapp.commonui.CommonLayouts;
import com.baidu.duer.superapp.commonui.CommonUiStyles;
import com.baidu.duer.superapp.commonui.IdResources;

public class WheelProgressDialog extends Dialog {
    private String percentText = "0";
    private ProgressWheel progressWheel;
    private TextView messageView;
    private int progress;
    private String message;

    public WheelProgressDialog(Context context) {
        this(context, CommonUiStyles.theme_common_dialog);
    }

    public WheelProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        if (context instanceof Activity) {// 防止没有传Activity的情况
            setOwnerActivity((Activity) context);
        }
    }

    /**
     * Dismissal is skipped when there is no owner Activity (the context passed in was not an
     * Activity), but not when it is finishing or destroyed. A dialog built from a non-Activity
     * context is never dismissed by this method.
     */
    @Override
    public void dismiss() {
        Activity activity = getOwnerActivity();
        if (activity == null) {
            return;
        }
        try {
            super.dismiss();
        } catch (Exception ignore) {}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonLayouts.common_wheel_progress_dialog_layout);
        progressWheel = findViewById(IdResources.progress);
        messageView = findViewById(IdResources.message);
        // percentText is never changed here, so the wheel always starts as "0%".
        progressWheel.setText(percentText + "%");
    }

    @Override
    public void show() {
        super.show();
        // This check fails only when the dialog has not been created yet.
        if (progressWheel != null) {
            progressWheel.setProgress(progress);
            messageView.setText(message);
        }
    }
}
