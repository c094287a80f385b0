/*
 * Shows a connection status bar with an icon and a text line, driven by an integer state: 0 shows
 * the failure icon and text, 1 an animated loading image with connecting text, and 2 a success
 * icon. In state 2 with FM support on, the text shows the FM value in tenths, or a pending text
 * while that value is not positive. setSupportFm only stores its flag, so it must be called before
 * setState for the state-2 text to reflect it. setFmValue rewrites the text in place only when the
 * bar is already in state 2 with FM support.
 */
package com.baidu.duer.superapp.core.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.duer.superapp.core.CoreColors;
import com.baidu.duer.superapp.core.CoreDrawableIds;
import com.baidu.duer.superapp.core.CoreResourceIds;
import com.baidu.duer.superapp.core.CoreResources;
import com.baidu.duer.superapp.core.CoreLayoutIds;
import com.baidu.duer.superapp.core.ViewIds;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.ResourceStreamLoader;

public class ConnectionBarView extends FrameLayout {

    private TextView textView;
    private ImageView imageView;
    private int state;
    /**
     * Starts at -1 so that state 2 shows the pending text until a positive value arrives; any
     * value of zero or below is treated the same way.
     */
    private int fmValue = -1;
    private boolean supportFm;

    public ConnectionBarView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(CoreLayoutIds.common_connection_bar_layout, this);
        initViews();
    }

    private void initViews() {
        textView = findViewById(ViewIds.text);
        imageView = findViewById(ViewIds.image);

        setBackgroundColor(getResources().getColor(CoreColors.core_connection_bar_bg_color));
    }

    private void refreshState() {
        // The switch has no default, so a state other than 0, 1 or 2 leaves the icon and text as
        // they were.
        switch (state) {
            case 0:
                imageView.setImageResource(CoreDrawableIds.common_device_no_connection_bar_main_icon);
                textView.setText(getResources().getString(CoreResourceIds.core_connection_bar_fail));
                textView.setTextColor(getResources().getColor(CoreColors.core_connection_bar_black_text_color));
                break;
            case 1:
                // A new loader and animated drawable are built on every call with state 1,
                // replacing the previous image.
                ResourceStreamLoader streamLoader = new ResourceStreamLoader(getContext(), CoreResources.common_loading);
                APNGDrawable apngDrawable = new APNGDrawable(streamLoader);
                imageView.setImageDrawable(apngDrawable);

                textView.setText(getResources().getString(CoreResourceIds.core_connection_bar_connecting));
                textView.setTextColor(getResources().getColor(CoreColors.core_connection_bar_black_text_color));
                break;
            case 2:
                imageView.setImageResource(CoreDrawableIds.common_connection_bar_success_icon);
                if (supportFm) {
                    if (fmValue > 0) {
                        // The stored value is in tenths, so 1017 becomes 101.7f and is passed as
                        // the format argument of the string resource.
                        textView.setText(getResources().getString(CoreResourceIds.core_connection_bar_fm_value, fmValue * 1.0f / 10));
                    } else {
                        textView.setText(getResources().getString(CoreResourceIds.core_connection_bar_fm_pending));
                    }
                } else {
                    textView.setText(getResources().getString(CoreResourceIds.core_connection_bar_connected));
                }
                textView.setTextColor(getResources().getColor(CoreColors.core_connection_bar_black_text_color));
                break;
        }
    }

    public void setFmValue(int fmValue) {
        this.fmValue = fmValue;
        // Outside state 2 the value is only stored and is applied by the next setState(2); the
        // icon and text color are left as refreshState set them.
        if (state == 2 && supportFm) {
            if (this.fmValue > 0) {
                textView.setText(getResources().getString(CoreResourceIds.core_connection_bar_fm_value, this.fmValue * 1.0f / 10));
            } else {
                textView.setText(getResources().getString(CoreResourceIds.core_connection_bar_fm_pending));
            }
        }
    }

    public void setState(int state) {
        this.state = state;
        refreshState();
    }

    public void setSupportFm(boolean supportFm) {
        // No redraw happens here; the flag takes effect on the next setState call.
        this.supportFm = supportFm;
    }

}
