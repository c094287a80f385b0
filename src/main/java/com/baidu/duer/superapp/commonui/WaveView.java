/*
 * Animates nine rounded vertical bars between two horizontal side lines, all centred on the view's
 * vertical middle, in one of three modes picked by an integer status: 1 unfolds the bars and then
 * loops them, 2 bounces them toward heights set from a volume level, and 3 plays a timed sweep of
 * colours, heights and side lines. onSizeChanged must run first, because it derives the geometry,
 * the per-bar height tables and the gradient paints that every draw path reads. setAsrStatus
 * resets bar state and the shared lastUpdateTime, which each mode uses as the start of its
 * timeline. onDraw dispatches on the status and posts another invalidate, so frames keep coming
 * until the status returns to 0.
 */
package com.baidu.duer.superapp.commonui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * @desc 语音识别波形动画View
 */
public class WaveView extends View {

    //获得View中心者
    private float centerY;
    //波浪起始X
    private float barsStartX;
    //波浪结束X
    private float barsEndX;
    //内容条柱画笔
    private Paint barPaint;
    //左边横线画笔
    private Paint leftLinePaint;
    //右边横线画笔
    private Paint rightLinePaint;
    //横线渐变开始颜色
    private int gradientStartColor;
    //横线渐变结束颜色
    private int gradientEndColor;
    //ASR识别状态
    private int asrStatus;
    //波浪样式
    private int waveStyle;
    //横线高度
    private float horizontalLineHeight;
    //波浪条柱最高高度
    private float[] highHeights;
    //波浪条柱最低高度
    private float[] lowHeights;
    //波浪条最大高度
    private float[] peakHeights;
    //波浪跟随语音音量大小变换
    private float[] volumeHeights;
    //思考动画高度
    private float[] thinkingHeights;
    //波浪条实时高度
    private float[] barHeights;
    //聆听动画阶段 1:展开 2:循环
    private int animationPhase;
    //小龙虾波动效果状态，是不是上升
    private boolean[] barRising;
    //小龙虾波动效果，上升下降速度
    private float barSpeed;
    //小龙虾波动效果，速度系数
    private float listeningBarSpeed;
    //小龙虾频谱条宽度
    private float barWidth;
    //小龙虾频谱条间距
    private float barMargin;
    //波浪线最小高度
    private float minBarHeight;
    //小龙虾频谱条动画1
    private int period1Millis;
    //小龙虾频谱条动画2
    private int period2Millis;
    //思考动画频谱条动画1
    private int thinkingPeriodMillis;
    //最后一次更新时间
    private long lastUpdateTime;
    //波浪条颜色
    private int[] barColors;
    //小龙虾动画频谱条最高高度比率
    private static final float[] listeningHeightRatios
            = {0.14285715f, 0.14285715f, 0.2857143f, 0.42857143f, 0.71428573f, 0.42857143f, 0.2857143f, 0.14285715f, 0.14285715f};
    //小龙虾动画频谱条最低高度比率
    private static final float[] thinkingHeightRatios
            = {0.14285715f, 0.14285715f, 0.21428572f, 0.32142857f, 0.5f, 0.32142857f, 0.21428572f, 0.14285715f, 0.14285715f};
    //音量最大时频谱条高度比率
    private static final float[] peakHeightRatios
            = {0.42857143f, 0.2857143f, 0.5714286f, 0.42857143f, 1f, 0.5714286f, 0.42857143f, 0.71428573f, 0.42857143f};
    //思考动画频谱条高度比率
    private static final float[] restHeightRatios
            = {0.42857143f, 0.2857143f, 0.21428572f, 0.14285715f, 0.14285715f, 0.14285715f, 0.21428572f, 0.2857143f, 0.42857143f};


    public WaveView(Context context) {
        super(context);
        initFromAttributes(null);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    /**
     * 线性插值
     *
     * @param a interpolation start
     * @param b interpolation end
     * @param t fraction
     * @return interpolated value
     */
    private float lerp(float a, float b, float t) {
        return a + t * (b - a);
    }

    /**
     * Draw a column of the wave.
     *
     * @param canvas the canvas
     * @param index  the column index
     */
    private void drawBar(@NonNull Canvas canvas, int index) {
        // A bar below the minimum height is skipped, so zeroed bars (status 1 reset) stay hidden
        // until the timeline lifts them to the minimum.
        if (barHeights[index] < minBarHeight) {
            return;
        }
        // Each bar is preceded by one margin. With width 8, margin 16 and barsStartX 424, bar 0
        // spans 440–448 and bar 8 spans 632–640, leaving a final margin up to barsEndX 656.
        float left = barsStartX + (index + 1) * barMargin + index * barWidth;
        float top = centerY - barHeights[index] / 2;
        float right = left + barWidth;
        float bottom = top + barHeights[index];
        RectF rect = new RectF(left, top, right, bottom);
        barPaint.setColor(barColors[index]);
        canvas.drawRoundRect(rect, barWidth / 2, barWidth / 2, barPaint);
    }

    /**
     * Draw the UI when ASR is in the listening state.
     *
     * @param canvas the canvas
     */
    private void drawListening(@NonNull Canvas canvas) {
        long currentTimeMillis = System.currentTimeMillis();
        // Phase 1 runs once for period1Millis and then hands over to phase 2. The timestamp is
        // reset at the switch so the loop starts at delta 0, with the bars at their high heights.
        if (animationPhase == 1 && currentTimeMillis - lastUpdateTime >= period1Millis) {
            animationPhase = 2;
            lastUpdateTime = currentTimeMillis;
        } else if (animationPhase == 2 && currentTimeMillis - lastUpdateTime >= period2Millis) {
            lastUpdateTime = currentTimeMillis;
        }
        drawListeningBars(canvas, currentTimeMillis);
        drawEndLines(canvas, currentTimeMillis);
    }

    /**
     * Draw the columns of the wave in the listening state.
     *
     * @param canvas the canvas
     * @param time   current time in milliseconds
     */
    private void drawListeningBars(@NonNull Canvas canvas, long time) {
        // 进入聆听时的展开动画
        if (animationPhase == 1) {
            // Each window only writes heights while the window is open, and outside it the last
            // value stays. With 680 ms, bars 0/8 show at the minimum from 136 ms, bars 1/7 from
            // 204 ms, bars 2/6 grow 340–680 ms, bars 3/5 grow 408–680 ms and bar 4 grows 544–680
            // ms.
            if (time - lastUpdateTime >= period1Millis * 0.2f
                    && time - lastUpdateTime < period1Millis * 0.3f) {
                barHeights[0] = minBarHeight;
                barHeights[8] = minBarHeight;
            }
            if (time - lastUpdateTime >= period1Millis * 0.3f
                    && time - lastUpdateTime < period1Millis * 0.5f) {
                barHeights[1] = minBarHeight;
                barHeights[7] = minBarHeight;
            }
            if (time - lastUpdateTime >= period1Millis * 0.5f
                    && time - lastUpdateTime < period1Millis * 1.0f) {
                // Square-root easing rises fast and then slows. At 510 ms, t = (510−340)/340 = 0.5
                // and sqrt gives 0.707, so at height 56 the bar is 8 + 0.707 × (16 − 8) ≈ 13.7.
                barHeights[2] = lerp(
                        minBarHeight, highHeights[2],
                        (float) Math.pow(
                                (time - lastUpdateTime - period1Millis * 0.5f) / (period1Millis * 0.5f),
                                0.5
                        ));
                barHeights[6] = barHeights[2];
            }
            if (time - lastUpdateTime >= period1Millis * 0.6f
                    && time - lastUpdateTime < period1Millis * 1.0f) {
                barHeights[3] = lerp(
                        minBarHeight, highHeights[3],
                        (float) Math.pow(
                                (time - lastUpdateTime - period1Millis * 0.6f) / (period1Millis * 0.4f),
                                0.5 /*在0.6~1.0时间戳使用根号函数*/
                        ));
                barHeights[5] = barHeights[3];
            }
            if (time - lastUpdateTime >= period1Millis * 0.8f
                    && time - lastUpdateTime < period1Millis * 1.0f) {
                barHeights[4] = lerp(
                        lowHeights[4], highHeights[4],
                        (float) Math.pow(
                                (time - lastUpdateTime - period1Millis * 0.8f) / (period1Millis * 0.2f),
                                0.5 /*在0.8~1.0时间戳使用根号函数*/
                        ));
            }
        } else { //循环阶段，条柱高度在highHeights和lowHeights之间波动
            // Only bars 2–6 move in the loop, and the outer four keep the minimum set during phase
            // 1. At 1000 ms of a 4000 ms cycle the fraction is 0.5, sqrt gives 0.707, and bar 4 at
            // height 56 is 40 + 0.707 × (28 − 40) ≈ 31.5.
            if (time - lastUpdateTime < period2Millis * 0.5f) {
                barHeights[2] = lerp(
                        highHeights[2], lowHeights[2],
                        (float) Math.pow(
                                (time - lastUpdateTime) * 1f / (period2Millis * 0.5f),
                                0.5 //前半周期由高到低，使用根号函数
                        ));
                barHeights[6] = barHeights[2];
                barHeights[3] = lerp(
                        highHeights[3], lowHeights[3],
                        (float) Math.pow(
                                (time - lastUpdateTime) * 1f / (period2Millis * 0.5f), 0.5));
                barHeights[5] = barHeights[3];
                barHeights[4] = lerp(
                        highHeights[4], lowHeights[4],
                        (float) Math.pow(
                                (time - lastUpdateTime) * 1f / (period2Millis * 0.5f), 0.5));
            } else if (time - lastUpdateTime >= period2Millis * 0.5f
                    && time - lastUpdateTime < period2Millis * 1.0f) {
                barHeights[2] = lerp(
                        lowHeights[2], highHeights[2],
                        (float) Math.pow(
                                (time - lastUpdateTime - period2Millis * 0.5f) / (period2Millis * 0.5f),
                                0.5 //后半周期由低到高，使用根号函数
                        ));
                barHeights[6] = barHeights[2];
                barHeights[3] = lerp(
                        lowHeights[3], highHeights[3],
                        (float) Math.pow(
                                (time - lastUpdateTime - period2Millis * 0.5f) / (period2Millis * 0.5f), 0.5));
                barHeights[5] = barHeights[3];
                barHeights[4] = lerp(
                        lowHeights[4], highHeights[4],
                        (float) Math.pow(
                                (time - lastUpdateTime - period2Millis * 0.5f) / (period2Millis * 0.5f), 0.5));
            }
        }
        // All nine bars are drawn every frame, and drawBar itself drops those below the minimum.
        for (int i = 0; i < barHeights.length; i++) {
            drawBar(canvas, i);
        }
    }

    /**
     * Draw the side lines in the listening state.
     *
     * @param canvas the canvas
     * @param time   current time in milliseconds
     */
    private void drawEndLines(@NonNull Canvas canvas, long time) {
        // During phase 1 both lines grow from the outer edges toward the bars by
        // sqrt(elapsed/period1Millis). At 170 of 680 ms that is sqrt(0.25) = 0.5 of barsStartX;
        // from phase 2 on they are full length.
        float leftLineRatio = animationPhase != 1 ? 1 : (float) Math.pow(
                (time - lastUpdateTime) * 1f / period1Millis,
                0.5
        );
        RectF rectLeft = new RectF(
                0, centerY - horizontalLineHeight / 2,
                barsStartX * leftLineRatio, centerY + horizontalLineHeight / 2
        );
        // The right line mirrors the left one, growing inward from the right edge by the same
        // length.
        RectF rectRight = new RectF(
                getWidth() - barsStartX * leftLineRatio, centerY - horizontalLineHeight / 2,
                getWidth(), centerY + horizontalLineHeight / 2
        );
        canvas.drawRect(rectLeft, leftLinePaint);
        canvas.drawRect(rectRight, rightLinePaint);
    }

    /**
     * Draw the UI when ASR is in the voice-inputting state.
     *
     * @param canvas the canvas
     */
    private void drawVolume(@NonNull Canvas canvas) {
        long currentTimeMillis = System.currentTimeMillis();
        updateVolumeBars(canvas, currentTimeMillis);
        drawVolumeLines(canvas, currentTimeMillis);
    }

    /**
     * Draw the columns of the wave in the voice-inputting state.
     *
     * @param canvas the canvas
     * @param time   current time in milliseconds
     */
    private void updateVolumeBars(@NonNull Canvas canvas, long time) {
        // 按时间差和当前音量计算本帧的高度变化
        float deltaHeight = barSpeed * (time - lastUpdateTime) *
                (volumeHeights[0] - minBarHeight) /
                (peakHeights[0] - minBarHeight);
        // Storing the frame time makes the next delta the frame interval rather than the time
        // since the status was set.
        lastUpdateTime = time;
        for (int i = 0; i < barHeights.length; i++) {
            // 上升或下降
            if (barRising[i]) {
                barHeights[i] += deltaHeight;
            } else {
                barHeights[i] -= deltaHeight;
            }
            // A bar bounces: it clamps at the minimum and turns upward, or clamps at its own
            // volume target and turns downward.
            if (barHeights[i] <= minBarHeight) {
                barHeights[i] = minBarHeight;
                barRising[i] = true;
            } else if (barHeights[i] >= volumeHeights[i]) {
                barHeights[i] = volumeHeights[i];
                barRising[i] = false;
            }
            drawBar(canvas, i);
        }
    }

    /**
     * 获得所有的小龙虾频谱条的宽度（含间距）
     */
    private float getTotalBarWidth() {
        // Nine bars and ten margins, one before each bar plus one after the last. With the
        // defaults that is 8 × 9 + 16 × 10 = 232.
        return barWidth * 9 + barMargin * 10;
    }

    /**
     * Draw the side lines in the voice-inputting state.
     *
     * @param canvas the canvas
     * @param time   current time in milliseconds
     */
    private void drawVolumeLines(@NonNull Canvas canvas, long time) {
        // In volume mode both lines stay at full length, from each edge up to the bar block.
        RectF rectLeft = new RectF(
                0, centerY - horizontalLineHeight / 2,
                barsStartX, centerY + horizontalLineHeight / 2
        );
        RectF rectRight = new RectF(
                barsEndX, centerY - horizontalLineHeight / 2,
                getWidth(), centerY + horizontalLineHeight / 2
        );
        canvas.drawRect(rectLeft, leftLinePaint);
        canvas.drawRect(rectRight, rightLinePaint);
    }

    /**
     * Draw the UI when ASR is in the thinking state.
     *
     * @param canvas the canvas
     */
    private void drawThinking(@NonNull Canvas canvas) {
        long currentTimeMillis = System.currentTimeMillis();
        // Restarting the timeline every thinkingPeriodMillis keeps the delta within one period, so
        // the sweep below repeats.
        if (currentTimeMillis - lastUpdateTime >= thinkingPeriodMillis) {
            lastUpdateTime = currentTimeMillis;
        }
        updateThinkingBars(canvas, currentTimeMillis);
        drawThinkingLines(canvas, currentTimeMillis);
    }

    /**
     * Draw the columns of the wave in the thinking state.
     *
     * @param canvas the canvas
     * @param time   current time in milliseconds
     */
    private void updateThinkingBars(@NonNull Canvas canvas, long time) {
        // With a 1000 ms period: bars 2/6 grow over 0–120 ms; bars 1/7 grow over 160–240 ms; bars
        // 0/8 grow over 240–360 ms; bars 1/7 and 2/6 shrink over 720–840 ms; bars 0/8 shrink over
        // 760–1000 ms. The colours are blended in place and persist between windows, and bars 3–5
        // keep the minimum height from resetBars. At delta 60, t = 0.5 and bars 2/6 are lerp(8,
        // 12, 0.5) = 10 at height 56.
        long delta = time - lastUpdateTime;
        if (delta >= 0 && delta < (int) (thinkingPeriodMillis * 0.12)) {
            float t = delta / (thinkingPeriodMillis * 0.12f);
            barColors[2] = barColors[6] = blendColor(0xFF3388FF, 0xFF33EEFF, t);
            barColors[3] = barColors[5] = blendColor(0xFF33EEFF, 0xFF33CCFF, t);
            barColors[4] = blendColor(0xFF33EEFF, 0xFF3388FF, t);
            barHeights[2] = barHeights[6] = lerp(minBarHeight, thinkingHeights[2], t);
        }
        if (delta >= (int) (thinkingPeriodMillis * 0.12) && delta < (int) (thinkingPeriodMillis * 0.24)) {
            float t = (delta - thinkingPeriodMillis * 0.12f)/ (int) (thinkingPeriodMillis * 0.12);
            barColors[2] = barColors[6] = blendColor(0xFF33EEFF, 0xFF33CCFF, t);
            barColors[3] = barColors[5] = blendColor(0xFF33CCFF, 0xFF3388FF, t);
            barHeights[2] = barHeights[6] = thinkingHeights[2];
        }
        if (delta >= (int) (thinkingPeriodMillis * 0.16) && delta < (int) (thinkingPeriodMillis * 0.24)) {
            float t = (delta - thinkingPeriodMillis * 0.16f) / (thinkingPeriodMillis * 0.08f);
            barColors[1] = barColors[7] = blendColor(0xFF3388FF, 0xFF33EEFF, t);
            barHeights[1] = barHeights[7] = lerp(minBarHeight, thinkingHeights[1], t);
        }
        if (delta >= (int) (thinkingPeriodMillis * 0.24) && delta < (int) (thinkingPeriodMillis * 0.36)) {
            float t = (delta - thinkingPeriodMillis * 0.24f) / (thinkingPeriodMillis * 0.12f);
            barColors[0] = barColors[8] = blendColor(0xFF3388FF, 0xFF33EEFF, t);
            barColors[1] = barColors[7] = blendColor(0xFF33EEFF, 0xFF33CCFF, t);
            barColors[2] = barColors[6] = blendColor(0xFF33CCFF, 0xFF3388FF, t);
            barHeights[0] = barHeights[8] = lerp(minBarHeight, thinkingHeights[0], t);
        }
        if (delta >= (int) (thinkingPeriodMillis * 0.72) && delta < (int) (thinkingPeriodMillis * 0.84)) {
            float t = (delta - thinkingPeriodMillis * 0.72f) / (thinkingPeriodMillis * 0.12f);
            barColors[1] = barColors[7] = blendColor(0xFF33CCFF, 0xFF3388FF, t);
            barHeights[1] = barHeights[7] = lerp(thinkingHeights[1], minBarHeight, t);
            barHeights[2] = barHeights[6] = lerp(thinkingHeights[2], minBarHeight, t);
        }
        if (delta >= (int) (thinkingPeriodMillis * 0.76) && delta < (int) (thinkingPeriodMillis * 1.0)) {
            float t = (delta - thinkingPeriodMillis * 0.76f) / (thinkingPeriodMillis * 0.24f);
            barColors[0] = barColors[8] = blendColor(0xFF33EEFF, 0xFF3388FF, t);
            barHeights[0] = barHeights[8] = lerp(thinkingHeights[0], minBarHeight, t);
        }
        if (delta >= (int) (thinkingPeriodMillis * 0.88) && delta < (int) (thinkingPeriodMillis * 1.0)) {
            float t = (delta - thinkingPeriodMillis * 0.88f) / (thinkingPeriodMillis * 0.12f);
            barColors[4] = blendColor(0xFF3388FF, 0xFF33EEFF, t);
        }
        for (int i = 0; i < barColors.length; i++) {
            drawBar(canvas, i);
        }
    }

    /**
     * Draw the side lines in the thinking state.
     *
     * @param canvas the canvas
     * @param time   current time in milliseconds
     */
    private void drawThinkingLines(@NonNull Canvas canvas, long time) {
        // The lines grow and then retract only while the bars are held. With a 1000 ms period,
        // width 1080 and bars spanning 424–656, a delta of 540 gives t = 0.5. The right line then
        // runs from 656 to 868 and the left line from 212 to 424.
        long delta = time - lastUpdateTime;
        float leftX = barsStartX;
        float rightX = barsEndX;
        float leftEndX;
        float rightEndX;
        if (delta >= thinkingPeriodMillis * 0.36f && delta < thinkingPeriodMillis * 0.72f) {
            float t = (delta - thinkingPeriodMillis * 0.36f) / (thinkingPeriodMillis * 0.36f);
            rightEndX = rightX + t * (getWidth() - rightX);
            leftEndX = leftX;
            leftX -= t * leftX;
        } else if (delta >= thinkingPeriodMillis * 0.72f && delta < thinkingPeriodMillis * 1.0f) {
            float t = (delta - thinkingPeriodMillis * 0.72f) / (thinkingPeriodMillis * 0.28f);
            leftX = 0;
            rightEndX = getWidth();
            leftEndX = barsStartX - t * barsStartX;
            rightX = barsEndX + t * (getWidth() - barsEndX);
        } else {
            // 其余时间横线宽度为0，不显示
            leftEndX = leftX;
            rightEndX = rightX;
        }
        RectF rectLeft = new RectF(
                leftX, centerY - horizontalLineHeight / 2,
                leftEndX, centerY + horizontalLineHeight / 2
        );
        RectF rectRight = new RectF(
                rightX, centerY - horizontalLineHeight / 2,
                rightEndX, centerY + horizontalLineHeight / 2
        );
        canvas.drawRect(rectLeft, leftLinePaint);
        canvas.drawRect(rectRight, rightLinePaint);
    }

    /**
     * Blend two colors for transition.
     * Calculate the linear interpolation of each ARGB channel separately.
     *
     * @param start start color
     * @param end   end color
     * @param t     blending factor
     * @return the blended color
     */
    private int blendColor(int start, int end, float t) {
        int a1 = Color.alpha(start);
        int a2 = Color.alpha(end);
        int r1 = Color.red(start);
        int r2 = Color.red(end);
        int g1 = Color.green(start);
        int g2 = Color.green(end);
        int b1 = Color.blue(start);
        int b2 = Color.blue(end);
        // Each channel is interpolated and truncated by the int cast. A channel going from 100 to
        // 200 at t 0.25 yields 125.
        return Color.argb(
                (int) (a1 + t * (a2 - a1)),
                (int) (r1 + t * (r2 - r1)),
                (int) (g1 + t * (g2 - g1)),
                (int) (b1 + t * (b2 - b1)));
    }


    /**
     * 从XML获取属性
     *
     * @param attrs XML属性，可为null
     */
    private void initFromAttributes(@Nullable AttributeSet attrs) {
        // Drawing goes through a software layer for this view.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        asrStatus = 0;
        waveStyle = 0;
        horizontalLineHeight = 2;
        highHeights = new float[9];
        lowHeights = new float[9];
        peakHeights = new float[9];
        volumeHeights = new float[9];
        thinkingHeights = new float[9];
        barHeights = new float[9];
        barRising = new boolean[9];
        barColors = new int[9];
        period1Millis = 680;
        period2Millis = 4000;
        thinkingPeriodMillis = 1000;
        barWidth = 8;
        barMargin = 16;
        listeningBarSpeed = 0.15f;
        // The 56 cancels, so barSpeed starts equal to listeningBarSpeed (0.15). updateBarHeights
        // later rescales it by the real height.
        barSpeed = 56 * listeningBarSpeed / 56;//56为默认控件高度
        TypedArray typedArray = null;
        // Without XML attributes the defaults above stand.
        if (attrs != null) {
            typedArray = getContext().obtainStyledAttributes(attrs, CornerAttrs.WaveView);
        }
        if (typedArray != null) {
            barWidth = typedArray.getDimension(CornerAttrs.WaveView_barWidth, barWidth);
            barMargin = typedArray.getDimension(CornerAttrs.WaveView_barMargin, barMargin);
            horizontalLineHeight = typedArray.getDimension(CornerAttrs.WaveView_horizontalLineHeight, horizontalLineHeight);
            waveStyle = typedArray.getInteger(CornerAttrs.WaveView_waveStyle, 0);

            period1Millis = typedArray.getInteger(CornerAttrs.WaveView_defaultPeriod1InMillis, period1Millis);
            period2Millis = typedArray.getInteger(CornerAttrs.WaveView_defaultPeriod2InMillis, period2Millis);
            // When the attribute is absent, the fallback is the current barSpeed, which at this
            // point still equals the 0.15 default.
            listeningBarSpeed = typedArray.getFloat(CornerAttrs.WaveView_listeningBarSpeed, barSpeed);
            thinkingPeriodMillis = typedArray.getInteger(CornerAttrs.WaveView_thinkingPeriodInMillis, thinkingPeriodMillis);
            // Recycling happens only after every attribute has been read, because the TypedArray
            // must not be used after recycle.
            typedArray.recycle();
        }
        updateColors();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        // The gradients capture centerY, barsStartX, barsEndX, the width and both gradient colours
        // at call time. Later changes to these fields reach the paints only when onSizeChanged
        // runs this again.
        this.barPaint = new Paint();
        this.barPaint.setAntiAlias(true);
        this.leftLinePaint = new Paint();
        this.leftLinePaint.setAntiAlias(true);
        this.rightLinePaint = new Paint();
        this.rightLinePaint.setAntiAlias(true);
        // The left gradient goes from the start colour at the left edge to the end colour at the
        // bars, and CLAMP holds the end colour beyond that span.
        this.leftLinePaint.setShader(
                new LinearGradient(
                        0, centerY,
                        barsStartX, centerY,
                        gradientStartColor, gradientEndColor,
                        Shader.TileMode.CLAMP
                )
        );
        this.rightLinePaint.setShader(
                new LinearGradient(
                        getWidth(), centerY,
                        barsEndX, centerY,
                        gradientStartColor, gradientEndColor,
                        Shader.TileMode.CLAMP)
        );
    }

    /**
     * 重置小龙虾频谱条颜色和高度
     */
    private void resetBars() {
        // Colours depend on the status and, for statuses 1 and 2, on the style. A nonzero style
        // gives the same colours as status 3.
        if (asrStatus == 1 || asrStatus == 2) {
            if (waveStyle == 0) {
                barColors[8] = barColors[0] = 0xFF33CCFF;
                barColors[7] = barColors[6] = barColors[2] = barColors[1] = 0xFF3388FF;
                barColors[5] = barColors[4] = barColors[3] = 0xFF33EEFF;
            } else {
                barColors[8] = barColors[7] = barColors[6] = barColors[2] = barColors[1] = barColors[0] = 0xFF3388FF;
                barColors[5] = barColors[4] = barColors[3] = 0xFF33EEFF;
            }
        } else if (asrStatus == 3) {
            barColors[8] = barColors[7] = barColors[6] = barColors[2] = barColors[1] = barColors[0] = 0xFF3388FF;
            barColors[5] = barColors[4] = barColors[3] = 0xFF33EEFF;
        }
        // The starting height per status: 0 hides every bar for the phase-1 unfold, peak with
        // falling direction starts the volume bounce from the top, and the minimum gives the
        // thinking sweep a flat base.
        if (asrStatus == 1) {
            for (int i = 0; i < barHeights.length; i++) {
                barHeights[i] = 0;
            }
        } else if (asrStatus == 2) {
            for (int i = 0; i < barHeights.length; i++) {
                barHeights[i] = peakHeights[i];
                barRising[i] = false;
            }
        } else if (asrStatus == 3) {
            for (int i = 0; i < barHeights.length; i++) {
                barHeights[i] = minBarHeight;
            }
        }
    }

    /**
     * 激活小龙虾动画的开始阶段
     */
    private void activateListeningPhase() {
        // Only the listening status uses the phase field, and it always restarts at the unfold.
        if (asrStatus == 1) {
            animationPhase = 1;
        }
    }

    /**
     * 重置频谱条高度
     */
    private void updateBarHeights() {
        // Integer division: a height of 56 gives 8, and 60 also gives 8.
        minBarHeight = getHeight() / 7;
        for (int i = 0; i < highHeights.length; i++) {
            // At height 56 these tables give bar 4 a high of 40, a low of 28 and a peak of 56.
            highHeights[i] = getHeight() * listeningHeightRatios[i];
        }
        for (int i = 0; i < lowHeights.length; i++) {
            lowHeights[i] = getHeight() * thinkingHeightRatios[i];
        }
        for (int i = 0; i < peakHeights.length; i++) {
            peakHeights[i] = getHeight() * peakHeightRatios[i];
        }
        for (int i = 0; i < thinkingHeights.length; i++) {
            thinkingHeights[i] = getHeight() * restHeightRatios[i];
        }
        // 按控件高度缩放速度，56为默认控件高度
        barSpeed = getHeight() * listeningBarSpeed / 56;
    }

    /**
     * 更新横线渐变的颜色
     */
    private void updateColors() {
        // Style 0 fades the lines in from fully transparent white, and other styles start from
        // opaque black. Both end in the same colour at the bars.
        if (waveStyle == 0) {
            gradientStartColor = Color.argb(
                    0, Color.red(Color.WHITE),
                    Color.green(Color.WHITE),
                    Color.blue(Color.WHITE)
            );
        } else {
            gradientStartColor = Color.argb(
                    255, Color.red(Color.BLACK),
                    Color.green(Color.BLACK),
                    Color.blue(Color.BLACK)
            );
        }
        gradientEndColor = 0xFF3388FF;
    }

    /**
     * 根据音量计算频谱条的目标高度
     *
     * @param volume 音量
     */
    private void applyVolume(int volume) {
        // Volume maps linearly onto 0–30 and is clamped at both ends. Volume 15 puts each target
        // halfway between the minimum and that bar's peak, which is 16 for bar 0 at height 56.
        for (int i = 0; i < volumeHeights.length; i++) {
            if (volume <= 0) {
                volumeHeights[i] = minBarHeight;
            } else if (volume >= 30) {
                volumeHeights[i] = peakHeights[i];
            } else {
                volumeHeights[i] = lerp(minBarHeight, peakHeights[i], volume * 1f / 30);
            }
        }
    }

    /**
     * 重启小龙虾动画
     */
    private void restartAnimation() {
        // The timestamp is set before the bars reset and before the phase is chosen, so every
        // timeline starts from this moment.
        lastUpdateTime = System.currentTimeMillis();
        resetBars();
        activateListeningPhase();
        //请求重绘View
        postInvalidate();
    }

    /**
     * onDraw
     *
     * @param canvas the canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Status 0 returns without posting an invalidate, which ends the redraw loop. Any other
        // value, even an unhandled one, keeps it running.
        if (asrStatus == 0) {
            return;
        }
        if (asrStatus == 1) {
            drawListening(canvas);
        } else if (asrStatus == 2) {
            drawVolume(canvas);
        } else if (asrStatus == 3) {
            drawThinking(canvas);
        }
        // Requesting the next frame from inside onDraw is what keeps the animation going
        // continuously.
        postInvalidate();
    }

    /**
     * 测量自身大小，代替xml中的wrap_content
     *
     * @param widthMeasureSpec  宽度测量规格
     * @param heightMeasureSpec 高度测量规格
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec in every mode. The height is used only when it is
        // exact, and otherwise it falls back to 56 pixels.
        int finalW = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int finalH = 0;
        if (heightMode == MeasureSpec.EXACTLY) {
            finalH = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            finalH = 56;
        }
        setMeasuredDimension(finalW, finalH);
    }

    /**
     * onSizeChanged
     *
     * @param w    Current width of this view.
     * @param h    Current height of this view.
     * @param oldw Old width of this view.
     * @param oldh Old height of this view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The centre and bar span come first, because updateBarHeights and initPaints both read
        // them.
        centerY = getHeight() / 2;
        barsStartX = getWidth() / 2 - getTotalBarWidth() / 2;
        barsEndX = getWidth() / 2 + getTotalBarWidth() / 2;
        updateBarHeights();
        initPaints();
        // Volume 0 sets every target to the new minimum, so the volume mode starts flat until
        // setVolume is called.
        applyVolume(0);
    }

    /**
     * 设置ASR状态
     *
     * @param status ASR状态
     */
    public void setAsrStatus(int status) {
        asrStatus = status;
        // Every status change restarts the timelines and resets the bars, even if the status is
        // unchanged.
        restartAnimation();
    }

    /**
     * 设置语音波频谱条之间间距
     *
     * @param margin 间距
     */
    public void setBarMargin(float margin) {
        // barsStartX is recomputed only in onSizeChanged, so a new margin or width applies to bar
        // placement inside the old span until the next size change.
        barMargin = margin;
    }

    /**
     * 设置语音波频谱条宽度
     *
     * @param width 宽度
     */
    public void setBarWidth(float width) {
        barWidth = width;
    }

    /**
     * 设置语音波基线有渐渐出现的横条的高度
     *
     * @param height 高度
     */
    public void setHorizontalLineHeight(float height) {
        horizontalLineHeight = height;
    }

    /**
     * 设置样式
     *
     * @param style 样式
     */
    public void setStyle(int style) {
        waveStyle = style;
        // Only the colour fields change here. The line paints keep their old gradient until
        // initPaints runs again, and bar colours follow the new style at the next setAsrStatus.
        updateColors();
    }

    /**
     * 设置音量
     *
     * @param volume 音量
     */
    public void setVolume(int volume) {
        // A zero volume is ignored, so the targets keep the last nonzero level. A negative volume
        // still reaches applyVolume and maps to the minimum.
        if (volume == 0) {
            return;
        }
        applyVolume(volume);
    }

}
