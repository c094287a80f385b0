/*
 * View holder that caches child views by id, so repeated findView calls for the same id skip
 * findViewById.
 */
package com.baidu.duer.superapp.trans.display;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class TransViewHolder extends RecyclerView.ViewHolder {
    private View rootView;

    public TransViewHolder(final View itemView) {
        super(itemView);
        this.rootView = itemView;
    }

    private SparseArray<View> views = new SparseArray<>();

    public TextView getTextView(final int id) {
        return findView(id);
    }

    /**
     * The cast is unchecked, so V must match the real class of the view. A missing id stores null,
     * which is looked up again on the next call.
     */
    public <V extends View> V findView(final int id) {
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }

        return (V) view;
    }

}
