/*
 * Renders a chat translation row as a speech bubble on the left or right, in white or blue.
 * TransItemRenderer.bindTransData routes the item's show area to bindUpText for a white bubble or
 * bindDownText for a blue one, passing the source or translated text. These pick the side by
 * comparing the item's language flag with the first language of the shared pair. Each bind helper
 * shows one side's root, hides the other and styles that side's text view.
 */
package com.baidu.duer.superapp.trans.renderer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.duer.superapp.trans.DrawableIds;
import com.baidu.duer.superapp.trans.IntegerRes;
import com.baidu.duer.superapp.trans.TransLayouts;
import com.baidu.duer.superapp.trans.TransViewIds;
import com.baidu.duer.superapp.trans.config.LanguageConfig;
import com.baidu.duer.superapp.trans.data.TransData;
import com.baidu.duer.superapp.trans.display.TransViewHolder;

import java.util.List;

public class ChatItemRenderer<T> extends TransItemRenderer {
    /**
     * Shared with the caller, so advancing its first config changes which side later binds choose;
     * first must have had buildLinks called or getText throws.
     */
    private LanguageConfig.Pair languagePair;

    public ChatItemRenderer(T data, LanguageConfig.Pair languagePair) {
        super(data);
        this.languagePair = languagePair;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public TransViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new TransViewHolder(LayoutInflater.from(parent.getContext()).inflate(TransLayouts.trans_list_item_chat, parent, false));
    }

    @Override
    public void bindViewHolder(TransViewHolder holder, int pos, List payloads) {
        // Goes through bindItem, which dispatches on the item's show area, rather than binding
        // directly.
        bindItem(holder, pos, payloads);
    }

    @Override
    protected void bindUpText(TransViewHolder holder, int pos, List payloads, String result) {
        // Items that are not TransData are not bound, so the holder keeps its previous content.
        if (data instanceof TransData) {
            TransData transData = (TransData) data;
            // Flag 1 goes left when the pair's first language is CHINESE; any other flag goes left
            // when it is ENGLISH. For example, flag 1 with first language ENGLISH lands on the
            // right.
            if (1 == transData.getLanguageFlag()) {
                if ("CHINESE".equalsIgnoreCase(languagePair.first.getText())) {
                    bindLeftWhite(holder, result);
                } else {
                    bindRightWhite(holder, result);
                }
            } else {
                if ("ENGLISH".equalsIgnoreCase(languagePair.first.getText())) {
                    bindLeftWhite(holder, result);
                } else {
                    bindRightWhite(holder, result);
                }
            }
        }
    }

    @Override
    protected void bindDownText(TransViewHolder holder, int pos, List payloads, String result) {
        if (data instanceof TransData) {
            TransData transData = (TransData) data;
            // Same side choice as bindUpText, but drawn as a blue bubble.
            if (1 == transData.getLanguageFlag()) {
                if ("CHINESE".equalsIgnoreCase(languagePair.first.getText())) {
                    bindLeftBlue(holder, result);
                } else {
                    bindRightBlue(holder, result);
                }
            } else {
                if ("ENGLISH".equalsIgnoreCase(languagePair.first.getText())) {
                    bindLeftBlue(holder, result);
                } else {
                    bindRightBlue(holder, result);
                }
            }
        }
    }

    /**
     * Setting both roots on every bind means the result does not depend on what an earlier bind
     * left visible.
     */
    private void bindLeftWhite(TransViewHolder holder, String result) {
        holder.findView(TransViewIds.tv_trans_text_l_root).setVisibility(View.VISIBLE);
        holder.findView(TransViewIds.tv_trans_text_r_root).setVisibility(View.GONE);

        TextView textView = holder.getTextView(TransViewIds.tv_trans_text_l);
        Context context = textView.getContext();
        // Empty or null text keeps the previous text while still restyling the bubble.
        if (!TextUtils.isEmpty(result)) {
            textView.setText(result);
        }
        // White bubbles use the dark text color; the blue helpers use the white color instead.
        textView.setBackgroundResource(DrawableIds.trans_white_item_left_bg);
        textView.setTextColor(getDarkFirstColor(context));
        // The size comes from an integer resource and is passed to setTextSize, which reads it as
        // scaled pixels.
        textView.setTextSize(context.getResources().getInteger(IntegerRes.trans_normal_text_size));
    }

    private void bindRightWhite(TransViewHolder holder, String result) {
        holder.findView(TransViewIds.tv_trans_text_l_root).setVisibility(View.GONE);
        holder.findView(TransViewIds.tv_trans_text_r_root).setVisibility(View.VISIBLE);

        TextView textView = holder.getTextView(TransViewIds.tv_trans_text_r);
        Context context = textView.getContext();
        if (!TextUtils.isEmpty(result)) {
            textView.setText(result);
        }
        textView.setBackgroundResource(DrawableIds.trans_white_item_right_bg);
        textView.setTextColor(getDarkFirstColor(context));
        textView.setTextSize(context.getResources().getInteger(IntegerRes.trans_normal_text_size));
    }

    private void bindLeftBlue(TransViewHolder holder, String result) {
        holder.findView(TransViewIds.tv_trans_text_l_root).setVisibility(View.VISIBLE);
        holder.findView(TransViewIds.tv_trans_text_r_root).setVisibility(View.GONE);

        TextView textView = holder.getTextView(TransViewIds.tv_trans_text_l);
        Context context = textView.getContext();
        if (!TextUtils.isEmpty(result)) {
            textView.setText(result);
        }
        textView.setBackgroundResource(DrawableIds.trans_blue_item_left_bg);
        textView.setTextColor(getWhiteFirstColor(context));
        textView.setTextSize(context.getResources().getInteger(IntegerRes.trans_normal_text_size));
    }

    /**
     * Mirror of bindLeftBlue, using the right-side root and text view.
     */
    private void bindRightBlue(TransViewHolder holder, String result) {
        holder.findView(TransViewIds.tv_trans_text_l_root).setVisibility(View.GONE);
        holder.findView(TransViewIds.tv_trans_text_r_root).setVisibility(View.VISIBLE);

        TextView textView = holder.getTextView(TransViewIds.tv_trans_text_r);
        Context context = textView.getContext();
        if (!TextUtils.isEmpty(result)) {
            textView.setText(result);
        }
        textView.setBackgroundResource(DrawableIds.trans_blue_item_right_bg);
        textView.setTextColor(getWhiteFirstColor(context));
        textView.setTextSize(context.getResources().getInteger(IntegerRes.trans_normal_text_size));
    }
}
