/*
 * Shows a dialog whose only content is an image running a frame animation. show starts the
 * animation, and a dismiss listener stops it. The single-argument constructor applies a default
 * theme.
 */
package com.baidu.duer.superapp.commonui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public class XiaoduLoadingDialog extends Dialog {

    private ImageView loadingImage;

    public XiaoduLoadingDialog(@NonNull Context context) {
        this(context, CommonUiStyles.XiaoduLoadingDialog);
        initViews();
    }

    public XiaoduLoadingDialog(@NonNull Context context, int theme) {
        super(context, theme);
        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        setContentView(CommonLayouts.common_xiaodu_loading_dialog_layout);
        // The field is set here because both show and the dismiss listener read it.
        loadingImage = findViewById(IdResources.iv_loading);
        loadingImage.setImageResource(DrawableResources.common_xiaodu_loading_animation);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The cast requires the image's drawable to be an AnimationDrawable.
                AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
                animationDrawable.stop();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // 启动加载动画
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
        animationDrawable.start();
    }
}
