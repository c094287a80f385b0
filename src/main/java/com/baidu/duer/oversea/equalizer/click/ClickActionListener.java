/*
 * Binds a callback to a fixed position, so one callback can serve many views and still learn which
 * one was clicked.
 */
package com.baidu.duer.oversea.equalizer.click;

import android.view.View;

import com.baidu.duer.superapp.device.base.SingleClickListener;

/**
 * Same shape as ItemClickListener, but clicks reach onAction only through SingleClickListener's
 * onThrottledClick.
 */
public final class ClickActionListener extends SingleClickListener {

    final int position;
    final ClickActionCallback listener;

    public ClickActionListener(ClickActionCallback listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    /**
     * Calls the callback with the position stored at construction. A null callback throws here,
     * not in the constructor.
     */
    @Override
    public void onThrottledClick(View v) {
        listener.onAction(position, v);
    }

    public interface ClickActionCallback {
        void onAction(int position, View v);
    }

}
