/*
 * Hosts a web page in a fragment. It takes the URL from the arguments, sets up a bridge WebView,
 * and loads the page online, or offline when H5Downloader reports it cached. onCreateView builds
 * the WebView and its helpers, then initViews moves the WebView into a constraint layout with a
 * loading overlay and a title view, and onInit picks the load mode. Page callbacks drive the
 * overlay: an error sets a state and a flag, and page finish hides the overlay only when no error
 * was seen. Resume and pause pair the statistics start and end calls through a shared pending
 * flag.
 */
package com.baidu.duer.superapp.core.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.BaseWebFragment
import com.baidu.duer.superapp.core.CoreLayoutIds
import com.baidu.duer.superapp.core.ViewIds
import com.baidu.duer.superapp.core.container.info.CommonListInfo
import com.baidu.duer.superapp.core.hardcoder.HardcoderUtil
import com.baidu.duer.superapp.core.statistics.StatisticsHelper
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.core.webview.helper.JsBridgeLocalPageHelper
import com.baidu.duer.superapp.core.webview.helper.SpeakerEventHandler
import com.baidu.duer.superapp.core.webview.helper.StatisticsBridgeHelper
import com.baidu.duer.superapp.core.webview.helper.WebCommandHandler
import com.baidu.duer.superapp.core.webview.helper.WebViewUserInfoHelper
import com.baidu.duer.superapp.core.webview.helper.H5Downloader
import com.baidu.duer.superapp.service.user.UserService
import com.baidu.duer.superapp.utils.AndroidUtils
import com.baidu.duer.superapp.utils.AppInfoHelper
import com.baidu.duer.superapp.utils.ScreenUtils
import com.baidu.duer.webview.BridgeChromeClient
import com.baidu.duer.webview.BridgeWebView
import com.orhanobut.logger.Logger
import java.util.HashMap

open class H5WebFragment : BaseWebFragment() {

    /**
     * Created lazily in applyWebTypeLayout and shared by the error, finish, retry and reload
     * paths. Its states are set as plain numbers: 0 after a clean finish or a reload, 2 when
     * offline at view creation, 3 on a load error.
     */
    private var loadingWidget: CommonLoadingWidget? = null
    private lateinit var mTitleView: TextView
    private lateinit var mRootView: ConstraintLayout
    private lateinit var mFrameTitleView: TextView
    /**
     * Set by onReceivedError, then read and cleared by onPageFinished, so it carries over only one
     * load.
     */
    private var hasLoadError: Boolean = false

    /**
     * True from a resume that passed the visibility check until the next pause, so each start gets
     * at most one end call.
     */
    private var statisticsPending = false

    override fun onInit() {
        super.onInit()
        // Nothing loads when url is empty. url comes from the web_url argument read in
        // onCreateView.
        if (!TextUtils.isEmpty(url)) {
            if (AndroidUtils.isNetworkConnected(context)) {
                // The asset cache is turned on only when H5Downloader already holds this page.
                if (H5Downloader.instance.hasPage(url)) {
                    webView.setEnableAssetCache(true)
                } else {
                    webView.setEnableAssetCache(false)
                }
                // The load event is added before beginFlow, and beginFlow runs only for URLs that
                // isDuerUrl accepts.
                statisticsHelper.addInFlowEvent("app_loadurl", null)
                webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
                webView.loadUrl(url)
                if (statisticsHelper.isDuerUrl(url)) {
                    statisticsHelper.beginFlow()
                    statisticsHelper.addInFlowEvent("app_init_webview", null)
                }
            } else {
                // Offline, the page loads only if cached. LOAD_CACHE_ELSE_NETWORK makes the
                // WebView serve it from its cache, and offlineMode is set to true.
                if (H5Downloader.instance.isCached(url)) {
                    webView.setEnableAssetCache(false)
                    offlineMode = true
                    webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                    webView.loadUrl(url)
                }

                // The CES event is reported on every offline init, whether or not a cached page
                // was loaded.
                StatisticsUtil.reportCESEventWhenReady("4006", "1220", HashMap<String, String>(), false)
            }
        }
    }

    override fun onFragmentResume() {
        super.onFragmentResume()

        // The check runs in a posted runnable, so mIsFragmentVisible is read after the current
        // message is handled, not during resume itself. Pending is set even when the page name is
        // empty; the later pause then clears it without calling end.
        mRootView.post {
            if (mIsFragmentVisible) {
                statisticsPending = true
                val pageName = getPageName()
                if (!TextUtils.isEmpty(pageName)) {
                    StatisticsHelper.startWithCurrentDevice(pageName)
                }
            }
        }
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        if (statisticsPending) {
            statisticsPending = false
            val pageName = getPageName()
            if (!TextUtils.isEmpty(pageName)) {
                StatisticsHelper.endWithCurrentDevice(pageName)
            }
        }
    }

    override fun onFragmentStart() {
        super.onFragmentStart()
        // Only a connected fragment sends the page a refreshUI message, and the callback result is
        // ignored.
        if (webView != null && AndroidUtils.isNetworkConnected(context)) {
            webView.sendMessageWithCallback("refreshUI", null) {
                // 回调结果无需处理
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments are replaced with a new Bundle, so the reads below need no null
        // checks.
        var arguments = arguments

        if (arguments == null) {
            arguments = Bundle()
        }
        val commonListInfo = arguments.getSerializable("info")
        if (commonListInfo is CommonListInfo) {
            var dataUrl = commonListInfo.dataUrl
            if (!dataUrl.isNullOrEmpty()) {
                // For an open_link data URL, the page address is taken from its link query
                // parameter, decoded by Uri, and stored as web_url together with the item title.
                // For example, a query holding link=X gives web_url X. If there is no link
                // parameter, web_url is stored as null.
                if (dataUrl.contains("open_link")) {
                    val uri = Uri.parse(commonListInfo.dataUrl)
                    dataUrl = uri.getQueryParameter("link")
                    arguments.putString("title", commonListInfo.title ?: "")
                    arguments.putString("web_url", dataUrl)
                }
            }

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The start time and hardcoder mode are captured before any inflation or loading.
        pageStartTime = System.currentTimeMillis()
        hardcoderMode = HardcoderUtil.getMode()
        val userService = Skeleton.getInstance().generateServiceInstance(UserService::class.java)
        // The cookie sync runs before the WebView is created and given a URL.
        userService?.syncBdussToCookie()
        // The getLayoutId layout is inflated only to get the WebView. It is never returned, and
        // applyWebTypeLayout later detaches the WebView from it.
        val view = inflater.inflate(getLayoutId(), null)

        val arguments = arguments
        // A web_url argument replaces any url already set.
        if (arguments != null && arguments.containsKey("web_url")) {
            url = arguments.getString("web_url")
        }

        webView = view.findViewById(ViewIds.webView)
        // App tags are appended to the existing user agent rather than replacing it.
        webView.settings.userAgentString = "${webView.settings.userAgentString} FromApp/XiaoDuApp oneapp/" +
                "${AppInfoHelper.getVersionName(context)} sdk/0.7.0"

        // 浏览器默认设置项
        registerJsHandlers()
        // 加载器设置
        initWebView()
        webCommandHandler = WebCommandHandler()
        speakerEventHandler = SpeakerEventHandler()
        userInfoHelper = WebViewUserInfoHelper()
        localPageHelper = JsBridgeLocalPageHelper()
        statisticsHelper = StatisticsBridgeHelper()
        offlineMode = false

        // This layout is the fragment's real root. mRootView must be set before initViews, which
        // reads it as a lateinit property.
        val result =
                inflater.inflate(CoreLayoutIds.common_common_web_layout, container, false) as ConstraintLayout
        mRootView = result
        initViews()
        return result
    }

    private fun initViews() {
        mTitleView = mRootView.findViewById(ViewIds.commonWebTitle)
        mTitleView.text = getDefaultTitle()
        // The frame title is built in code: transparent, 18sp, white and centered. It joins the
        // view tree only in the title-type-1 branch of applyWebTypeLayout.
        mFrameTitleView = TextView(activity)
        mFrameTitleView.setBackgroundColor(0)
        mFrameTitleView.setTextSize(18f)
        mFrameTitleView.setTextColor(Color.WHITE)
        mFrameTitleView.gravity = Gravity.CENTER
        applyWebTypeLayout(getTitleType())
        if (!AndroidUtils.isNetworkConnected(context)) {
            // Offline at view creation, the overlay is put in state 2. Its retry action calls
            // reloadPage, which resets it to state 0.
            loadingWidget?.setState(2)
        }
        loadingWidget?.setRetryable {
            reloadPage()
        }
        // This runs after applyWebTypeLayout has made one title visible, so a disabled title bar
        // hides both. isTitleBarEnabled returns false here.
        if (!isTitleBarEnabled()) {
            mTitleView.visibility = View.GONE
            mFrameTitleView.visibility = View.GONE
        }
        webView.setWebViewClientListen(object : BridgeWebView.PageListener {
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String?) {
                failingUrl?.let {
                    // Failures of the bridge's own loaded-marker URL are ignored, so they never
                    // show the error state.
                    if (it.contains("https://__bridge_loaded__/")) {
                        return
                    }
                }
                Logger.d("HomeWebFragment onReceivedError $errorCode: $description")
                loadingWidget?.setState(3)
                hasLoadError = true
            }

            // Returns STATUS_FALSE for every URL, so no URL is intercepted here.
            override fun shouldOverrideUrl(webView: WebView, url: String?): BridgeWebView.LoadingWebStatus = BridgeWebView.LoadingWebStatus.STATUS_FALSE

            override fun onPageFinished(webView: WebView, url: String?) {
                Logger.d("HomeWebFragment onPageFinishedLis")
                // An error in this load keeps the state set in onReceivedError instead of hiding
                // the widget. The flag is cleared so the next load starts fresh.
                if (hasLoadError) {
                    hasLoadError = false
                } else {
                    loadingWidget?.setState(0)
                }
            }

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {

            }
        })

        webView.setWebChromeClientListener(object : BridgeChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                // Title type 1 writes to the frame title, and any other type writes to the top
                // title view. A title that starts with http, as a raw URL does, or that contains
                // the error-page text 网页无法打开 is replaced by getDefaultTitle.
                if (getTitleType() == 1) {
                    if (title.startsWith("http")
                            || title.contains("网页无法打开")) {
                        mFrameTitleView.text = getDefaultTitle()
                    } else {
                        mFrameTitleView.text = title
                    }
                } else {
                    if (title.startsWith("http")
                            || title.contains("网页无法打开")) {
                        mTitleView.text = getDefaultTitle()
                    } else {
                        mTitleView.text = title
                    }
                }
            }
        })
        webView.setEnableWebviewDrag(true)
    }


    protected fun getTitleType(): Int {
        // Fixed at 1, so applyWebTypeLayout always takes the frame-title branch and
        // onReceivedTitle writes to mFrameTitleView.
        return 1
    }

    protected fun isTitleBarEnabled(): Boolean {
        return false
    }

    /**
     * 针对type适配前端
     * @param webtype 0:标题在上面 1:标题在框后面
     */
    private fun applyWebTypeLayout(webtype: Int) {
        val title = getDefaultTitle()
        // The widget is reused on later calls. It is first removed from any previous parent,
        // because addView rejects a child that already has one.
        if (loadingWidget == null) {
            loadingWidget = CommonLoadingWidget(context)
        }
        if (loadingWidget?.parent != null) {
            (loadingWidget?.parent as? ViewGroup)?.removeView(loadingWidget)
        }

        // A height of 0 with top and bottom constraints makes the view fill the space between
        // them. One params object serves both the WebView and the overlay, so they get the same
        // bounds.
        val lp = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                0)
        // Type 1 starts the content at the root's top and pads the overlay by the status bar
        // height. Other types pad the root instead and place the content below the title view.
        if (webtype == 1) {
            mRootView.setPadding(0,
                    0, 0, 0)
            loadingWidget?.setPadding(0,
                    ScreenUtils.getStatusBarHeight(context), 0, 0)
            lp.topToTop = ViewIds.commonWebRootView
            mTitleView.visibility = View.GONE
            mFrameTitleView.visibility = View.VISIBLE
        } else {
            mRootView.setPadding(0,
                    ScreenUtils.getStatusBarHeight(context), 0, 0)
            loadingWidget?.setPadding(0,
                    0, 0, 0)
            lp.topToBottom = ViewIds.commonWebTitle
            mTitleView.visibility = View.VISIBLE
            mFrameTitleView.visibility = View.GONE
        }

        lp.leftToLeft = ViewIds.commonWebRootView
        lp.rightToRight = ViewIds.commonWebRootView
        lp.bottomToBottom = ViewIds.commonWebRootView

        // The WebView was inflated into the getLayoutId view, so it must be detached before it is
        // added here.
        if (webView.parent != null) {
            (webView.parent as ViewGroup).removeView(webView)
        }
        mRootView.addView(webView, lp)

        loadingWidget?.setBackgroundColor(resources.getColor(android.R.color.white))
        // Added after the WebView, the white overlay draws on top of it until its state changes.
        mRootView.addView(loadingWidget, lp)

        // The frame title is added last so it sits above both views. It is 44dp high and offset by
        // the status bar height.
        if (webtype == 1) {
            if (mFrameTitleView.parent != null) {
                (mFrameTitleView.parent as ViewGroup).removeView(mFrameTitleView)
            }
            val lps = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            lps.topToTop = ViewIds.commonWebRootView
            lps.leftToLeft = ViewIds.commonWebRootView
            lps.rightToRight = ViewIds.commonWebRootView
            lps.height = ScreenUtils.dp2px(activity, 44.0f)
            lps.topMargin = ScreenUtils.getStatusBarHeight(context)
            mRootView.addView(mFrameTitleView, lps)

            // Offline, the text turns black, since white text would not show on the white overlay
            // behind it, and the default title is set.
            if (!AndroidUtils.isNetworkConnected(context)) {
                mFrameTitleView.setTextColor(Color.BLACK)
                mFrameTitleView.text = title
            }
        } else {
            mTitleView.text = title
        }
    }

    /**
     * 返回page的名称
     */
    protected fun getPageName(): String? {
        // With null here, resume still sets statisticsPending, but neither the start nor the end
        // call is made.
        return null
    }

    override fun reloadPage() {
        super.reloadPage()
        // After the base reload, the overlay goes to state 0, the same state a clean
        // onPageFinished sets.
        loadingWidget?.setState(0)
    }

    protected fun getDefaultTitle(): String {
        return ""
    }
}
