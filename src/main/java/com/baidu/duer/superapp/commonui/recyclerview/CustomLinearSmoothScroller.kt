/*
 * A smooth scroller with fixed speed and alignment: the preference passed to the constructor
 * replaces the per-call one, and value 2 centres the target view.
 */
package com.baidu.duer.superapp.commonui.recyclerview

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * 平滑滚动，支持居中对齐
 */
class CustomLinearSmoothScroller(context: Context, private val snapPreference: Int) :
    LinearSmoothScroller(context) {
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
        // This gives 50 / densityDpi milliseconds per pixel; at 400 dpi that is 0.125 ms, so 800
        // px take about 100 ms.
        return CALC_SPEED_PER_PIXEL / displayMetrics!!.densityDpi
    }

    override fun calculateDtToFit(
        viewStart: Int,
        viewEnd: Int,
        boxStart: Int,
        boxEnd: Int,
        snapPreference: Int
    ): Int {
        return if (this.snapPreference == SNAP_TO_MIDDLE) {
            // The result is the box centre minus the view centre: a box of 0..1000 and a view of
            // 100..300 give 500 - 200 = 300.
            boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        } else {
            super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, this.snapPreference)
        }
    }

    companion object {
        private const val CALC_SPEED_PER_PIXEL = 50f
        private const val SNAP_TO_MIDDLE = 2
    }
}
