/*
 * Sets up a RecyclerView with a vertical LinearLayoutManager, the fixed-size flag, and the given
 * adapter.
 */
package com.baidu.duer.trans.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewUtils {
    public static void setupRecyclerView(Context mContext, RecyclerView myRecyclerView, RecyclerView.Adapter adapter) {
            myRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // Tells RecyclerView that adapter changes never resize the view itself, so it can skip
            // a full relayout.
            myRecyclerView.setHasFixedSize(true);
            myRecyclerView.setAdapter(adapter);
    }



}
