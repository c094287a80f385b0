/*
 * Toast subclass that wraps a real toast built by Toast.makeText and forwards display calls to it.
 * makeText points the inner toast view's context at a SafeToastContext by setting View's private
 * mContext field through reflection. This happens on API 25 only, so the toast's window add goes
 * through the guarded window manager. AndroidUtils uses this class only on that API level.
 */
package com.baidu.duer.superapp.utils.toast;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.orhanobut.logger.Logger;

import java.lang.reflect.Field;

/**
 * 用于处理Android 7.1 Toast的bug, 防止崩溃
 */
public class ToastCompat extends Toast {

    /**
     * getView, setView, setText, setDuration, setGravity, setMargin and show are forwarded to this
     * toast. Other Toast methods act on this outer instance.
     */
    private final Toast toast;

    private ToastCompat(Context context, Toast toast) {
        super(context);
        this.toast = toast;
    }

    /**
     * Does nothing on other API levels. A null view or a reflection failure is logged, and the
     * view keeps its original context.
     */
    public static void setViewContext(View view, Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                Field contextField = View.class.getDeclaredField("mContext");
                contextField.setAccessible(true);
                contextField.set(view, context);
            } catch (Throwable e) {
                Logger.e(e, e.getMessage());
            }
        }
    }

    /**
     * The same context builds both the inner toast and this wrapper; text may be null, as
     * AndroidUtils passes, and is set afterwards.
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        ToastCompat.setViewContext(toast.getView(), new SafeToastContext(context));
        return new ToastCompat(context, toast);
    }

    @Override
    public View getView() {
        return toast.getView();
    }

    @Override
    public void setText(CharSequence text) {
        toast.setText(text);
    }

    @Override
    public void setView(View view) {
        toast.setView(view);
    }

    @Override
    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public void setMargin(float horizontalMargin, float verticalMargin) {
        toast.setMargin(horizontalMargin, verticalMargin);
    }

    @Override
    public void show() {
        toast.show();
    }
}
