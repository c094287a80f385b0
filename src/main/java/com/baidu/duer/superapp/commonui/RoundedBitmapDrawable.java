package com.baidu.duer.superapp.commonui;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Matrix.ScaleToFit;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.orhanobut.logger.Logger;

/**
 * 圆角化BitmapDrawable。<br>
 *
 * <p/>新增支持圆角半径和边线</br>
 *
 *
 */
public class RoundedBitmapDrawable extends Drawable {

    // 位图宽
    private final int    bitmapWidth;
    // 位图高
    private final int    bitmapHeight;
    // 绘制位图shader
    private final BitmapShader shader;
    // 位图绘制画笔
    private final Paint fillPaint;
    // 位图外边框绘制画笔
    private final Paint strokePaint;
    // drawable 区域
    private final RectF  bounds    = new RectF();
    // 位图整体区域
    private final RectF  outerRect = new RectF();
    // 绘制的位图区域
    private final RectF  bitmapRect = new RectF();
    // 位图边框区域
    private final RectF  strokeRect = new RectF();
    // shader 绘制矩阵
    private final Matrix matrix    = new Matrix();

    // 空心宽度
    private float borderWidth = 0.0f;
    // 圆角半径
    private float cornerRadius = 0.0f;
    // 是否是圆形
    private boolean circle = false;
    //空心颜色
    private ColorStateList borderColor = ColorStateList.valueOf(0);
    // ImageView ScaleType
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    /**
     * 根据参数位图创建RoundedBitmapDrawable实例。
     *
     * @param bitmap 位图对象
     */
    public RoundedBitmapDrawable(Bitmap bitmap) {
        // A null bitmap throws here, so create() and wrap() check for null before calling this
        // constructor.
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();

        // bitmapRect stays the source rectangle for every setRectToRect call in updateDrawMatrix.
        bitmapRect.set(0, 0, bitmapWidth, bitmapHeight);

        // CLAMP repeats the edge pixels wherever the drawn shape reaches past the mapped bitmap.
        shader = new BitmapShader(bitmap, TileMode.CLAMP, TileMode.CLAMP);
        // This is the identity matrix until bounds are set; updateDrawMatrix sets the local matrix
        // again after every recompute.
        shader.setLocalMatrix(matrix);

        fillPaint = new Paint();
        fillPaint.setStyle(Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setShader(shader);

        strokePaint = new Paint();
        strokePaint.setStyle(Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(borderColor.getColorForState(getState(), Color.TRANSPARENT));
        // borderWidth is 0 here, so draw() skips the stroke until setBorderWidth gives a positive
        // width.
        strokePaint.setStrokeWidth(borderWidth);
    }

    /**
     * 将一个Drawable转换为bitmap
     * @param drawable 原始drawable
     * @return 返回新的bitmap，如果转换失败，则返回null
     */
    public static Bitmap toBitmap(Drawable drawable) {
        // The drawable's own bitmap is returned directly rather than a newly drawn one.
        if (drawable instanceof BitmapDrawable) {
            return ( (BitmapDrawable) drawable ).getBitmap();
        }

        // Drawables without an intrinsic size report -1, so each side is clamped to at least 1
        // pixel, giving a 1x1 bitmap instead of a createBitmap failure.
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // This changes the bounds of the caller's drawable.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } catch (Exception ex) {
            // Any exception while allocating or drawing yields null instead of propagating.
            Logger.e(ex, "get exception here");
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 根据指定位图创建RoundedBitmapDrawable实例。
     *
     * @param bitmap 位图对象
     * @return 圆角位图drawable
     */
    public static RoundedBitmapDrawable create(Bitmap bitmap) {
        if (bitmap != null) {
            return new RoundedBitmapDrawable(bitmap);
        }
        return null;
    }

    /**
     * 包装Drawable成RoundedBitmapDrawable<br>
     *
     * @param drawable 原始 drawable
     * @return 如果原始drawable可以转成bitmap，并且不是{@link RoundedBitmapDrawable}类型，则
     *     返回一个包装后的RoundedBitmapDrawable实例；<br> 否则，直接返回原始参数 drawable
     */
    public static Drawable wrap(Drawable drawable) {
        if (drawable != null) {
            // A drawable that is already wrapped is returned as it is, so it is never wrapped
            // twice.
            if (drawable instanceof RoundedBitmapDrawable) {
                return drawable;
            }
            if (drawable instanceof LayerDrawable) {
                LayerDrawable layers = (LayerDrawable) drawable;
                int layerSize = layers.getNumberOfLayers();
                for (int i = 0; i < layerSize; i++) {
                    Drawable layer = layers.getDrawable(i);
                    // Each layer is replaced in place by its layer id, and the recursion also
                    // wraps nested LayerDrawables.
                    layers.setDrawableByLayerId(layers.getId(i), wrap(layer));
                }
                return layers;
            }
            Bitmap bitmap = toBitmap(drawable);
            // If conversion fails, the original drawable is returned unchanged.
            if (bitmap != null) {
                drawable = new RoundedBitmapDrawable(bitmap);
            }
        }
        return drawable;
    }

    @Override
    public int getIntrinsicHeight() {
        // The intrinsic size is always the bitmap's size, whatever the border or scale type.
        return bitmapHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmapWidth;
    }

    /**
     * 设置空心宽度
     *
     * @param borderWidth 宽度
     * @return 返回RoundedBitmapDrawable实例
     */
    public RoundedBitmapDrawable setBorderWidth(int borderWidth) {
        // The matrix is not rebuilt here, so the new inset only applies after the next bounds or
        // scale type change.
        this.borderWidth = borderWidth;
        strokePaint.setStrokeWidth(borderWidth);
        return this;
    }

    /**
     * 设置圆角半径
     *
     * @param cornerRadius 圆角半径
     * @return 返回RoundedBitmapDrawable实例
     */
    public RoundedBitmapDrawable setCornerRadius(float cornerRadius) {
        // The radius is read only in draw(); nothing is invalidated here.
        this.cornerRadius = cornerRadius;
        return this;
    }

    /**
     * 设置是否是圆形
     *
     * @param circle 是否是圆形
     * @return 返回RoundedBitmapDrawable实例
     */
    public RoundedBitmapDrawable setCircle(boolean circle) {
        // When circle is true, draw() ignores cornerRadius.
        this.circle = circle;
        return this;
    }

    /**
     * 设置空心区域颜色ColorStateList
     *
     * @param colors ColorStateList对象
     * @return 返回RoundedBitmapDrawable对象
     */
    public RoundedBitmapDrawable setBorderColor(ColorStateList colors) {
        // A null list becomes transparent, so isStateful and onStateChange never see null.
        this.borderColor = colors != null ?
                colors :
                ColorStateList.valueOf(Color.TRANSPARENT);
        // The color is picked for the current state at once, without waiting for a state change.
        strokePaint.setColor(this.borderColor.getColorForState(getState(), Color.TRANSPARENT));
        return this;
    }

    /**
     * 设置ScaleType
     *
     * @param scaleType ScaleType
     *
     * @return 返回RoundedBitmapDrawable对象
     */
    public RoundedBitmapDrawable setScaleType(ScaleType scaleType) {
        if (scaleType == null) {
            // A null scale type is treated as FIT_CENTER, the default.
            scaleType = ScaleType.FIT_CENTER;
        }
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;
            updateDrawMatrix();
        }
        return this;
    }

    @Override
    public int getOpacity() {
        // The rounded or oval clip leaves transparent pixels, so the result is always translucent.
        return PixelFormat.TRANSLUCENT /*-3*/;
    }

    @Override
    public boolean isStateful() {
        // State callbacks are needed only when the border color depends on state.
        return borderColor.isStateful();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.bounds.set(bounds);
        updateDrawMatrix();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // Returning true asks for a redraw only when the stroke color really changed.
        int newColor = borderColor.getColorForState(state, 0);
        if (strokePaint.getColor() != newColor) {
            strokePaint.setColor(newColor);
            return true;
        }
        return super.onStateChange(state);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha, color filter, dither and filtering apply only to the bitmap fill, never to the
        // border.
        fillPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        fillPaint.setColorFilter(cf);
        invalidateSelf();
    }

    /**
     * See {@link Paint#setDither(boolean)}.
     *
     * @param dither true to enable dithering, false to disable
     */
    @Override
    public void setDither(boolean dither) {
        fillPaint.setDither(dither);
        invalidateSelf();
    }

    /**
     * See {@link Paint#setFilterBitmap(boolean)}.
     *
     * @param filter true to enable bitmap filtering, false to disable
     */
    @Override
    public void setFilterBitmap(boolean filter) {
        fillPaint.setFilterBitmap(filter);
        invalidateSelf();
    }

    private void updateDrawMatrix() {
        // A stroke is centered on its rect's edge, so insetting by half the width keeps it inside.
        // Example: bounds 100x100 and border 4 give strokeRect (2,2,98,98), and the stroke covers
        // 0..4 and 96..100.
        final float borderWidthHalf = borderWidth / 2f;
        switch (scaleType) {
        case CENTER:
            // Center the drawable in the view, but perform no scaling.
            {
                strokeRect.set(bounds);
                strokeRect.inset(borderWidthHalf, borderWidthHalf);
                matrix.set(null);
                // No scaling; the offset is rounded to whole pixels. Example: strokeRect width 96
                // and bitmap width 50 give (46*0.5+0.5) = 23.5, truncated to 23.
                matrix.setTranslate((int) (( strokeRect.width() - bitmapWidth ) * 0.5f + 0.5f),
                        (int) (( strokeRect.height() - bitmapHeight ) * 0.5f + 0.5f));
            }
            break;
        case CENTER_INSIDE:
            {
                matrix.set(null);
                float scale;
                float dx, dy;
                // A bitmap that already fits is never enlarged; otherwise the smaller ratio
                // shrinks it. Example: 200x100 in 100x100 gives scale 0.5, dx 0 and dy 25.
                if (bitmapWidth <= bounds.width() && bitmapHeight <= bounds.height()) {
                    scale = 1.0f;
                } else {
                    scale = Math.min(bounds.width() / bitmapWidth, bounds.height() / bitmapHeight);
                }
                dx = (int) (( bounds.width() - bitmapWidth * scale ) * 0.5f + 0.5f);
                dy = (int) (( bounds.height() - bitmapHeight * scale ) * 0.5f + 0.5f);
                matrix.setScale(scale, scale);
                matrix.postTranslate(dx, dy);
                // The mapped image area is inset by half the border and the bitmap is refit into
                // it with FILL. Example: a 100x50 area with border 4 becomes 96x46.
                strokeRect.set(bitmapRect);
                matrix.mapRect(strokeRect);
                strokeRect.inset(borderWidthHalf, borderWidthHalf);
                matrix.setRectToRect(bitmapRect, strokeRect, ScaleToFit.FILL);
            }
            break;
        case CENTER_CROP:
            // 等比缩放填满外框，中心点居中
            {
                float dx = 0, dy = 0;
                float scale;
                strokeRect.set(bounds);
                strokeRect.inset(borderWidthHalf, borderWidthHalf);
                matrix.set(null);
                // The aspect ratios are compared by cross-multiplying. A wider bitmap is scaled to
                // the height, and its overflow on x lies outside the shape. Example: 300x100 into
                // 96x96 gives scale 0.96 and dx -96.
                if (bitmapWidth * strokeRect.height() > strokeRect.width() * bitmapHeight) {
                    // 当(图片宽/高)大于(外框宽/高)时，以高度缩小比例为缩放比(dy=0)
                    scale = strokeRect.height() / bitmapHeight;
                    dx = ( strokeRect.width() - bitmapWidth * scale ) * 0.5f;
                } else {
                    scale = strokeRect.width() / bitmapWidth;
                    dy = ( strokeRect.height() - bitmapHeight * scale ) * 0.5f;
                }
                matrix.setScale(scale, scale);
                matrix.postTranslate((int) (dx + 0.5f) + borderWidthHalf, (int) (dy + 0.5f) + borderWidthHalf);
            }
            break;
        // Width and height are scaled independently, so the aspect ratio is not kept.
        case FIT_XY: // 焦点居中，宽高自适应外框
            strokeRect.set(bounds);
            strokeRect.inset(borderWidthHalf, borderWidthHalf);
            matrix.set(null);
            matrix.setRectToRect(bitmapRect, strokeRect, ScaleToFit.FILL);
            break;
        case FIT_START:
            // START, END and CENTER first fit the bitmap into bounds with its aspect ratio kept to
            // find the image area. They then inset it by half the border and refit it with FILL.
            strokeRect.set(bitmapRect);
            matrix.setRectToRect(bitmapRect, bounds, ScaleToFit.START);
            matrix.mapRect(strokeRect);
            strokeRect.inset(borderWidthHalf, borderWidthHalf);
            matrix.setRectToRect(bitmapRect, strokeRect, ScaleToFit.FILL);
            break;
        case FIT_END:
            strokeRect.set(bitmapRect);
            matrix.setRectToRect(bitmapRect, bounds, ScaleToFit.END);
            matrix.mapRect(strokeRect);
            strokeRect.inset(borderWidthHalf, borderWidthHalf);
            matrix.setRectToRect(bitmapRect, strokeRect, ScaleToFit.FILL);
            break;
        case FIT_CENTER:
        default:
            strokeRect.set(bitmapRect);
            matrix.setRectToRect(bitmapRect, bounds, ScaleToFit.CENTER);
            matrix.mapRect(strokeRect);
            strokeRect.inset(borderWidthHalf, borderWidthHalf);
            matrix.setRectToRect(bitmapRect, strokeRect, ScaleToFit.FILL);
            /**
             * Compute a scale that will maintain the original src aspect ratio, but will also ensure that src fits entirely
             * inside dst. At least one axis (X or Y) will fit exactly. center is the default.
             */
            /*
            Matrix.ScaleToFit.FILL    Scale in X and Y independently, so that src matches dst exactly. This may
             change the aspect ratio of the src.
            Matrix.ScaleToFit.START   Compute a scale that will maintain the original src aspect ratio, but will
             also ensure that src fits entirely inside dst. At least one axis (X or Y) will fit exactly. START
             aligns the result to the left and top edges of dst.
            Matrix.ScaleToFit.CENTER  Compute a scale that will maintain the original src aspect ratio, but will
             also ensure that src fits entirely inside dst. At least one axis (X or Y) will fit exactly. The result
             is centered inside dst.
            Matrix.ScaleToFit.END     Compute a scale that will maintain the original src aspect ratio, but will
             also ensure that src fits entirely inside dst. At least one axis (X or Y) will fit exactly. END aligns
             the result to the right and bottom edges of dst.
             */
            break;
        }
        // 边角更改
        outerRect.set(strokeRect);
        // The fill keeps the old mapping until the shader gets the newly computed matrix.
        shader.setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        // 绘制形状默认优先级：圆形>圆角>直角矩形
        if (circle) {
            // The fill is drawn before the stroke, so the border covers the outer half-width of
            // the image.
            if (borderWidth > 0f) {
                canvas.drawOval(outerRect, fillPaint);
                canvas.drawOval(strokeRect, strokePaint);
            } else {
                canvas.drawOval(outerRect, fillPaint);
            }
        } else {
            if (borderWidth > 0f) {
                canvas.drawRoundRect(outerRect, Math.max(cornerRadius, 0), Math.max(cornerRadius, 0), fillPaint);
                canvas.drawRoundRect(strokeRect, cornerRadius, cornerRadius, strokePaint);
            } else {
                canvas.drawRoundRect(outerRect, cornerRadius, cornerRadius, fillPaint);
            }
        }
    }

}
