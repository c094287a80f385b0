/*
 * Blends two ARGB colors by a clamped fraction and renders a string into a tightly sized ARGB_8888
 * bitmap. createTextBitmap builds a TextPaint from color, size and stroke width and passes it to
 * drawTextToBitmap.
 */
package com.baidu.duer.superapp.commonui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

/**
 * 文字转bitmap工具
 *
 */
public class ColorTextUtils {
    /**
     * 根据fraction值来计算当前的颜色。
     *
     * @param color1   起始颜色
     * @param color2   终止颜色
     * @param fraction 当前动画完成度
     * @return 当前计算后应显示的颜色
     */
    public static int blendColor(int color1, int color2, float fraction) {
        // Out-of-range fractions are pinned to 0..1, so the result always lies between the two
        // colors.
        if (fraction < 0f) {
            fraction = 0f;
        }
        if (fraction > 1f) {
            fraction = 1f;
        }
        // Each channel moves linearly by its own delta; for example, red 0 to 255 at fraction 0.5
        // gives 127.5, which rounds to 128.
        int alphaDelta = Color.alpha(color2) - Color.alpha(color1);
        int redDelta = Color.red(color2) - Color.red(color1);
        int greenDelta = Color.green(color2) - Color.green(color1);
        int blueDelta = Color.blue(color2) - Color.blue(color1);
        return Color.argb(Math.round(Color.alpha(color1) + alphaDelta * fraction),
                Math.round(Color.red(color1) + redDelta * fraction),
                Math.round(Color.green(color1) + greenDelta * fraction),
                Math.round(Color.blue(color1) + blueDelta * fraction));
    }

    public static Bitmap createTextBitmap(String text, int textColor, float textSize, float strokeWidth) {
        TextPaint textPaint = new TextPaint();
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        return drawTextToBitmap(text, textPaint);
    }

    /**
     * 将文字用指定的画笔生成bitmap
     *
     * @param text  文字
     * @param paint 画笔
     * @return 生成的bitmap
     */
    public static Bitmap drawTextToBitmap(String text, Paint paint) {
        // The width comes from the measured advance of the text, and the height is |ascent| +
        // |descent| rounded up.
        float width = paint.measureText(text);

        float ascent = paint.ascent();
        float bottom = paint.descent();
        int imageHeight = (int) Math.ceil(Math.abs(ascent) + Math.abs(bottom));

        // The width is forced to at least 1 because Bitmap.createBitmap rejects a zero width,
        // which an empty string would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) Math.ceil(width)),
                imageHeight,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        // The baseline centers the glyph box vertically; for example, ascent -20 and descent 5
        // give height 25 and baseline 12 + 7.5 = 19.5.
        canvas.drawText(text, 0, (imageHeight >> 1) - (ascent + bottom) / 2, paint);
        return bitmap;
    }
}
