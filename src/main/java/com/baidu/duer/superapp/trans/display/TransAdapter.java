/*
 * Concrete list adapter for translation rows. It builds the header and footer from fixed layouts,
 * optionally forcing their heights, and forwards the TransData of each added or updated item to
 * the DataListener. markLastTransFinished closes out the newest dialogue row while its translation
 * is still empty.
 */
package com.baidu.duer.superapp.trans.display;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.trans.TransLayouts;
import com.baidu.duer.superapp.trans.TransViewIds;
import com.baidu.duer.superapp.trans.renderer.DialogueItemRenderer;
import com.baidu.duer.superapp.trans.renderer.TransItemRenderer;
import com.baidu.duer.superapp.trans.data.TransData;

public class TransAdapter extends BaseRecyclerAdapter {
    /**
     * -1 keeps the height set in the layout. Any other value replaces the layout params of the
     * header or footer view with that height in pixels.
     */
    private int headerHeight = -1;
    private int footerHeight = -1;

    @Override
    protected View createFooterView(ViewGroup parent) {
        View view = View.inflate(parent.getContext(), TransLayouts.trans_list_item_footer, null);
        if (footerHeight != -1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, footerHeight);

            view.findViewById(TransViewIds.tv_trans_footer).setLayoutParams(params);
        }
        return view;
    }

    @Override
    protected View createHeaderView(ViewGroup parent) {
        View view = View.inflate(parent.getContext(),TransLayouts.trans_list_item_header, null);
        if (headerHeight != -1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);

            view.findViewById(TransViewIds.tv_trans_header).setLayoutParams(params);
        }
        return view;
    }

    @Override
    protected void onItemChanged(TransItemRenderer item, boolean finalResult) {
        // Items whose data is not TransData are not reported.
        if (listener != null && item.data instanceof TransData) {
            listener.onDataChanged((TransData) item.data, finalResult);
        }
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {

    }

    /**
     * Acts only when the last item is a DialogueItemRenderer whose TransData has an empty target
     * text. That text becomes a single space, so TextUtils.isEmpty no longer matches and a second
     * call does nothing. updateItem then redraws the row and reports it with finalResult false,
     * even though the data itself is now marked final.
     */
    public void markLastTransFinished() {
        if (items.size() > 0) {
            final Object renderer = items.get(items.size() - 1);
            if (renderer instanceof DialogueItemRenderer) {
                final DialogueItemRenderer dr = (DialogueItemRenderer) renderer;
                final Object data = dr.data;
                if (data instanceof TransData) {
                    final TransData transData = (TransData) data;
                    if (TextUtils.isEmpty(transData.getTransTo())) {
                        transData.setFinalResult(true);
                        transData.setTransTo(" ");
                        updateItem(dr);
                    }
                }
            }

        }
    }

    /**
     * These values are read only when the header and footer views are created, so set them before
     * the adapter builds those rows.
     */
    public void setHeaderFooterHeights(int headerHeight, int footerHeight){
        this.headerHeight = headerHeight;
        this.footerHeight = footerHeight;
    }
}
