/*
 * Draws amplitude samples as vertical bars of equal width and gap, each centered vertically with
 * height proportional to its sample, the newest at the right edge. XML attributes set bar color,
 * width and gap and build the paint; onDraw works out how many bars fit and draws only the most
 * recent ones.
 */
package com.baidu.duer.superapp.device.waveview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.baidu.duer.superapp.device.AttrIds;

import java.util.List;

public class WaveView extends View {
    private int lineColor = Color.GREEN;
    private int lineWidth = 10;
    private int lineSpace = 30;

    private int maxValue = 100;
    private float scale = 0.0f;
    private int sampleStep = 1;
    
    /**
     * Number of bars that fit across the view; zero means not yet computed.
     */
    private int barCount;
    private boolean scrollFromEnd;
    private List<Integer> amplitudes;

    private Paint linePaint;

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, AttrIds.WaveView);

        lineColor = a.getColor(AttrIds.WaveView_wvLineColor, Color.GREEN);
        lineWidth = a.getDimensionPixelSize(AttrIds.WaveView_wvLineWidth, 10);
        lineSpace = a.getDimensionPixelSize(AttrIds.WaveView_wvLineSpace, 30);
        a.recycle();

        linePaint = new Paint();
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(lineColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Computed once it is nonzero: a width of 400 with the default 10 px bars and 30 px gaps
        // gives 400 / 40 = 10 bars.
        if (barCount == 0) {
            barCount = getWidth() / (lineWidth + lineSpace);
        }
        if (this.amplitudes != null) {
            int x = getWidth();
            int start = 0;
            // Skip the oldest samples so only the last barCount are drawn: 15 samples and 10 bars
            // give start 5.
            if (!scrollFromEnd) {
                if (this.amplitudes.size() > barCount) {
                    start = this.amplitudes.size() - barCount;
                }
            } else {
                int end = 0;
                if (this.amplitudes.size() > barCount) {
                    end = this.amplitudes.size() - barCount;
                }
                x = getWidth();
                if (end < 0) {
                    x = getWidth();
                } else if (end >= this.amplitudes.size()) {
                    start = this.amplitudes.size() - 1;
                    x = 0;
                } else {
                    start = end;
                }
            }
            for (int i = start; i < this.amplitudes.size(); i++) {
                // Scale to the view height: a sample of 50 with scale 1 and maxValue 100 in a 200
                // px view gives 100 px.
                int amplitude = (int)(this.amplitudes.get(i) * scale /maxValue * getHeight());
                // bars are laid out right-aligned, the newest sample closest to x
                int lineX = x - (this.amplitudes.size() - i) * (lineSpace + lineWidth) + lineWidth / 2;
                // Center the bar vertically: a height of 200 and an amplitude of 100 give y1 50
                // and y2 150. With default sizes the newest sample sits 35 px left of x.
                int y1 = (getHeight() - amplitude) / 2;
                int y2 = y1 + amplitude;
                canvas.drawLine(lineX, (float)y1, lineX, (float)y2, linePaint);
            }
        }
    }
}
