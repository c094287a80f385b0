/*
 * Centres a left compound drawable and the text together as one block: onDraw shifts the canvas
 * before the normal drawing, so the drawable and the text move by the same offset.
 */
package com.baidu.duer.superapp.commonui

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.baidu.duer.superapp.utils.ScreenUtils

class DrawableCenterTextView : AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(
        context, attrs, defStyleAttr
    )

    override fun onDraw(canvas: Canvas) {
        val leftDrawable = compoundDrawables[0]
        if (leftDrawable != null) {
            val textWidth = paint.measureText(text.toString())
            val drawablePadding = compoundDrawablePadding
            val drawableWidth = leftDrawable.intrinsicWidth
            val bodyWidth = textWidth + drawableWidth + drawablePadding
            // If the free width is under twice 10dp, the offset falls back to a fixed 10dp inset.
            // For example, with 10dp = 30px and width 300, a body of 200 gives (300-200)/2 = 50,
            // while a body of 260 leaves 40 < 60, so left = 30.
            val left =
                if ((width - bodyWidth) < ScreenUtils.dpToPx(
                        context,
                        10f
                    ) * 2
                ) ScreenUtils.dpToPx(context, 10f).toFloat() else (width - bodyWidth) / 2
            canvas.translate(left, 0f)
        }
        super.onDraw(canvas)
    }
}
