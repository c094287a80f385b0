/*
 * Rounds the corners of everything the children draw. dispatchDraw first stores the current size,
 * then opens an offscreen layer, lets the children draw into it, and erases the wedge outside each
 * rounded corner with a CLEAR xfermode before restoring. It can then trace an optional outline.
 * Every helper reuses one Path, RectF and Paint and reads viewWidth and viewHeight, so they only
 * work inside that dispatchDraw sequence.
 */
package com.baidu.duer.superapp.commonui.corner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.duer.superapp.commonui.CornerAttrs;

/**
 * This ViewGroup can clip the Child's corner, For example, make your ImageView, RecyclerView corner round, corner
 * angle.
 *
 */
public class CornerConstraintLayout extends ConstraintLayout {
    /**
     * These are pixel radii per corner, after the common radius has been applied; 0 means a square
     * corner.
     */
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    /**
     * These are shared scratch objects: each corner helper and getStrokePath resets cornerPath and
     * arcRect, and the mask and stroke steps reset paint.
     */
    private Path cornerPath;
    private RectF arcRect;
    private Paint paint;
    /**
     * This is the size captured at the start of each dispatchDraw and used for every path
     * coordinate.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * A strokeColor of 0 turns the outline off whatever the width.
     */
    private int strokeWidth;
    private int strokeColor;

    public CornerConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Without attrs, every radius stays 0 and strokeColor stays 0, so no clipping or outline
        // happens.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, CornerAttrs.CustomCorner);
            float commonRadius = array.getDimensionPixelSize(CornerAttrs.CustomCorner_radiusCorner, 0);
            topLeftRadius = array.getDimensionPixelSize(CornerAttrs.CustomCorner_topLeftRadiusCorner, 0);
            topRightRadius = array.getDimensionPixelSize(CornerAttrs.CustomCorner_topRightRadiusCorner, 0);
            bottomLeftRadius = array.getDimensionPixelSize(CornerAttrs.CustomCorner_bottomLeftRadiusCorner, 0);
            bottomRightRadius = array.getDimensionPixelSize(CornerAttrs.CustomCorner_bottomRightRadiusCorner, 0);
            strokeWidth = array.getDimensionPixelSize(CornerAttrs.CustomCorner_strokeWidth, 0);
            strokeColor = array.getColor(CornerAttrs.CustomCorner_strokeColor, 0);
            array.recycle();
            // A non-positive common radius counts as 0.
            if (!(commonRadius > 0)) {
                commonRadius = 0;
            }
            // A positive per-corner value wins over the common one; for example, with radius 8, a
            // top-left of 0 becomes 8 and a top-left of 12 stays 12.
            topLeftRadius = topLeftRadius > 0 ? topLeftRadius : commonRadius;
            topRightRadius = topRightRadius > 0 ? topRightRadius : commonRadius;
            bottomLeftRadius = bottomLeftRadius > 0 ? bottomLeftRadius : commonRadius;
            bottomRightRadius = bottomRightRadius > 0 ? bottomRightRadius : commonRadius;
        }
        cornerPath = new Path();
        arcRect = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * The wedge runs from the side, to the corner, along the edge, then back along the arc; for
     * example, r=10 and h=100 give a path from (0,90) to (0,100) to (10,100), then an arc in
     * (0,80,20,100) from 90° to 180°, which ends at (0,90).
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            cornerPath.reset();
            cornerPath.moveTo(0, viewHeight - bottomLeftRadius);
            cornerPath.lineTo(0, viewHeight);
            cornerPath.lineTo(bottomLeftRadius, viewHeight);
            arcRect.set(0, viewHeight - bottomLeftRadius * 2, bottomLeftRadius * 2, viewHeight);
            cornerPath.arcTo(arcRect, 90, 90);
            cornerPath.close();
            canvas.drawPath(cornerPath, paint);
        }
    }

    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0) {
            cornerPath.reset();
            cornerPath.moveTo(viewWidth - bottomRightRadius, viewHeight);
            cornerPath.lineTo(viewWidth, viewHeight);
            cornerPath.lineTo(viewWidth, viewHeight - bottomRightRadius);
            arcRect.set(viewWidth - bottomRightRadius * 2, viewHeight - bottomRightRadius * 2, viewWidth, viewHeight);
            cornerPath.arcTo(arcRect, 0, 90);
            cornerPath.close();
            canvas.drawPath(cornerPath, paint);
        }
    }

    private void drawTopLeftCorner(Canvas canvas) {
        if (topLeftRadius > 0) {
            cornerPath.reset();
            cornerPath.moveTo(0, topLeftRadius);
            cornerPath.lineTo(0, 0);
            cornerPath.lineTo(topLeftRadius, 0);
            arcRect.set(0, 0, topLeftRadius * 2, topLeftRadius * 2);
            // The arc starts at the top point (r,0) and sweeps back to the left point (0,r), which
            // closes the wedge.
            cornerPath.arcTo(arcRect, -90, -90);
            cornerPath.close();
            canvas.drawPath(cornerPath, paint);
        }
    }

    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0) {
            cornerPath.reset();
            cornerPath.moveTo(viewWidth - topRightRadius, 0);
            cornerPath.lineTo(viewWidth, 0);
            cornerPath.lineTo(viewWidth, topRightRadius);
            arcRect.set(viewWidth - topRightRadius * 2, 0, viewWidth, topRightRadius * 2);
            // The arc starts at the right point (w,r) and sweeps back to the top point (w-r,0).
            cornerPath.arcTo(arcRect, 0, -90);
            cornerPath.close();
            canvas.drawPath(cornerPath, paint);
        }
    }

    /**
     * Builds a closed outline in one pass: top-left arc, left edge, bottom-left arc, bottom edge,
     * bottom-right arc, right edge, top-right arc, and the closing top edge. A corner with radius
     * 0 skips its arc, so the lines meet in a sharp corner. The method overwrites the shared
     * cornerPath.
     */
    private Path getStrokePath() {
        cornerPath.reset();
        cornerPath.moveTo(topLeftRadius, 0);
        if (topLeftRadius > 0) {
            arcRect.set(0, 0, topLeftRadius * 2, topLeftRadius * 2);
            cornerPath.arcTo(arcRect, -90, -90);
        }
        cornerPath.lineTo(0, viewHeight - bottomLeftRadius);
        if (bottomLeftRadius > 0) {
            arcRect.set(0, viewHeight - bottomLeftRadius * 2, bottomLeftRadius * 2, viewHeight);
            cornerPath.arcTo(arcRect, 180, -90);
        }
        cornerPath.lineTo(viewWidth - bottomRightRadius, viewHeight);
        if (bottomRightRadius > 0) {
            arcRect.set(viewWidth - bottomRightRadius * 2, viewHeight - bottomRightRadius * 2, viewWidth, viewHeight);
            cornerPath.arcTo(arcRect, 90, -90);
        }
        cornerPath.lineTo(viewWidth, topRightRadius);
        if (topRightRadius > 0) {
            arcRect.set(viewWidth - topRightRadius * 2, 0, viewWidth, topRightRadius * 2);
            cornerPath.arcTo(arcRect, 0, -90);
        }
        cornerPath.close();
        return cornerPath;
    }

    /**
     * The skip test must match applyCornerMask, so that every saveLayer is paired with exactly one
     * restore.
     */
    void beginClipLayer(Canvas canvas) {
        if (topLeftRadius == 0 && topRightRadius == 0 && bottomLeftRadius == 0 && bottomRightRadius == 0) {
            return;
        }
        // The children draw into this layer, so CLEAR removes only their pixels, and the parent's
        // content shows through when the layer is composited back.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), null,
                Canvas.ALL_SAVE_FLAG);
    }

    void applyCornerMask(Canvas canvas) {
        if (topLeftRadius == 0 && topRightRadius == 0 && bottomLeftRadius == 0 && bottomRightRadius == 0) {
            return;
        }
        // The paint is reset because drawStroke leaves stroke settings on the shared paint; the
        // last style set, FILL, is the one used for the wedges.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);
        //重点:此处就是图片实现的关键
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        // The xfermode is dropped, and restore composites the clipped layer back onto the canvas,
        // which closes the saveLayer from beginClipLayer.
        paint.setXfermode(null);
        canvas.restore();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The size is refreshed on every draw so the paths follow layout changes.
        viewWidth = getWidth();
        viewHeight = getHeight();
        beginClipLayer(canvas);
        super.dispatchDraw(canvas);
        applyCornerMask(canvas);
        // The outline is drawn after the restore, so it sits on top of the children and the CLEAR
        // does not erase it.
        drawStroke(canvas, strokeColor, strokeWidth);
    }

    /**
     * Draw layout boundary
     *
     * @param canvas      canvas to draw on
     * @param strokeColor stroke color, eg:0xffff0000, 0 disables this feature
     * @param strokeWidth stroke width in pixels
     */
    public void drawStroke(Canvas canvas, int strokeColor, int strokeWidth) {
        // A color of 0 means no outline, even when a width is set.
        if (strokeColor == 0) {
            return;
        }
        this.paint.reset();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(strokeColor);
        this.paint.setStrokeWidth(strokeWidth);
        // getStrokePath rebuilds the shared cornerPath, so this call must not overlap the
        // corner-mask drawing.
        canvas.drawPath(getStrokePath(), this.paint);
    }
}
