/*
 * A FrameLayout that turns one-finger touch sequences into calls on a GestureListener. On
 * ACTION_DOWN, touchResView records the start point and clears the mode flags. On ACTION_MOVE,
 * when touch is enabled for the current screen mode, changeDirection picks a mode once, and
 * shareOffset then forwards the offset, scaled to the screen size, on every move. ACTION_UP
 * reports onSlideEnd if a mode was picked, while taps and double taps come from a GestureDetector
 * built in init. The three mode flags are shared by the move, up and tap handlers.
 */
package com.baidu.duer.superapp.player.view

import android.app.Activity
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import com.baidu.duer.superapp.player.event.GestureListener
import com.baidu.duer.superapp.utils.ScreenUtils
import kotlin.math.abs

/**
 * Subclasses drive behaviour through the protected flags, such as mIsFullScreen and the two enable
 * switches.
 */
open class PlayerTouchLayout(context: Context) : FrameLayout(context) {

    protected var mTouchingProgressBar = false
    /**
     * At most one of these three flags becomes true per gesture, because changeDirection only runs
     * while all are false and sets only one.
     */
    protected var mIsChangeVolume = false
    protected var mIsChangePosition = false
    protected var mIsChangeBrightness = false

    private var mIsFirstScroll = false
    protected var mCurrentScreenWidth = 0
    protected var mCurrentScreenHeight = 0
    private var mTouchSlop = 0
    protected var gestureDetector: GestureDetector
    private var controllerTouchListener: GestureListener? = null
    protected var mIsFullScreen = false //是否是全屏播放，否则为小屏播放
    protected var mEnableTouchSmall = false
    protected var mEnableTouchFull = true
    protected var mScreenWidth = 0
    protected var mScreenHeight = 0

    private var mStartX = 0f
    private var mStartY = 0f
    private var mTotalOffset = 0f

    /**
     * An offset on either axis must exceed this, in MotionEvent pixel units, before a mode is
     * chosen.
     */
    private var mTouchThreshold = 80

    private var mIsScrollIgnored = true

    fun setControllerTouchListener(controllerTouchListener: GestureListener?) {
        this.controllerTouchListener = controllerTouchListener
    }

    /**
     * x and y are absolute offsets from the down point, and x is tested first, so it wins when
     * both pass. For example, x=100 and y=30 give horizontal, while x=50 and y=90 give vertical.
     */
    private fun changeDirection(x: Float, y: Float) {
        if (context == null) return
        // Width and height are swapped in landscape, so the current values follow orientation even
        // though mScreenWidth and mScreenHeight are read only once.
        mCurrentScreenWidth = if (ScreenUtils.isLandscape(context as Activity?)) {
            mScreenHeight
        } else {
            mScreenWidth
        }
        mCurrentScreenHeight = if (ScreenUtils.isLandscape(context as Activity?)) {
            mScreenWidth
        } else {
            mScreenHeight
        }

        if (x > mTouchThreshold || y > mTouchThreshold) {
            if (x >= mTouchThreshold) { // 手势往左或者右
                val diff = abs(mScreenWidth - mStartX)
                if (diff > mTouchSlop) {
                    mIsChangePosition = true
                    controllerTouchListener?.onLongPress()
                } else {
                    mIsScrollIgnored = true
                }
            } else {  // 手势往上或者下
                val diff = abs(mScreenHeight - mStartY)
                val isValid = diff > mTouchSlop
                // The brightness side is decided only on the first vertical check: a start left of
                // half the current width, e.g. x=300 on 1080, with a diff above slop.
                if (mIsFirstScroll) {
                    mIsChangeBrightness = mStartX < mCurrentScreenWidth * 0.5f && isValid
                    mIsFirstScroll = false
                }
                if (!mIsChangeBrightness) {
                    mIsChangeVolume = isValid
                    controllerTouchListener?.onDragEnd()
                } else {
                    controllerTouchListener?.onDragStart()
                }
                mIsScrollIgnored = !isValid
            }
        }
    }

    //本次event事件中的偏移值
    private fun shareOffset(x: Float, y: Float) {
        // Offsets are fractions of the current screen, e.g. 270 px on a 1080 width gives 0.25, and
        // the first true flag in this order wins. The volume flag calls onBrightnessChange and the
        // brightness flag calls onVolumeChange.
        when {
            mIsChangePosition -> {
                val shareX = x / mCurrentScreenWidth //转换为当前屏幕
                controllerTouchListener?.onSlide(shareX, x > 0)
            }
            mIsChangeVolume -> {
                val shareY = y / mCurrentScreenHeight //转换为当前屏幕
                //上为负数
                controllerTouchListener?.onBrightnessChange(shareY)
            }
            mIsChangeBrightness -> {
                val shareY = y / mCurrentScreenHeight
                controllerTouchListener?.onVolumeChange(shareY)
            }
        }
    }

    /**
     * Resets all per-gesture state. It is protected, so subclasses can begin a gesture from their
     * own touch handling.
     */
    protected fun touchResView(x: Float, y: Float) {
        mTouchingProgressBar = true
        mStartX = x
        mStartY = y
        mTotalOffset = 0f
        mIsChangeVolume = false
        mIsChangePosition = false
        mIsChangeBrightness = false
        mIsScrollIgnored = false
        mIsFirstScroll = true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        event.run {
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    touchResView(x, y)
                }
                MotionEvent.ACTION_MOVE -> {
                    // Offsets are cumulative from the down point, not per-event deltas.
                    val offsetX = x - mStartX
                    val offsetY = y - mStartY
                    when {
                        // By default only full-screen touch is enabled.
                        mIsFullScreen && mEnableTouchFull || mEnableTouchSmall && !mIsFullScreen -> {
                            if (!mIsChangePosition && !mIsChangeVolume && !mIsChangeBrightness) {
                                changeDirection(Math.abs(offsetX), Math.abs(offsetY))
                            }
                            shareOffset(offsetX, offsetY)
                        }
                    }
                }
                MotionEvent.ACTION_UP -> {
                    when {
                        // Returning here keeps this ACTION_UP away from gestureDetector.
                        mIsChangePosition || mIsChangeVolume || mIsChangeBrightness -> {
                            controllerTouchListener?.onSlideEnd()
                            return true
                        }
                    }
                }
            }
            // Every other event reaches the detector, and the result of super is returned.
            gestureDetector.onTouchEvent(event)
            return super.onTouchEvent(event)
        }
    }

    init {
        mScreenWidth = ScreenUtils.getScreenWidth(context)
        mScreenHeight = ScreenUtils.getScreenHeight(context)
        gestureDetector = GestureDetector(context.applicationContext, object : GestureDetector.SimpleOnGestureListener() {

            // 双击
            override fun onDoubleTap(e: MotionEvent): Boolean {
                controllerTouchListener?.onDoubleTap()
                return super.onDoubleTap(e)
            }

            // 单击，且没有正在进行的滑动手势时才起作用
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                when {
                    mIsChangePosition || mIsChangeVolume || mIsChangeBrightness -> {
                    }
                    else -> {
                        controllerTouchListener?.onDragStart()
                    }
                }
                return super.onSingleTapConfirmed(e)
            }
        })
    }
}
