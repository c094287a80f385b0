/*
 * Measures the soft keyboard's height with an invisible, zero-width, full-height popup placed over
 * the activity's content view. The popup resizes for the keyboard, so its visible frame shrinks
 * when the keyboard appears. Each global layout pass measures the gap between the display height
 * and the frame's bottom and reports it to the listener with the orientation. Call show once the
 * content view has a window token, since it does nothing before that. Call setListener to receive
 * heights and release to drop the listener and dismiss the popup.
 */
package com.baidu.duer.superapp.utils.keyboard;

import com.baidu.duer.superapp.core.R;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.baidu.duer.superapp.utils.LayoutIds;

import java.util.List;

/**
 * Use PopupWindow to detect soft input(keyboard) height.
 */
public class KeyboardHeightWatcher extends PopupWindow {

    private View       contentView;
    private View       anchorView;
    private Activity   activity;
    /**
     * Last height computed while the orientation is not portrait.
     */
    private int        portraitHeight;
    /**
     * Last height computed while in portrait, including the top cutout height.
     */
    private int        landscapeHeight;
    private KeyboardHeightListener listener;

    public KeyboardHeightWatcher(Activity activity) {
        super(activity);
        this.activity = activity;
        contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(LayoutIds.util_keybord_layout_popupwindow, null, false);
        setContentView(contentView);
        // Adjust-resize makes the popup's window shrink when the keyboard opens, which is what the
        // height measurement reads.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        anchorView = activity.findViewById(android.R.id.content);
        // Zero width keeps the popup from covering anything, while match-parent height lets its
        // frame span the screen height.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Fires on every layout pass, including when the keyboard shows or hides, so heights are
        // reported repeatedly.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (contentView != null) {
                    updateKeyboardHeight();
                }
            }
        });
    }

    private int getOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    /**
     * Sums the heights of cutout rects that touch the top edge. For example, a rect from top 0 to
     * bottom 80 adds 80, and a rect starting at top 10 is ignored. It returns 0 below API 28 or
     * when there are no insets.
     */
    @TargetApi(28)
    private int getDisplayCutoutHeight() {
        int displayCutoutMaxHeight = 0;
        Window window = activity.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                WindowInsets insets = decorView.getRootWindowInsets();

                if (insets != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        DisplayCutout cutout = insets.getDisplayCutout();
                        if (cutout != null) {
                            List<Rect> rectList = cutout.getBoundingRects();
                            if (rectList != null) {
                                // Sum the heights of cutouts attached to the top edge
                                for (Rect rect : rectList) {
                                    if (rect.top == 0) {
                                        displayCutoutMaxHeight = displayCutoutMaxHeight + rect.bottom - rect.top;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return displayCutoutMaxHeight;
    }


    private void updateKeyboardHeight() {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);

        int orientation = getOrientation();
        // Example: display height 2000 and frame bottom 1200 give a gap of 800. A gap of 0 is
        // reported as height 0.
        int navigationBarHeight = point.y - rect.bottom;
        if (navigationBarHeight == 0) {
            notifyListener(0, orientation);
        } else {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // In portrait the top cutout height is added, so 800 with an 80 cutout is reported
                // as 880.
                landscapeHeight = navigationBarHeight + getDisplayCutoutHeight();
                notifyListener(landscapeHeight, orientation);
            } else {
                portraitHeight = navigationBarHeight;
                notifyListener(portraitHeight, orientation);
            }
        }
    }

    private void notifyListener(int keyboardHeight, int orientation) {
        if (listener != null) {
            listener.onKeyboardHeightChanged(keyboardHeight, orientation);
        }
    }

    /**
     * Clears the listener before dismissing, so no further heights are delivered.
     */
    public void release() {
        listener = null;
        dismiss();
    }

    public void setListener(KeyboardHeightListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Skipped while already showing, or when the anchor is not yet attached to a window.
        if (!isShowing() && anchorView.getWindowToken() != null) {
            // A transparent background is set before each show.
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        }
    }
}
