package com.baidu.duer.superapp.device.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The FM dial of the FM screens (device_fm_setting_layout): a horizontal ruler from the minimum to
 * the maximum frequency in 0.1 steps, with the selected value under a centre mark. Dragging moves
 * the ruler and reports each new 0.1 step to the OnRulerChangeListener.
 */
public class RadioRulerView extends View {

    public interface OnRulerChangeListener {
        void onRulerChanged(RadioRulerView view, float value);
    }

    private static final float STEP = 0.1f;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float tickSpacing;
    private float minValue = 87.5f;
    private float maxValue = 108f;
    private float selectedValue = minValue;
    private float lastX;
    private float dragRemainder;
    private OnRulerChangeListener listener;

    public RadioRulerView(Context context) {
        this(context, null);
    }

    public RadioRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        tickSpacing = 8 * density;
        tickPaint.setColor(Color.parseColor("#C5C9D1"));
        tickPaint.setStrokeWidth(density);
        markPaint.setColor(Color.parseColor("#3C77FC"));
        markPaint.setStrokeWidth(2 * density);
        setMinimumHeight((int) (60 * density));
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
        setSelectedValue(selectedValue);
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        setSelectedValue(selectedValue);
    }

    /** Moves the ruler to the value (kept within min..max, on a 0.1 step) without notifying. */
    public void setSelectedValue(float value) {
        selectedValue = snap(value);
        invalidate();
    }

    /** Ends a drag in progress; the caller sets the value afterwards. */
    public void reset() {
        dragRemainder = 0;
        invalidate();
    }

    public void setOnValueChangeListener(OnRulerChangeListener listener) {
        this.listener = listener;
    }

    private float snap(float value) {
        float v = Math.max(minValue, Math.min(maxValue, value));
        return Math.round(v / STEP) * STEP;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragRemainder = 0;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging left raises the frequency, as on a dial moved under a fixed mark.
                dragRemainder += lastX - event.getX();
                lastX = event.getX();
                int steps = (int) (dragRemainder / tickSpacing);
                if (steps != 0) {
                    dragRemainder -= steps * tickSpacing;
                    float newValue = snap(selectedValue + steps * STEP);
                    if (newValue != selectedValue) {
                        selectedValue = newValue;
                        invalidate();
                        if (listener != null) {
                            listener.onRulerChanged(this, selectedValue);
                        }
                    }
                }
                return true;
            default:
                reset();
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float height = getHeight();
        int selectedIndex = Math.round((selectedValue - minValue) / STEP);
        int count = Math.round((maxValue - minValue) / STEP);
        for (int i = 0; i <= count; i++) {
            float x = centerX + (i - selectedIndex) * tickSpacing;
            if (x < 0 || x > getWidth()) {
                continue;
            }
            // Every whole megahertz (10 steps from the minimum) gets a long tick.
            float tickHeight = (i % 10 == 0) ? height / 2 : height / 4;
            canvas.drawLine(x, height - tickHeight, x, height, tickPaint);
        }
        canvas.drawLine(centerX, 0, centerX, height, markPaint);
    }
}
