/*
 * Builds the tab strip for a multi-tab page on top of MultiTabFragment. createNavigator gives a
 * fixed navigator whose adapter builds one title view per entry in mPageInfos.list and caches each
 * view by index. A tab is either an image tab or a text tab with a hidden red dot, and both kinds
 * find that dot through the shared ViewIds.tab_red_point id. A tab's click handler switches the
 * ViewPager, or posts a ScrollEvent when that tab is already current, and may fire a corner-sign
 * action through startActionRequest. Selection styling lives in the title views themselves.
 */
package com.baidu.duer.superapp.core.fragment

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.baidu.android.skeleton.container.container.ListInfo
import com.baidu.duer.superapp.core.CoreDrawableIds
import com.baidu.duer.superapp.core.DimenRes
import com.baidu.duer.superapp.core.CoreLayoutIds
import com.baidu.duer.superapp.core.ViewIds
import com.baidu.duer.superapp.core.container.info.CommonListInfo
import com.baidu.duer.superapp.core.container.info.TabCornerSignInfo
import com.baidu.duer.superapp.core.event.ScrollEvent
import com.baidu.duer.superapp.core.network.SuperAppRequest
import com.baidu.duer.superapp.core.splash.SplashTracker
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.view.FixedNavigator
import com.baidu.duer.superapp.network.HttpManager
import com.baidu.duer.superapp.network.HttpResponse
import com.baidu.duer.superapp.network.ResponseCallback
import com.baidu.duer.superapp.utils.ScreenUtils

import net.lucode.hackware.magicindicator.abs.IPagerNavigator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

open class WrappedMultiTabFragment : MultiTabFragment() {

    override fun getLayoutResId(): Int {
        return CoreLayoutIds.common_wrapped_multi_tab_container_layout
    }

    /**
     * The adapter reads mPageInfos and mViewPager from the base class lazily, so both must be set
     * before the navigator asks for titles or gets clicked.
     */
    override fun createNavigator(): IPagerNavigator {
        val navigator = FixedNavigator(context)
        navigator.adapter = object : CommonNavigatorAdapter() {

            // Cache of built title views keyed by page index, so parsing and listener setup happen
            // once per index.
            private val titleViews = SparseArray<IPagerTitleView>()

            override fun getCount(): Int {
                return mPageInfos.list.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.lineHeight = context.resources.getDimension(DimenRes.indicator_bottom_line_height)
                // Half the line height as the corner radius gives the indicator line fully rounded
                // ends.
                indicator.roundRadius = context.resources.getDimension(DimenRes.indicator_bottom_line_height) / 2
                indicator.setColors(Color.parseColor("#DD2C67F8"))
                return indicator
            }

            // Builds the view for an index on first request and returns the cached view
            // afterwards.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {

                var cacheView: Any? = titleViews.get(index)
                if (cacheView == null) {

                    // Each page's data must be a ListInfo, or no view is built and the final cast
                    // of a null cacheView fails.
                    val titleInfo = mPageInfos.list[index].data as? ListInfo
                    if (titleInfo != null) {
                        val commonPagerTitleView: FrameLayout
                        // The image tab is used only for a CommonListInfo with isImageIndicator
                        // set, and every other ListInfo gets a text tab.
                        if (titleInfo is CommonListInfo && titleInfo.isImageIndicator) {
                            val imageView = CustomPagerImageTitleView(context)
                            imageView.selectedImage = titleInfo.onSelected
                            imageView.deselectedImage = titleInfo.onDeselected
                            commonPagerTitleView = imageView
                            titleViews.put(index, imageView)
                        } else {
                            val titleView = CommonPagerTitleView(context)
                            val horizontalPadding: Int
                            // Only the first tab gets a 15 dp left inset, about 30 px at density
                            // 2, and all others get 0.
                            if (index == 0) {
                                horizontalPadding = UIUtil.dip2px(context, 15.0)
                            } else {
                                horizontalPadding = UIUtil.dip2px(context, 0.0)
                            }
                            val redPointLeftMargin = UIUtil.dip2px(context, 6.0)
                            titleView.setContentView(CoreLayoutIds.common_pager_tab_indicator_layout)
                            // The same horizontalPadding goes to ContentPositionProvider below, so
                            // the indicator's left edge starts where the text does.
                            titleView.setPadding(horizontalPadding, 0, redPointLeftMargin, 0)

                            val titleText: TextView = titleView.findViewById(ViewIds.title_text)
                            titleText.text = titleInfo.title

                            val redPointView = ImageView(context)
                            redPointView.setImageResource(CoreDrawableIds.common_red_point)
                            // A 7 dp square dot pinned to the end edge of the tab.
                            val params = FrameLayout.LayoutParams(ScreenUtils.dp2px(getContext(), 7f),
                                    ScreenUtils.dp2px(getContext(), 7f))
                            params.gravity = Gravity.END

                            titleView.addView(redPointView, params)

                            // This id lets the corner-sign code and the click handler find the dot
                            // without keeping a reference to it.
                            redPointView.id = ViewIds.tab_red_point
                            // The dot is hidden by default and is shown only by a CLICKREMINDER
                            // corner sign.
                            redPointView.visibility = View.GONE

                            titleView.setOnPagerTitleChangeListener(TabTitleChangeListener(titleText, redPointView))
                            titleView.setContentPositionDataProvider(ContentPositionProvider(titleView, horizontalPadding, context))

                            commonPagerTitleView = titleView
                            titleViews.put(index, titleView)
                        }
                        var cornerSignInfo: TabCornerSignInfo.ActionInfo? = null
                        if (titleInfo is CommonListInfo) {
                            // The corner sign is a JSON string in mExtra that fastjson parses into
                            // a TabCornerSignInfo. A missing or empty value skips parsing, and no
                            // click action is attached.
                            if (!TextUtils.isEmpty(titleInfo.mExtra["cornerSign"])) {
                                val cornerSign = JSON.parseObject(titleInfo.mExtra["cornerSign"], TabCornerSignInfo::class.java)

                                // TextUtils.equals tolerates a null type, so a missing renderInfo
                                // falls to the branch that hides the dot.
                                if (TextUtils.equals(cornerSign.renderInfo?.type, "CLICKREMINDER")) {
                                    commonPagerTitleView.findViewById<ImageView>(ViewIds.tab_red_point)?.visibility = View.VISIBLE
                                } else {
                                    commonPagerTitleView.findViewById<ImageView>(ViewIds.tab_red_point)?.visibility = View.GONE
                                }

                                // The action is kept for the click handler; render-only signs
                                // leave it null.
                                cornerSignInfo = cornerSign.actionInfo
                            }
                        }

                        // These val copies fix the values the listener captures at build time and
                        // let fixedCornerSignInfo smart-cast inside the lambda.
                        val fixedTitleInfo = titleInfo
                        val fixedCornerSignInfo = cornerSignInfo
                        commonPagerTitleView.setOnClickListener {
                            // Tapping the current tab posts ScrollEvent(1). Tapping another tab
                            // switches to it with smooth scrolling and logs a statistics event
                            // with the title, or an empty string when the title is null.
                            if (mViewPager.currentItem == index) {
                                EventBus.getDefault().post(ScrollEvent(1))
                            } else {
                                mViewPager.setCurrentItem(index, true)

                                val params = HashMap<String, String>()
                                params["title"] = fixedTitleInfo.title ?: ""
                                StatisticsUtil.logEvent("c0001300011", params)
                            }

                            // The corner action runs on every click, whether or not the tab was
                            // current. BOTHTTP sends the request and hides the dot, APPHIDE only
                            // hides the dot, and an empty or unknown type does nothing.
                            if (fixedCornerSignInfo?.type != null) {
                                when (fixedCornerSignInfo.type) {
                                "BOTHTTP" -> {
                                    // The action is never cleared, so each later BOTHTTP click
                                    // sends the request again.
                                    startActionRequest(fixedCornerSignInfo.url)

                                    // A plain findViewById is enough here because both tab kinds
                                    // add a view with tab_red_point.
                                    commonPagerTitleView.findViewById<ImageView>(ViewIds.tab_red_point).visibility = View.GONE
                                }
                                "" -> {
                                }
                                "APPHIDE" -> {

                                    commonPagerTitleView.findViewById<ImageView>(ViewIds.tab_red_point).visibility = View.GONE
                                }
                                }
                            }
                        }
                        cacheView = commonPagerTitleView
                    }
                }
                // Returns the cached or newly built view, which both branches register as an
                // IPagerTitleView.
                return cacheView as IPagerTitleView
            }
        }
        return navigator
    }

    /**
     * 进入前端界面上报
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        // Runs after the base resume and reports a fixed splash URI each time the fragment
        // resumes.
        SplashTracker.reportUrl("dueros://app_splash/SpeedSplashHome")
    }

    /**
     * Text tab whose selected and normal sizes are in dp. A size of 0 or less leaves the current
     * text size unchanged.
     */
    class CustomPagerTextTitleView(context: Context) : SimplePagerTitleView(context), IMeasurablePagerTitleView {

        /**
         * 选中后文字字号大小，dp为单位
         */
        var selectedSize: Int = 0

        /**
         * 未选中文字字号大小，dp为单位
         */
        var normalSize: Int = 0
        /**
         * When set, this color list takes priority over mNormalColor for deselected text.
         */
        private var normalColorList: ColorStateList? = null

        override fun onDeselected(index: Int, totalCount: Int) {
            if (normalColorList != null) {
                setTextColor(normalColorList)
            } else {
                setTextColor(mNormalColor)
            }
            // For example, normalSize 14 sets 14 dp, while 0 keeps whatever size the view already
            // has.
            if (normalSize > 0) {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalSize.toFloat())
            }
            typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }

        override fun onSelected(index: Int, totalCount: Int) {
            setTextColor(mSelectedColor)
            if (selectedSize > 0) {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedSize.toFloat())
            }
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }

        /**
         * Passing null falls back to mNormalColor on the next deselection.
         */
        fun setNormalColor(colorStateList: ColorStateList?) {
            normalColorList = colorStateList
        }
    }

    /**
     * Image tab that swaps between two drawable resources on selection and carries its own hidden
     * red dot. Its content bounds exclude its 10 dp side padding, so the indicator spans only the
     * image area.
     */
    class CustomPagerImageTitleView(context: Context) : FrameLayout(context, null), IMeasurablePagerTitleView {

        private lateinit var imageView: ImageView
        private lateinit var redPointView: ImageView
        /**
         * Set once in initViews and used for both the padding and the reported content bounds.
         */
        private var horizontalPadding: Int = 0
        /**
         * A value above 0 also switches onMeasure to the fixed 70 dp width.
         */
        var selectedImage: Int = 0
        var deselectedImage: Int = 0

        /**
         * The init block must stay below the property declarations, because initializers run in
         * order and a later horizontalPadding = 0 would undo the value set here.
         */
        init {
            initViews(context)
        }

        private fun initViews(context: Context) {
            imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            // The image is 18 dp tall, kept at the bottom, and scaled to fit without cropping.
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(getContext(), 18f))
            params.gravity = Gravity.BOTTOM
            addView(imageView, params)

            horizontalPadding = UIUtil.dip2px(context, 10.0)
            setPadding(horizontalPadding, 0, horizontalPadding, 0)

            redPointView = ImageView(context)
            redPointView.setImageResource(CoreDrawableIds.common_red_point)
            val redPointParams = FrameLayout.LayoutParams(ScreenUtils.dp2px(getContext(), 7f),
                    ScreenUtils.dp2px(getContext(), 7f))
            // Same 7 dp end-aligned dot and id as the text tabs, so the shared click code can find
            // it.
            redPointParams.gravity = Gravity.END
            addView(redPointView, redPointParams)

            redPointView.visibility = View.GONE
            redPointView.id = ViewIds.tab_red_point
        }

        override fun onDeselected(index: Int, totalCount: Int) {
            imageView.setImageResource(deselectedImage)
        }

        override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

        }

        /**
         * Selecting the tab shows the selected image and hides the dot, as text tabs do.
         */
        override fun onSelected(index: Int, totalCount: Int) {
            imageView.setImageResource(selectedImage)
            if (redPointView.visibility == View.VISIBLE) {
                redPointView.visibility = View.GONE
            }
        }

        override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

        }

        /**
         * For example, with left 200 px and 30 px padding, the content starts at 230 px.
         */
        override fun getContentLeft(): Int {
            return left + horizontalPadding
        }

        override fun getContentTop(): Int {
            return top
        }

        override fun getContentRight(): Int {
            return right - horizontalPadding
        }

        override fun getContentBottom(): Int {
            return bottom
        }

        /**
         * The base measure runs first so measuredWidth is valid for the fallback branch.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            // With a selected image set, the tab is a fixed 70 by 26 dp. Otherwise it keeps its
            // measured width and only the height is forced to 26 dp.
            if (selectedImage > 0) {
                setMeasuredDimension(ScreenUtils.dp2px(getContext(), 70f), ScreenUtils.dp2px(getContext(), 26f))
            } else {
                setMeasuredDimension(measuredWidth, ScreenUtils.dp2px(getContext(), 26f))
            }
        }
    }

    /**
     * Sends the corner-sign action URL to the app's own HTTP endpoint, ignoring both success and
     * failure.
     */
    private fun startActionRequest(actionUrl: String?) {
        if (actionUrl == null)
            return
        // Both callbacks are empty, so the result never reaches the UI.
        val request = SuperAppRequest<String>(String::class.java, "/xiaoduapp/v1/http", object : ResponseCallback<String> {
            override fun onSuccess(response: HttpResponse<String>) {

            }

            override fun onFail(code: Int, error: Throwable) {}
        })
        request.addHeader("Content-Type", "application/json; charset=UTF-8")
        request.setEnableApppIdCookie(true)

        // The target URL travels in the JSON body under the key url.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("url", actionUrl)
            request.bodyJson = jsonObject.toString()
        } catch (e: JSONException) {
        }
        // Handed to the shared HttpManager, and the method returns without waiting for a reply.
        HttpManager.getInstance().post(request)
    }
}
