/*
 * Restyles a text tab when the pager selects or deselects it. Selected tabs get 18 sp bold text
 * and deselected tabs get 16 sp normal text, both in the same color. On selection it also hides
 * the tab's red dot and posts an IntHolder to the default EventBus.
 */
package com.baidu.duer.superapp.core.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.baidu.duer.superapp.model.IntHolder

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

import org.greenrobot.eventbus.EventBus

/**
 * tab标题选中状态切换监听
 */
class TabTitleChangeListener internal constructor(private val titleText: TextView?, private val redPointView: ImageView?) : CommonPagerTitleView.OnPagerTitleChangeListener {

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

    }

    override fun onDeselected(index: Int, totalCount: Int) {
        // Both constructor views must be non-null, or the !! throws here. Unit 2 is
        // TypedValue.COMPLEX_UNIT_SP.
        titleText!!.setTextColor(Color.parseColor("#191D25"))
        titleText.setTextSize(2, 16f)
        titleText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

    }

    override fun onSelected(index: Int, totalCount: Int) {
        titleText!!.setTextColor(Color.parseColor("#191D25"))
        titleText.setTextSize(2, 18f)
        titleText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        // Selecting a tab clears its red dot, and nothing in this listener shows it again.
        if (redPointView!!.visibility == View.VISIBLE) {
            redPointView.visibility = View.GONE
        }

        // Only the index counts: tab 0 posts 0, and every later tab, for example index 3, posts 1.
        if (index == 0) {
            EventBus.getDefault().post(IntHolder(0))
        } else {
            EventBus.getDefault().post(IntHolder(1))
        }
    }
}
