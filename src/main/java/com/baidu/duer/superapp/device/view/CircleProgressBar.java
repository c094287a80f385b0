/*
 * Draws a filled circle with a ring around it, and a progress arc that starts at the top and runs
 * clockwise in proportion to progress out of maxProgress. Sizes and colors come from the view's
 * XML attributes when it is built. The paints are created once from them, and onDraw centres
 * everything in the view's current bounds. setProgress redraws only when the value changes.
 */
package com.baidu.duer.superapp.device.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.duer.superapp.device.AttrIds;

public class CircleProgressBar extends View {
    private Paint textPaint;
    private Paint progressPaint;
    private Paint ringBgPaint;
    private Paint fillPaint;
    private float radius;
    private float strokeWidth;
    private int circleColor;
    private int ringColor;
    private int ringBgColor;
    private int progress;
    private int maxProgress = 100;
    private int centerX;
    private int centerY;
    private float textHeight;
    private float ringRadius;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AttrIds.CircleProgressBar, 0, 0);
        // These fallbacks are raw pixel values, not dp, and they apply when the attribute is
        // missing from the XML.
        radius = a.getDimension(AttrIds.CircleProgressBar_radius, 80);
        strokeWidth = a.getDimension(AttrIds.CircleProgressBar_strokeWidth, 10);
        circleColor = a.getColor(AttrIds.CircleProgressBar_circleColor, 0xFFFFFFFF);
        ringColor = a.getColor(AttrIds.CircleProgressBar_ringColor, 0xFFFFFFFF);
        ringBgColor = a.getColor(AttrIds.CircleProgressBar_ringBgColor, 0xFFFFFFFF);
        a.recycle();
        // Centres the stroke just outside the filled circle. For radius 80 and stroke 10,
        // ringRadius is 85 and the stroke spans radii 80 to 90.
        ringRadius = radius + strokeWidth / 2;
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(circleColor);
        fillPaint.setStyle(Paint.Style.FILL);

        ringBgPaint = new Paint();
        ringBgPaint.setAntiAlias(true);
        ringBgPaint.setColor(ringBgColor);
        ringBgPaint.setStyle(Paint.Style.STROKE);
        ringBgPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(ringColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(ringColor);
        textPaint.setTextSize(radius / 2);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // The line height for text of size radius/2, rounded up from the font's ascent and
        // descent.
        textHeight = (int) Math.ceil(metrics.descent - metrics.ascent);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Taken from the size at draw time, so the circle stays centred after the view is resized.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
        RectF rectFBg = new RectF();
        rectFBg.left = centerX - ringRadius;
        rectFBg.top = centerY - ringRadius;
        rectFBg.right = centerX - ringRadius + ringRadius * 2;
        rectFBg.bottom = centerY - ringRadius + ringRadius * 2;
        // The background ring is a full 360° sweep, drawn before the progress arc so the arc
        // paints over it.
        canvas.drawArc(rectFBg, 0, 360, false, ringBgPaint);

        // A progress of zero or less draws no arc, leaving only the background ring.
        if (progress > 0) {
            RectF rectF = new RectF();
            rectF.left = centerX - ringRadius;
            rectF.top = centerY - ringRadius;
            rectF.right = centerX - ringRadius + ringRadius * 2;
            rectF.bottom = centerY - ringRadius + ringRadius * 2;
            // Float division keeps the fractional part. For progress 25 of 100 this gives 90°, and
            // starting at -90 the arc runs from 12 o'clock to 3 o'clock.
            float sweepAngle = (float) progress / maxProgress * 360;
            canvas.drawArc(rectF, -90, sweepAngle, false, progressPaint);
        }
    }

    public void setProgress(int progress) {
        if (this.progress != progress) {
            this.progress = progress;
            // postInvalidate can be called from a thread other than the UI thread.
            postInvalidate();
        }
    }

}
