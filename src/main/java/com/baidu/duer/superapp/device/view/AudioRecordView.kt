/*
 * Draws a scrolling row of vertical bars whose heights follow the loudness of incoming PCM audio.
 * At the first measure with a nonzero width, an endlessly repeating animator from 0 to that width
 * over 4000 ms is built. Each animator update shifts every bar by the pixels moved, drops the
 * oldest bar once it passes the right edge and adds a new one once the newest has entered from the
 * left. PCM bytes from onPcmData fill a buffer sized to one bar's share of time, and each full
 * buffer becomes a clamped height in a small cache that new bars take from. Lifecycle pause and
 * resume events pause and restore the animator.
 */
package com.baidu.duer.superapp.device.view

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.baidu.duer.superapp.core.image.AudioUtils
import com.baidu.duer.superapp.device.AttrIds
import com.orhanobut.logger.Logger
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.LinkedList
import kotlin.jvm.JvmOverloads
import kotlin.math.roundToInt

class AudioRecordView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?=null, defStyleAttr: Int = 0):
    View(context, attrs, defStyleAttr), LifecycleObserver {

    private val TAG = "AudioRecordView"

    enum class AlignTo(var value: Int){
        CENTER(1),
        BOTTOM(2)
    }

    enum class Direction(var value: Int){
        RightToLeft(1),
        LeftToRight(2)
    }

    var chunkAlignTo: AlignTo = AlignTo.CENTER
    var direction: Direction = Direction.LeftToRight
    private val paint = Paint()
    /**
     * Parallel to chunkXs: index i of both lists is one bar. The first entry is the oldest bar and
     * the last is the newest.
     */
    private val chunkHeights = LinkedList<Float>() // height
    /**
     * Bar center x, measured from the left edge in LeftToRight mode and mirrored from the right
     * edge in RightToLeft mode; newer bars have smaller values.
     */
    private val chunkXs = LinkedList<Float>() // x
    private var chunkColor = Color.RED
        set(value) {
            paint.color = value
            field = value
        }
    private var chunkWidth: Float = dpToPx(1)
        set(value) {
            paint.strokeWidth = value
            field = value
        }
    var chunkSpace: Float = dpToPx(3)
    var chunkMaxHeight: Float = 0f
    /**
     * A chunkMaxHeight equal to this value, 0, counts as unset and is replaced by the drawable
     * height in calculateChunkHeight.
     */
    private var unsetMaxHeight = 0f
    var chunkMinHeight: Float = dpToPx(1)
    var chunkSoftTransition = false
    private var chunkRoundedCorners = false
        set(value) {
            if (value){
                paint.strokeCap = Paint.Cap.ROUND
            } else {
                paint.strokeCap = Paint.Cap.BUTT
            }
            field = value
        }

    private var animator: ValueAnimator? = null
    // ui states
    private var inited = false
    private var shouldResumeAnim = false
    // cache
    private val cachedHeights = LinkedList<Float>()
    /**
     * appendPcm stops taking PCM once this many heights wait in the cache, and starts again only
     * when the cache is empty.
     */
    private val cacheLimit = 2
    var dropData = false
    // wave states
    private var chunkCount = 0
    private var animDuration = 4000L
    private var lastAnimatedValue = 0
    private var animOffset = 0
    // pcm data
    private lateinit var pcmDataBuffer: ByteBuffer
    private var dataPerChunk = 0
    /**
     * Bytes of PCM per second. It is read only in calculateParams, so it has to be set before the
     * first measure with a nonzero width.
     */
    var dataSizeInOneSecond = 32768
    private var timePerChunk = 0L
    var step = 0
    // settings
    private var verticalPadding: Float = 0f

    fun dpToPx(dp: Int):Float {
        return dp * Resources.getSystem().displayMetrics.density
    }

    private fun initAttributes(attributeSet: AttributeSet?){
        attributeSet?:return
        paint.isAntiAlias = true
        context.theme
            .obtainStyledAttributes(attributeSet, AttrIds.AudioRecordView, 0, 0).apply {
                try {
                    chunkSpace = getDimension(AttrIds.AudioRecordView_chunkSpace, chunkSpace)
                    chunkMaxHeight = getDimension(AttrIds.AudioRecordView_chunkMaxHeight, chunkMaxHeight)
                    chunkMinHeight = getDimension(AttrIds.AudioRecordView_chunkMinHeight, chunkMinHeight)
                    chunkRoundedCorners = getBoolean(AttrIds.AudioRecordView_chunkRoundedCorners, chunkRoundedCorners)
                    chunkWidth = getDimension(AttrIds.AudioRecordView_chunkWidth, chunkWidth)
                    chunkColor = getColor(AttrIds.AudioRecordView_chunkColor, chunkColor)
                    val align = getInt(AttrIds.AudioRecordView_chunkAlignTo, chunkAlignTo.value)
                    // Any value other than BOTTOM's 2 falls back to CENTER; likewise any direction
                    // other than 1 gives LeftToRight.
                    chunkAlignTo = if(align != AlignTo.BOTTOM.value){
                        AlignTo.CENTER
                    } else {
                        AlignTo.BOTTOM
                    }
                    val direction = getInt(AttrIds.AudioRecordView_direction, direction.value)
                    this@AudioRecordView.direction  = if(direction != Direction.RightToLeft.value){
                        Direction.LeftToRight
                    } else {
                        Direction.RightToLeft
                    }
                    chunkSoftTransition = getBoolean(AttrIds.AudioRecordView_chunkSoftTransition, chunkSoftTransition)
                    setWillNotDraw(false)
                    paint.apply {
                        strokeWidth = chunkWidth
                        color = chunkColor
                    }
                } finally {
                    recycle()
                }
            }
    }

    private fun lateInitIfNeed(){
        Logger.t(TAG).d("AudioRecordView:::: " + "lateInitIfNeed" + " inited =" + inited)
        if (!inited && measuredWidth > 0){
            // The animator range and the chunk parameters use the width from the first measure
            // with a nonzero width only. Later size changes do not update them.
            animator = ValueAnimator.ofInt(0, measuredWidth).apply {
                //动画的重复次数：-1表示无限循环
                repeatCount = -1
                //设置为线性的插值化器
                interpolator = LinearInterpolator()
                //设置ValueAnimatior的绘制时长,1000=1s
                duration = animDuration

                addUpdateListener {
                    val value = it.animatedValue as Int
                    updateAnimOffset(value)
                    updateChunks()
                }
            }
            // Divides by measuredWidth, which the enclosing check keeps above zero. The animator
            // is built but not started here; resumeAnimation starts it.
            calculateParams()
            Logger.t(TAG).d("AudioRecordView:::: " + "lateInitIfNeed" + " after calculateParams " +
                    "pcmDataBuffer limit =  " + pcmDataBuffer.limit() +"  dataPerChunk = "+dataPerChunk
            + "  animOffset = " + animOffset + "  measuredWidth=" + measuredWidth)
            inited = true
        }
    }

    /**
     * Turns the animator value into pixels moved since the last update and shifts every bar by
     * that amount. When the animator wraps around, the distance crosses the end: with
     * measuredWidth 1000, a last value of 990 and a new value of 10, the offset is 1000 - 990 + 10
     * = 20.
     */
    private fun updateAnimOffset(animValue: Int) {
        if(animValue == lastAnimatedValue) return
        val len = animValue - lastAnimatedValue
        animOffset = if (len >= 0) {
            animValue - lastAnimatedValue
        }else {
            measuredWidth - lastAnimatedValue + animValue
        }
        lastAnimatedValue = animValue
        val iterator = chunkXs.listIterator()
        while (iterator.hasNext()) iterator.set(iterator.next() + animOffset)
    }

    private fun updateChunks(){
        if (!inited) return
        if(chunkXs.isEmpty()){
            addOneChunk()
        }

        // The oldest bar is dropped once its left edge, less one gap, is past the right edge; at
        // most one bar is removed per update.
        if (chunkXs.first - chunkWidth / 2 - chunkSpace > width) {
            removeFirstChunk()
        }

        // New bars start off-screen to the left, so the next one is queued only after the newest
        // bar's left edge reaches x = 0. This keeps the spacing between centers at chunkWidth plus
        // chunkSpace.
        if (chunkXs.last - chunkWidth / 2 >= 0) {
            addOneChunk()
        }

        invalidate()
    }

    private fun removeFirstChunk(){
        chunkXs.poll()
        chunkHeights.poll()
    }

    private fun addOneChunk() {
        // A cached height wins. With none, the bar gets chunkMinHeight, or with
        // chunkSoftTransition it decays toward the minimum: a last height of 50 and a minimum of 2
        // give (50 - 2) * 0.9 + 2 = 45.2. A cached height of 0 counts as no data.
        var height = chunkMinHeight
        val voiceHeight = getDataFromCache()
        if (voiceHeight > 0) {
            height = voiceHeight
        } else {
            if (chunkSoftTransition && chunkHeights.isNotEmpty()) {
                height = ((chunkHeights.last - chunkMinHeight) * 0.9f) + chunkMinHeight
                Log.d(TAG, "AudioRecordView::::  addOneChunk::::   5----  voiceHeight =" + height)
            }
        }
        chunkHeights += height
        // The first bar starts at x = 0; later ones sit one bar width plus one gap to the left of
        // the newest.
        val x = if (chunkXs.isNotEmpty()) chunkXs.last - chunkWidth - chunkSpace else 0F
        chunkXs += x
    }

    private fun appendPcm(byteArray: ByteArray){
        // Works as hysteresis: a full cache turns dropping on and an empty one turns it off. While
        // it is on, whole byte arrays are discarded.
        if (cachedHeights.size >= cacheLimit){
            dropData = true
        } else if (cachedHeights.size == 0){
            dropData = false
        }
        if (dropData){
            return
        }
        byteArray.forEach {
            // A full buffer is turned into a height only when the next byte arrives, so the last
            // bytes of a stream stay buffered until more data comes.
            if (!pcmDataBuffer.hasRemaining()){
                flushPcmChunk()
            }
            pcmDataBuffer.put(it)
        }
    }

    private fun calculateParams(){
        // Example with width 1080 px, chunkWidth 3 px and chunkSpace 9 px: 12 px per bar,
        // timePerPx = 4000 / 1080 ≈ 3.70 ms, timePerChunk = 44 ms after truncation, and
        // dataPerChunk = 32768 * 0.044 ≈ 1441.8, rounded to 1442 bytes.
        chunkCount = (measuredWidth / (chunkWidth + chunkSpace)).toInt()
        val timePerPx = animDuration.toFloat() / measuredWidth
        Logger.t(TAG).d("AudioRecordView::::  " + "calculateParams" + "  timePerPx=" + timePerPx +"  ")
        timePerChunk = ((chunkWidth + chunkSpace) * timePerPx).toLong()
        dataPerChunk = (dataSizeInOneSecond * (timePerChunk / 1000F)).roundToInt()
        Logger.t(TAG).d("AudioRecordView::::  " + "calculateParams" + "  timePerChunk=" + timePerChunk +
                 "   dataPerChunk=" + dataPerChunk + " ")
        // dataPerChunk mod 2 必须为0 否则无法转成short,Buffer Parsed senseless
        if(dataPerChunk % 2 != 0 ){
            dataPerChunk++
            Logger.t(TAG).d("AudioRecordView::::  " + "calculateParams" + " dataPerChunk++++  dataPerChunk=" + dataPerChunk +"  ")
        }
        pcmDataBuffer = ByteBuffer.allocateDirect(dataPerChunk)
    }

    private fun calculateChunkHeight(fraction: Double): Float {
        val value: Float
        // Also lowers a configured maximum that exceeds the drawable height. Example: height 200
        // and fraction 0.5 give 100; a fraction of 0.001 gives 0.2, which is raised to
        // chunkMinHeight.
        if (chunkMaxHeight == unsetMaxHeight) {
            chunkMaxHeight = height - verticalPadding * 2
        } else if (chunkMaxHeight > height - verticalPadding * 2) {
            chunkMaxHeight = height - verticalPadding * 2
        }
        value = (chunkMaxHeight * fraction).toFloat()
        return if (value > chunkMaxHeight) {
            chunkMaxHeight
        } else if (value < chunkMinHeight) {
            chunkMinHeight
        } else {
            value
        }
    }

    private fun flushPcmChunk(){
        // flip() makes the dataPerChunk bytes just written readable from position 0. The short
        // view reads them as little-endian 16-bit samples, and clear() readies the buffer for the
        // next bar.
        pcmDataBuffer.flip()
        val shortArray = ShortArray(dataPerChunk / 2)
        pcmDataBuffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shortArray)
        pcmDataBuffer.clear()
        val decibels = AudioUtils.getDecibelsFromShorts(shortArray, 0, shortArray.size)
        // 对振幅进行归一化
        val normalize = AudioUtils.normalize(decibels)
        val chunkHeight = calculateChunkHeight(normalize)
        cachedHeights.offer(chunkHeight)
    }

    private fun getDataFromCache():Float{
        return cachedHeights.poll() ?: 0F
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        lateInitIfNeed()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        Logger.t(TAG).d("AudioRecordView:::: OnLifecycleEvent:::: onPause   isRunning = ${animator?.isRunning} isPause=${animator?.isPaused}  isStart = ${animator?.isStarted}")
        animator?.apply {
            // Only a pause made here is undone by onResume. pauseAnimation clears the flag, so a
            // pause the caller asked for survives a lifecycle resume.
            if (isRunning && isPaused.not()) {
                shouldResumeAnim = true
                pause()
                Logger.t(TAG).d("AudioRecordView:::: OnLifecycleEvent:::: onPause  shouldResumeAnim = " + shouldResumeAnim + " ")
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        Logger.t(TAG).d("AudioRecordView:::: OnLifecycleEvent:::: onResume")
        if (shouldResumeAnim && animator?.isPaused == true){
            resumeAnimation()
            Logger.t(TAG).d("AudioRecordView:::: OnLifecycleEvent:::: onResume resumeD Anim")
            shouldResumeAnim = false
        }
    }

    fun pauseAnimation(){
        shouldResumeAnim = false
        animator?.apply {
            if (isRunning){
                pause()
            }
        }
    }

    fun resumeAnimation(){
        // Posted to the view's message queue, so the animator is started or resumed on the UI
        // thread. start() is used whenever it is not paused.
        post {
            animator?.apply {
                if (isPaused){
                    resume()
                } else {
                    start()
                }
            }
        }
    }

    fun onPcmData(byteArray: ByteArray){
        if (!inited) {
            return
        }
        // PCM is taken only while the animator is started, running and not paused, so audio that
        // arrives while the bars stand still is discarded.
        val isRunning = animator?.let {
            it.isStarted && it.isRunning && !it.isPaused
        }?: true
        if (!isRunning) {
            return
        }
        appendPcm(byteArray)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawChunks(canvas)
    }

    private fun drawChunks(canvas: Canvas) {
        when(direction){
            Direction.LeftToRight -> {
                drawLeftToRight(canvas)
            }
            Direction.RightToLeft -> {
                drawRightToLeft(canvas)
            }
        }
    }

    private fun drawRightToLeft(canvas: Canvas) {
        val listIteratorX = chunkXs.listIterator()
        val listIteratorHeight = chunkHeights.listIterator()
        while (listIteratorX.hasNext() && listIteratorHeight.hasNext()) {
            val x = listIteratorX.next()
            val h = listIteratorHeight.next()
            // BOTTOM rests the bar on the bottom edge above verticalPadding and CENTER centers it
            // vertically. Mirroring x with width - x makes the bars move right to left.
            val top = if (chunkAlignTo == AlignTo.BOTTOM) height - verticalPadding - h else (height / 2).toFloat() - h / 2
            canvas.drawLine(width - x, top, width - x,
                top + h, paint)
        }
    }

    private fun drawLeftToRight(canvas: Canvas) {
        // Nothing is drawn until the animator has moved at least one pixel.
        if(animOffset == 0)return
        val listIteratorX = chunkXs.listIterator()
        val listIteratorHeight = chunkHeights.listIterator()
        while (listIteratorX.hasNext() && listIteratorHeight.hasNext()) {
            val x = listIteratorX.next()
            val h = listIteratorHeight.next()
            // Positions are advanced by the animator updates; drawing only reads them.
            val top = if (chunkAlignTo == AlignTo.BOTTOM) height - verticalPadding - h else (height / 2).toFloat() - h / 2
            canvas.drawLine(x, top, x,
                top + h, paint) // self left to right
        }
    }

    init {
        Logger.t(TAG).d("AudioRecordView::::  " + "init")
        paint.color = chunkColor
        paint.strokeWidth = chunkWidth
        attrs?.let { initAttributes(attrs) }
        // Only a context that is a LifecycleOwner gets automatic pause and resume; otherwise the
        // caller must use pauseAnimation and resumeAnimation.
        if (context is LifecycleOwner) {
            context.lifecycle.addObserver(this)
            Logger.t(TAG).d("AudioRecordView:::: " + "lifecycle" + ".addObserver")
        }
    }

}
