/*
 * Hosts a row of tabs, each backed by a child fragment, in a paging view whose pages come from the
 * serialized MultiTabFragmentInfo passed under the "info" argument. onCreate reads that info and
 * announces the starting tab. onCreateView builds the pager, adapter and title strip, binds them
 * together and selects the starting index. Whenever a page becomes current, whether when the
 * adapter creates it or through onPageSelected, bindTabCard hands the shared CardController to
 * that page if it is a HomeCardListFragment and clears it otherwise. Tab selection is broadcast
 * through EventBus and reported to HomeStatistics.
 */
package com.baidu.duer.superapp.core.fragment

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.baidu.android.skeleton.container.container.ListInfo
import com.baidu.duer.superapp.core.BaseFragment
import com.baidu.duer.superapp.core.DimenRes
import com.baidu.duer.superapp.core.CoreLayoutIds
import com.baidu.duer.superapp.core.ViewIds
import com.baidu.duer.superapp.core.card.HomeHeaderUtils
import com.baidu.duer.superapp.core.container.event.ContainerPageEvent
import com.baidu.duer.superapp.core.container.info.MultiTabFragmentInfo
import com.baidu.duer.superapp.core.event.IntPairEvent
import com.baidu.duer.superapp.core.event.ScrollEvent
import com.baidu.duer.superapp.core.fragment.card.CardController
import com.baidu.duer.superapp.core.fragment.card.HomeCardListFragment
import com.baidu.duer.superapp.core.statistics.HomeStatistics
import com.baidu.duer.superapp.core.view.SmoothScrollViewPager

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.abs.IPagerNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

import org.greenrobot.eventbus.EventBus

open class MultiTabFragment : BaseFragment(), ViewPager.OnPageChangeListener {

    private val mOnTabChangeListeners: ArrayList<OnTabChangeListener> by lazy {
        arrayListOf<OnTabChangeListener>()
    }

    /**
     * Looked up from the hosting activity in onCreate; while it is null, bindTabCard does nothing.
     */
    private var refreshHandler: CardController? = null

    protected lateinit var mRoot: ViewGroup

    protected lateinit var mNavigator: IPagerNavigator

    protected lateinit var mViewPager: SmoothScrollViewPager
    protected lateinit var mAdapter: MultiTabFragment.MultiTabListAdapter

    protected lateinit var mIndicator: MagicIndicator

    protected lateinit var mPageInfos: MultiTabFragmentInfo<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires arguments holding a MultiTabFragmentInfo under "info", and a missing bundle
        // throws here. Its index is the tab shown first and must lie within list, because the
        // title lookup two lines down indexes list with it.
        mPageInfos = arguments!!.getSerializable("info") as MultiTabFragmentInfo<*>
        // The unchecked cast lets the info travel in a ContainerPageEvent whose type parameter is
        // Any?.
        EventBus.getDefault().post(ContainerPageEvent(mPageInfos.index, mPageInfos as MultiTabFragmentInfo<Any?>))
        HomeStatistics.reportTabDisplayed(mPageInfos.list[mPageInfos.index].data.title)
        refreshHandler = HomeHeaderUtils.findHomeHeader(activity)
    }

    /**
     * Gives the page at position control of the shared refresh header. A HomeCardListFragment
     * receives the controller with its page's pull-to-refresh flag. Any other page, or a position
     * not yet created (getFragment returns null), stops refreshing and leaves the controller with
     * no current target.
     */
    private fun bindTabCard(position: Int) {
        //绑定刷新handler
        refreshHandler?.let {
            val fragment = mAdapter.getFragment(position)
            if (fragment is HomeCardListFragment) {
                fragment.setHomeCardRefreshHandler(it,
                        mPageInfos.list[position].data.isPullToRefreshEnable)
            } else {
                it.setRefreshing(false)
                it.setCurrent(null)
            }
        }
    }

    /**
     * Out-of-range indexes, negative ones included, are ignored rather than passed to the pager.
     */
    fun selectTab(index: Int) {
        if (index >= 0 && index < mAdapter.count) {
            mViewPager.currentItem = index
        }
    }

    @LayoutRes
    protected open fun getLayoutResId(): Int {
        return CoreLayoutIds.common_multi_tab_list_container_layout
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so container supplies no layout params to the root.
        mRoot = LayoutInflater.from(context).inflate(getLayoutResId(), null) as ViewGroup
        mIndicator = mRoot.findViewById(ViewIds.multi_tab_indicator)
        mViewPager = mRoot.findViewById(ViewIds.multi_tab_viewpager)
        // Keeps up to ten pages on each side of the current one alive, so switching among that
        // many tabs does not recreate their fragments.
        mViewPager.offscreenPageLimit = 10
        mAdapter = MultiTabListAdapter()
        mViewPager.adapter = mAdapter

        mNavigator = createNavigator()
        mIndicator.navigator = mNavigator
        // Forwards the pager's scroll and selection callbacks to the indicator so the title strip
        // follows swipes.
        ViewPagerHelper.bind(mIndicator, mViewPager)

        // The listener is added only at the end of this method, so onPageSelected does not fire
        // for this first selection; the sticky event below announces it instead.
        mViewPager.currentItem = mPageInfos.index

        EventBus.getDefault().postSticky(IntPairEvent(1, mPageInfos.index))
        // Each move is queued with post so it runs after this method returns, and the second runs
        // after the first. By then the listener below is attached, so both moves also reach
        // onPageSelected, and tab 0 replaces the info's starting index.
        if ("OPPO R9s" == Build.MODEL) {
            // On this model, switch to the last tab and then back to the first one
            mIndicator.post {
                mViewPager.currentItem = mAdapter.count - 1
                mViewPager.post {
                    //scroll to first tab
                    mViewPager.currentItem = 0
                    EventBus.getDefault().postSticky(IntPairEvent(1, 0))
                }
            }
        }
        mViewPager.addOnPageChangeListener(this)
        Log.i("super_speed_tag", "MultiTabFragment onCreateView end")
        return mRoot
    }

    /**
     * Builds the title strip: one colored title per entry in mPageInfos.list, plus an underline
     * indicator of fixed width. Subclasses may override this to supply another navigator, which
     * onCreateView installs on mIndicator.
     */
    protected open fun createNavigator(): IPagerNavigator {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // Caches title views by index so repeated getTitleView calls return the same view and
            // click listener.
            private val titleViews = SparseArray<SimplePagerTitleView>()

            override fun getCount(): Int {
                return mPageInfos.list.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {

                var title = titleViews.get(index)
                if (title == null) {
                    // getOrNull stops an index past the list from throwing, and such a title shows
                    // as blank.
                    val fragmentInfo: ListInfo? = mPageInfos.list.getOrNull(index)?.data
                    val colorTransitionPagerTitleView =
                            ColorTransitionPagerTitleView(context)
                    colorTransitionPagerTitleView.normalColor =
                            Color.parseColor("#AAB2BD")
                    colorTransitionPagerTitleView.selectedColor =
                            Color.parseColor("#2D333B")
                    colorTransitionPagerTitleView.text =
                            fragmentInfo?.title ?: ""
                    colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                    // minWidth is in pixels, while the text size above is in dp.
                    colorTransitionPagerTitleView.minWidth = 100
                    colorTransitionPagerTitleView.setOnClickListener { v ->
                        onTitleClick(this@MultiTabFragment, index, v)
                    }

                    title = colorTransitionPagerTitleView
                    titleViews.put(index, title)
                }
                return title
            }

            // Tapping a tab that is not current animates the pager to it. Tapping the current tab
            // posts a ScrollEvent instead.
            private fun onTitleClick(fragment: MultiTabFragment, index: Int,
                                     view: View) {
                if (fragment.mViewPager.currentItem != index) {
                    fragment.mViewPager.setCurrentItem(index, true)
                } else {
                    EventBus.getDefault().post(ScrollEvent(1))
                }
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at lineWidth whatever the title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = context.resources.getDimension(
                        DimenRes.indicator_bottom_line_width)
                indicator.lineHeight = context.resources.getDimension(
                        DimenRes.indicator_bottom_line_height)
                indicator.setColors(Color.parseColor("#333333"))
                return indicator
            }
        }
        return commonNavigator
    }

    /**
     * Inner class, so it reads the enclosing fragment's mPageInfos and mViewPager. It uses
     * childFragmentManager so the pages belong to this fragment.
     */
    inner class MultiTabListAdapter : FragmentPagerAdapter(childFragmentManager) {
        /**
         * Holds fragments created by getItem or reused by the fragment manager; getFragment
         * returns null for a position not yet instantiated.
         */
        private val fragments = SparseArray<Fragment>()

        fun getFragment(position: Int): Fragment? {
            return fragments.get(position)
        }

        override fun getCount(): Int {
            return mPageInfos.list.size
        }

        /**
         * The fragment manager may hand back an existing fragment without calling getItem, for
         * example after recreation. This records it the first time it is seen and binds it if it
         * is the current page. Positions already recorded by getItem are skipped, so a new page is
         * not bound twice.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position)
            if (fragments.get(position) == null && fragment is Fragment) {
                fragments.put(position, fragment)
                if (position == mViewPager.currentItem) {
                    bindTabCard(position)
                }
            }
            return fragment
        }

        /**
         * Creates the page through its no-argument constructor, which fragmentClass must provide.
         * The page's own ListInfo is passed under the same "info" key this fragment reads.
         */
        override fun getItem(position: Int): Fragment {
            val data = mPageInfos.list[position]
            val fragment = mPageInfos.list[position].fragmentClass.newInstance()

            val args = Bundle()
            args.putSerializable("info", data.data)
            fragment.arguments = args
            fragments.put(position, fragment)
            // The current position is bound as soon as it is created; other positions are bound
            // from onPageSelected.
            if (position == mViewPager.currentItem) {
                bindTabCard(position)
            }
            return fragment
        }
    }

    /**
     * Receives the newly selected position together with the whole page info.
     */
    interface OnTabChangeListener {
        fun onTabChanged(position: Int, pageInfos: MultiTabFragmentInfo<*>)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Runs only for selections made after onCreateView attaches the listener. It notifies
     * listeners, updates the sticky position event, announces the page, reports its title, then
     * rebinds the refresh controller. For example, a swipe from tab 0 to tab 2 binds tab 2's
     * fragment if it exists. Otherwise it stops refreshing until instantiateItem creates and binds
     * that page.
     */
    override fun onPageSelected(position: Int) {
        mOnTabChangeListeners.forEach { it.onTabChanged(position, mPageInfos) }
        EventBus.getDefault().postSticky(IntPairEvent(1, position))
        EventBus.getDefault().post(ContainerPageEvent(position, mPageInfos as MultiTabFragmentInfo<Any?>))
        HomeStatistics.reportTabDisplayed(mPageInfos.list[position].data.title)
        bindTabCard(position)
    }
}
