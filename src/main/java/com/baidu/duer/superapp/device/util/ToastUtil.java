/*
 * Shows short toasts from any Context through the application context, using a custom TextView
 * with white text, padding, a background drawable and 15dip text. On API level 25 it uses
 * ToastCompat instead and skips the custom view; createTextView returns null there, and callers
 * then fall back to the toast's own text. showBottomToast places the toast bottom-centred above a
 * dimension-resource offset, while showCenteredToast and showToastById centre it on screen. Every
 * call builds a new Toast, so earlier toasts are not cancelled.
 */
package com.baidu.duer.superapp.device.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.baidu.duer.superapp.device.DimenRes;
import com.baidu.duer.superapp.device.DrawableResources;
import com.baidu.duer.superapp.utils.toast.ToastCompat;

public class ToastUtil {

    private static Toast createToast(Context context) {
        // Only API 25 goes through ToastCompat; other levels use the platform Toast, and both
        // start with empty text that is filled in later.
        return (Build.VERSION.SDK_INT == 25 ? ToastCompat.makeText(context.getApplicationContext(), "",
                Toast.LENGTH_SHORT) : Toast.makeText(context.getApplicationContext()
                , "", Toast.LENGTH_SHORT));
    }

    private static TextView createToastView(Context context) {
        // The view is created with the caller's Context, while the toast itself uses the
        // application context.
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        // Left and right share the left padding dimension, and top and bottom share the top one.
        tv.setPadding(context.getResources().getDimensionPixelSize(DimenRes
                .device_toast_padding_left), context.getResources().getDimensionPixelSize(DimenRes
                .device_toast_padding_top), context.getResources().getDimensionPixelSize(DimenRes
                .device_toast_padding_left), context.getResources().getDimensionPixelSize(DimenRes
                .device_toast_padding_top));
        tv.setBackgroundResource(DrawableResources.device_toast_bg);
        // Turning off font padding leaves the vertical spacing to the padding set above.
        tv.setIncludeFontPadding(false);
        return tv;
    }

    private static TextView createTextView(Context context, String msg) {
        // The null returned on API 25 tells callers to keep the toast's default view.
        if (Build.VERSION.SDK_INT != 25) {
            TextView tv = createToastView(context);
            tv.setText(msg);
            // The size is 15 density-independent pixels, not scaled pixels, so it ignores the
            // user's font-size setting.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            return tv;
        }
        return null;
    }

    public static void showBottomToast(Context context, String text) {
        Toast mToast = createToast(context);
        TextView textView = createTextView(context, text);
        if (textView != null) {
            mToast.setView(textView);
        } else {
            // On API 25 the text goes into the default toast view, with no custom styling.
            mToast.setText(text);
        }
        // Lifts the toast off the bottom edge by device_toast_bottom_margin pixels.
        mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, context.getResources()
                .getDimensionPixelSize(DimenRes.device_toast_bottom_margin));
        mToast.show();
    }

    public static void showToastById(Context context, @StringRes int resId) {
        // The string is resolved through the caller's resources, so an invalid id throws
        // Resources.NotFoundException before any toast is built.
        showCenteredToast(context, context.getResources().getString(resId));
    }

    public static void showCenteredToast(Context context, String text) {
        Toast mToast = createToast(context);
        TextView textView = createTextView(context, text);
        if (textView != null) {
            textView.setGravity(Gravity.CENTER);
            mToast.setView(textView);
        } else {
            mToast.setText(text);
            // On API 25 this restyles the default view with the same background and padding that
            // createToastView applies.
            mToast.getView().setBackgroundResource(DrawableResources.device_toast_bg);
            mToast.getView().setPadding(context.getResources().getDimensionPixelSize(DimenRes
                    .device_toast_padding_left), context.getResources().getDimensionPixelSize(DimenRes
                    .device_toast_padding_top), context.getResources()
                    .getDimensionPixelSize(DimenRes.device_toast_padding_left), context
                    .getResources().getDimensionPixelSize(DimenRes.device_toast_padding_top));
        }
        // Zero offsets keep the toast exactly centred whichever view it uses.
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }
}
