/*
 * Draws a row of vertical bars whose heights come from a list of decibel values. setDbData defers
 * the work with post, then fillChunks uses the view width to work out how many bars fit. It then
 * averages groups of values, inserts averaged bars between neighbours, or maps values one to one,
 * and calls invalidate. onDraw renders the chunks list centred vertically.
 */
package com.baidu.duer.superapp.device.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.baidu.duer.superapp.core.image.AudioUtils
import com.orhanobut.logger.Logger
import kotlin.math.floor

class AudioVoiceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    val TAG = "AudioVoiceView"
    /**
     * Bar heights in pixels; fillChunks rebuilds this list and onDraw reads it.
     */
    val chunks = arrayListOf<Float>()

    /**
     * Stays 0 until fillChunks computes it from the view width.
     */
    var maxChunkCount: Int = 0

    var chunkMaxHeight = 50.dpToPx()

    var chunkMinHeight = 1.dpToPx()

    val chunkWidth = 1.dpToPx()

    val chunkSpace = 3.dpToPx()

    val mPaint: Paint

    init {
        mPaint = Paint().apply {
            strokeWidth = chunkWidth
            color = Color.parseColor("#3C77FC")
            isAntiAlias = true
        }
    }

    /**
     * Uses the system display density rather than this view's own resources.
     */
    fun Int.dpToPx(): Float {
        val metrics = Resources.getSystem().displayMetrics
        return this * metrics.density
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Shifting by half the stroke keeps the first bar fully visible, and moving the origin to
        // the vertical centre lets each line span from minus half to plus half its height.
        canvas?.translate(chunkWidth / 2, height / 2F)
        var startX = 0F
        chunks.forEach {
            canvas?.drawLine(startX, -it / 2, startX, it / 2, mPaint)
            startX += chunkSpace + chunkWidth
        }
    }

    private fun dbToHeight(db: Double): Float {
        // The normalized value is scaled by chunkMaxHeight and raised to at least chunkMinHeight,
        // so quiet or empty data still draws a 1dp bar.
        return (AudioUtils.normalize(db) * chunkMaxHeight).toFloat().coerceAtLeast(chunkMinHeight)
    }

    // Averages the values above the minimum dB within [start, start + length) into one chunk height
    private fun calculateHeightFromGroup(dbData: MutableList<Double>, start: Int, length: Int): Float {
        Logger.t(TAG).d("AudioVoiceView:::: calculateHeightFromGroup:::: dbData.size=${dbData.size} start = ${start}  length =${length} ")
        var sum = 0.0
        var count = 0
        for (index in 0 until length) {
            if (dbData[start + index] > AudioUtils.minDb) {
                sum += dbData[start + index]
                count++
            }
        }
        // A group with no value above AudioUtils.minDb is treated as 0.0 before conversion.
        return dbToHeight(if (count == 0) 0.0 else sum / count)
    }

    fun setDbData(dbPercentData: MutableList<Double>) {

        // Running after layout means width is set; called earlier, maxChunkCount would be 0 and
        // fillChunks would return without drawing.
        post{
            fillChunks(this, dbPercentData)


        }
    }

    private fun fillChunks(view: AudioVoiceView, dbPercentData: MutableList<Double>) {
        view.apply {
            // For example, a width of 400px at density 1 gives 400 / (1 + 3) = 100 chunks.
            maxChunkCount = (width / (chunkWidth + chunkSpace)).toInt()
            if (maxChunkCount == 0) {
                return
            }
            if (dbPercentData.isEmpty()) {
                return
            }
            chunks.clear()
            if (dbPercentData.size > maxChunkCount) {
                // Group bounds are spread proportionally: 25 values into 10 chunks gives groups of
                // 2 or 3, so every value is drawn.
                for (index in 0 until maxChunkCount) {
                    val start = index * dbPercentData.size / maxChunkCount
                    val end = (index + 1) * dbPercentData.size / maxChunkCount
                    chunks.add(calculateHeightFromGroup(dbPercentData, start, end - start))
                }
            } else if (dbPercentData.size < maxChunkCount) {
                // Spread the missing chunks evenly between the data points, using the average of neighbours
                val totalAddCount = maxChunkCount - dbPercentData.size
                val forEachCount = totalAddCount.toDouble() / (dbPercentData.size - 1)
                var totalAdded = 0
                dbPercentData.forEachIndexed { index, db ->
                    chunks.add(dbToHeight(db))
                    if (index < dbPercentData.size - 1) {
                        // Each step inserts the floor of the running target minus what is already
                        // inserted. For example, 5 values into 7 chunks gives forEachCount 0.5, so
                        // the steps insert 0, 1, 0, 1.
                        val added = floor((index + 1) * forEachCount - totalAdded).toInt()
                        if (added > 0) {
                            for (i in 0 until added) {
                                // Keeps the number of inserted bars from going above
                                // totalAddCount.
                                if (totalAdded < totalAddCount) {
                                    val addeDb = if (dbPercentData.size > index + 1) (dbPercentData[index] + dbPercentData[index + 1]) / 2 else 0.0
                                    totalAdded++
                                    chunks.add(dbToHeight(addeDb))
                                }
                            }
                        }
                    }
                }
            } else {
                dbPercentData.forEach {
                    chunks.add(dbToHeight(it))
                }
            }
            Logger.t(TAG).d("AudioVoiceView:::: setDbData::::  dbData size = ${dbPercentData.size} maxChunkCount =${maxChunkCount}  chunks=${chunks}")
            // Requests a redraw so onDraw renders the rebuilt chunks.
            invalidate()
        }
    }

}
