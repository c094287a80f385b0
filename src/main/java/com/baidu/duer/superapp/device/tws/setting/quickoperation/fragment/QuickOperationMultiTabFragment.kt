/*
 * Builds the tab strip for the quick-operation pages on top of MultiTabFragment, using a
 * CommonNavigator. Its adapter sizes itself from mPageInfos.list and creates one color-changing
 * title per page, which it caches by index. Clicking a title moves mViewPager to that page.
 * createNavigator relies on mRoot already being inflated from getLayoutResId's layout, since it
 * hides the divider there.
 */
package com.baidu.duer.superapp.device.tws.setting.quickoperation.fragment

import android.content.Context
import android.graphics.Color
import android.util.SparseArray
import android.util.TypedValue
import android.view.View

import androidx.annotation.LayoutRes

import com.baidu.duer.superapp.core.fragment.MultiTabFragment
import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DeviceResourceIds
import com.baidu.duer.superapp.device.DimenRes
import com.baidu.duer.superapp.utils.ScreenUtils

import net.lucode.hackware.magicindicator.abs.IPagerNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class QuickOperationMultiTabFragment : MultiTabFragment() {

    @LayoutRes
    override fun getLayoutResId() = DeviceLayouts.device_multi_tab_list_container_layout

    override fun createNavigator(): IPagerNavigator {
        mRoot.findViewById<View>(DeviceResourceIds.divider).visibility = View.GONE
        return CommonNavigator(context).apply {
            adapter = object : CommonNavigatorAdapter() {
                private val titleViews = SparseArray<SimplePagerTitleView>()

                override fun getCount(): Int {
                    // The tab count follows the list at call time; an empty list yields no titles.
                    return mPageInfos.list.size
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    return LinePagerIndicator(context).apply {
                        // MODE_EXACTLY draws the indicator at lineWidth regardless of the title's
                        // width.
                        mode = LinePagerIndicator.MODE_EXACTLY
                        lineWidth =
                            context.resources.getDimension(DimenRes.indicator_bottom_line_width)
                        lineHeight =
                            context.resources.getDimension(DimenRes.indicator_bottom_line_height)
                        // The leading 00 is a zero alpha, so the indicator line is drawn fully
                        // transparent.
                        setColors(Color.parseColor("#00333333"))
                    }
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    // A cached title is returned as is, so a view keeps the text it was built with
                    // even if the page list later changes.
                    return titleViews.get(index) ?: run {
                        // getOrNull yields null for an index past the list, and the title then
                        // falls back to an empty string.
                        val status = mPageInfos.list.getOrNull(index)
                        val data = status?.data
                        val titleView = ColorTransitionPagerTitleView(context).apply {
                            normalColor = Color.parseColor("#191D25")
                            selectedColor = Color.parseColor("#3C77FC")
                            text = data?.title.orEmpty()
                            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                            // The 75 dp minimum is converted to pixels for this screen's density,
                            // so short titles still take at least that width.
                            minWidth = ScreenUtils.dpToPx(context, 75f)
                            setOnClickListener { selectTab(index, it) }
                        }
                        titleViews.put(index, titleView)
                        return@run titleView
                    }
                }
            }
        }
    }

    private fun selectTab(index: Int, view: View) {
        // Clicking the tab already shown does nothing; otherwise the pager scrolls there with
        // animation.
        if (mViewPager.getCurrentItem() != index) {
            mViewPager.setCurrentItem(index, true)
        }
    }
}
