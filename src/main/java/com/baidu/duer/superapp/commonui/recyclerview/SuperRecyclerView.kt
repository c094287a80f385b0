/*
 * A RecyclerView that notifies listeners when a drag starts and when any scroll settles, and tells
 * them whether that scroll came from code or from the user. smoothScrollBy and
 * smoothScrollToPositionWithSnap set isAutoScrolling before scrolling. The built-in scroll
 * listener reads the flag on SCROLL_STATE_IDLE to choose onAutoScrollComplete or
 * onUserScrollComplete.
 */
package com.baidu.duer.superapp.commonui.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Interpolator
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.logger.Logger

open class SuperRecyclerView : RecyclerView {

    /**
     * Set true by every programmatic smooth scroll here, and cleared only when the idle state is
     * reported while it is set.
     */
    private var isAutoScrolling: Boolean = false

    var onScrollStartListener: OnScrollStartListener? = null

    var onScrollCompleteListener: OnScrollCompleteListener? = null

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(
        context: Context, attrs: AttributeSet?, defStyle: Int
    ) : super(context, attrs, defStyle) {
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    Logger.t(TAG)
                        .d("onScrollStateChanged:: SCROLL_STATE_IDLE, mIsAutoScrolling=$isAutoScrolling")
                    if (isAutoScrolling) {
                        onScrollCompleteListener?.onAutoScrollComplete(this@SuperRecyclerView)
                        isAutoScrolling = false
                    } else {
                        onScrollCompleteListener?.onUserScrollComplete(this@SuperRecyclerView)
                    }
                }
                // Only a drag counts as a start, so SETTLING, including the start of a
                // programmatic scroll, fires no start callback.
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    onScrollStartListener?.onScrollStarted(this@SuperRecyclerView)
                }
            }
        }
    }

    init {
        addOnScrollListener(scrollListener)
    }

    private fun smoothScrollInternal(
        dx: Int, dy: Int, interpolator: Interpolator?, duration: Int, autoScroll: Boolean
    ) {
        isAutoScrolling = autoScroll
        super.smoothScrollBy(dx, dy, interpolator, duration)
    }

    override fun smoothScrollBy(dx: Int, dy: Int, interpolator: Interpolator?, duration: Int) {
        smoothScrollInternal(dx, dy, interpolator, duration, true)
    }

    public override fun smoothScrollToPosition(position: Int) {
        // -1 does not match SNAP_TO_MIDDLE, so the scroller falls back to LinearSmoothScroller's
        // own fitting with -1, which is SNAP_TO_START.
        smoothScrollToPositionWithSnap(position, -1)
    }

    fun smoothScrollToPositionWithSnap(position: Int, snapPreference: Int) {
        if (position == RecyclerView.NO_POSITION) return

        try {
            // The flag is set before the scroller starts so that the idle state at its end reports
            // onAutoScrollComplete. Exceptions from starting, such as an illegal position, are
            // logged and swallowed.
            isAutoScrolling = true
            val scroller = CustomLinearSmoothScroller(context, snapPreference)
            scroller.targetPosition = position
            layoutManager?.startSmoothScroll(scroller)
        } catch (e: Exception) {
            Logger.t(TAG)
                .e(e, "smoothScrollToPosition:: position illegal")
        }

    }

    interface OnScrollStartListener {
        fun onScrollStarted(view: SuperRecyclerView)
    }

    interface OnScrollCompleteListener {
        fun onUserScrollComplete(view: SuperRecyclerView)
        fun onAutoScrollComplete(view: SuperRecyclerView)
    }

    companion object {
        private const val TAG = "SuperRecyclerView"
    }
}
