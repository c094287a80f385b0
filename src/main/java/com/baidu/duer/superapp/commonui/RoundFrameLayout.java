/*
 * Clips its children to a rounded rectangle, with a corner radius of 8dp by default or taken from
 * the radius attribute. On API 21 and later the view's outline does the clipping through
 * RoundOutlineProvider. Earlier, children are drawn into an offscreen layer and the four corners
 * are then erased with a DST_OUT path. onSizeChanged builds whichever of the two the device uses,
 * and setRadius updates the one that exists.
 */
package com.baidu.duer.superapp.commonui;

import com.baidu.duer.superapp.core.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class RoundFrameLayout extends FrameLayout {
    private int radius;
    private Path path;
    private Paint paint;
    private RectF rect;
    private PorterDuffXfermode xfermode;
    private boolean useOutlineClip;
    private RoundOutlineProvider outlineProvider;

    public RoundFrameLayout(@NonNull Context context) {
        super(context);
        initAttributes(context, null);
    }

    private void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        int defaultRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, getResources().getDisplayMetrics());
        if (attrs == null) {
            radius = defaultRadius;
        } else {
            @SuppressLint("Recycle")
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundFrameLayout);
            radius = typedArray.getDimensionPixelSize(R.styleable.RoundFrameLayout_radius, defaultRadius);
            typedArray.recycle();
        }
        // Decided once per view; every later branch follows this flag.
        useOutlineClip = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    private void buildRoundPath(Path path, RectF rect, float radius) {
        // The rectangle wound clockwise and the rounded rectangle wound counter-clockwise cancel
        // under the default winding fill, so filling the path covers only the four corner pieces
        // outside the curves.
        path.addRect(rect, Path.Direction.CW);
        path.addRoundRect(rect, radius, radius, Path.Direction.CCW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (useOutlineClip) {
            super.dispatchDraw(canvas);
        } else {
            // Bounded to rect so that DST_OUT erases only pixels in this layer, not what lies
            // under the view. rect, path and paint come from onSizeChanged, which must run before
            // the first draw on this branch.
            int id = canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            // DST_OUT clears the layer wherever the corner path is painted; resetting the mode
            // afterwards leaves the paint plain.
            paint.setXfermode(xfermode);
            canvas.drawPath(path, paint);
            paint.setXfermode(null);
            canvas.restoreToCount(id);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (useOutlineClip) {
            setClipToOutline(true);
            // A new provider on each size change keeps the outline bounds equal to the view's
            // size.
            outlineProvider = new RoundOutlineProvider(new Rect(0, 0, w, h), radius);
            setOutlineProvider(outlineProvider);
        } else {
            if (xfermode == null) {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.FILL);

                xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
            }
            path = new Path();
            rect = new RectF(0, 0, w, h);
            buildRoundPath(path, rect, radius);
            // A background is drawn before dispatchDraw and outside the layer, so it would keep
            // square corners. It is removed here, and the layout's own onDraw is skipped.
            setWillNotDraw(true);
            setBackground(null);
        }
    }

    @SuppressLint("NewApi")
    public void setRadius(int radius) {
        this.radius = radius;
        // path and rect exist only on the layer branch after the first size change, and
        // outlineProvider only on the outline branch. Before either, only the field changes, and
        // onSizeChanged uses it later.
        if (path != null && rect != null) {
            path.reset();
            buildRoundPath(path, rect, radius);
            invalidate();
        }

        if (outlineProvider != null) {
            outlineProvider.setRadius(radius);
            // Makes the view ask the provider again, so the outline picks up the new radius.
            invalidateOutline();
        }
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static class RoundOutlineProvider extends ViewOutlineProvider {
        private Rect bounds;
        private int cornerRadius;

        public RoundOutlineProvider(Rect bounds, int cornerRadius) {
            this.bounds = bounds;
            this.cornerRadius = cornerRadius;
        }

        public void setRadius(int radius) {
            this.cornerRadius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRoundRect(bounds, cornerRadius);
        }
    }
}
