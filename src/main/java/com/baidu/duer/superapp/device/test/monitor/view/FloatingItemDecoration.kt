/*
 * Decorates a vertical RecyclerView by leaving a gap above each item and painting into it.
 * Positions found in the titles map get a full-width light header with a bold title, and all other
 * positions get a thin, inset, colored divider. getItemOffsets sizes each gap from headerHeight or
 * dividerHeight, and onDraw fills the same gaps, so both read the same map and heights. The init
 * block converts the dp and sp inputs to pixels once. headerHeight starts at zero, so titled rows
 * show no header until setHeaderHeight is called.
 */
package com.baidu.duer.superapp.device.test.monitor.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.recyclerview.widget.RecyclerView

class FloatingItemDecoration(
val context: Context,
@ColorInt divColor: Int,
@Dimension dividerPadding: Float,
@Dimension dividerHeight: Float
) : RecyclerView.ItemDecoration() {

private lateinit var backgroundPaint: Paint
private lateinit var divider: Drawable
private lateinit var textPaint: Paint
private var dividerHeight = 0
private var dividerPadding = 0
/**
 * Distance in pixels from the title baseline down to the lowest glyph extent, taken from the font
 * metrics in init.
 */
private var textBottom = 0f
/**
 * Full line height of the title text in pixels: the font metrics' bottom minus their top.
 */
private var textHeight = 0f
private val titles: MutableMap<Int, String> = HashMap()
private var headerHeight = 0

// Draws a title header above positions that have a title, a divider above all others
private fun drawVertical(c: Canvas, parent: RecyclerView) {
val left = parent.paddingLeft
val right = parent.width - parent.paddingRight
val childCount = parent.childCount
for (i in 0..childCount - 1) {
val child = parent.getChildAt(i)
val params = child.layoutParams as RecyclerView.LayoutParams
// Outer top edge of the child; each gap is drawn in the space getItemOffsets left just above this
// edge.
val top = child.top - params.topMargin
if (!titles.containsKey(params.viewLayoutPosition)) {
// The divider spans from dividerHeight pixels above the child down to its top, inset by
// dividerPadding on both sides.
val bottom = top - dividerHeight
divider.setBounds(
left + dividerPadding,
bottom,
right - dividerPadding,
bottom + dividerHeight
)
divider.draw(c)
} else {
// The header fills the headerHeight pixels above the child, so alignTop equals top. With
// headerHeight 100, textHeight 40 and textBottom 10, the baseline is 40 pixels above the child's
// top, which leaves 30 pixels above and 30 below the text.
val titleTop = top - headerHeight
val alignTop = titleTop + headerHeight.toFloat()
c.drawRect(
left.toFloat(),
titleTop.toFloat(),
right.toFloat(),
alignTop,
backgroundPaint
)
// Titles start 10 dp from the canvas's left edge, not from the parent's left padding.
val titleLeft = TypedValue.applyDimension(
TypedValue.COMPLEX_UNIT_DIP,
10f,
context.getResources().displayMetrics
)
// Baseline that centers the text vertically inside the header
val titleTextY = alignTop - (headerHeight - textHeight) / 2 - textBottom
// Cannot be null here, because this branch only runs when the map contains this position.
val groupTitle = titles[params.viewLayoutPosition]!!
c.drawText(groupTitle, titleLeft, titleTextY, textPaint)
}
}
}

fun setTitles(keys: Map<Int, String>?) {
this.titles.clear()
this.titles.putAll(keys!!)
}

fun setHeaderHeight(titleHeight: Int) {
headerHeight = titleHeight
}

override fun getItemOffsets(
outRect: Rect,
view: View,
parent: RecyclerView,
state: RecyclerView.State
) {
super.getItemOffsets(outRect, view, parent, state)
val layoutPosition = parent.getChildViewHolder(view).adapterPosition
if (titles.containsKey(layoutPosition)) {
// Kotlin's indexed assignment calls Rect.set(left, top, right, bottom), so only the top offset is
// non-zero.
outRect[0, headerHeight, 0] = 0
} else {
outRect[0, dividerHeight, 0] = 0
}
}

override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
super.onDraw(c, parent, state)
drawVertical(c, parent)
}

init {
divider = ColorDrawable(divColor)
// Converts dp to whole pixels and drops the fraction; for example, 0.5 dp at density 3 becomes 1
// pixel.
this.dividerPadding = TypedValue.applyDimension(
TypedValue.COMPLEX_UNIT_DIP, dividerPadding, context.getResources().displayMetrics
).toInt()
this.dividerHeight = TypedValue.applyDimension(
TypedValue.COMPLEX_UNIT_DIP, dividerHeight, context.getResources().displayMetrics
).toInt()
val typeface = Typeface.DEFAULT_BOLD
// The 16 sp title size is scaled by the user's font size setting.
val textSize = TypedValue.applyDimension(
TypedValue.COMPLEX_UNIT_SP, 16f, context.getResources().displayMetrics
)
textPaint = Paint().apply {
isAntiAlias = true
this.textSize = textSize
this.typeface = typeface
color = Color.BLACK
}
// Metrics are read after the paint's size and typeface are set, because both affect them.
val fontMetrics = textPaint.fontMetrics
textBottom = fontMetrics.bottom
textHeight = textBottom - fontMetrics.top
backgroundPaint = Paint().apply {
isAntiAlias = true
color = Color.parseColor("#F4F6F9")
}
}
}
