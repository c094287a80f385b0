/*
 * A frame layout that inflates two wave images and slides them sideways in an endless three-second
 * linear loop to show recording. The animator is built in onFinishInflate, so the view has to come
 * from XML before resumeWave or pauseWave is called. After the first cycle the second image
 * becomes visible and trails the first by its width plus five pixels, so the pair reads as one
 * continuous wave. resumeWave continues or starts the loop, pauseWave freezes it, and detaching
 * cancels it.
 */
package com.baidu.duer.oversea.voicenote.view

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

/**
 * Description：音波动画
 */
class RecordWaveView : FrameLayout {

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    private var waveShowing: Boolean = false
    private val fWaveView: ImageView by lazy {
        findViewById<ImageView>(DeviceResourceIds.waveview1)
    }
    private val sWaveView: ImageView by lazy {
        findViewById<ImageView>(DeviceResourceIds.waveview2)
    }
    /**
     * This is created only in onFinishInflate, so the view must be inflated from XML before
     * pauseWave or resumeWave use it.
     */
    private lateinit var valueAnimator: ValueAnimator

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Kept hidden until the first repeat, so only one image moves during the first pass.
        sWaveView.visibility = View.INVISIBLE
        initAnimator()
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(DeviceLayouts.device_common_record_wave_view, this, true)
    }

    private fun initAnimator() {
        // The value falls from 1 to 0, so the first image slides from one width to the right back
        // to its rest place; e.g. width 300 at value 0.5 gives translationX 150, and the second
        // image then sits at 150 - 300 - 5 = -155.
        valueAnimator = ValueAnimator.ofFloat(1f, 0f)
        valueAnimator.repeatCount = ValueAnimator.INFINITE
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.duration = 3000
        valueAnimator.addUpdateListener { animation ->
            val current = animation.animatedValue as Float
            val width = fWaveView.width
            fWaveView.translationX = current * width
            if (waveShowing) {
                sWaveView.translationX = (current * width) - width - 5
            }
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
                if (!waveShowing) {
                    waveShowing = true
                    sWaveView.visibility = View.VISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                // Cancelling also ends the animator, so detaching hides the trailing image and the
                // next start begins with one image again.
                waveShowing = false
                sWaveView.visibility = View.INVISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {
                waveShowing = false
            }

        })
    }

    fun pauseWave() {
        if (valueAnimator.isRunning) {
            valueAnimator.pause()
        }
    }

    fun resumeWave() {
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }
        if (valueAnimator.isPaused) {
            valueAnimator.resume()
        } else {
            valueAnimator.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (::valueAnimator.isInitialized && valueAnimator.isRunning) {
            valueAnimator.cancel()
        }
    }

}
