/*
 * Click listener that keeps the item position it was created with and passes that position and the
 * clicked view to its ItemClickCallback on every click.
 */
package com.baidu.duer.superapp.device.ui.click;

import android.view.View;

public final class ClickListener implements View.OnClickListener {
    final ItemClickCallback callback;
    final int position;

    public ClickListener(ItemClickCallback callback, int pos) {
        this.callback = callback;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(position, v);
    }

    public interface ItemClickCallback {
        void onItemClick(int position, View v);

    }
}
