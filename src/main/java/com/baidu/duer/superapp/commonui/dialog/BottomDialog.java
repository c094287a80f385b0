/*
 * Dialog that restyles its window each time it is shown: full width, content height, pinned to the
 * bottom edge, using the BottomDialogAnim window animations and a transparent background.
 */
package com.baidu.duer.superapp.commonui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.baidu.duer.superapp.commonui.CommonUiStyles;

public class BottomDialog extends Dialog {

    public BottomDialog(@NonNull Context context) {
        this(context,CommonUiStyles.BottomDialogTheme);
    }

    private void applyBottomStyle() {
        Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // The current attributes are copied first so the theme's other settings are kept and
            // only the size is overridden.
            lp.copyFrom(window.getAttributes());
            //此处可以设置dialog高度
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            // Clearing the decor view padding lets MATCH_PARENT content reach both screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setWindowAnimations(CommonUiStyles.BottomDialogAnim);
            // 消除边框
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));

        }
    }

    @Override
    public void show() {
        try {
            // Styling runs on every show, before super.show(), so the attributes are set before
            // the window appears; any exception from styling or showing is caught and dropped.
            applyBottomStyle();
            super.show();
        }catch (Exception e){

        }
    }

    public BottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
}
