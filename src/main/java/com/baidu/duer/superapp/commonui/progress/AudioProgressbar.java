/*
 * Draws an audio progress bar as a horizontal line with a knob bitmap at progressX, and turns
 * horizontal drags into position changes reported to a ProgressListener. onMeasure sets the height
 * from the knob bitmap, or 60 px without one. onDraw stores that height in contentHeight, then
 * drawBackground paints the played part with the progress bitmap and the rest in bgColor, and
 * drawArrow paints the knob. Touch moves shift progressX by the finger's relative movement,
 * clamped to the valid width, and each move reports a whole percentage with the current duration.
 * setProgress maps a 0–100 value to a pixel position over the same width.
 */
package com.baidu.duer.superapp.commonui.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.baidu.duer.superapp.commonui.CornerAttrs;
import com.baidu.duer.superapp.utils.ScreenUtils;

public class AudioProgressbar extends View {

    /**
     * 上次滑动到的位置x
     */
    private int lastTouchX = 0;
    /**
     * 当前进度小气泡的坐标
     */
    private int progressX = 0;
    /**
     * 手指拖动的状态，手指拖动时dragging=true，手指按下或抬起时dragging=false
     */
    private boolean dragging = false;
    private ProgressListener listener;
    /**
     * Height the line is centred in; set on each onDraw from the knob bitmap height, or from the
     * measured height when there is no knob.
     */
    private int contentHeight = 0;
    // 整个控件的最大宽度
    private int maxWidth = 0;

    private Bitmap arrowBitmap;
    private Bitmap progressBitmap;
    private Paint arrowPaint;
    private Paint linePaint;

    /**
     * Passed unchanged to the listener on every move and stop; progress is never derived from it
     * here.
     */
    private long duration;

    private int bgColor;
    /**
     * 文字大小
     */
    private int textSize;
    /**
     * 进度线粗细
     */
    private int lineSize;
    /**
     * 滑动按钮
     */
    private Drawable arrowDrawable;
    /**
     * 进度背景
     */
    private Drawable progressDrawable;

    public AudioProgressbar(Context context) {
        this(context, null);
    }

    public AudioProgressbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioProgressbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs,
                CornerAttrs.AudioSeekbar, defStyleAttr, 0);
        bgColor = array.getColor(CornerAttrs.AudioSeekbar_defaultBg, Color.BLUE);
        textSize = array.getDimensionPixelSize(
                CornerAttrs.AudioSeekbar_textSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        lineSize = array.getDimensionPixelSize(
                CornerAttrs.AudioSeekbar_lineSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics()));
        arrowDrawable = array.getDrawable(CornerAttrs.AudioSeekbar_arrowImg);
        progressDrawable = array.getDrawable(CornerAttrs.AudioSeekbar_progressBg);
        array.recycle();
        initResources();
    }

    /**
     * 绘制已播放进度背景和未播放线段
     */
    private void drawBackground(final Canvas canvas) {
        // Refreshes maxWidth on each draw, so onTouchEvent computes percentages against the latest
        // width.
        maxWidth = getValidWidth();
        // Centres the line within contentHeight, measured up from the bottom edge: with
        // contentHeight 60, lineSize 4 and a 60 px view, offset is 28 and both rects span y 28 to
        // 32.
        int offset = (contentHeight - lineSize) / 2;
        Point startPoint = new Point(0, getMeasuredHeight());
        Point progressEndPoint = new Point(progressX, getMeasuredHeight());
        Point endPoint = new Point(maxWidth, getMeasuredHeight());

        // The played part runs from x 0 to progressX and is drawn only when a progress bitmap was
        // supplied; the bitmap is scaled to fill this rect.
        RectF progressRect = new RectF(startPoint.x, startPoint.y - lineSize - offset, progressEndPoint.x, progressEndPoint.y - offset);
        if (progressBitmap != null) {
            canvas.drawBitmap(progressBitmap, null, progressRect, linePaint);
        }

        // The unplayed remainder, from progressX to maxWidth, is a plain bgColor rectangle on the
        // same band.
        linePaint.setColor(bgColor);
        Rect rect = new Rect(
                progressEndPoint.x, progressEndPoint.y - lineSize - offset,
                endPoint.x, endPoint.y - offset);
        canvas.drawRect(rect, linePaint);
    }

    /**
     * 绘制滑动按钮
     *
     * @param canvas
     */
    private void drawArrow(final Canvas canvas) {
        arrowPaint.setAntiAlias(true);
        arrowPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        arrowPaint.setStyle(Paint.Style.FILL);
        // Clamps the stored position itself, so a value set beyond the width is corrected on the
        // next draw.
        if (progressX > getMeasuredWidth()) {
            progressX = getMeasuredWidth();
        }
        int height = getMeasuredHeight();
        if (arrowBitmap != null) {
            // Centres the knob on progressX, using half the bitmap's height as its half width, and
            // keeps it from crossing the left edge; the knob is bottom-aligned in the view.
            int left = progressX - arrowBitmap.getHeight() / 2;
            if (left < 0) {
                left = 0;
            }
            canvas.drawBitmap(arrowBitmap, left, height - arrowBitmap.getHeight(), arrowPaint);
        }
    }

    /**
     * 获取图片资源,定义画笔
     */
    private void initResources() {
        arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowPaint.setTextSize(textSize);

        linePaint = new Paint();

        // Both drawables are cast directly, so they must be BitmapDrawables. A missing drawable
        // leaves its bitmap null, and the matching draw step is skipped.
        if (null != arrowDrawable) {
            arrowBitmap = ((BitmapDrawable) arrowDrawable).getBitmap();
        }
        if (null != progressDrawable) {
            progressBitmap = ((BitmapDrawable) progressDrawable).getBitmap();
        }
    }

    /**
     * 获取进度条真实的最大长度
     *
     * @return
     */
    private int getValidWidth() {
        int width = getWidth();
        // Before layout the width is 0, so the screen width stands in; this keeps setProgress and
        // getProgress from dividing by zero when called early.
        if (width <= 0) {
            width = ScreenUtils.getScreenWidth(getContext());
        }
        return width;
    }


    /**
     * 进度条拖动时设置坐标的位置
     */
    private void setDragingPosition(int x) {
        // Keeps a dragged position between 0 and the valid width; for example, a drag to x -15
        // stores 0.
        if (x < 0) {
            x = 0;
        } else if (x > getValidWidth()) {
            x = getValidWidth();
        }
        setPosition(x);
    }

    /**
     * 设置进度条位置
     */
    private void setPosition(int progressX) {
        this.progressX = progressX;
        // postInvalidate lets position updates come from any thread.
        postInvalidate();
    }

    /**
     * 获取当前播放进度的值，单位是百分比
     *
     * @return
     */
    public int getProgress() {
        // Whole-number percentage: progressX 150 on a 400 px width gives 37.
        return progressX * 100 / getValidWidth();
    }


    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed before drawing because drawBackground reads it for the vertical offset.
        contentHeight = arrowBitmap != null ? arrowBitmap.getHeight() : getMeasuredHeight();
        drawBackground(canvas);
        drawArrow(canvas);
    }


    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // 根据滑动按钮图片测量控件的高度
        int contentHeight = (arrowBitmap != null && arrowBitmap.getHeight() > 0) ? arrowBitmap.getHeight() : 60;
        // The height comes from the knob bitmap, or 60 px without one. The width is the spec size,
        // whatever its mode.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(measuredWidth, contentHeight);
        this.maxWidth = getValidWidth();
    }

    /**
     * 手动处理滑动事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int touchX = (int) event.getX();
        //判断当前事件类型
        switch (event.getAction()) {
            // A press only records the start x and notifies the listener; progress moves only on
            // later MOVE events.
            case MotionEvent.ACTION_DOWN: {
                dragging = false;
                lastTouchX = touchX;
                if (listener != null) {
                    listener.onStartTracking(this);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                dragging = true;
                // Uses the delta since the last event rather than the absolute x, so pressing
                // anywhere does not make the knob jump.
                int moveX = touchX - lastTouchX;
                lastTouchX = touchX;
                setDragingPosition(progressX + moveX);
                if (maxWidth > 0) {
                    // The percentage is computed in integers before widening to float, so it is
                    // always whole: progressX 150 of maxWidth 400 reports 37.0. The maxWidth check
                    // skips reporting before the first measure or draw.
                    float value = progressX * 100 / maxWidth;
                    if (listener != null) {
                        listener.onProgressChanged(value, duration);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            // UP, CANCEL and every other action end tracking and call onStopTracking with the
            // duration.
            default:
                dragging = false;
                if (listener != null) {
                    listener.onStopTracking(this, duration);
                }
                break;
        }
        // Consumes every event so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Track length in milliseconds, reported to the listener with each drag.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setOnSeekBarChangeListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        // Clamped to 0–100, then mapped to pixels: progress 25 on a 400 px width gives x 100.
        int x = getValidWidth() * progress / 100;
        setPosition(x);
    }

    /**
     * 播放器设置文案大小
     *
     * @param textSize
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        requestLayout(); // 当文字大小变化时，需要重新绘制尺寸
    }

    /**
     * 进度条滑动监听事件
     */
    public interface ProgressListener {
        /**
         * progress is a whole percentage in float form; seekDuration is the value last passed to
         * setDuration.
         */
        void onProgressChanged(float progress, long seekDuration);

        void onStartTracking(AudioProgressbar seekBar);

        void onStopTracking(AudioProgressbar seekBar, long seekDuration);
    }
}
