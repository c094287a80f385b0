/*
 * Shows a modal loading dialog that plays an animated PNG from a raw resource, with optional text
 * below it. The animation is built when the view is set up and is stopped by a dismiss listener.
 */
package com.baidu.duer.superapp.device.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.duer.superapp.commonui.CommonUiStyles;
import com.baidu.duer.superapp.device.DeviceLayouts;
import com.baidu.duer.superapp.device.DeviceMiscResources;
import com.baidu.duer.superapp.device.DeviceResourceIds;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.ResourceStreamLoader;

public class DeviceXiaoduLoadingDialog extends Dialog {
    private ImageView imageView;
    private TextView textView;

    public DeviceXiaoduLoadingDialog(@NonNull Context context) {
        this(context, CommonUiStyles.XiaoduLoadingDialog);
        initViews();
    }

    public DeviceXiaoduLoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    private void initViews() {
        setContentView(DeviceLayouts.device_xiaodu_loading);
        imageView = findViewById(DeviceResourceIds.loading_image);
        textView = findViewById(DeviceResourceIds.loading_text);


        // The animated PNG is decoded from a resource stream and set straight onto the ImageView
        // as its drawable.
        ResourceStreamLoader streamLoader = new ResourceStreamLoader(getContext(), DeviceMiscResources.common_duloading);
        APNGDrawable apngDrawable = new APNGDrawable(streamLoader);
        imageView.setImageDrawable(apngDrawable);

        // Stops the animation when the dialog goes away. The cast works because initViews set an
        // APNGDrawable on this view.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                APNGDrawable drawable = (APNGDrawable) imageView.getDrawable();
                drawable.stop();
            }
        });
    }

    public void setLoadingText(String text) {
        // A null or empty string leaves the text from the layout unchanged.
        if (textView != null && !TextUtils.isEmpty(text)) {
            textView.setText(text);
        }

    }

    @Override
    public void show() {
        super.show();
    }
}
