/*
 * Supplies a hidden FrameLayout that wraps a ProgressBar, and toggles that layout between VISIBLE
 * and GONE.
 */
package com.baidu.duer.superapp.player.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The loading view used when none is given: a spinning progress bar.
 */
public class DefaultLoadingView implements LoadingView {
    /**
     * Null until createLoadingView runs; each call replaces it, so later visibility changes reach
     * only the latest layout.
     */
    private FrameLayout layout;

    @Nullable
    @Override
    public ViewGroup createLoadingView(@NotNull Context context) {
        layout = new FrameLayout(context);
        layout.addView(new ProgressBar(context));
        // Starts hidden; the player must call setLoadingVisible(true) to show it.
        layout.setVisibility(View.GONE);
        return layout;
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // A no-op before createLoadingView.
        if (layout != null) {
            layout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void hideLoading() {
        setLoadingVisible(false);
    }
}
