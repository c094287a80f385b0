/*
 * Inflates the hint layout into this RelativeLayout and keeps its text view for setHintText.
 * Callers can change the hint text and the background. An optional text colour from XML is applied
 * during construction.
 */
package com.baidu.duer.superapp.commonui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 用于tts提示的view
 */
public class TtsHintView extends RelativeLayout {

    // 提示用的TextView
    private TextView hintTextView;

    public TtsHintView(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's children here, which lets
        // findViewById find the text view. setHintText depends on this having run.
        LayoutInflater.from(context).inflate(CommonLayouts.card_tts_hint, this);
        hintTextView = findViewById(IdResources.text_tts_hint);
    }

    /**
     * 设置提示文本TextView的文本内容
     *
     * @param text 提示的文本内容
     */
    public void setHintText(String text) {
        hintTextView.setText(text);
    }

    /**
     * 设置TtsHintView的背景色
     *
     * @param resId 背景色的资源ID
     */
    public void setViewBackground(int resId) {
        // An id of zero or below falls back to the default gradient background instead of clearing
        // the background.
        if (resId <= 0) {
            this.setBackgroundResource(DrawableResources.card_gradient_bg);
            return;
        }
        this.setBackgroundResource(resId);
    }

    public TtsHintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TtsHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout is inflated before attributes are read, so hintTextView exists when the
        // colour is applied.
        initView(context);

        if (attrs == null) {
            return;
        }

        TypedArray array = context.obtainStyledAttributes(attrs, CornerAttrs.TtsHintView);
        if (array == null) {
            return;
        }

        // A colour of 0 counts as unset, so the layout's own text colour is kept.
        int hintColor = array.getColor(CornerAttrs.TtsHintView_hintTextColor, 0);
        if (hintColor != 0) {
            hintTextView.setTextColor(hintColor);
        }

        array.recycle();
    }
}
