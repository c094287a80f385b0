/*
 * Draws a pentagon radar chart. The chart has a background grid of four nested pentagons with
 * spokes, a grey filled pentagon from greyData, and, when showColoredPentagon is set, a filled
 * pentagon from colordData with a gradient outline and vertex dots. Each vertex position comes
 * from getPointX/getPointY, which scale a fixed pentagon by a 0 to 1 fraction and by radius, set
 * in onMeasure. drawGrid moves the canvas origin to the view's center, and every later step in
 * onDraw depends on that translation. All steps share one paint and one path, so each step sets
 * the style, color, shader and width it needs before drawing.
 */
package com.baidu.duer.oversea.equalizer.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.annotation.FloatRange
import androidx.annotation.IntRange
import com.baidu.duer.superapp.device.util.DeviceUtils
import java.lang.Math.toRadians
import kotlin.math.cos
import kotlin.math.sin

/**
 * Eq图表绘制View
 */
class EqDistributionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    val logTag = "EqDistributionView"

    /**
     * 着色的五边形顶点的百分比高度（百分比，0至1）
     */
    var colordData = floatArrayOf(1f, 1f, 1f, 1f, 1f)
    /**
     * 灰色的五边形顶点的百分比高度（百分比，0至1）
     */
    var greyData = floatArrayOf(0f, 0f, 0f, 0f, 0f)
    /**
     * 画笔
     */
    val paint = Paint()
    /**
     * 路径，用于画五边形
     */
    var path = Path()
    /**
     * 画五边形边的颜色
     */
    val bgColor = Color.parseColor("#1AFFFFFF")
    /**
     * 渐变开始颜色
     */
    val startColor = Color.parseColor("#477AF3")
    /**
     * 渐变结束颜色
     */
    val endColor = Color.parseColor("#EC77BE")
    /**
     * 填充颜色
     */
    val fillColor = Color.parseColor("#4C3C77FC")
    /**
     * 顶点的蓝色点点颜色
     */
    val pointBlueColor = Color.parseColor("#3C77FC")
    /**
     * 灰色五边形顶点的颜色
     */
    val greyLineColor = Color.parseColor("#29C4C4C4")

    /**
     * Only this property redraws on change; assigning colordData or greyData directly does not
     * invalidate.
     */
    var showColoredPentagon = true
        set(value) {
            field = value
            invalidate()
        }
    /**
     * 五边形的半径
     */
    var radius = 0
    /**
     * 边和内线的大小
     */
    private val strokeWidth = DeviceUtils.dpToPx(context, 0.5F)

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
    }

    /**
     * 画背景的网格
     */
    private fun drawGrid(canvas: Canvas) {
        paint.color = bgColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        // The translation is not undone, so every following draw in onDraw uses the center as
        // (0,0).
        canvas.translate((width / 2).toFloat(), (height / 2).toFloat())
        // The grid rings sit at 100%, 70%, 40% and 10% of the radius.
        drawPolygon(1f, canvas)
        drawPolygon(0.7F, canvas)
        drawPolygon(0.4F, canvas)
        drawPolygon(0.1F, canvas)
        var index = 0
        // The old value is compared before the increment, so the body runs five times with index 1
        // to 5, and index - 1 gives vertices 0 to 4.
        while (index++ <= 4) {
            canvas.drawLine(0f, 0f, getPointX(index - 1, 1f), getPointY(index - 1, 1f), paint)
        }
    }

    /**
     * 画填充色和颜色线
     */
    private fun drawFilledPolygon(canvas: Canvas) {
        //--------------绘制带有填充和渐变色线的多边形----------------
        //五边形共5个顶点，依次连接后闭合路径
        path.reset()
        var index = 0
        while (index++ <= 4) {
            // The first vertex starts the path and the other four are joined to it in order.
            if (index - 1 == 0)
                path.moveTo(
                    getPointX(index - 1, colordData[index - 1]),
                    getPointY(index - 1, colordData[index - 1])
                )
            else
                path.lineTo(
                    getPointX(index - 1, colordData[index - 1]),
                    getPointY(index - 1, colordData[index - 1])
                )
        }
        path.close()
        // The previous frame's gradient must be removed, or the fill would be drawn with it.
        paint.shader = null
        //先画填充色
        paint.color = fillColor
        paint.style = Paint.Style.FILL
        canvas.drawPath(path, paint)
        //再画带渐变色的边
        paint.style = Paint.Style.STROKE
        // The 3.5 dp width stays on the paint afterwards; drawGrid resets it at the start of the
        // next frame.
        paint.strokeWidth = DeviceUtils.dpToPx(context, 3.5f)
        paint.color = Color.WHITE
        // Both x values are 0, so the gradient runs straight down from vertex 0 to vertex 2. With
        // all data at 1 and a radius of 100, it spans y from -100 to about 80.9, and the colors
        // are clamped beyond that span.
        val lg = LinearGradient(
            0f,
            getPointY(0, colordData[0]),
            0f,
            getPointY(2, colordData[2]),
            startColor,
            endColor,
            Shader.TileMode.CLAMP
        )
        paint.shader = lg
        canvas.drawPath(path, paint)
    }

    /**
     * 画灰色的多边形
     */
    private fun drawGreyPolygon(canvas: Canvas) {
        path.reset()
        var index = 0
        while (index++ <= 4) {
            if (index - 1 == 0)
                path.moveTo(
                    getPointX(index - 1, greyData[index - 1]),
                    getPointY(index - 1, greyData[index - 1])
                )
            else
                path.lineTo(
                    getPointX(index - 1, greyData[index - 1]),
                    getPointY(index - 1, greyData[index - 1])
                )
        }
        path.close()
        paint.shader = null
        paint.color = greyLineColor
        paint.style = Paint.Style.FILL
        paint.strokeWidth = DeviceUtils.dpToPx(context, 3.5f)
        canvas.drawPath(path, paint)
        // The hairline width is restored for the following steps.
        paint.strokeWidth = strokeWidth
    }

    /**
     * 根据百分比画五边形
     * @param percent 要画的五边形尺寸的百分比（0至1之间）
     */
    private fun drawPolygon(percent: Float, canvas: Canvas) {
        path.reset()
        var index = 0
        while (index++ <= 4) {
            if (index - 1 == 0)
                path.moveTo(getPointX(index - 1, percent), getPointY(index - 1, percent))
            else
                path.lineTo(getPointX(index - 1, percent), getPointY(index - 1, percent))
        }
        path.close()
        canvas.drawPath(path, paint)
    }

    /**
     * 画顶点的圆点
     */
    private fun drawVertexDots(canvas: Canvas) {
        paint.shader = null
        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE
        // A 4 dp white dot is drawn under a 2 dp blue dot at each vertex, so each vertex looks
        // like a blue dot with a white ring.
        val whiteRadius = DeviceUtils.dpToPx(context, 4f)
        var index = 0
        while (index++ <= 4) {
            canvas.drawCircle(
                getPointX(index - 1, colordData[index - 1]),
                getPointY(index - 1, colordData[index - 1]),
                whiteRadius,
                paint
            )
        }
        paint.color = pointBlueColor
        val blueRadius = DeviceUtils.dpToPx(context, 2f)
        var index2 = 0
        while (index2++ <= 4) {
            canvas.drawCircle(
                getPointX(index2 - 1, colordData[index2 - 1]),
                getPointY(index2 - 1, colordData[index2 - 1]),
                blueRadius,
                paint
            )
        }
    }

    /**
     * 获取五边形（或多个五边形）的顶点的X坐标
     * 由于是在Canvas内部计算，所以正Y轴方向是和我们正常理解相反的，也就是向下为正，向上为负
     * 各个点的分布示意如下：
     *        0
     *    1        4
     *      2    3
     * @param index 顶点在五边形上的索引位置（0至4）
     * @param percent 顶点高度的百分比（0至1之间）
     */
    private fun getPointX(
        @IntRange(from = 0, to = 4)
        index: Int,
        @FloatRange(from = 0.0, to = 1.0)
        percent: Float
    ): Float {
        // The vertices are 72 degrees apart, with vertex 0 straight up. Vertex 4 is 18 degrees
        // above the right horizontal, and vertex 3 is 54 degrees below it. Vertices 1 and 2 mirror
        // 4 and 3 by negating x. With radius 100 and fraction 1, vertex 4 is at x 95.1, vertex 3
        // at x 58.8, and vertex 1 at x -95.1.
        return when (index) {
            0 -> 0f
            1 -> -getPointX(4, percent)
            2 -> -getPointX(3, percent)
            3 -> (percent * radius * cos(toRadians(54.0))).toFloat()
            4 -> (percent * radius * cos(toRadians(18.0))).toFloat()
            else -> 0f
        }
    }

    /**
     * 获取五边形（或多个五边形）的顶点的Y坐标
     * 由于是在Canvas内部计算，所以正Y轴方向是和我们正常理解相反的，也就是向下为正，向上为负
     * 各个点的分布示意如下：
     *        0
     *    1        4
     *      2    3
     * @param index 顶点在五边形上的索引位置（0至4）
     * @param percent 顶点高度的百分比（0至1之间）
     */
    private fun getPointY(
        @IntRange(from = 0, to = 4)
        index: Int,
        @FloatRange(from = 0.0, to = 1.0)
        percent: Float
    ): Float {
        // Negative y is upward on the canvas. With radius 100 and fraction 1, vertices 4 and 1 are
        // at y -30.9, vertices 3 and 2 at y 80.9, and vertex 0 at y -100.
        return when (index) {
            0 -> -percent * radius
            1 -> getPointY(4, percent)
            2 -> getPointY(3, percent)
            3 -> (percent * radius * sin(toRadians(54.0))).toFloat()
            4 -> -(percent * radius * sin(toRadians(18.0))).toFloat()
            else -> 0f
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null)
            return
        // The drawing order places the grid at the bottom, the grey pentagon above it and the
        // colored pentagon with its dots on top.
        drawGrid(canvas)
        drawGreyPolygon(canvas)
        if (showColoredPentagon) {
            drawFilledPolygon(canvas)
            drawVertexDots(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Only the width and the top padding set the radius, and the height is not used; for
        // example, a width of 300 with 20 padding gives 130.
        radius = measuredWidth / 2 - paddingTop
    }

    /**
     * 设置Eq的灰色五边形数据，传入的数据为0至100的百分比
     */
    fun setGreyDatas(data: FloatArray) {
        // Values are divided by 100 and written into the existing five-slot array, so 50 becomes
        // 0.5. Slots past the input's length keep their old values, and more than five values
        // throw ArrayIndexOutOfBoundsException.
        for (index in 0..data.size - 1) {
            greyData[index] = data[index] / 100f
        }
        invalidate()
    }


}
