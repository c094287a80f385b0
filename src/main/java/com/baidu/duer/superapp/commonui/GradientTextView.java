/*
 * Draws its text with a diagonal linear gradient, from startColor at the top-left to endColor at
 * the bottom-right. The colours come from XML attributes, with black and gray as defaults. The
 * shader is built in onLayout, once the view's size is known.
 */
package com.baidu.duer.superapp.commonui;

import com.baidu.duer.superapp.core.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class GradientTextView extends TextView {

    private int startColor = Color.BLACK;
    private int endColor = Color.GRAY;

    public GradientTextView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rebuilt only when the bounds change, so the gradient spans the current size; CLAMP
        // paints the end colours beyond the line. A shader on the paint supplies the colour in
        // place of the text colour's RGB.
        if (changed) {
            Shader shader = new LinearGradient(0, 0, getWidth(), getHeight(), startColor, endColor, Shader.TileMode.CLAMP);
            getPaint().setShader(shader);
        }
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GradientTextView);
            startColor = typedArray.getColor(R.styleable.GradientTextView_grandient_start_color, startColor);
            endColor = typedArray.getColor(R.styleable.GradientTextView_grandient_end_color, endColor);
            typedArray.recycle();
        }
    }
}
