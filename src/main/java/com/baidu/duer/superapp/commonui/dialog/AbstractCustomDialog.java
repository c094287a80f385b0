/*
 * Base dialog that shows a view built by a subclass at the bottom of a transparent window with no
 * title. On creation it asks the subclass for its view through createContentView and wraps it in a
 * full-width RelativeLayout. It then makes that wrapper the content, so subclasses only need to
 * build the view.
 */
package com.baidu.duer.superapp.commonui.dialog;

import com.baidu.duer.superapp.core.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.duer.superapp.commonui.CommonUiStyles;

public abstract class AbstractCustomDialog extends Dialog {
    private static int defaultTheme = CommonUiStyles.DialogNoTitle;

    public AbstractCustomDialog(Context context) {
        this(context, defaultTheme);
    }

    public AbstractCustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected abstract View createContentView();

    protected void applyBottomGravity(){
        this.getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView at the end of this method, or
        // the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
         RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout.addView(createContentView(),childParams);
        // Protected so a subclass can override placement; it runs on each creation, before the
        // content is set.
        applyBottomGravity();
        // A transparent window background leaves only the content view's own drawing visible,
        // without the theme's frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(android.R.color.transparent)));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        setContentView(relativeLayout,params);
    }

    @Override
    public void show() {
        // Exceptions of type Exception from super.show() are caught and discarded, so they never
        // reach the caller.
        try {
            super.show();
        } catch (Exception e) {

        }
    }
}
