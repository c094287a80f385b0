/*
 * Shows a paged feed of cards, loading them first from a file cache and then from one of two
 * network endpoints, and tracks which fully visible row holds a video view. The inner fetcher
 * reads the cache on a background mission and posts the cards to the listener, then asks the
 * network. It parses replies off the main thread, numbers each card by its position and swaps a
 * first-place carousel banner for a transparent type. The shared fields pageNumber, reloadFlag and
 * currentFlag choose the request URL and decide whether results are appended, sent to the listener
 * or replace the adapter data by diff. Scroll-idle and resume trigger the visible-video scan,
 * while pause, audio-focus, speech-start and event-bus messages pause playback or exit fullscreen
 * through FeedViewModel.
 */
package com.baidu.duer.superapp.device.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.baidu.android.captain.Captain
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.android.skeleton.fetcher.Fetcher
import com.baidu.duer.superapp.empty.EmptyState
import com.baidu.duer.superapp.core.card.FeedItemData
import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent
import com.baidu.duer.superapp.core.fragment.card.CommonMultiTabCardListFragment
import com.baidu.duer.superapp.core.fragment.card.HomeCardListFragment
import com.baidu.duer.superapp.core.network.SuperAppRequest
import com.baidu.duer.superapp.core.skeleton.DataConverter
import com.baidu.duer.superapp.device.DeviceResourceIds
import com.baidu.duer.superapp.device.card.entity.RenderFeedVideoInfo
import com.baidu.duer.superapp.network.HttpManager
import com.baidu.duer.superapp.network.HttpResponse
import com.baidu.duer.superapp.network.ResponseCallback
import com.baidu.duer.superapp.player.SuperVideoView
import com.baidu.duer.superapp.service.dma.DmaHolder
import com.baidu.duer.superapp.service.speaker.SpeakerSettings
import com.baidu.duer.superapp.utils.ObjectCache
import com.baidu.duer.superapp.voice.event.PreAsrStartEvent
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FeedTabListFragment : CommonMultiTabCardListFragment() {

    /**
     * Assigned in onViewCreated; until then every position lookup in updatePlayingVideo falls back
     * to 0.
     */
    private var layoutManager: LinearLayoutManager? = null
    private lateinit var mFeedViewModel: FeedViewModel
    /**
     * Set by the scan to the first video view among fully visible rows, or null when none has one.
     */
    private var videoView: SuperVideoView? = null
    /**
     * Top pixel offset of the row hosting videoView, reset to 0 when no video row is visible.
     */
    private var currentItemTop: Int = 0
    /**
     * Set when the view is created and cleared by the first onFragmentResume, so the delayed scan
     * runs once per view.
     */
    private var needScrollRestore = false

    // 更新videoView和当前播放的view的位置，过滤Banner区域
    private fun updatePlayingVideo() {
        val firstVisibleItem = layoutManager?.findFirstVisibleItemPosition() ?: 0
        val firstCompleteItem = layoutManager?.findFirstCompletelyVisibleItemPosition() ?: 0
        val lastCompleteItem = layoutManager?.findLastCompletelyVisibleItemPosition() ?: 0
        // Starts at the first fully visible adapter position and is bumped for each row without a
        // video view, so after the loop it names the row that has one.
        playingPosition = firstCompleteItem
        Logger.t("FeedTabListFragment").d("firstVisibleItem=$firstVisibleItem  firstCompleteItem=$firstCompleteItem lastCompleteItem=$lastCompleteItem")
        var playingView: View? = null
        for (i in firstCompleteItem..lastCompleteItem) {
            // getChildAt takes an index among attached children, not an adapter position. For
            // example, with first visible 3 and fully visible 4..6, the children read are 1, 2 and
            // 3.
            playingView = layoutManager?.getChildAt(i - firstVisibleItem)
            val playView = playingView?.findViewById<SuperVideoView?>(DeviceResourceIds.feed_video)
            // Overwritten on every pass, so if no row matches, videoView ends up null and the null
            // branch below resets the position to -1.
            videoView = playView
            if (playView != null) {
                break
            } else {
                playingPosition++
            }
        }
        when (videoView) {
            null -> {
                currentItemTop = 0
                playingPosition = -1
            }
            else -> {
                Logger.t("FeedTabListFragment").d("getState=" + videoView?.getState())
                // lastPlayedPosition is compared with the first fully visible row, not with
                // playingPosition. With lastPlayed 4, firstComplete 4 and a playing video, it
                // stays 4; if that video is not playing, it moves to playingPosition.
                if (firstCompleteItem == lastPlayedPosition) {
                    if (!videoView?.isPlaying!!) {
                        lastPlayedPosition = playingPosition
                    }
                } else {
                    lastPlayedPosition = playingPosition
                }
                // playingView still holds the child from the iteration that broke out, which is
                // the row with the video.
                currentItemTop = playingView?.top ?: 0
            }
        }
    }

    /**
     * Cleared by refreshFeed and set back to true after every response, every failure and in
     * beforeRereshData.
     */
    private var reloadFlag = true
    private var lastPlayedPosition: Int = -1

    /**
     * Reset to 1 by any request that is not load-more and raised after each parsed reply, so
     * load-more asks for the next page. After two replies it is 3, and load-more sends pageNum=3.
     */
    private var pageNumber: Int = 1

    // 判断可以播放的视频的位置
    private var playingPosition: Int = -1;

    /**
     * Turns paging back on and ends the load-more state; a false argument does nothing.
     */
    private fun onConnectionRestored(isConnected: Boolean) {
        if (isConnected) {
            mFetcher.setHasNextPage(true)
            finishLoadMore()
        }
    }

    private fun refreshFeed() {
        reloadFlag = false
        requestWhenReplaceData()
    }

    override fun beforeRereshData() {
        super.beforeRereshData()
        reloadFlag = true
    }

    /**
     * Both become false only when FEED_SOURCE is "kingkong". That switches fetching to
     * requestAppList and blanks video titles read from the cache.
     */
    private var isNewFeedApi = true
    private var showTitle = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val source = arguments?.getString("FEED_SOURCE")
        // TextUtils.isEmpty returns true for null, and String?.equals returns false for a null
        // receiver.
        if (!TextUtils.isEmpty(source) && source.equals("kingkong")) {
            isNewFeedApi = false
            showTitle = false
        }
        this.needScrollRestore = true
        FeedViewModel.mobileTrafficWarned = false
        mRecyclerView.setBackgroundColor(Color.TRANSPARENT)
        // The cast needs the base fragment's RecyclerView to use a LinearLayoutManager; any other
        // manager throws ClassCastException here.
        this.layoutManager = mRecyclerView.layoutManager as LinearLayoutManager
        mFeedViewModel = ViewModelProvider(this).get(FeedViewModel::class.java)
        mFeedViewModel.setOffsetListener(object : FeedViewModel.TransferOffsetListener {
            override fun onTransferOffset(offset: Int) {
                // Negative offsets are ignored; others are scrolled smoothly after a 200 ms delay.
                if (offset >= 0) {
                    mRecyclerView.postDelayed({
                        mRecyclerView.smoothScrollBy(0, offset)
                    }, 200)
                }
            }
        })
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                Logger.t("FeedTabListFragment").d("newState " + newState)
                // Scanning only when scrolling stops keeps the search from running on every frame
                // of a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updatePlayingVideo()
                }
            }
        })
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        Logger.t("FeedTabListFragment").d("onFragmentResume " + needScrollRestore)
        if (this.needScrollRestore) {
            this.needScrollRestore = false
            // The 500 ms delay leaves the list time to lay out rows, because the scan reads
            // attached children.
            mRecyclerView.postDelayed({ updatePlayingVideo() }, 500)
        }
    }

    override fun initFetcher(): Fetcher {
        return FeedFetcher()
    }

    inner class FeedFetcher : DataFetcher() {

        init {
            // Paging starts enabled, so the first load-more is allowed before any reply arrives.
            setHasNextPage(true)
        }

        override fun loadTabCache(id: String) {
            // The try covers only creating and submitting the mission; the file read and parse run
            // later inside it.
            try {
                Captain.getInstance().newMissionFromRunnable {
                    val cachedObject = ObjectCache.readObjectFromFile(
                        context,
                        "homepage",
                        tabCacheKey(id), 0L
                    )
                    // A missing or empty cache skips straight to a network fetch with isFromResume
                    // true, so the reply goes to the listener.
                    val cachedJson = cachedObject as String?
                    if (cachedJson == null || cachedJson.isEmpty()) {
                        fetchFromNetwork(true)
                    } else {
                        val itemInfos = DataConverter.parseCards(cachedJson)
                        var position = 0
                        if (itemInfos != null && itemInfos.isNotEmpty()) {
                            for (i in 0..(itemInfos.size - 1)) {
                                val item = itemInfos[i]
                                item.itemData.onCreate()
                                // RenderFeedVideoInfo is checked before FeedItemData, so a video
                                // card gets its title rule and position from the first branch.
                                if (item.itemData is RenderFeedVideoInfo) {
                                    if (!showTitle) {
                                        (item.itemData as RenderFeedVideoInfo).title = ""
                                    }
                                    (item.itemData as RenderFeedVideoInfo).positionInResponse =
                                        position
                                } else if (item.itemData is FeedItemData) {
                                    (item.itemData as FeedItemData).positionInResponse = position
                                }
                                // Only the card at index 0 is swapped. A carousel banner anywhere
                                // else keeps its type.
                                if (position == 0 && "operation.RenderCarouselBanner" == item.type) {
                                    item.type = "operation.TransparentBanner"
                                    item.typeId = 5313
                                }
                                position++
                            }
                            // The cached cards are handed to the listener on the main thread. The
                            // network fetch that follows uses isFromResume false, so unless a
                            // load-more is in progress its reply replaces them through
                            // replaceDiff.
                            mHandler.post { listener?.onItemsLoaded(itemInfos) }
                            fetchFromNetwork(false)
                        } else {
                            fetchFromNetwork(true)
                        }
                    }

                }.submit()
            } catch (t: Throwable) {
                fetchFromNetwork(true)
            }
        }

        /**
         * The new API keeps video titles (isCloud true); the app-list path passes false, so
         * parseCloudResponse blanks them.
         */
        override fun fetchFromNetwork(isFromResume: Boolean) {
            if (isNewFeedApi) {
                requestFeedIndex(isFromResume, true)
            } else {
                requestAppList(isFromResume, false)
            }
        }

        private fun requestFeedIndex(isFromResume: Boolean, isCloud: Boolean) {
            setIsFetching(true)
            var url: String
            // Load-more sends scrollup with the current page. Any other flag resets the page to 1
            // and sends scrolldown.
            if (currentFlag == HomeCardListFragment.LOAD_MORE_REQUEST) {
                url = "/xiaoduapp/v3/appfeed/index?action=scrollup&pageNum=$pageNumber"
            } else {
                pageNumber = 1
                url = "/xiaoduapp/v3/appfeed/index?action=scrolldown&pageNum=$pageNumber"
            }
            val request = SuperAppRequest<String>(
                String::class.java, url,
                object : ResponseCallback<String> {
                    override fun onSuccess(
                        response: HttpResponse<String>
                    ) {
                        parseCloudResponse(response, isFromResume, isCloud)
                    }

                    // UI updates are posted to the main handler, but reloadFlag is set at once on
                    // the callback's thread. Error 2 is reported only for resume or load-more
                    // requests.
                    override fun onFail(httpCode: Int, e: Throwable) {
                        mHandler.post {
                            finishHomeCardRefresh(false)
                            if (isFromResume || currentFlag == HomeCardListFragment.LOAD_MORE_REQUEST) {
                                listener?.onError(2)
                            }
                            setIsFetching(false)
                        }
                        reloadFlag = true
                    }
                })
            request.setEnableApppIdCookie(true)
            HttpManager.getInstance().get2(request)
        }

        private fun parseCloudResponse(
            response: HttpResponse<String>,
            isFromResume: Boolean,
            isCloud: Boolean
        ) {
            // Parsing runs as a background mission, and onUiFunction hands the list to the main
            // thread.
            val mission = Captain.getInstance().newMissionFromFunction<List<CommonItemInfo>> {
                DataConverter.parseCards(
                    response.body
                )
            }
            mission.onUiFunction<Void?> { itemInfos ->
                Logger.t("FeedTabListFragment").d("fetchCloud itemInfos=" + itemInfos.size)
                finishHomeCardRefresh(true)
                setHasNextPage(true)
                // Paging is re-enabled and the page raised even when the reply holds no cards.
                pageNumber++
                var i = 0
                // Numbering starts at 0 for each reply, so positionInResponse is relative to its
                // page, not the whole feed.
                while (i <= itemInfos.size - 1) {
                    val item = itemInfos[i]
                    item.itemData.onCreate()
                    if (item.itemData is RenderFeedVideoInfo) {
                        if (!isCloud) {
                            (item.itemData as RenderFeedVideoInfo).title = ""
                        }
                        (item.itemData as RenderFeedVideoInfo).positionInResponse = i
                    } else if (item.itemData is FeedItemData) {
                        (item.itemData as FeedItemData).positionInResponse = i
                    }
                    if (i == 0 && "operation.RenderCarouselBanner" == item.type) {
                        item.type = "operation.TransparentBanner"
                        item.typeId = 5313
                    }
                    ++i
                }
                // Resume and load-more results go to the listener; replace, empty and
                // pull-to-refresh results diff into the adapter, and pull-to-refresh also ends its
                // refresh state.
                if (itemInfos.isNotEmpty()) {
                    if (isFromResume || currentFlag == HomeCardListFragment.LOAD_MORE_REQUEST) {
                        listener?.onItemsLoaded(itemInfos)
                    } else {
                        adapter.replaceDiff(itemInfos)
                        if (currentFlag == HomeCardListFragment.PULL_TO_REFRESH_REQUEST) {
                            finishHomeCardRefresh()
                        }

                    }
                } else {
                    // An empty load-more ends loading normally. An empty resume ends it with false
                    // and reports error 2. Other flags do nothing here.
                    if (currentFlag == HomeCardListFragment.LOAD_MORE_REQUEST) {
                        finishLoadMore()
                    } else if (isFromResume) {
                        finishLoadMore(false)
                        listener?.onError(2)
                    }
                }
                // Only non-empty first-page kinds of request are saved under the tab id, so
                // load-more pages never overwrite the cached page.
                listInfo?.id?.let {
                    if (!itemInfos.isEmpty()
                        && (currentFlag == HomeCardListFragment.REPLACE_DATA_REQUEST
                            || currentFlag == HomeCardListFragment.EMPTY_DATA_REQUEST
                            || currentFlag == HomeCardListFragment.PULL_TO_REFRESH_REQUEST)
                    ) {
                        saveTab(response.body, it)
                    }
                }
                setIsFetching(false)
                reloadFlag = true
                // The function must return a Void?, so null is returned.
                null
            }.submit()
        }

        /**
         * Posts to a fixed path with a JSON body that carries the paged URL, instead of putting
         * the page in the query string.
         */
        private fun requestAppList(isFromResume: Boolean, isCloud: Boolean) {
            var url: String
            if (currentFlag == HomeCardListFragment.LOAD_MORE_REQUEST) {
                url =
                    "dueros://short_video.bot.dueros.ai/xiaoduAppList?actionType=scrollup&pageNumber=$pageNumber"
            } else {
                pageNumber = 1
                url =
                    "dueros://short_video.bot.dueros.ai/xiaoduAppList?actionType=scrolldown&pageNumber=$pageNumber"
            }
            val request = SuperAppRequest<String>(
                String::class.java, "/xiaoduapp/v1/http",
                object : ResponseCallback<String> {
                    override fun onSuccess(
                        response: HttpResponse<String>
                    ) {
                        parseCloudResponse(response, isFromResume, isCloud)
                    }

                    override fun onFail(httpCode: Int, e: Throwable) {
                        mHandler.post {
                            finishHomeCardRefresh(false)
                            if (isFromResume || currentFlag == HomeCardListFragment.LOAD_MORE_REQUEST) {
                                listener?.onError(2)
                            }
                            setIsFetching(false)
                        }
                        reloadFlag = true
                    }
                })
            // If building the body throws, the trace is printed and the request is still posted
            // without setBodyJson having been called.
            try {
                val json = JSONObject()
                json.put("url", url)
                json.put("write_session", true)
                request.setBodyJson(json.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            request.addHeader("Content-Type", "application/json; charset=UTF-8")
            HttpManager.getInstance().post(request)
        }

    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        // Playback stops whenever the fragment leaves the foreground.
        mFeedViewModel.pauseAll()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudioControlEvent(event: AudioControlEvent) {
        // Only PAUSE_FOCUS pauses; other audio control types are ignored.
        if (event.eventType == AudioControlEvent.EventType.PAUSE_FOCUS) {
            mFeedViewModel.pauseAll()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackPressEvent(event: DmaHolder) {
        mFeedViewModel.exitFullscreen()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPreAsrStartEvent(e: PreAsrStartEvent?) {
        mFeedViewModel.pauseAll()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkConnectedEvent(e: EmptyState?) {
        onConnectionRestored(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshFeedTabEvent(e: SpeakerSettings?) {
        Logger.t("FeedTabListFragment").d("onRefreshFeedTabEvent")
        refreshFeed()
    }

    override fun onDestroyView() {
        // Each item's onDestroy runs before the base class tears down the view, balancing the
        // onCreate called when the item was parsed.
        for (item in adapter.data) {
            item.itemData.onDestroy()
        }
        super.onDestroyView()
        // The view model is released last, after the adapter items have been destroyed.
        mFeedViewModel.release()
    }

    companion object
}
