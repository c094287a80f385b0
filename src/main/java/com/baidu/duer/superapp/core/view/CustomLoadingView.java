/*
 * Draws three filled dots spaced across the view and animates which one is enlarged, looping every
 * 750 ms. The fields named activeColor and inactiveColor hold radii in pixels, not colors. They
 * are computed lazily on the first draw with a non-zero height: half the height, and 60% of that.
 * The animator starts when the view or its window becomes visible and stops when either is hidden
 * or the view is detached. Its update listener writes the per-dot radii and requests a redraw. The
 * paint color comes from the loadingColor attribute, with a fixed default.
 */
package com.baidu.duer.superapp.core.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.duer.superapp.core.ResStyleable;

public class CustomLoadingView extends View {

    /**
     * Radius per dot, indexed left to right; set to the small radius on first draw, then rewritten
     * by the animator on each frame.
     */
    private int[] radii = new int[3];
    private int[] centerX = new int[3];
    private int centerY;

    private Paint paint;
    /**
     * A radius, not a color; zero means not yet measured, which is what triggers the setup in
     * onDraw.
     */
    private int activeColor;
    private int inactiveColor;
    private @ColorInt
    int loadingColor;
    private ValueAnimator animator;

    public CustomLoadingView(Context context) {
        super(context);
        loadingColor = Color.parseColor("#CC000000");
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(loadingColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    private void startAnimation() {
        if (animator == null) {
            // ofInt(0, 3) produces 0 through 3; at 3 no index matches, so all three dots are
            // briefly small at the end of each cycle.
            animator = ValueAnimator.ofInt(0, 3);
            animator.setDuration(750);
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        // A listener is added on each start; stopAnimation removes all listeners, so a stop
        // followed by a start leaves a single one.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                for (int i = 0; i < 3; i++) {
                    if (i == value) {
                        radii[i] = activeColor;
                    } else {
                        radii[i] = inactiveColor;
                    }
                }
                // Triggers onDraw so the new radii appear on screen.
                postInvalidate();
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Example: height 40 and width 120 give a large radius of 20, a small radius of 12,
        // centerY 20 and centers 20, 60 and 100, so an enlarged outer dot touches the edge. If the
        // height is still 0, activeColor stays 0 and setup is retried on the next draw.
        if (activeColor == 0) {
            activeColor = getHeight() / 2;
            inactiveColor = (int) (activeColor * 0.6);
            centerY = getHeight() / 2;
            for (int i = 0; i < 3; i++) {
                if (i == 0) {
                    centerX[i] = activeColor;
                } else if (i == 1) {
                    centerX[i] = getWidth() / 2;
                } else {
                    centerX[i] = getWidth() - activeColor;
                }
                radii[i] = inactiveColor;
            }
        }
        for (int i = 0; i < 3; i++) {
            // Each dot is drawn at the origin after translating; save and restore undo that
            // translation before the next dot.
            canvas.save();
            canvas.translate(centerX[i], centerY);
            canvas.drawCircle(0, 0, radii[i], paint);
            canvas.restore();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    public CustomLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the color from the theme-styled attributes; recycle releases the TypedArray once
        // the value is copied out.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, ResStyleable.CustomLoading, defStyleAttr, 0);
        loadingColor = ta.getColor(ResStyleable.CustomLoading_loadingColor, Color.parseColor("#CC000000"));
        ta.recycle();
        initPaint();
    }
}
