/*
 * Seek bar that, when touchThumbOnly is set, accepts a gesture only if its down event lands within
 * 40 pixels either side of the thumb's centre and within the thumb's height.
 */
package com.baidu.duer.superapp.device.waveview

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatSeekBar

class CustomSeekBar(context: Context, attrs: AttributeSet) : AppCompatSeekBar(context, attrs) {

    private var touchThumbOnly = false

    private var thumbBounds = Rect()

    private fun isThumbTouched(x: Float, y: Float): Boolean {
        // 只在滑块中心左右各40像素的范围内响应触摸
        val left = (thumbBounds.left + thumbBounds.right) / 2 - 40
        val right = (thumbBounds.left + thumbBounds.right) / 2 + 40
        val rect = Rect(left, thumbBounds.top,
                right, thumbBounds.bottom)
        return rect.contains(x.toInt(), y.toInt())
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val x = ev.x
        val y = ev.y
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                thumbBounds = thumb.bounds
                if (touchThumbOnly) {
                    // Returning false here drops the whole gesture, because the view then gets no
                    // later events from it.
                    return isThumbTouched(x, y)
                }
            }
        }
        return super.onTouchEvent(ev)
    }
}
