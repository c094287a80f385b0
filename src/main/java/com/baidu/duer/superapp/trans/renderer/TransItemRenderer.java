/*
 * Base class for list row renderers that each own one data item and bind it into a
 * TransViewHolder. Subclasses supply the view type, create the holder and bind it; bindItem routes
 * TransData through bindTransData, which picks bindUpText or bindDownText from the item's show
 * area and passes either the source or the translated text. Color helpers read shared item colors
 * from resources.
 */
package com.baidu.duer.superapp.trans.renderer;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.duer.superapp.trans.ColorRes;
import com.baidu.duer.superapp.trans.data.TransData;
import com.baidu.duer.superapp.trans.display.TransViewHolder;

import java.util.List;

public abstract class TransItemRenderer<T> {
    /**
     * Public and mutable, so callers can swap the item a renderer binds.
     */
    public T data;

    public TransItemRenderer(T data) {
        this.data = data;
    }

    public abstract int getViewType();

    public abstract TransViewHolder createViewHolder(ViewGroup parent, int viewType);

    public abstract void bindViewHolder(TransViewHolder holder, int pos, List payloads);

    /**
     * Does nothing here; subclasses can override it to free what they hold.
     */
    public void release() {

    }

    protected void bindItem(TransViewHolder holder, int pos, List payloads) {
        bindTransData(holder, pos, payloads);
    }

    protected int getWhiteFirstColor(Context context) {
        return context.getResources().getColor(ColorRes.trans_item_white_first_color);
    }

    protected int getWhiteNormalColor(Context context) {
        return context.getResources().getColor(ColorRes.trans_item_white_normal_color);
    }

    protected int getDarkFirstColor(Context context) {
        return context.getResources().getColor(ColorRes.trans_item_dark_first_color);
    }

    protected int getDarkNormalColor(Context context) {
        return context.getResources().getColor(ColorRes.trans_item_dark_normal_color);
    }

    protected boolean isLastItem(List listData, int position) {
        // True only for the final index; with five items, position 4 is last. An empty list gives
        // -1, so no position matches.
        return (position == listData.size() - 1);
    }

    protected void bindTransData(TransViewHolder holder, int pos, List payloads) {
        if (data instanceof TransData) {
            TransData transData = (TransData) data;
            TransData.ShowArea showArea = transData.getShowArea();
            // Switching on a null show area throws NullPointerException; an area without a case
            // below binds nothing.
            switch (showArea) {
                // UP areas go to bindUpText and DOWN areas to bindDownText, SOURCE areas passing
                // getTransFrom and RESULTS areas getTransTo; for example, RESULTS_DOWN_AREA sends
                // the translation to bindDownText.
                case SOURCE_UP_AREA:
                    bindUpText(holder, pos, payloads, transData.getTransFrom());
                    break;
                case SOURCE_DOWN_AREA:
                    bindDownText(holder, pos, payloads, transData.getTransFrom());
                    break;
                case RESULTS_UP_AREA:
                    bindUpText(holder, pos, payloads, transData.getTransTo());
                    break;
                case RESULTS_DOWN_AREA:
                    bindDownText(holder, pos, payloads, transData.getTransTo());
                    break;
            }
        }
    }

    protected abstract void bindUpText(TransViewHolder holder, int pos, List payloads, String result);

    protected abstract void bindDownText(TransViewHolder holder, int pos, List payloads, String result);
}
