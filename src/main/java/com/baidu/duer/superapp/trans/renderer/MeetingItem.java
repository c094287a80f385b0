/*
 * Renders one translation row of the meeting list as view type 1. createViewHolder inflates the
 * meeting item layout, and binding goes through the inherited bindItem. The two text binders style
 * the same text view: dark colours for the upper area and white for the lower. The last item in
 * the list gets larger text and wider line spacing.
 */
package com.baidu.duer.superapp.trans.renderer;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.duer.superapp.trans.Dimens;
import com.baidu.duer.superapp.trans.IntegerRes;
import com.baidu.duer.superapp.trans.TransLayouts;
import com.baidu.duer.superapp.trans.TransViewIds;
import com.baidu.duer.superapp.trans.display.TransViewHolder;

import java.util.List;

public class MeetingItem<T> extends TransItemRenderer {

    public MeetingItem(Object data) {
        super(data);
    }

    @Override
    public void bindViewHolder(TransViewHolder transViewHolder, int position, List payloads) {
        bindItem(transViewHolder, position, payloads);
    }

    @Override
    public TransViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new TransViewHolder((LayoutInflater.from(parent.getContext()).inflate(
                TransLayouts.trans_meeting_list_item, parent, false)));
    }

    @Override
    protected void bindDownText(TransViewHolder holder, int position, List items, String tranText) {
        TextView tvContent = holder.getTextView(TransViewIds.tv_trans_text);
        Context context = tvContent.getContext();
        // An empty tranText leaves whatever text the recycled view already shows.
        if (!TextUtils.isEmpty(tranText)) {
            tvContent.setText(tranText);
        }

        // The last item gets the highlighted style
        if (isLastItem(items, position)) {
            tvContent.setTextColor(getWhiteFirstColor(context));
            // setTextSize(float) reads the integer resource as a size in sp.
            tvContent.setTextSize(context.getResources().getInteger(IntegerRes.trans_last_text_size));
            // Adds the dimension as extra pixels per line, with a multiplier of 1.
            tvContent.setLineSpacing(
                    context.getResources().getDimensionPixelSize(Dimens.trans_last_text_line_spacing), 1);
        } else {
            tvContent.setTextColor(getWhiteNormalColor(context));
            tvContent.setTextSize(context.getResources().getInteger(IntegerRes.trans_normal_text_size));
            // Only this branch resets the typeface, so a last item keeps whatever typeface its
            // view had before.
            tvContent.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvContent.setLineSpacing(
                    context.getResources().getDimensionPixelSize(Dimens.trans_normal_text_line_spacing), 1);
        }
    }

    @Override
    protected void bindUpText(TransViewHolder holder, int position, List items, String tranText) {
        // Same steps as bindDownText, but with the dark colour pair.
        TextView tvContent = holder.getTextView(TransViewIds.tv_trans_text);
        Context context = tvContent.getContext();
        if (!TextUtils.isEmpty(tranText)) {
            tvContent.setText(tranText);
        }

        // The last item gets the highlighted style
        if (isLastItem(items, position)) {
            tvContent.setTextColor(getDarkFirstColor(context));
            tvContent.setTextSize(context.getResources().getInteger(IntegerRes.trans_last_text_size));
            tvContent.setLineSpacing(
                    context.getResources().getDimensionPixelSize(Dimens.trans_last_text_line_spacing), 1);
        } else {
            tvContent.setTextColor(getDarkNormalColor(context));
            tvContent.setTextSize(context.getResources().getInteger(IntegerRes.trans_normal_text_size));
            tvContent.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvContent.setLineSpacing(
                    context.getResources().getDimensionPixelSize(Dimens.trans_normal_text_line_spacing), 1);
        }
    }

    @Override
    public int getViewType() {
        // The adapter uses this type number to tell this renderer's meeting layout apart from
        // other row layouts.
        return 1;
    }
}
