/*
 * Dialog that shows the common progress layout with an optional message, styled by the progress
 * dialog theme.
 */
package com.baidu.duer.superapp.commonui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.duer.superapp.commonui.CommonLayouts;
import com.baidu.duer.superapp.commonui.CommonUiStyles;
import com.baidu.duer.superapp.commonui.IdResources;

import java.lang.ref.WeakReference;

public class ProgressDialog extends Dialog {

    private WeakReference<Context> contextRef = new WeakReference<Context>(null);

    public ProgressDialog(Context context) {
        this(context, null);
    }

    public ProgressDialog(Context context, CharSequence message) {
        super(context, CommonUiStyles.theme_progress_dialog);

        contextRef = new WeakReference<Context>(context);
        // Inflated with no parent, so the root's layout parameters come from the ones passed to
        // addContentView below.
        View contentView = LayoutInflater.from(context).inflate(CommonLayouts.common_progress_dialog, null);
        TextView messageView = contentView.findViewById(IdResources.tv_message);
        // A null or empty message leaves the text the layout already defines.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        // The content is added at construction, so the dialog can be shown right away.
        addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
