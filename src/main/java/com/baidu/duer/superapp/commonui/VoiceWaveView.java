/*
 * Animates up to four layered, bell-shaped gradient waves over a base strip along the bottom of a
 * SurfaceView, using a background thread. In IDLE only wave 0 is drawn, at a fixed height. In
 * LISTENING up to four waves rise and fall toward a volume-driven target, and in THINKING only the
 * base strip is drawn. The constructor reads XML, derives speeds, peaks and gradient sizes,
 * samples sorted Gaussian x offsets once and builds the paints. surfaceCreated starts a loop that
 * clears the canvas, draws by state and sleeps waveSensibility ms per frame. setVolume and
 * setWaveState write fields on the caller's thread, and that loop reads them.
 */
package com.baidu.duer.superapp.commonui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import com.orhanobut.logger.Logger;

public class VoiceWaveView extends SurfaceView implements SurfaceHolder.Callback {

    // 最小Y坐标峰值，即波的最低点位置
    private float minPeak = dpToPx(5.0f);

    /**
     * Each wave's current peak height in pixels. updatePeak keeps it between minPeak and
     * targetPeak times that wave's limit factor. Field initializers that call dpToPx run after the
     * View superclass constructor, so getResources works there.
     */
    private float[] currentPeaks = {minPeak, minPeak, minPeak, minPeak};

    // 标准正态分布随机数
    private ArrayList<Float> normalValues = null;

    // 正态分布横向缩放系数
    private float variance = dpToPx(35.0f);
    // X轴范围系数
    private float sampleSpread = 2.4f;
    // 采样个数
    private int sampleCount = (int) (variance * 3);

    // 最大振幅
    private float scale = dpToPx(55.0f);

    // listening 状态下波形的目标峰值
    private float targetPeak = minPeak;
    // 音量比例
    private float volumeRatio = 1;
    // 最大支持音量
    private float maxVolume = 30;

    /**
     * Both are set from the measure specs in onMeasure. readAttributes first sets viewWidth to the
     * screen width.
     */
    private int viewWidth;
    private int viewHeight;

    private SurfaceHolder surfaceHolder;

    /**
     * This is volatile so the draw thread sees the false written by stop and surfaceDestroyed.
     * surfaceCreated sets it back to true.
     */
    private volatile boolean running = true; //线程控制标识

    // 渐变宽度
    private float gradientWidth;

    // 渐变矩阵
    private Matrix shaderMatrix;

    // 渐变每次移动步长
    private float shaderStep;

    // 屏幕的宽度
    private int screenWidth;


    // 波中心左右移动的速度，根据不同的波可能会有差异
    private float[] speeds;

    // 波中心的X方向坐标点
    private float[] centerXs;

    // 4个波的最大峰值
    private float[] maxPeaks;

    // 静止时最高Y坐标峰值，即波的最高点位置
    private float maxIdlePeak = dpToPx(20.0f);

    // 背景色
    private int waveBgColor = Color.parseColor("#2A3058");

    // 4条波形绘制用的画笔,注意顺序, 优先绘制下层view
    private Paint[] wavePaints = new Paint[4];
    //  波形序列，返回颜色的顺序和wave保持一致,注意顺序, 优先绘制下层view
    private int[][] gradientColorPairs;

    // path对象
    private Path[] wavePaths;

    // path index
    private int[] pathIndexes = {1, 2, 3, 4};

    // 颜色map，和color保持一致,4个波的渐变颜色
    private int[][] colorRotations;

    // 每个path是否是起点，开始path时和闭合path时会用到
    private boolean[] pathStart = {true, true, true, true};

    // 峰值上限系数
    private float[] peakLimitFactors = {0.65f, 0.9f, 0.8f, 1.0f};
    // 黏升系数
    private float[] amplitudeFactors = {0.05f, 0.05f, 0.05f, 0.15f};

    // 渐变当前的偏移量
    private float[] shaderOffsets = {0.0f, 0.0f, 0.0f, 0.0f};

    // 是否要看获取它的中心坐标,用于控制波形横向摆动，true
    // 时，从左向右移动，需要增加x轴坐标
    private boolean[] centerMovingRight = {true, false, false, false};
    // 是否有多余的向上波动，true 时波高向上增加，属于属于y轴坐标
    private boolean[] peakRising = {false, false, false, false};

    // 默认显示，其他隐藏
    private boolean[] wavesVisible = {true, false, false, true};

    // 配置
    private int colorCycleMillis = 900;
    /**
     * waveCycleMillis is the length of the speed-up cycle in computeSpeed and a divisor of
     * baseSpeed. colorThinkingCycleMillis sets shaderStep.
     */
    private int colorThinkingCycleMillis = 900;
    private int waveCycleMillis = 1000;

    // 分配sensibility
    private int waveSensibility = 50;
    /**
     * This is the corner radius of the base strip. Above 0, buildParentPath rounds the strip and
     * each frame clears the surface to transparent. At 0 or below, a plain rectangle is drawn over
     * waveBgColor.
     */
    private int parentRadius = dpToPx(12.0f);

    // 基本速度
    private float baseSpeed;

    private  WaveState waveState = WaveState.IDLE;

    // 波形速度周期的起始时间
    private long lastWaveTime = System.currentTimeMillis();

    // idle 状态的颜色序列
    private int[] idleColors = new int[]
        {-867506464, -867532826, -860599578, -857314998, -857288630, -864038838};
    // listening 状态的颜色序列
    private int[] listeningColors = new int[]{-1723144480, -1723170842, -1716237594, -1712953014, -1712926646, -1719676854};
    // thinking 状态的颜色序列
    private int[] thinkingColors = new int[]{860546784, 860520422, 867453670, 870738250, 870764618, 864014410};
    /**
     * Each wave's colour set. Slot 0 feeds the gradients in drawIdle and drawThinking, and
     * resetWaves restores all four slots.
     */
    private int[][] colorSets = {idleColors, listeningColors, thinkingColors, listeningColors};

    /**
     * A value of 0 means no LISTENING frame has been drawn yet. Wave 1 appears listenDelay ms
     * after the first such frame and wave 2 appears after thinkingDelay ms.
     */
    private long listenStartTime = 0;
    private long listenDelay = 300;
    private long thinkingDelay = 500;


    public VoiceWaveView(Context context) {
        this(context, null, 0);
    }


    /**
     * Returns every per-wave animation field to its starting value. Waves 0 and 3 become visible
     * and waves 1 and 2 hidden. The constructor's gradients and colour sets are restored, centres
     * go to mid-screen, and peaks drop to minPeak with falling direction. The speed cycle also
     * restarts.
     */
    private void resetWaves() {

        wavesVisible[0] = true;
        wavesVisible[1] = false;
        wavesVisible[2] = false;
        wavesVisible[3] = true;

        gradientColorPairs[0] = new int[]{idleColors[0], idleColors[1]};
        gradientColorPairs[1] = new int[]{listeningColors[1], listeningColors[2]};
        gradientColorPairs[2] = new int[]{thinkingColors[2], thinkingColors[3]};
        gradientColorPairs[3] = new int[]{listeningColors[3], listeningColors[4]};

        colorSets[0] = idleColors;
        colorSets[1] = listeningColors;
        colorSets[2] = thinkingColors;
        colorSets[3] = listeningColors;

        centerMovingRight[0] = true;
        centerMovingRight[1] = false;
        centerMovingRight[2] = false;
        centerMovingRight[3] = false;

        for (int i = 0; i < 4; i++) {
            centerXs[i] = screenWidth / 2f;
            currentPeaks[i] = minPeak;
            peakRising[i] = false;
            pathIndexes[i] = i + 2 - 1;
            shaderOffsets[i] = 0.0f;
        }

        lastWaveTime = System.currentTimeMillis();
    }

    /**
     * Y for one sample is the view bottom minus density times the wave's current peak, raised by
     * minPeak less 1 dp. The density peaks near 0.399, so a 100 px peak tops out about 40 px above
     * that line.
     */
    private float getWaveY(double normalValue, int pathIndex) {
        return (float) getHeight() - (float) (normalValue * currentPeaks[pathIndex])
            - (minPeak - dpToPx(1));
    }

    /**
     * Offsets are in standard deviations scaled by variance pixels. With variance 96, an offset of
     * 2.0 lands 192 px right of the centre.
     */
    private float getWaveX(float normalLeft, int pathIndex) {
        return centerXs[pathIndex] + normalLeft * variance;
    }


    /**
     * Appends one open polyline of sampleCount points. Because normalValues is sorted, x increases
     * from left to right. Resetting pathStart makes the first point a moveTo, so the curve does
     * not join the previous contour.
     */
    private void buildWavePath(Path path, int pathIndex) {
        pathStart[pathIndex] = true;
        for (int index = 0; index < sampleCount; index++) {
            float normalLeft = normalValues.get(index);
            // This is the standard normal density at the sample offset.
            double normalValue = Math.exp(-normalLeft * normalLeft / 2.0) / Math.sqrt(2 * Math.PI);
            // parametric function
            float waveX = getWaveX(normalLeft, pathIndex);
            // IDLE uses the fixed maxIdlePeak and ignores volume and currentPeaks.
            float waveY = waveState == WaveState.IDLE ? getIdleY(normalValue) : getWaveY(normalValue, pathIndex);
            // No point may fall below the top of the base strip. Samples whose height is under
            // about 1 dp are flattened onto that edge.
            waveY = waveY > viewHeight - minPeak ? viewHeight - minPeak : waveY;
            if (pathStart[pathIndex]) {
                pathStart[pathIndex] = false;
                path.moveTo(waveX, waveY);
            } else {
                path.lineTo(waveX, waveY);
            }
        }
    }

    private float getIdleY(double normalValue) {
        return (float) getHeight() - (float) (normalValue * maxIdlePeak) - (minPeak - dpToPx(1));
    }

    /**
     * Samples sampleCount standard normal values once and sorts them ascending. Later calls keep
     * the first set, so every wave and every frame shares the same x offsets. sampleCount comes
     * from the default variance at field initialization, before XML can change variance.
     */
    private void getNormalDistributionValues() {
        if (normalValues == null) {
            normalValues = new ArrayList<>(sampleCount);
            for (int index = 0; index < sampleCount; index++) {
                normalValues.add((float) new Random().nextGaussian());
            }
            Collections.sort(normalValues);
        }
    }


    /**
     * Builds the base strip, minPeak high, with bottom corners rounded to parentRadius. When
     * minPeak fits within the radius, the strip's top edge cuts each corner circle at acos((r -
     * minPeak) / r). For example, r = 12 and minPeak = 6 give a 60 degree arc starting at x = 1.
     * Otherwise a rectangle covers the part above the corners and 90 degree arcs are used.
     */
    private void buildParentPath(Path path) {
        int startTempX = 0;
        int startTempY = viewHeight;
        int angle = 90;
        int height2 = viewHeight - parentRadius;
        float startX = (float) startTempX;
        float startY = height2;
        if (minPeak <= parentRadius) {
            double insideCicle = Math.acos((parentRadius - minPeak) / parentRadius);
            startTempX = (int) (parentRadius - Math.sin(insideCicle) * parentRadius);
            startTempY = (int) (insideCicle * 180 / Math.PI);
            startX = (float) startTempX;
            startY = viewHeight - minPeak;
            angle = startTempY;
        } else {
            startTempX = 0;
            path.addRect(0, viewHeight - minPeak, viewWidth, viewHeight - parentRadius, Path.Direction.CCW);
        }
        path.moveTo(startX, startY);
        path.lineTo(parentRadius, startY);
        path.lineTo(parentRadius, viewHeight);
        path.addArc(0, viewHeight - parentRadius * 2, parentRadius * 2, viewHeight, 90, angle);
        startX = viewWidth - startTempX;
        path.moveTo(startX, startY);
        path.lineTo(viewWidth - parentRadius, startY);
        path.lineTo(viewWidth - parentRadius, viewHeight);
        path.addArc(viewWidth - parentRadius * 2, viewHeight - parentRadius * 2,
            viewWidth, viewHeight, 90 - angle, angle);
        // This rectangle fills the full strip height between the two corner regions.
        path.addRect(parentRadius, viewHeight - minPeak, viewWidth - parentRadius, viewHeight, Path.Direction.CCW);
    }

    /**
     * Steps the wave's centre in its current direction. When the centre crosses a limit, the step
     * is undone and the direction flips. The limits keep sampleSpread variances of margin inside
     * topLimit and maxCenterX.
     */
    private void moveWaveCenter(int pathIndex) {
        if (centerMovingRight[pathIndex]) {
            centerXs[pathIndex] += computeSpeed(speeds[pathIndex]);
            if (centerXs[pathIndex] >= maxCenterX - variance * sampleSpread) {
                centerXs[pathIndex] -= computeSpeed(speeds[pathIndex]);
                centerMovingRight[pathIndex] = false;
            }
        } else {
            centerXs[pathIndex] -= computeSpeed(speeds[pathIndex]);
            if (centerXs[pathIndex] <= topLimit + variance * sampleSpread) {
                centerXs[pathIndex] += computeSpeed(speeds[pathIndex]);
                centerMovingRight[pathIndex] = true;
            }
        }
    }

    /**
     * updateSizes sets these. maxCenterX is the width minus twice the radius, and topLimit equals
     * the radius.
     */
    private int maxCenterX;
    private int topLimit;

    /**
     * 将dp单位转化为px
     */
    private int dpToPx(float dp) {
        // Rounds to the nearest pixel: 5 dp at density 2.75 gives 13.75 + 0.5, truncated to 14 px.
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * The wave is drawn first. Its centre and gradient offset then advance, so those changes show
     * in the next frame.
     */
    private void drawIdle(Canvas canvas) {
        wavePaths[0].reset();
        if (parentRadius > 0) {
            buildParentPath(wavePaths[0]);
        } else {
            wavePaths[0].addRect(0, getHeight() - minPeak, getWidth(), getHeight(),
                Path.Direction.CW);
        }
        buildWavePath(wavePaths[0], 0);
        canvas.drawPath(wavePaths[0], wavePaints[0]);
        moveWaveCenter(0);
        wavePaints[0].setShader(createGradient(colorSets[0], null, false, 0));
    }

    private void drawListening(Canvas canvas) {
        // 逆序绘制
        int key = 0;
        // Waves are drawn from index 3 down to 0, so wave 0 and its base strip paint last and sit
        // on top.
        for (key = 3; key >= 0; --key) {
            if (wavesVisible[key]) {
                drawWave(canvas, wavePaths[key], wavePaints[key], key);
            }
        }

        // 更新渐变颜色
        int len = gradientColorPairs.length;
        // Every paint gets a new six-colour rotated gradient. Each shader's offset advances even
        // while its wave is hidden.
        for (key = 0; key < len; key++) {
            wavePaints[key].setShader(createGradient(colorRotations[key], null, false, key));
        }

        // 延迟显示第二、三条波形
        if (listenStartTime != 0 && System.currentTimeMillis() - listenStartTime >= thinkingDelay) {
            // Once thinkingDelay has passed, wave 2 starts moving and is drawn from the next frame
            // on. Wave 3's centre never moves in this state.
            moveWaveCenter(2);
            wavesVisible[2] = true;
        }

        if (listenStartTime != 0 && System.currentTimeMillis() - listenStartTime >= listenDelay) {
            moveWaveCenter(1);
            wavesVisible[1] = true;
        }

        moveWaveCenter(0);
        // The first LISTENING frame stamps the start time, and setWaveState resets it to 0.
        if (listenStartTime == 0) {
            listenStartTime = System.currentTimeMillis();
        }
    }

    private void drawWave(Canvas canvas, Path path, Paint paint, int key) {
        path.reset();
        // Only wave 0 carries the base strip. Each wave's peak advances before its path is built.
        if (key == 0) {
            if (parentRadius > 0) {
                buildParentPath(path);
            } else {
                path.addRect(0, getHeight() - minPeak, getWidth(), getHeight(),
                    Path.Direction.CW);
            }
        }
        updatePeak(key);
        buildWavePath(path, key);
        canvas.drawPath(path, paint);
    }

    /**
     * 更新Y轴方向值，并判断是否达到上下顶部或者上下顶点
     */
    private void updatePeak(int key) {
        // The step is amplitudeFactor x volumeRatio x (maxPeak - minPeak). For wave 3 with scale
        // 150, minPeak 14 and ratio 0.5, that is 0.15 x 0.5 x 136 = 10.2 px per frame. The peak
        // rises until it reaches the cap of targetPeak times its limit factor, then falls until it
        // reaches minPeak. The cap is checked first.
        float value = amplitudeFactors[key] * volumeRatio;
        value *= (maxPeaks[key] - minPeak);

        if (!peakRising[key]) {
            value = -value;
        }
        currentPeaks[key] += value;
        if (currentPeaks[key] >= targetPeak * peakLimitFactors[key]) {
            peakRising[key] = false;
            currentPeaks[key] = targetPeak * peakLimitFactors[key];
        } else if (currentPeaks[key] <= minPeak) {
            peakRising[key] = true;
            currentPeaks[key] = minPeak;
        }
    }

    /**
     * 计算波中心本次移动的距离，随周期内经过的时间加速，最多为基础速度的1.5倍
     */
    private float computeSpeed(float speed) {
        // Adds 0.8/waveSensibility px for each ms elapsed in the current cycle, capped at 1.5
        // times the given speed. The cycle restarts after waveCycleMillis. With sensibility 50 and
        // 400 ms elapsed, 6.4 px is added. lastWaveTime is shared by all waves.
        if (System.currentTimeMillis() - lastWaveTime > waveCycleMillis) {
            lastWaveTime = System.currentTimeMillis();
        }
        float value = 0.8f / waveSensibility * (System.currentTimeMillis() - lastWaveTime) + speed;
        float maxValue = speed * 1.5f;
        return value >= maxValue ? maxValue : value;
    }

    /**
     * Only the base strip is drawn. Its gradient is mirrored, so the colours slide the opposite
     * way to IDLE.
     */
    private void drawThinking(Canvas canvas) {
        if (parentRadius > 0) {
            wavePaths[0].reset();
            buildParentPath(wavePaths[0]);
            canvas.drawPath(wavePaths[0], wavePaints[0]);
        } else {
            canvas.drawRect(0, getHeight() - minPeak, viewWidth, getHeight(), wavePaints[0]);
        }

        wavePaints[0].setShader(createGradient(colorSets[0], null, true, 0));
    }

    private void drawByState(Canvas canvas) {
        switch (waveState) {
            case IDLE:
                drawIdle(canvas);
                break;
            case LISTENING:
                drawListening(canvas);
                break;
            case THINKING:
                drawThinking(canvas);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a horizontal CLAMP gradient gradientWidth long and moves the wave's offset by
     * shaderStep per call. With gradientWidth 4320 and a step of 240, the offset passes -4320 on
     * the 19th call and wraps to 0. A new shader is created on each call.
     */
    private LinearGradient createGradient(int[] colors, float[] positions,
                                              boolean mirror, int key) {
        if (shaderMatrix == null) {
            shaderMatrix = new Matrix();
        }
        LinearGradient shader;
        if (mirror) {
            shader = new LinearGradient(0, 0, -gradientWidth, 0, colors,
                positions, Shader.TileMode.CLAMP);
            shaderOffsets[key] += shaderStep;
        } else {
            shader = new LinearGradient(0, 0, gradientWidth, 0, colors,
                positions, Shader.TileMode.CLAMP);
            shaderOffsets[key] -= shaderStep;
        }
        if (shaderOffsets[key] > gradientWidth || shaderOffsets[key]
            < -gradientWidth) {
            shaderOffsets[key] = 0;
        }
        shaderMatrix.setTranslate(shaderOffsets[key], 0);
        shader.setLocalMatrix(shaderMatrix);
        return shader;
    }


    /**
     * The order matters here. XML values are read first, then updateSizes, speeds and maxPeaks are
     * derived from them, and initPaints needs the gradientColorPairs that the constructor built.
     */
    private void readAttributes(AttributeSet attrs) {
        // get width of screen
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        this.viewWidth = screenWidth;
        TypedArray array =
            attrs == null ? null : getContext().obtainStyledAttributes(attrs, CornerAttrs.VoiceWaveView);
        if (array != null) {
            // variance and scale are read as plain floats in pixels. minPeak and maxIdlePeak are
            // dimensions converted to pixels.
            variance = array.getFloat(
                CornerAttrs.VoiceWaveView_variance, variance);
            scale = array.getFloat(
                CornerAttrs.VoiceWaveView_scale, scale);

            minPeak = array.getDimension(
                CornerAttrs.VoiceWaveView_minPeak, minPeak);
            maxIdlePeak = array.getDimension(
                CornerAttrs.VoiceWaveView_maxIdlePeak, maxIdlePeak);

            colorCycleMillis = array.getInteger(
                CornerAttrs.VoiceWaveView_colorCycleMillis, colorCycleMillis);

            colorThinkingCycleMillis =
                array.getInteger(CornerAttrs.VoiceWaveView_colorThinkingCycleMillis, colorThinkingCycleMillis);


            waveCycleMillis = array.getInteger(
                CornerAttrs.VoiceWaveView_waveCycleMillis, waveCycleMillis);
            int waveSe = array.getInteger(
                CornerAttrs.VoiceWaveView_waveSensibility, 50);
            // Values below 50 are raised to 50. This one number sets the frame sleep in ms and
            // scales the speed and gradient steps.
            waveSensibility = 50;
            if (waveSe >= 50) {
                waveSensibility = waveSe;
            }
            waveBgColor = array.getColor(
                CornerAttrs.VoiceWaveView_waveBgColor, waveBgColor);

            parentRadius = array.getInteger(
                CornerAttrs.VoiceWaveView_parentRadius, parentRadius);

            array.recycle();
        }

        updateSizes(viewWidth);

        speeds = new float[]{baseSpeed * 1.0f, baseSpeed * 1.1f, baseSpeed * 1.2f, baseSpeed * 1.0f};

        // Waves 1 and 2 get ranges lowered by 1 and 1.5 times minPeak.
        maxPeaks = new float[]{scale, scale - minPeak * 1.0f, scale - minPeak * 1.5f, scale};

        centerXs = new float[]{screenWidth / 2f, screenWidth / 2f, screenWidth / 2f, screenWidth / 2f,};

        getNormalDistributionValues();

        initPaints();
    }


    /**
     * Builds four anti-aliased fill paints that differ only in their gradient. The arrays are
     * reversed and rotated, so wavePaints[0] is paint4 with the shader for key 3. These first
     * shaders last only until a draw method replaces them.
     */
    private void initPaints() {
        Path path1 = new Path();
        Path path2 = new Path();
        Path path3 = new Path();
        Path path4 = new Path();

        Paint paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setStyle(Paint.Style.FILL_AND_STROKE);
        paint1.setDither(true);
        paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        paint1.setShader(createGradient(gradientColorPairs[0], null, false, 0));

        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.FILL_AND_STROKE);
        paint2.setDither(true);
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        paint2.setShader(createGradient(gradientColorPairs[1], null, false, 1));

        Paint paint3 = new Paint();
        paint3.setAntiAlias(true);
        paint3.setStyle(Paint.Style.FILL_AND_STROKE);
        paint3.setDither(true);
        paint3.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        paint3.setShader(createGradient(gradientColorPairs[2], null, false, 2));

        Paint paint4 = new Paint();
        paint4.setAntiAlias(true);
        paint4.setStyle(Paint.Style.FILL_AND_STROKE);
        paint4.setDither(true);
        paint4.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        paint4.setShader(createGradient(gradientColorPairs[3], null, false, 3));

        wavePaths = new Path[]{path2, path3, path4, path1};
        wavePaints = new Paint[]{paint4, paint3, paint2, paint1};
    }


    /**
     * Derives values that depend on width. For width 1080, variance 96, waveCycleMillis 1000 and
     * sensibility 50, baseSpeed = ((540 - 230.4) x 2) / 1000 x 50 = 30.96 px.
     */
    private void updateSizes(int width) {

        topLimit = parentRadius;
        gradientWidth = 4 * width;
        shaderStep = (gradientWidth / colorThinkingCycleMillis) * waveSensibility;
        maxCenterX = width - parentRadius - parentRadius;
        baseSpeed = (((width / 2f) - variance * sampleSpread) * 2) / waveCycleMillis * waveSensibility;

    }

    public void stop() {
        // The draw loop exits at its next check of running.
        running = false;
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }
        surfaceHolder = null;
    }

    public void startDrawThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    // The loop skips work while the holder is null, for example after stop.
                    if (surfaceHolder == null) {
                        continue;
                    }

                    Canvas canvas = null;

                    try {
                        // lockCanvas can return null before the surface is ready, and no frame is
                        // drawn then.
                        canvas = surfaceHolder.lockCanvas();
                        if (canvas != null) {
                            if (parentRadius > 0) {
                                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                            } else {
                                canvas.drawColor(waveBgColor);
                            }

                            drawByState(canvas);
                        }

                    } catch (Throwable e) {
                        // Even after a drawing error the locked canvas is posted and the loop
                        // still sleeps, because a locked canvas must be unlocked before the next
                        // lockCanvas.
                        try {
                            if (surfaceHolder != null && canvas != null) {
                                surfaceHolder.unlockCanvasAndPost(canvas);
                            }
                            //控制画图时间间隔
                            Thread.sleep(waveSensibility);
                        } catch (Throwable innerEx) {
                            Logger.e(innerEx, "get exception here");
                        }
                        continue;
                    }

                    try {
                        // Sleeping waveSensibility ms caps the rate near 20 frames per second at
                        // the minimum value of 50.
                        if (surfaceHolder != null && canvas != null) {
                            surfaceHolder.unlockCanvasAndPost(canvas);
                        }

                        //控制画图时间间隔
                        Thread.sleep(waveSensibility);
                    } catch (Throwable e) {
                        Logger.e(e, "get exception here");
                    }

                }
            }
        }, "VoiceWaveView").start();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the spec size in every mode. The height is exact when specified and
        // otherwise derived.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            viewHeight = heightSize;
        } else {
            // The density peaks near 0.399, so this height fits a wave at peak scale on top of the
            // base strip.
            viewHeight = (int) (scale * 0.399 + minPeak);
        }

        setMeasuredDimension(viewWidth, viewHeight);

        // Limits and gradient sizes follow the measured width. The speeds array is not rebuilt, so
        // wave speeds still follow the screen width.
        updateSizes(viewWidth);
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);
    }

    public void setParentRadius(int parentRadius) {
        this.parentRadius = parentRadius;
    }

    /**
     * 设置音量，voice wave view 会通过音量来控制峰值的增长快慢
     *
     * @param volume 音量大小
     */
    public void setVolume(int volume) {
        // Volume 0 is ignored and THINKING ignores all volumes. Up to maxVolume the mapping is
        // linear: volume 15 with scale 150 and minPeak 14 gives ratio 0.5 and a target of 82.
        // Above that, the target stays at scale while the ratio keeps growing.
        if (volume == 0 || waveState == WaveState.THINKING) {
            return;
        }
        if (volume <= 0) {
            targetPeak = minPeak;
            volumeRatio = 1;
        } else if (volume <= maxVolume) {
            volumeRatio = volume / maxVolume;
            targetPeak = (scale - minPeak) * volume / maxVolume + minPeak;
        } else if (volume > maxVolume) {
            volumeRatio = volume / maxVolume;
            targetPeak = scale;
        }
    }

    /**
     * Every state change resets all waves and restarts the listening delays.
     */
    public void setWaveState(WaveState state) {
        this.waveState = state;
        resetWaves();
        listenStartTime = 0;
    }


    public void setZOrderForCompatible(boolean zOrderOnTop) {
        setZOrderOnTop(zOrderOnTop);
        // 设置surfaceView 背景透明
        if (zOrderOnTop) {
            // A transparent pixel format lets whatever is behind the surface show through the
            // cleared pixels.
            getHolder().setFormat(PixelFormat.TRANSPARENT);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Restores running and the holder, then starts a new draw thread.
        this.running = true;
        this.surfaceHolder = getHolder();
        this.surfaceHolder.addCallback(this);
        startDrawThread();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The draw loop ends, but the holder is kept.
        this.running = false;
    }

    public enum WaveState {
        IDLE(), LISTENING(), THINKING();
    }

    public VoiceWaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These are built before readAttributes because initPaints reads gradientColorPairs. Each
        // rotation starts at a different index, so the waves begin on different colours.
        gradientColorPairs = new int[][]{
            {idleColors[0], idleColors[1]},
            {listeningColors[1], listeningColors[2]},
            {thinkingColors[2], thinkingColors[3]},
            {listeningColors[3], listeningColors[4]}};
        colorRotations = new int[][]{
            idleColors,
            {listeningColors[1], listeningColors[2], listeningColors[3], listeningColors[4], listeningColors[5], listeningColors[0]},
            {thinkingColors[2], thinkingColors[3], thinkingColors[4], thinkingColors[5], thinkingColors[0], thinkingColors[1]},
            {listeningColors[3], listeningColors[4], listeningColors[5], listeningColors[0], listeningColors[1], listeningColors[2]}};
        this.surfaceHolder = getHolder();
        this.surfaceHolder.addCallback(this);
        readAttributes(attrs);
    }
}
