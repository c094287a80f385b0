/*
 * Draws a circular countdown with the remaining seconds as text in the middle. A ValueAnimator
 * drives everything: on each frame it sets the arc sweep, rewrites the text and invalidates.
 * onDraw then paints a plain background ring and a gradient arc over it. onMeasure must run before
 * drawing, because it computes the radius, arc bounds and gradient from the measured size. start()
 * shows the view and runs the animator, and the listener is told when the animation ends.
 */
package com.baidu.duer.oversea.equalizer.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.max
import kotlin.math.min

/**
 * 自定义数字倒计时器的view
 */
class CountDownView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attributeSet, defStyleAttr) {

    /**
     * 圆的半径
     */
    private var radius = 0f
    /**
     * 圆的颜色
     */
    private var circleColor = Color.parseColor("#211D3F")//圆圈的颜色
    /**
     * 圆圈渐变的第一个颜色
     */
    private var firstColor = Color.RED//圆圈渐变色起始颜色
    /**
     * 圆圈渐变的第二个颜色
     */
    private var secondColor = Color.RED//圆圈渐变色终点颜色
    /**
     * 圆圈渐变的第三个颜色
     */
    private var thirdColor = Color.BLUE//圆圈渐变色终点颜色

    /**
     * 画笔
     */
    private val paint = Paint()
    /**
     * 环形的宽度
     */
    private var strokeWidth = dpToPx(context, 6f)
    /**
     * 开始画弧度的角度
     */
    private val startAngle = -90f
    /**
     * 画弧度的范围
     */
    private var sweepAngle = 0f
    /**
     * 弧形的外接矩形
     */
    private val arcBounds = RectF()
    /**
     * 渐变色
     */
    private var shader: SweepGradient? = null
    /**
     * 动画时间
     */
    private var durationMillis: Long = 5 * 1000
    /**
     * 动画控制器
     */
    private val animator: ValueAnimator = ValueAnimator.ofFloat(360F)

    /**
     * 倒计时的监听器
     */
    var countDownListener: CountDownListener? = null

    init {
        gravity = Gravity.CENTER
        paint.isAntiAlias = true
        // The duration is copied into the animator only here, so changing durationMillis after
        // construction does not change the countdown length.
        animator.duration = durationMillis
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener {
            // With a single value given to ofFloat, the animation runs from 0 to 360, which is the
            // sweep in degrees; at 2500 ms of 5000 it is 180, a half ring.
            sweepAngle = it.animatedValue as Float
            updateCountText(it)
            invalidate()
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // Android also calls onAnimationEnd after a cancel, so the listener fires on
                // cancel too.
                countDownListener?.onCountDownEnd()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }

    /**
     * 画进度条
     */
    private fun drawProgressArc(canvas: Canvas) {
        // Only the stroke settings and shader are set here, because drawBackgroundCircle runs
        // first and leaves the paint color and style.
        paint.strokeWidth = strokeWidth
        paint.shader = shader
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        // A start of -90 degrees puts the arc's beginning at twelve o'clock, and a positive sweep
        // grows it clockwise.
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint)
    }

    /**
     * 画底圈
     */
    private fun drawBackgroundCircle(canvas: Canvas) {
        paint.color = circleColor
        paint.strokeWidth = strokeWidth
        // The shader must be cleared because the shared paint still holds the gradient from the
        // previous frame's arc, which would tint the ring.
        paint.shader = null
        paint.style = Paint.Style.STROKE
        canvas.drawCircle(getCenterX(), getCenterY(), radius, paint)
    }

    /**
     * 初始化渐变的颜色
     */
    private fun initGradient(cx: Float, cy: Float) {
        val startEndColor = Color.parseColor("#F963BE")
        val colorIntArray = intArrayOf(startEndColor, Color.parseColor("#6943EE"), startEndColor)
        // A SweepGradient measures from three o'clock, so the stops sit at 0, 150 and 270 degrees
        // (fractions 0, 0.417 and 0.75), and the last color holds to 360. The equal first and last
        // colors avoid a visible seam at 0 degrees.
        shader = SweepGradient(
            cx,
            cy,
            colorIntArray,
            floatArrayOf(0f, 150f / 360f, 270f / 360f)
        )//确定0%、41%和75%下的颜色，百分比
    }

    /**
     * 根据动画数值更改更新文字的显示
     */
    private fun updateCountText(animation: ValueAnimator) {
        // The remaining time is rounded up to whole seconds, so a 5000 ms countdown starts at 5 and
        // the last second shows 1, not 0. Example with 5000 ms: after 1200 ms, 3800 ms remain, shown as 4.
        val display =
            ((animation.duration - animation.currentPlayTime + 999) / 1000).toInt().coerceAtLeast(1)
        // The text is assigned only when the shown second changes, so it is not rewritten on every
        // animation frame.
        if (text == null || text.isEmpty() || text != display.toString()) {
            text = display.toString()
        }
    }

    /**
     * 获取圆点的x坐标
     */
    private fun getCenterX(): Float {
        // Integer division happens before the conversion, so a width of 101 gives a center of 50.
        return (measuredWidth / 2).toFloat()
    }

    /**
     * 获取圆点的y坐标
     */
    private fun getCenterY(): Float {
        return (measuredHeight / 2).toFloat()
    }

    /**
     * dp转px的工具方法
     */
    fun dpToPx(context: Context, dp: Float): Float {
        val metrics = context.resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics)
    }

    fun start() {
        visibility = View.VISIBLE
        animator.start()
    }

    override fun onDraw(canvas: Canvas?) {
        // The text is drawn first, so the ring and arc are painted on top of it.
        super.onDraw(canvas)
        if (canvas != null) {
            drawBackgroundCircle(canvas)
            drawProgressArc(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The largest of the four paddings is used on every side so the circle stays round and
        // centered.
        val padding = max(max(max(paddingLeft, paddingRight), paddingTop), paddingBottom)
        // Half the stroke is subtracted so the stroke stays inside the view; for example, 200x200
        // with an 18 px stroke and 10 padding gives 100 - 9 - 10 = 81.
        radius = min(measuredWidth, measuredHeight) / 2 - strokeWidth / 2 - padding
        arcBounds.set(
            getCenterX() - radius,
            getCenterY() - radius,
            getCenterX() + radius,
            getCenterY() + radius
        )
        // The gradient depends on the center, so it is rebuilt whenever the size is measured.
        initGradient(getCenterX(), getCenterY())
    }

    interface CountDownListener {
        /**
         * 动画执行完成
         */
        fun onCountDownEnd()
    }
}
