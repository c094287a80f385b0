/*
 * Scrolling wave animation built from two image views inflated into this frame. An endless
 * 3-second linear animator slides the first wave from an offset of its own width back to zero.
 * From the first repeat onward it also moves the second wave in step, placed one width plus 5
 * pixels further left. The animator starts in onFinishInflate and is cancelled on detach.
 */
package com.baidu.duer.superapp.device.waveview

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DeviceResourceIds

class RecordWaveView : FrameLayout {
    private val mFWaveView: ImageView by lazy {findViewById<ImageView>(DeviceResourceIds.waveview1)}
    private val mSWaveView: ImageView by lazy {findViewById<ImageView>(DeviceResourceIds.waveview2)}
    private var secondWaveRunning = false
    private lateinit var mValueAnimator: ValueAnimator

    constructor(context: Context): super(context) { inflateLayout(context) }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { inflateLayout(context) }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout(context)
    }

    private fun startWaveAnimation() {
        mValueAnimator = ValueAnimator.ofFloat(1f, 0f)
        mValueAnimator.repeatCount = ValueAnimator.INFINITE
        mValueAnimator.interpolator = LinearInterpolator()
        mValueAnimator.duration = 3000
        mValueAnimator.addUpdateListener { animation ->
            val progress = animation.animatedValue as Float
            // Example: with width 300 and progress 0.5, the first wave sits at 150 and, once
            // running, the second at 150 - 300 - 5 = -155.
            val distense = mFWaveView.width * progress
            mFWaveView.translationX = distense
            if (secondWaveRunning) {
                mSWaveView.translationX = distense - mFWaveView.width - 5
            }
        }

        mValueAnimator.addListener(object : Animator.AnimatorListener{
            override fun onAnimationRepeat(animator: Animator) {
                // The second wave stays hidden for the first 3-second cycle and is shown at the
                // first repeat; the flag guard keeps later repeats from doing this again.
                if (!secondWaveRunning) {
                    secondWaveRunning = true
                    mSWaveView.visibility = View.VISIBLE
                }
            }

            override fun onAnimationEnd(animator: Animator) { secondWaveRunning = false }

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationStart(animator: Animator) { secondWaveRunning = false }
        })
        mValueAnimator.start()
    }

    private fun inflateLayout(context: Context) {
        LayoutInflater.from(context).inflate(DeviceLayouts.device_common_record_wave_view, this, true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // INVISIBLE rather than GONE keeps the second wave's layout space until it is revealed.
        mSWaveView.visibility = View.INVISIBLE
        startWaveAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The animator exists only if onFinishInflate ran, which happens only when the view is
        // inflated from XML; this is why the isInitialized check is needed.
        if (::mValueAnimator.isInitialized && mValueAnimator.isRunning) {
            mValueAnimator.cancel()
        }
    }
}
