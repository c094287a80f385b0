/*
 * Renders a dialogue row that holds both the spoken source text and its translation in one bubble.
 * Unlike the chat renderer, bindViewHolder skips the show-area dispatch: SOURCE_DOWN_AREA items go
 * on the left and every other area on the right, and bindUpText and bindDownText are left empty.
 * Each side shows the source text as it arrives, runs a loading animation while the result is not
 * final, and swaps the animation for the bold translation once a final, non-empty result arrives.
 */
package com.baidu.duer.superapp.trans.renderer;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.duer.superapp.trans.TransLayouts;
import com.baidu.duer.superapp.trans.TransViewIds;
import com.baidu.duer.superapp.trans.data.TransData;
import com.baidu.duer.superapp.trans.display.TransViewHolder;

import java.util.List;

public class DialogueItemRenderer<T> extends TransItemRenderer {

    public DialogueItemRenderer(Object data) {
        super(data);
    }

    @Override
    public int getViewType() {
        // Returns 1, the same view type as ChatItemRenderer.
        return 1;
    }

    @Override
    public TransViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new TransViewHolder(LayoutInflater.from(parent.getContext()).inflate(TransLayouts.trans_list_item_dialogue, parent, false));
    }

    @Override
    public void bindViewHolder(TransViewHolder holder, int pos, List payloads) {
        // Items that are not TransData leave the holder untouched.
        if (data instanceof TransData) {
            TransData transData = (TransData) data;
            TransData.ShowArea showArea = transData.getShowArea();
            // Only SOURCE_DOWN_AREA selects the left side; for example, RESULTS_DOWN_AREA and a
            // null area both go right.
            if (TransData.ShowArea.SOURCE_DOWN_AREA == showArea) {
                bindLeftDialogue(holder, transData);
            } else {
                bindRightDialogue(holder, transData);
            }
        }
    }

    @Override
    protected void bindUpText(TransViewHolder holder, int pos, List payloads, String result) {

    }

    @Override
    protected void bindDownText(TransViewHolder holder, int pos, List payloads, String result) {

    }

    private void bindLeftDialogue(TransViewHolder holder, TransData data) {
        // Hides the right root so the holder shows only this side, whatever an earlier bind left.
        holder.findView(TransViewIds.tv_trans_text_l_root).setVisibility(View.VISIBLE);
        holder.findView(TransViewIds.tv_trans_text_r_root).setVisibility(View.GONE);

        TextView textViewFrom = holder.getTextView(TransViewIds.tv_trans_text_l_from);
        TextView textViewTo = holder.getTextView(TransViewIds.tv_trans_text_l_to);
        ImageView imageViewLoad = (ImageView) holder.findView(TransViewIds.tv_trans_text_l_to_loading);

        // With empty source text the loading state is not entered at all, even for a non-final
        // result.
        if (!TextUtils.isEmpty(data.getTransFrom())) {
            textViewFrom.setText(data.getTransFrom());

            if (!data.isFinalResult()) {
                // Visibility is checked before setting, so repeated binds while text streams in
                // leave unchanged views alone.
                if (imageViewLoad.getVisibility() != View.VISIBLE) {
                    imageViewLoad.setVisibility(View.VISIBLE);
                }
                if (textViewTo.getVisibility() != View.GONE) {
                    textViewTo.setVisibility(View.GONE);
                }

                // The loading image's drawable must be an AnimationDrawable or this cast throws
                // ClassCastException; the animation is started only when it is not already
                // running.
                AnimationDrawable ad = (AnimationDrawable) imageViewLoad.getDrawable();
                if (!ad.isRunning()) {
                    ad.start();
                }
            }
        }

        // A final result with empty translation leaves the loading view as an earlier bind set it;
        // a non-final result never enters this block.
        if (data.isFinalResult() && !TextUtils.isEmpty(data.getTransTo())) {
            textViewTo.setText(data.getTransTo());
            textViewTo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            if (imageViewLoad.getVisibility() != View.GONE) {
                // The animation is stopped before the image is hidden, so it does not keep running
                // on a gone view.
                AnimationDrawable ad = (AnimationDrawable) imageViewLoad.getDrawable();
                if (ad.isRunning()) {
                    ad.stop();
                }
                imageViewLoad.setVisibility(View.GONE);
            }
            if (textViewTo.getVisibility() != View.VISIBLE) {
                textViewTo.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Mirror of bindLeftDialogue, using the right-side root, text views and loading image.
     */
    private void bindRightDialogue(TransViewHolder holder, TransData data) {
        holder.findView(TransViewIds.tv_trans_text_l_root).setVisibility(View.GONE);
        holder.findView(TransViewIds.tv_trans_text_r_root).setVisibility(View.VISIBLE);

        TextView textViewFrom = holder.getTextView(TransViewIds.tv_trans_text_r_from);
        TextView textViewTo = holder.getTextView(TransViewIds.tv_trans_text_r_to);
        ImageView imageViewLoad = (ImageView) holder.findView(TransViewIds.tv_trans_text_r_to_loading);

        if (!TextUtils.isEmpty(data.getTransFrom())) {
            textViewFrom.setText(data.getTransFrom());
            if (!data.isFinalResult()) {
                if (imageViewLoad.getVisibility() != View.VISIBLE) {
                    imageViewLoad.setVisibility(View.VISIBLE);
                }
                if (textViewTo.getVisibility() != View.GONE) {
                    textViewTo.setVisibility(View.GONE);
                }

                AnimationDrawable ad = (AnimationDrawable) imageViewLoad.getDrawable();
                if (!ad.isRunning()) {
                    ad.start();
                }
            }
        }

        if (data.isFinalResult() && !TextUtils.isEmpty(data.getTransTo())) {
            textViewTo.setText(data.getTransTo());
            textViewTo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            if (imageViewLoad.getVisibility() != View.GONE) {
                AnimationDrawable ad = (AnimationDrawable) imageViewLoad.getDrawable();
                if (ad.isRunning()) {
                    ad.stop();
                }
                imageViewLoad.setVisibility(View.GONE);
            }
            if (textViewTo.getVisibility() != View.VISIBLE) {
                textViewTo.setVisibility(View.VISIBLE);
            }
        }
    }
}
