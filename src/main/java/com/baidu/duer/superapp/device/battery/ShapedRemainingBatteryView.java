/*
 * Draws a horizontal battery gauge: a bitmap outline fills the view, and a rounded bar inside it
 * is sized to the charge level. onMeasure fixes the outline, the bar's left, top and bottom edges,
 * and the bar's full width. onDraw then sets the bar's right edge from the level stored by
 * setBattery. Because the geometry comes from onMeasure, a level drawn before the first measure
 * pass has a zero-width bar.
 */
package com.baidu.duer.superapp.device.battery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.baidu.duer.superapp.device.DeviceColorResources;
import com.baidu.duer.superapp.device.DrawableResources;
import com.baidu.duer.superapp.device.util.DeviceUtils;

public class ShapedRemainingBatteryView extends View {

    private Paint fillPaint;

    private RectF iconRect;

    private RectF levelRect;

    private RectF capRect;

    private Bitmap batteryIcon;

    /**
     * Field initializers run after the View super constructor returns, so getContext() is already
     * set when these dp values are converted to pixels.
     */
    private float strokePadding = DeviceUtils.dpToPx(getContext(), 1.0f);

    private float innerPadding = DeviceUtils.dpToPx(getContext(), 1.5f);

    private float cornerRadius = DeviceUtils.dpToPx(getContext(), 2.0f);

    private int batteryLevel;
    private int greenColor;
    private int redColor;

    private Paint iconPaint;

    private float barWidth;

    public ShapedRemainingBatteryView(Context context) {
        super(context);
        initDrawing();
    }

    public ShapedRemainingBatteryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDrawing();
    }

    public ShapedRemainingBatteryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawing();
    }

    private void initDrawing() {
        greenColor = getResources().getColor(DeviceColorResources.device_dialog_color_green);
        redColor = getResources().getColor(DeviceColorResources.device_dialog_color_red);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(greenColor);
        fillPaint.setStyle(Paint.Style.FILL);

        iconRect = new RectF();
        // Only the top-left inset is known here; onMeasure sets the right and bottom edges to the
        // measured size.
        iconRect.left = strokePadding;
        iconRect.top = strokePadding;

        levelRect = new RectF();

        capRect = new RectF();

        batteryIcon = BitmapFactory.decodeResource(getResources(), DrawableResources.device_tws_battery_ic);

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The int level is cast before dividing, so 50 / 100 gives 0.5 and does not truncate to 0.
        // With a 100px-wide view, barWidth is 81 and the right edge is left + 40.5.
        levelRect.right = (float) batteryLevel / 100 * barWidth + levelRect.left;

        // The cap is a strip one cornerRadius wide at the fill's right end. It is painted with
        // half the radius, so that end shows tighter corners than the left.
        capRect.right = levelRect.right;
        capRect.left = levelRect.right - cornerRadius;

        if (batteryIcon != null) {
            Rect src = new Rect(0, 0, batteryIcon.getWidth(), batteryIcon.getHeight());
            canvas.drawBitmap(batteryIcon, src, iconRect, iconPaint);
        }

        // A level of 0 draws only the outline. Levels 1 to 20 are red and anything above 20 is
        // green.
        if (batteryLevel > 0) {
            if (batteryLevel > 20) {
                fillPaint.setColor(greenColor);
            } else {
                fillPaint.setColor(redColor);
            }
            canvas.drawRoundRect(levelRect, cornerRadius, cornerRadius, fillPaint);
            // Above 95 the cap is skipped and the full round-cornered fill is left as drawn.
            if (batteryLevel <= 95) {
                canvas.drawRoundRect(capRect, cornerRadius * 0.5f, cornerRadius * 0.5f, fillPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are used whatever the measure mode is, so the view takes exactly the size
        // its parent offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        iconRect.right = width;
        iconRect.bottom = height;

        // The bar may span only 81% of the outline, leaving room for the outline's terminal. For
        // example, a width of 100 gives 81.
        barWidth = iconRect.width() * 0.81f;
        // The left inset is 1.2 times the vertical inset.
        levelRect.left = iconRect.left + 1.2f * innerPadding;
        levelRect.top = iconRect.top + innerPadding;
        levelRect.bottom = iconRect.bottom - innerPadding;

        capRect.bottom = levelRect.bottom;
        capRect.top = levelRect.top;

        setMeasuredDimension(width, height);
    }

    /**
     * Clamps the level to 0..100 (for example, 130 becomes 100 and -5 becomes 0), then
     * invalidate() schedules onDraw with the new value.
     */
    public void setBattery(int level) {
        if (level > 100) {
            level = 100;
        } else if (level < 0) {
            level = 0;
        }
        batteryLevel = level;
        invalidate();
    }
}
