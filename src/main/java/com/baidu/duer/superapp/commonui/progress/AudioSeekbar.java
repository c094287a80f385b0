/*
 * Draws a seek bar whose time label rides in a box at progressX, with a gradient band running from
 * the left edge to that box, and turns horizontal drags into label and position updates. onMeasure
 * measures the current text to size the view and the box, and sets textBounds. setPosition,
 * getValidWidth and drawTextBox depend on textBounds, so no redraw is posted before the first
 * measure. onDraw paints the box (a bitmap, or a rounded rectangle with a white lower-left corner
 * fill), then the text, then the gradient band. Drags shift progressX by relative movement; when
 * duration is positive the label becomes elapsed/total time, while setProgress sets it to a
 * percentage.
 */
package com.baidu.duer.superapp.commonui.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.baidu.duer.superapp.commonui.CornerAttrs;

public class AudioSeekbar extends View {


    /**
     * 上次滑动到的位置x
     */
    private int touchLastX = 0;
    /**
     * 当前进度小气泡的坐标
     */
    private int progressX = 0;
    /**
     * 左上圆弧半径
     */
    private int topLeftRadius = 0;
    /**
     * 左下圆弧半径
     */
    private int bottomLeftRadius = 0;

    /**
     * 右下圆弧半径
     */
    private int bottomRightRadius = 0;
    /**
     * 右上圆弧半径
     */
    private int topRightRadius = 0;
    /**
     * 圆弧半径
     */
    private int radius = 0;
    /**
     * 手指拖动的状态，手指拖动时dragging=true，手指抬起时dragging=false
     */
    private boolean dragging = false;
    private SeekListener listener;

    private String text;
    private Paint textPaint;
    private Paint linePaint;
    private Rect textBounds;
    private Path path;
    private RectF arcRect;
    /**
     * The sizes chosen in onMeasure; getValidWidth and drawTextBox read them instead of the view's
     * own size.
     */
    private int measuredWidth;
    private int measuredHeight;
    /**
     * Text width plus 20 px of padding on each side, set in onMeasure; drawTextBox uses it to keep
     * the box inside the view.
     */
    private int textBoxWidth;
    private int textBoxEnd;
    /**
     * Bottom edge for the corner fill, copied from measuredHeight in drawTextBox before
     * drawLeftRadiusBar reads it.
     */
    private int bottomY;
    /**
     * The text background as a bitmap; when it is null, the box is drawn as a filled rounded
     * rectangle instead.
     */
    private Bitmap textBackgroundBitmap;
    private long duration;

    private int textBgColor;
    /**
     * 文字颜色
     */
    private int textColor;
    /**
     * 已播放进度线粗细
     */
    private int lineSize;
    /**
     * 渐变开始颜色
     */
    private int lineStartColor;
    /**
     * 渐变结束颜色
     */
    private int lineEndColor;
    /**
     * 字体渐变开始颜色
     */
    private int textStartColor;
    /**
     * 字体渐变结束颜色
     */
    private int textEndColor;
    /**
     * 文字大小
     */
    private int textSize;
    /**
     * 文本背景
     */
    private Drawable textBackground;
    /**
     * 进度线在竖直方向的位置：top、bottom，其余居中
     */
    private String orientation;

    public AudioSeekbar(Context context) {
        this(context, null);
    }

    public AudioSeekbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioSeekbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs,
                CornerAttrs.AudioSeekbar, defStyleAttr, 0);
        textBgColor = array.getColor(CornerAttrs.AudioSeekbar_bgColor, Color.BLACK);
        textColor = array.getColor(CornerAttrs.AudioSeekbar_textColor, Color.WHITE);
        lineStartColor = array.getColor(CornerAttrs.AudioSeekbar_lineStartColor, Color.BLUE);
        lineEndColor = array.getColor(CornerAttrs.AudioSeekbar_lineEndColor, Color.BLUE);
        textStartColor = array.getColor(CornerAttrs.AudioSeekbar_textStartColor, Color.BLUE);
        textEndColor = array.getColor(CornerAttrs.AudioSeekbar_textEndColor, Color.BLUE);
        textSize = array.getDimensionPixelSize(
                CornerAttrs.AudioSeekbar_textSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        lineSize = array.getDimensionPixelSize(
                CornerAttrs.AudioSeekbar_lineSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics()));
        topLeftRadius = array.getDimensionPixelSize(
                CornerAttrs.AudioSeekbar_topLeftRadius,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 0, getResources().getDisplayMetrics()));
        bottomLeftRadius = array.getDimensionPixelSize(
                CornerAttrs.AudioSeekbar_bottomLeftRadius,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 0, getResources().getDisplayMetrics()));
        bottomRightRadius = array.getDimensionPixelSize(
                CornerAttrs.AudioSeekbar_bottomRightRadius,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 0, getResources().getDisplayMetrics()));
        topRightRadius = array.getDimensionPixelSize(
                CornerAttrs.AudioSeekbar_topRightRadius,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 0, getResources().getDisplayMetrics()));
        radius = array.getDimensionPixelSize(
                CornerAttrs.AudioSeekbar_radius,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 0, getResources().getDisplayMetrics()));

        textBackground = array.getDrawable(CornerAttrs.AudioSeekbar_textBackground);
        orientation = array.getString(CornerAttrs.AudioSeekbar_vertical);

        // The lower-left radius falls back to the general radius when it is 0. It sets the box
        // corners and the size of the white corner fill.
        if (bottomLeftRadius == 0) {
            bottomLeftRadius = radius;
        }

        array.recycle();

        initResources();
    }

    /**
     * 左下角绘制上高亮圆弧
     *
     * @param canvas canvas
     */
    private void drawLeftRadiusBar(final Canvas canvas) {
        if (bottomLeftRadius > 0) {
            path.reset();
            // Builds a closed shape at the box's lower-left square corner: it starts r above the
            // bottom, goes down to the corner, runs right r along the bottom, then arcs 90° from
            // the oval's bottom point to its left point. The filled region is the sliver between
            // the square corner and the rounded one; for example, r 8 at progressX 100 covers x
            // 100–108 and the bottom 8 px.
            path.moveTo(progressX, bottomY - bottomLeftRadius);
            path.lineTo(progressX, bottomY);
            path.lineTo(bottomLeftRadius + progressX, bottomY);
            arcRect.set(progressX, bottomY - bottomLeftRadius * 2, bottomLeftRadius * 2 + progressX, bottomY);
            path.arcTo(arcRect, 90f, 90f);
            path.close();
            canvas.drawPath(path, textPaint);
        }
    }

    /**
     * 绘制渐变进度条
     */
    private void drawGradientLine(final Canvas canvas) {
        // 绘制渐变进度条
        // 画笔粗线
        linePaint.setStrokeWidth(getMeasuredHeight() / 8);

        // 线段两点坐标的颜色
        Point startPoint = new Point(0, getMeasuredHeight());
        // The gradient runs along x from 0 to progressX, so its colours stretch with progress
        // rather than staying fixed to the view.
        Point endPoint = new Point(progressX, getMeasuredHeight());

        // 渐变图
        LinearGradient linearGradient = new LinearGradient(startPoint.x, startPoint.y, endPoint.x, endPoint.y, lineStartColor, lineEndColor, Shader.TileMode.CLAMP);
        linePaint.setShader(linearGradient);
        RectF progressRect;
        // orientation selects the band: "top" uses y 0 to lineSize, "bottom" uses the last
        // lineSize px, and anything else, including null, centres it. With a height of 60 and
        // lineSize 4, the centred band spans y 28 to 32.
        if (TextUtils.equals("top", orientation)) {
            progressRect = new RectF(startPoint.x, 0, endPoint.x, lineSize);
        } else if (TextUtils.equals("bottom", orientation)) {
            progressRect = new RectF(startPoint.x, startPoint.y - lineSize, endPoint.x, endPoint.y);
        } else {
            // 默认以线中间高亮
            progressRect = new RectF(startPoint.x, (startPoint.y - lineSize) / 2, endPoint.x, (endPoint.y + lineSize) / 2);
        }
        canvas.drawRect(progressRect, linePaint);
    }

    /**
     * 设置文字大小,颜色等属性,绘制文案
     */
    private void drawText(final Canvas canvas) {
        // textPaint is shared with drawTextBox and drawHighlight, so it is reset here to drop
        // their fill colour and style.
        textPaint.reset();  // 重置圆角画笔
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        int height = getMeasuredHeight();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Baseline that centres the glyphs vertically: half the view height plus half the text
        // height, minus the descent.
        int baseData = (int) ((height / 2 + (fm.descent - fm.ascent) / 2 - fm.descent));
        // Starts 20 px into the box, matching the 20 px of padding added on each side of the text
        // width.
        int textLeft = progressX + 20;

        textPaint.setColor(textColor);

        canvas.drawText(text, textLeft, baseData, textPaint);
        requestLayout();
    }

    /**
     * 绘制带文字背景圆角正方形
     */
    private void drawTextBox(final Canvas canvas) {
        textPaint.reset();  // 重置圆角画笔
        textPaint.setAntiAlias(true);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);

        // 绘制播放状态背景
        textPaint.setColor(textBgColor);
        textPaint.setStyle(Paint.Style.FILL);
        // 超过控件宽度时贴紧右边
        if (progressX + textBoxWidth > getMeasuredWidth()) {
            progressX = getMeasuredWidth() - textBoxWidth;
        }

        textBoxEnd = progressX + textBoxWidth;
        bottomY = measuredHeight;

        // Nothing is drawn until onMeasure has measured the text.
        if (null == textBounds) {
            return;
        }
        // The box is the text width plus 40 px wide and spans the full measured height.
        RectF softRect = new RectF(progressX, 0, progressX + textBounds.width() + 20 + 20, measuredHeight);
        if (textBackgroundBitmap != null) {
            canvas.drawBitmap(textBackgroundBitmap, null, softRect, textPaint);
        } else {
            // Corners use bottomLeftRadius in both directions. The white lower-left fill is drawn
            // only in this branch, never over a background bitmap.
            canvas.drawRoundRect(softRect, bottomLeftRadius, bottomLeftRadius, textPaint); // 第二个参数是x半径，第三个参数是y半径
            // 绘制左下角高亮圆弧
            drawHighlight(canvas);
        }
    }

    /**
     * 根据进度、时长，得到格式化的字符串:00：00/00：00
     *
     * @param progress 当前进度时间
     * @param duration 时长
     * @return return
     */
    private String formatProgress(long progress, long duration) {
        StringBuilder temp = new StringBuilder();
        // Both values are milliseconds; for example, 150000 and 300000 give "02:30/05:00".
        temp.append(TimeFormatter.formatDuration(progress));
        temp.append("/");
        temp.append(TimeFormatter.formatDuration(duration));
        return temp.toString();
    }

    /**
     * 获取文字背景资源,定义画笔
     */
    private void initResources() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);

        linePaint = new Paint();
        // Initial label; onMeasure sizes the box from this string until the text changes.
        text = "00:00/00:00";

        path = new Path();
        arcRect = new RectF();
        // A bitmap drawable is used as is. Any other drawable is rendered once into a bitmap at
        // its intrinsic size, at least 1 px per side, because the intrinsic size can be -1, as it
        // is for a colour drawable.
        if (textBackground instanceof BitmapDrawable) {
            textBackgroundBitmap = ((BitmapDrawable) textBackground).getBitmap();
        } else if (null != textBackground) {
            int bgWidth = Math.max(textBackground.getIntrinsicWidth(), 1);
            int bgHeight = Math.max(textBackground.getIntrinsicHeight(), 1);
            textBackgroundBitmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
            textBackground.setBounds(0, 0, bgWidth, bgHeight);
            textBackground.draw(new Canvas(textBackgroundBitmap));
        }
    }

    /**
     * 获取文字大小,background:wrap_content
     *
     * @return rect
     */
    private Rect getTextRect() {
        // Replaces textBounds on each measure, so the box and the valid width follow the current
        // text and textSize.
        textBounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        return textBounds;
    }

    /**
     * 获取拖动区域的真实宽度，不要整个view的长度，要的是控制播放状态view之外的长度
     *
     * @return
     */
    private int getValidWidth() {
        int width;
        if (null == textBounds) {
            width = 0;
        } else {
            // The draggable width excludes the box: a 500 px view with 100 px of text gives 360.
            width = measuredWidth - textBounds.width() - 20 - 20;
        }
        // A result of exactly 0, which is what happens before measurement, falls back to
        // getWidth().
        if (width == 0) {
            width = getWidth();
        }
        return width;
    }

    /**
     * 背景认为正方形,确定视图宽度
     *
     * @param measureSpec
     * @param width
     * @return
     */
    private int measureWidth(int measureSpec, int width) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        // EXACTLY uses the given size. AT_MOST returns the text width plus 40 px of padding
        // without comparing it to the limit. UNSPECIFIED gives 0.
        switch (mode) {
            case View.MeasureSpec.EXACTLY:
                width = size;
                break;
            case View.MeasureSpec.AT_MOST:
                width = width + 20 + 20;
                break;
            case View.MeasureSpec.UNSPECIFIED:
                width = 0;
                break;
            default:
                break;
        }
        return width;
    }

    /**
     * 背景认为正方形,确定视图高度
     */
    private int measureHeight(int measureSpec, int height) {
        int measureSize = 0;
        int mode = View.MeasureSpec.getMode(measureSpec);
        // Both EXACTLY and AT_MOST return the text height plus 16 px above and below, without
        // reading the spec size; UNSPECIFIED and any other mode give 0.
        switch (mode) {
            case View.MeasureSpec.EXACTLY:
            case View.MeasureSpec.AT_MOST:
                height = height + 16 + 16;
                measureSize = height;
                break;
            case View.MeasureSpec.UNSPECIFIED:
                measureSize = 0;
                break;
            default:
                measureSize = 0;
                break;

        }
        return measureSize;
    }

    /**
     * 进度条拖动时设置坐标的位置
     */
    private void setDragingPosition(final int x) {
        int newX = x;
        if (newX < 0) {
            newX = 0;
        }
        // Label updates need a positive duration; otherwise only the position moves.
        if (duration > 0) {
            // Converts pixels to a percentage capped at 100. The total is divided by 100 before
            // multiplying, so with 300000 ms at 50% the label shows 150000 ms.
            long position = newX * 100 / getValidWidth();
            long total = duration;
            if (position > 100) {
                position = 100;
            }
            long formatProgress = position * (total / 100);
            text = formatProgress(formatProgress, total);
        }
        // Only the lower bound is clamped here; drawTextBox pins the upper end when it draws.
        setPosition(newX);
    }

    /**
     * 设置进度条位置
     */
    private void setPosition(final int progressX) {
        this.progressX = progressX;
        // Skips the redraw before onMeasure has set textBounds; the new position still takes
        // effect on the first draw.
        if (null == textBounds) {
            return;
        }
        postInvalidate();
    }

    /**
     * 用白色画笔绘制左下角圆弧
     *
     * @param canvas canvas
     */
    void drawHighlight(final Canvas canvas) {
        // 绘制高亮背景
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(0.2F); // 设置线宽
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        // Leaves textPaint white and filled for the corner shape; drawText resets the paint
        // afterwards.
        drawLeftRadiusBar(canvas);
    }

    /**
     * 获取当前播放进度的值，单位是百分比
     *
     * @return
     */
    public int getProgress() {
        // Returns 0 until measured, then progressX as a whole percentage of the draggable width.
        return measuredWidth > 0 ? progressX * 100 / getValidWidth() : 0;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // The box is drawn first because it pins progressX to the right edge, and the text and
        // gradient band then use the pinned value.
        drawTextBox(canvas);
        drawText(canvas);
        drawGradientLine(canvas);
    }


    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // 获取文字大小,background:wrap_content
        Rect graphicRect = getTextRect();
        int contentWidth = graphicRect.width();
        textBoxWidth = contentWidth + 20 + 20;
        int contentHeight = graphicRect.height();

        int width = measureWidth(widthMeasureSpec, contentWidth);
        measuredWidth = width;
        measuredHeight = measureHeight(heightMeasureSpec, contentHeight);
        setMeasuredDimension(width, measuredHeight);
    }

    /**
     * 手动处理滑动事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int x = (int) event.getX();
        //判断当前事件类型
        switch (event.getAction()) {
            // A press records the start x and notifies the listener without moving the bar.
            case MotionEvent.ACTION_DOWN: {
                //触摸屏幕时刻
                touchLastX = x;
                if (listener != null) {
                    listener.onStartTracking(this);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moves by the delta since the previous event, so the box does not jump to the
                // touch point.
                dragging = true;
                //移动时刻
                int moveX = x - touchLastX;
                touchLastX = x;
                setDragingPosition(progressX + moveX);
                break;
            }
            // CANCEL is handled like UP, so onStopTracking is called for it too.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                dragging = false;
                //离开屏幕时刻
                if (listener != null) {
                    listener.onStopTracking(this);
                }
                break;
            }
            // Other actions, such as extra pointers, change nothing.
            default:
                break;
        }
        // Consumes every event so the rest of the gesture reaches this view.
        return true;
    }

    /**
     * Track length in milliseconds; above 0, a drag shows the time it reaches, e.g. "02:30/05:00".
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * 设置已播放区域，渐变颜色结束点
     *
     * @param lineEndColor
     */
    public void setLineEndColor(int lineEndColor) {
        this.lineEndColor = lineEndColor;
        postInvalidate();
    }

    /**
     * 设置已播放区域，渐变颜色起始点
     *
     * @param lineStartColor
     */
    public void setLineStartColor(int lineStartColor) {
        this.lineStartColor = lineStartColor;
        postInvalidate();
    }

    /**
     * 设置监听器
     *
     * @param listener listener
     */
    public void setOnSeekBarChangeListener(final SeekListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        // The label shows a percentage here, for example "40%". It replaces any time text until
        // the next drag with a positive duration.
        this.text = progress + "%";
        // Maps 0–100 to pixels over the draggable width: 40 on a 360 px width gives x 144.
        int x = getValidWidth() * progress / 100;
        setPosition(x);
    }

    /**
     * 设置进度条文字及进度指针的背景色
     *
     * @param textBgColor
     */
    public void setTextBgColor(int textBgColor) {
        this.textBgColor = textBgColor;
        postInvalidate();
    }

    /**
     * 设置文字颜色
     *
     * @param textColor
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        postInvalidate();
    }

    /**
     * 设置文字大小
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
    public interface SeekListener {
        /**
         * There is no per-move callback; callers can read getProgress when tracking stops.
         */
        void onStartTracking(AudioSeekbar seekBar);

        void onStopTracking(AudioSeekbar seekBar);
    }
}
