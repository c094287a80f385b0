/*
 * Shows plain text with one optional clickable segment, whose colour and underline are chosen per
 * call. Taps on that segment go to the OnClickSpanListener. setClickableText assembles the prefix,
 * the clickable part and the suffix, while init makes the view deliver touches to ClickableSpans.
 */
package com.baidu.duer.superapp.commonui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * 普通文本加可点击文本Textview
 */
public class CustomTextView extends TextView {

    private OnClickSpanListener clickListener;

    public CustomTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The span covers the whole string and is EXCLUSIVE_EXCLUSIVE, so text appended after it, such
     * as the suffix, is not clickable.
     */
    private SpannableString buildClickableSpan(String text, int foregroundColor, boolean needUnderline) {
        SpannableString spannableString = new SpannableString(text);
        ClickSpan clickableSpan = new ClickSpan(foregroundColor, needUnderline);
        spannableString.setSpan(clickableSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    private void init() {
        // LinkMovementMethod is what delivers taps to ClickableSpan.onClick; the transparent
        // highlight removes the tint on the pressed segment.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * @param prefix                       前半部分文本
     * @param clickableContent             可点击部分的文本
     * @param suffix                       后半部分文本
     * @param foregroundColor              可点击部分文本的文字颜色
     * @param needUnderline                可点击部分文本是否带下划线
     */
    public void setClickableText(String prefix, String clickableContent, String suffix,
                                 int foregroundColor, boolean needUnderline) {
        // An empty prefix or clickable part is skipped. For prefix "Read ", link "terms" and
        // suffix ".", the view shows Read terms. with only terms clickable. With both first parts
        // empty, only the suffix is set.
        if (!TextUtils.isEmpty(prefix)) {
            setText(prefix);
            if (!TextUtils.isEmpty(clickableContent)) {
                append(buildClickableSpan(clickableContent, foregroundColor, needUnderline));
            }
            append(suffix);
        } else {
            if (!TextUtils.isEmpty(clickableContent)) {
                setText(buildClickableSpan(clickableContent, foregroundColor, needUnderline));
                append(suffix);
            } else {
                setText(suffix);
            }
        }
    }

    private class ClickSpan extends ClickableSpan {

        private int color;
        private boolean underlined;

        public ClickSpan(int foregroundColor, boolean needUnderline) {
            this.color = foregroundColor;
            this.underlined = needUnderline;
        }

        @Override
        public void onClick(View widget) {
            // The listener is read at tap time, so it may be set before or after the text.
            if (null != clickListener) {
                clickListener.onClick(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link colour and underline, which the next two calls
            // replace.
            super.updateDrawState(ds);
            ds.setUnderlineText(underlined);
            ds.setColor(color);
        }
    }

    public interface OnClickSpanListener {
        void onClick(View view);
    }

    public void setOnClickSpanListener(OnClickSpanListener clickListener) {
        this.clickListener = clickListener;
    }

}
