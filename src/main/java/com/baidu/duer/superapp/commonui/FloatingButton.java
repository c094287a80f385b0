/*
 * Lets the user drag an image button around the screen and, on release, slides it horizontally to
 * the nearer left or right edge. onTouchEvent moves the view by the change in raw coordinates
 * between events. clampX and clampY reject positions past the screen sides or into the bottom
 * reserve. A gesture that stays under half the touch slop counts as a click. After the edge
 * animation ends, PositionAnimatorListener reports the clamped position to the PositionListener.
 */
package com.baidu.duer.superapp.commonui;

import com.baidu.duer.superapp.core.R;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * Description: 可自由拖动、松手后吸附到边缘的FloatingButton。
 * 吸附效果：根据抬起时的触摸点横坐标，添加平移动画到距离较近的左右边缘。
 */
@SuppressLint("AppCompatCustomView")
public class FloatingButton extends ImageView {

    /**
     * 记录当前是否处于拖动中的标识
     */
    private boolean dragging;

    /**
     * ---------------------- 边界参数 -------------------------
     */
    private int lastRawX;
    /**
     * Raw screen coordinates of the previous touch event; each move applies only the change since
     * then.
     */
    private int lastRawY;
    /**
     * Where the finger went down, used for the drag-distance test.
     */
    private int downRawX;
    private int downRawY;
    /**
     * Taken once in init, so these keep the size measured at construction.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Set to 0 in init and not changed by the shown code, so both branches of isWithinTopBound
     * compare with 0.
     */
    private int minY;

    private int touchSlop; // 过滤拖动事件
    private int edgeMargin; // 边缘留白
    private int bottomDistance; // 底部留白距离
    private boolean immersive; // 是否沉浸式

    private PositionListener positionListener;
    private PositionAnimatorListener animatorListener;

    public FloatingButton(Context context) {
        this(context, null);
    }

    public FloatingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default bottom reserve of 135dp converted to pixels; an XML attribute replaces it in
        // init.
        bottomDistance = dpToPx(135);
        immersive = true;
        init(attrs);
    }

    private int dpToPx(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 135dp at density 2.75 is 371.25, plus 0.5
        // gives 371.75, cast to 371.
        return (int) (dp * scale + 0.5f);
    }

    private void animateToEdge(int toLeft) {
        ViewPropertyAnimator animate = animate();
        // The finger's raw x, not the view's, picks the side. On a 1080px screen a release at 600
        // goes right, so a 150px view at 700 moves by 1080 - 150 - 700 = 230 and ends at 930.
        // Below 540 the view moves by -x and ends at 0.
        if (toLeft >= (screenWidth / 2)) {
            animate.setInterpolator(new DecelerateInterpolator()).setDuration(400)
                    .xBy(screenWidth - getWidth() - getX()).start();
        } else {
            animate.setInterpolator(new DecelerateInterpolator()).setDuration(400)
                    .xBy(-getX()).start();
        }
        // The wrapper is rebuilt after the listener changes.
        if (positionListener != null){
            if (animatorListener == null){
                animatorListener = new PositionAnimatorListener(positionListener);
            }
        }
        // With no position listener this sets a null listener, clearing any set earlier on the
        // animator.
        animate.setListener(animatorListener);
    }

    /**
     * 获取屏幕的高度
     *
     * @param context 上下文
     * @return 屏幕高度(像素点)
     */
    private int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 获取屏幕的宽度
     *
     * @param context 上下文
     * @return 屏幕宽度(像素点)
     */
    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取边缘留白
     *
     * @param context 上下文
     * @return FAB边缘与屏幕边缘的默认距离(像素点)
     */
    private int getDefaultEdgeMargin(Context context) {
        return dpToPx(25);
    }

    private void init(AttributeSet attrs) {
        setClickable(true);
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        screenWidth = getScreenWidth(getContext());
        screenHeight = getScreenHeight(getContext());
        minY = 0;
        edgeMargin = getDefaultEdgeMargin(getContext());
        @SuppressLint("Recycle") TypedArray typedArray = (attrs == null) ? null : getContext().obtainStyledAttributes(
                attrs, R.styleable.FloatingButton);
        if (typedArray != null) {
            // Read as a plain integer and used as pixels, unlike the default, which was converted
            // from dp.
            bottomDistance = typedArray.getInteger(R.styleable.FloatingButton_bottomDistance, bottomDistance);
            immersive = typedArray.getBoolean(R.styleable.FloatingButton_isImmersive, true);
            typedArray.recycle();
        }
    }

    /**
     * 判断是否超过屏幕上边界，immersive = true时，限制y坐标不小于minY，
     * immersive = false时， 限制y坐标不小于0
     *
     * @param y candidate y position
     * @return true if in top bound, else false
     */

    private boolean isWithinTopBound(float y) {
        return immersive ? (y >= minY) : (y >= 0);
    }

    /**
     * 限制x坐标不超出屏幕的左右边界
     *
     * @param x candidate x position
     * @return x if it lies within 0 and ScreenWidth - ViewWidth, else -1
     */

    public float clampX(float x) {
        // -1 is a reject flag, not a position. With a 1080px screen and a 150px view, 930 is
        // accepted but 940 gives -1, and the caller then leaves x unchanged rather than moving the
        // view to the edge.
        return (x <= (screenWidth - getWidth()) && x >= 0) ? x : -1;
    }

    /**
     * 限制y坐标
     *
     * @param y candidate y position
     * @return y (at least 0) if it lies within the top bound and
     * ScreenHeight - bottomDistance, else -1
     */

    public float clampY(float y) {
        if (!isWithinTopBound(y)) {
            return -1;
        }
        // Accepts y from the top bound down to screenHeight - bottomDistance; with 2340 and 371,
        // 1969 is the lowest allowed top edge.
        return (y <= screenHeight - bottomDistance) ? ((y <= 0) ? 0 : y) : -1;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int rawX = (int) event.getRawX();
        final int rawY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                dragging = false;
                // Keeps parent views from intercepting the rest of this gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastRawX = rawX;
                lastRawY = rawY;
                downRawX = rawX;
                downRawY = rawY;
                // super sees only the down event; the click is fired by performClick on release
                // instead.
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                int dx = rawX - lastRawX;
                int dy = rawY - lastRawY;
                // Distance is measured from the down point, so a slow drag still counts as a drag.
                int totalDx = rawX - downRawX;
                int totalDy = rawY - downRawY;
                int distance = (int) Math.sqrt(totalDx * totalDx + totalDy * totalDy);
                // With touchSlop 24 the threshold is 12px. A total move of (9, 9) is sqrt(162),
                // cut to 12 by the int cast, so it becomes a drag. Once set, dragging stays true
                // until the next down.
                if (Math.abs(distance) >= touchSlop / 2) {
                    dragging = true;
                }
                float newX = clampX(getX() + dx);
                float newY = clampY(getY() + dy);
                // Each axis is checked separately, so a move past a side edge still moves the view
                // vertically.
                if (newX != -1) {
                    setX(newX);
                }
                if (newY != -1) {
                    setY(newY);
                }
                // Updated even when a move was rejected, so the rejected movement is dropped
                // rather than applied later.
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                // A gesture that never reached the threshold counts as a click, and the view still
                // snaps to an edge afterwards.
                if (!dragging) {
                    performClick();
                }
                setPressed(false);
                animateToEdge(rawX);
                dragging = false;
                break;
        }

        return true;
    }

    public void setBottomDistance(int bottomDistance) {
        this.bottomDistance = bottomDistance;
    }

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
        // Clearing the wrapper makes animateToEdge build one around the new listener at the next
        // release.
        this.animatorListener = null;
    }

    public interface PositionListener{
        void onPositionChanged(int x, int y);
    }

    private class PositionAnimatorListener implements Animator.AnimatorListener{

        private PositionListener listener;

        PositionAnimatorListener(PositionListener listener){
            this.listener = listener;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (listener != null) {
                // clampX and clampY give -1 outside the bounds, so the listener can receive -1 for
                // either axis.
                int x = (int) clampX(getX());
                int y = (int) clampY(getY());
                listener.onPositionChanged(x, y);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
