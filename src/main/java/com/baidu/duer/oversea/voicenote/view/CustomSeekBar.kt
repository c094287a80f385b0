/*
 * A seek bar that, when click interception is on, accepts a press only within 40 pixels either
 * side of the thumb's horizontal centre, while other touches go to normal seek bar handling; the
 * thumb bounds are re-read on every down event before that check.
 */
package com.baidu.duer.oversea.voicenote.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatSeekBar

class CustomSeekBar(context: Context, attrs: AttributeSet) : AppCompatSeekBar(context, attrs) {

    private var mThumbBounds: Rect = Rect()
    private var interceptClick = false

    //只有Thumb区域才响应点击事件
    private fun isTouchNearThumb(x: Float, y: Float): Boolean {
        if (mThumbBounds == null) {
            return true
        }
        val thumbCenterX = (mThumbBounds.left + mThumbBounds.right) / 2
        val touchRect = Rect(
            thumbCenterX - 40, mThumbBounds.top,
            thumbCenterX + 40, mThumbBounds.bottom
        )
        return touchRect.contains(x.toInt(), y.toInt())
    }

    fun setInterceptClick(interceptClick: Boolean) {
        this.interceptClick = interceptClick
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val touchX = ev.x
        val touchY = ev.y
        if (ev.action == MotionEvent.ACTION_DOWN) {
            mThumbBounds = thumb.bounds
            if (interceptClick) {
                // Returning false on a down outside the band makes the view skip the rest of that
                // gesture, so progress does not jump; e.g. thumb bounds 100 to 140 give centre 120
                // and band 80 to 160.
                return isTouchNearThumb(touchX, touchY)
            }
        }
        return super.onTouchEvent(ev)
    }

}
