/*
 * Forwards every click straight to a callback with the position fixed at construction, without the
 * throttling that ClickActionListener adds.
 */
package com.baidu.duer.oversea.equalizer.click;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {

    final int position;
    final ItemClickCallback callback;

    public ItemClickListener(ItemClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(position, v);
    }

    public interface ItemClickCallback {
        void onItemClick(int position, View v);
    }

}
