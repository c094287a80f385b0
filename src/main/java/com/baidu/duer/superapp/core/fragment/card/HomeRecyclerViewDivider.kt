/*
 * Reserves space for a horizontal divider below each RecyclerView item and draws it there,
 * choosing the drawable from divider rules that the current card and the next card declare.
 * getItemOffsets and onDrawOver each look up the next adapter position's view type and view holder
 * and ask getDividerDrawable for a drawable. The offset reserves that drawable's intrinsic height
 * at the bottom, and drawVerticalLine paints it in the gap across the parent's padded width.
 * Divider ids are mapped to resources by DividerResolver, and loadDrawable caches the loaded
 * drawables by resource id.
 */
package com.baidu.duer.superapp.core.fragment.card

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.baidu.android.skeleton.card.base.BaseViewHolder
import com.baidu.android.skeleton.card.base.CardCreatorRegistry
import com.baidu.android.skeleton.card.base.recyclerview.WrapperAdapter
import com.baidu.android.skeleton.card.divider.DividerResolver

/**
 * RecyclerView Divider
 */
internal class HomeRecyclerViewDivider(private val context: Context) : RecyclerView.ItemDecoration() {

    /**
     * Keyed by drawable resource id. Nothing is ever removed, so entries live as long as this
     * decoration.
     */
    private val drawableCache = SparseArray<Drawable?>()

    /**
     * nextType is -1 when the current view has no adapter position, 0 when it is the last item,
     * and otherwise the next item's view type. nextViewHolder is null when the next item has no
     * attached view holder.
     */
    private fun getDividerDrawable(
        parent: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        nextViewHolder: RecyclerView.ViewHolder?,
        nextType: Int,
        position: Int
    ): Drawable? {
        var drawable: Drawable?
        if (viewHolder is WrapperAdapter.HeaderContainerViewHolder) {
            // 头部和cardList之间的分割线
            if (nextViewHolder == null) {
                // The next card has no view holder yet, so the header falls back to the registered
                // creator for nextType and its first-position divider. Ids of 0 or less mean no
                // divider.
                drawable = null
                val type = CardCreatorRegistry.getInstance().findCreator(nextType)
                if (type != null) {
                    val firstPositionId: Int = type.dividerAtFirstPositionVertical()
                    if (firstPositionId > 0) {
                        drawable = loadDrawable(DividerResolver.getInstance().getDividerRes(firstPositionId))
                    }
                }
            } else if (nextViewHolder is BaseViewHolder) {
                drawable = null
                // A header followed by a laid-out card uses that card's own first-position
                // divider.
                val firstPositionId: Int = nextViewHolder.getFirstPositionDivider()
                if (firstPositionId > 0) {
                    drawable = loadDrawable(DividerResolver.getInstance().getDividerRes(firstPositionId))
                }
            } else {
                drawable = null
            }
        } else if (viewHolder is BaseViewHolder && nextType != 0) {
            // Only cards that have a following item reach this branch. The last item (nextType 0)
            // and any holder that is neither a header nor a card get null.
            val myTypeId: Int = viewHolder.getTypeId()
            if (nextViewHolder is WrapperAdapter.FooterContainerViewHolder) {
                // A card directly before the footer uses its last-position divider.
                val lastId: Int = viewHolder.getLastPositionDivider()
                drawable = null
                if (lastId > 0) {
                    drawable = loadDrawable(DividerResolver.getInstance().getDividerRes(lastId))
                }
            } else if (myTypeId == nextType) {
                // Two adjacent cards of the same type use the current card's same-type divider.
                val sameTypeId: Int = viewHolder.getSameTypeDivider()
                drawable = loadDrawable(DividerResolver.getInstance().getDividerRes(sameTypeId))
            } else {
                // 找下一个卡片类型的分割线
                val nextTypeDividerId = viewHolder.getNextCardDividers()[nextType]
                // For different types the order of lookup is as follows. First comes the current
                // card's divider toward this next type, then its different-type divider for it.
                // Next is the next card's (or its creator's) different-type divider toward the
                // current type. The any-card rule comes last.
                drawable = if (nextTypeDividerId > 0) {
                    loadDrawable(DividerResolver.getInstance().getDividerRes(nextTypeDividerId))
                } else {
                    // 找当前卡片的不同类型卡片的分割线
                    var differentTypeDividerId = viewHolder.getDifferentTypeDividers()[nextType]
                    if (differentTypeDividerId <= 0) {
                        // 寻找下一张卡片不同类型卡片的分割线
                        if (nextViewHolder is BaseViewHolder) {
                            // The next card is consulted in reverse, keyed by the current card's
                            // type.
                            differentTypeDividerId = nextViewHolder.getDifferentTypeDividers()[myTypeId]
                        } else {
                            val type = CardCreatorRegistry.getInstance().findCreator(nextType)
                            if (type != null) {
                                differentTypeDividerId = type.dividerInDifferentTypeCardVerticalInternal()[myTypeId]
                            }
                        }
                    }
                    if (differentTypeDividerId > 0) {
                        loadDrawable(DividerResolver.getInstance().getDividerRes(differentTypeDividerId))
                    } else {
                        // 找任意卡片的分割线
                        var anyCardDividerId = viewHolder.getAnyCardDivider()
                        var nextViewAnyCardDividerId: Int
                        if (nextViewHolder is BaseViewHolder) {
                            nextViewAnyCardDividerId = nextViewHolder.getAnyCardDivider()
                        } else {
                            val type = CardCreatorRegistry.getInstance().findCreator(nextType)
                            if (type != null) {
                                nextViewAnyCardDividerId = type.dividerWithAnyCardExcludeSelfVertical()
                            } else {
                                nextViewAnyCardDividerId = 0
                            }
                        }

                        // 当前卡片后面的分割线和下一个卡片前面的分割线都存在的话，取较小值
                        if (anyCardDividerId > 0 && nextViewAnyCardDividerId > 0) {
                            // When both sides declare one, the smaller id wins: 3 and 5 give 3. If
                            // either side is 0 or less, as with 3 and 0, the id becomes 0 before
                            // it goes to DividerResolver.
                            anyCardDividerId =
                                if (anyCardDividerId < nextViewAnyCardDividerId) anyCardDividerId else nextViewAnyCardDividerId
                        } else {
                            anyCardDividerId = 0
                        }
                        loadDrawable(DividerResolver.getInstance().getDividerRes(anyCardDividerId))
                    }
                }
            }
        } else {
            return null
        }
        return drawable
    }

    /**
     * A resource id of 0 yields null without touching the cache. Otherwise the first call loads
     * the drawable through Resources, and later calls return the same cached instance, which is
     * shared by every item that uses that id.
     */
    private fun loadDrawable(res: Int): Drawable? {
        var drawable: Drawable? = null
        if (res != 0) {
            drawable = drawableCache[res]
            if (drawable == null) {
                drawable = context.resources.getDrawable(res, null)
                drawableCache.put(res, drawable)
            }
        }
        return drawable
    }

    /**
     * Visits each attached child once in layout order. It recomputes the same inputs as
     * getItemOffsets so that the painted divider matches the reserved gap.
     */
    fun drawVerticalLine(c: Canvas?, parent: RecyclerView, state: RecyclerView.State?) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount
        if (childCount > 0) {
            var i = 0
            while (true) {
                val j = i + 1
                val child = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(child)
                val nextPosition = position + 1
                // This uses the same next-type rule as getItemOffsets: -1 for a child with no
                // adapter position, 0 for the last adapter item.
                val itemViewType = if (-1 == position) -1 else if (nextPosition >= parent!!.adapter!!.itemCount) 0 else parent!!.adapter!!.getItemViewType(nextPosition)
                val childViewHolder = parent.getChildViewHolder(child)
                val divider = getDividerDrawable(
                    parent,
                    childViewHolder,
                    parent.findViewHolderForAdapterPosition(nextPosition),
                    itemViewType,
                    position
                )
                if (divider != null) {
                    val params = child.layoutParams as RecyclerView.LayoutParams
                    // The divider starts just below the child's bottom margin, filling the space
                    // that getItemOffsets added under the item.
                    val top = child.bottom + params.bottomMargin
                    divider.setBounds(left, top, right, top + divider.intrinsicHeight)
                    divider.draw(c!!)
                }
                if (j >= childCount) {
                    break
                }
                i = j
            }
        }
    }

    /**
     * Only the bottom edge gets space, equal to the divider's intrinsic height. An item with no
     * divider leaves outRect untouched.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val currentViewHolder = parent.getChildViewHolder(view)
        val nextPosition = position + 1
        // This is null when the next item has no attached view holder, which sends the header case
        // to the creator-registry fallback.
        val nextViewHolder = parent.findViewHolderForAdapterPosition(nextPosition)
        val nextItemViewType = if (-1 == position) -1 else if (nextPosition >= parent.adapter!!.itemCount) 0 else parent.adapter!!.getItemViewType(nextPosition)
        val divider = getDividerDrawable(parent, currentViewHolder, nextViewHolder, nextItemViewType, position)
        if (divider != null) {
            outRect.set(0, 0, 0, divider.intrinsicHeight)
        }
    }

    /**
     * Painting in onDrawOver places the divider above the item content.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        drawVerticalLine(c, parent, state)
    }
}
