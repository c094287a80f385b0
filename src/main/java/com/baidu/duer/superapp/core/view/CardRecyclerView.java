/*
 * RecyclerView that forwards lifecycle calls to its BaseListAdapter for each view holder.
 * destroyHolders walks every data position and passes any holder found there. pauseHolders,
 * resumeHolders and stopHolders reach only the holders of currently attached children. Each method
 * casts the adapter, so it must be a BaseListAdapter.
 */
package com.baidu.duer.superapp.core.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.card.base.BaseListAdapter;

public class CardRecyclerView extends RecyclerView {
    public CardRecyclerView(@NonNull Context context) {
        super(context);
    }

    public CardRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs){
        super(context, attrs);
    }

    public void destroyHolders(){
        int dataSize = ((BaseListAdapter)this.getAdapter()).getData().size();
        for (int i = 0; i < dataSize; i++) {
            // Positions with no bound holder, such as ones scrolled out of view or not yet laid
            // out, return null and are skipped.
            ViewHolder holder = this.findViewHolderForAdapterPosition(i);
            if (null == holder) {
                continue;
            }
            ((BaseListAdapter)this.getAdapter()).onDestroy(holder);
        }
    }

    public void pauseHolders(){
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Only attached child views are visited here, unlike destroyHolders, which goes by
            // data positions.
            ViewHolder viewHolder = this.getChildViewHolder(this.getChildAt(i));
            ((BaseListAdapter)this.getAdapter()).onRecyclerViewOnPause(viewHolder);
        }
    }

    public void resumeHolders(){
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewHolder viewHolder = this.getChildViewHolder(this.getChildAt(i));
            ((BaseListAdapter)this.getAdapter()).onRecyclerViewOnResume(viewHolder);
        }
    }

    public void stopHolders(){
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewHolder viewHolder = this.getChildViewHolder(this.getChildAt(i));
            ((BaseListAdapter)this.getAdapter()).onRecyclerViewOnStop(viewHolder);

        }
    }
}
