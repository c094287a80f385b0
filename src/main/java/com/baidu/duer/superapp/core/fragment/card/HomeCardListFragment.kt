/*
 * Shows a paged list of cards in a RecyclerView inside a SmartRefreshLayout, with pages supplied
 * by a Fetcher that a subclass provides. Every load goes through request(flag): it records the
 * flag in currentFlag, lets onPreRequest pick the page to fetch, and starts the fetch with
 * mOnFetchListener. Results are posted to the main looper, where onRequestSuccess or
 * onRequestFailed apply them according to the flag, and then the DataListeners are told. The
 * adapter contents, page, next-page flag and loading state are copied into mSavedData when the
 * view is destroyed and re-applied in the next onCreateView.
 */
package com.baidu.duer.superapp.core.fragment.card

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.android.skeleton.card.base.BaseListAdapter
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.android.skeleton.card.base.recyclerview.FixedLinearLayoutManager
import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger
import com.baidu.android.skeleton.container.container.ListInfo
import com.baidu.android.skeleton.fetcher.FetchCallback
import com.baidu.android.skeleton.fetcher.Fetcher
import com.baidu.duer.superapp.core.BaseFragment
import com.baidu.duer.superapp.core.CoreLayoutIds
import com.baidu.duer.superapp.core.ViewIds
import com.baidu.duer.superapp.core.container.info.CommonListInfo
import com.baidu.duer.superapp.core.view.CardRecyclerView
import com.baidu.duer.superapp.core.view.CardRefreshFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.io.Serializable
import kotlin.math.max

/**
 * Subclasses supply the loading view and the Fetcher. The view is built in onCreateView and the
 * first load starts in onViewCreated, so requests must not be made before the view exists.
 */
@Keep
abstract class HomeCardListFragment : BaseFragment(), CardItem {

    protected lateinit var mLoadMoreLayout: SmartRefreshLayout
    protected lateinit var mRecyclerView: CardRecyclerView
    protected lateinit var mLinearLayoutManager: LinearLayoutManager
    protected lateinit var mRoot: ViewGroup
    protected var mLoadingTrigger: LoadingTrigger? = null
    private var mFirstDivider: RecyclerView.ItemDecoration? = null
    private var mLastDivider: RecyclerView.ItemDecoration? = null
    /**
     * Each listener is called on the main looper after the fragment has applied a result, for
     * every request type.
     */
    protected var mDataListener = ArrayList<DataListener>()
    var listInfo: ListInfo? = null
    //当前Fetcher的页数。未加载数据的时候，mPage=-1
    protected var mPage = -1
    /**
     * Set true by every fetch result, success or error. onViewCreated only starts the initial load
     * while this is false. It is also saved and restored across view recreation.
     */
    protected var mIsDataReady = false
    /**
     * True from onDestroyView until the next onCreateView. Fetch results that arrive in that
     * window still clear the fetching flag, but they are not applied to the list.
     */
    protected var mIsDestroyed = false
    protected var mHandler = Handler(Looper.getMainLooper())
    lateinit var adapter: BaseListAdapter
    protected lateinit var mFetcher: Fetcher
    /**
     * Holds the flag of the last request that actually started, and keeps it after the fetch ends.
     * Zero means no request has started yet, which onFragmentResume relies on.
     */
    var currentFlag = 0
        private set
    /**
     * Stays null until the first onDestroyView. It lives in this field rather than in a Bundle, so
     * it only survives while the fragment instance survives.
     */
    private var mSavedData: SavedState? = null
    /**
     * Adapter position where LOAD_MORE_INSERT_REQUEST results are inserted. It is written only by
     * requestMoreInert.
     */
    private var mInsertIndex = 0
    private var mHomeCardRefreshHandler: CardController? = null

    /**
     * Taken from a CommonListInfo argument in onCreate. When true, each resume reloads page 0
     * through REPLACE_DATA_REQUEST.
     */
    protected var onResumeRefresh = false

    protected abstract fun customLoadingView(context: Context?): LoadingTrigger?
    protected abstract fun initFetcher(): Fetcher
    /**
     * Runs the beforeRereshData hook first and then dispatchRefreshData. By default that leads to
     * a PULL_TO_REFRESH_REQUEST.
     */
    open fun onHomeCardRefresh() {
        beforeRereshData()
        dispatchRefreshData()
    }

    protected open fun dispatchRefreshData() {
        requestWhenPullToRefresh()
    }

    protected open fun beforeRereshData() {}
    protected open fun customFirstPositionDivider(): RecyclerView.ItemDecoration? {
        return null
    }

    protected open fun customLastPositionDivider(): RecyclerView.ItemDecoration? {
        return null
    }

    fun removeDataListener(listener: DataListener) {
        mDataListener.remove(listener)
    }

    fun addDataListener(listener: DataListener) {
        mDataListener.add(listener)
    }

    protected open fun initView(container: ViewGroup?) {
        // Inflated without attaching to the container, because onCreateView returns mRoot for the
        // fragment framework to attach.
        mRoot = LayoutInflater.from(context).inflate(CoreLayoutIds.common_home_list_container_layout, container, false) as ViewGroup
        mLoadMoreLayout = mRoot.findViewById<View>(ViewIds.app_home_load_more_layout) as SmartRefreshLayout
        // Pull-to-refresh is switched off on this layout, so it only serves as the load-more
        // footer. Load-more itself is configured later in initLoadMore.
        mLoadMoreLayout.setEnableRefresh(false)
                .setEnableOverScrollBounce(false)
        mRecyclerView = mRoot.findViewById<CardRecyclerView>(ViewIds.list_container_recyclerview)
        mLinearLayoutManager = FixedLinearLayoutManager(context)
        mLinearLayoutManager.setInitialPrefetchItemCount(4)
        mRecyclerView.layoutManager = mLinearLayoutManager
        // With no item animator, appending, inserting and replacing items show no change
        // animations.
        mRecyclerView.itemAnimator = null
        mRecyclerView.setHasFixedSize(true)
        // A new adapter is created for every view, replacing the one made in onCreate. That is why
        // onCreateView re-appends the saved data.
        adapter = BaseListAdapter(context, this)
        mRecyclerView.adapter = adapter
        // Only onChanged is overridden, so item-range notifications do not reach this code. When
        // the list becomes empty, it shows the empty view, turns off load-more and resets mPage to
        // -1, so the next request fetches page 0.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                if (adapter.itemCount <= 0) {
                    if (mLoadingTrigger != null) {
                        mLoadingTrigger!!.showEmpty()
                    }
                    mLoadMoreLayout.setEnableLoadMore(false)
                    mPage = -1
                } else {
                    mLoadMoreLayout.setEnableLoadMore(true)
                }
            }
        })
        // Decorations are added in this order: the optional first-position divider, the optional
        // last-position divider, and finally the common divider, which is always added.
        mFirstDivider = customFirstPositionDivider()
        if (mFirstDivider != null) mRecyclerView.addItemDecoration(mFirstDivider!!)
        mLastDivider = customLastPositionDivider()
        if (mLastDivider != null) mRecyclerView.addItemDecoration(mLastDivider!!)
        mRecyclerView.addItemDecoration(HomeRecyclerViewDivider(mRoot.context))
    }

    private fun loadMore() {
        // Nothing happens while a fetch is in flight. When there is no next page, the footer is
        // marked as having no more data and no request is made.
        if (mFetcher.isFetching) return
        if (mFetcher.isHasNextPage) {
            request(LOAD_MORE_REQUEST)
        } else {
            mLoadMoreLayout.setNoMoreData(true)
        }
    }

    private fun initLoadMore() {
        activity ?: return
        // When there is no ListInfo, or its footer is marked invisible, load-more is disabled
        // completely and no listener is installed.
        if (listInfo == null || listInfo!!.isFooterViewInvisible) {
            mLoadMoreLayout.setEnableAutoLoadMore(false)
            mLoadMoreLayout.setEnableLoadMore(false)
            return
        }
        mLoadMoreLayout.setRefreshFooter(CardRefreshFooter(activity!!))
        mLoadMoreLayout.setEnableAutoLoadMore(true)
        mLoadMoreLayout.setEnableLoadMore(true)
        mLoadMoreLayout.setOnLoadMoreListener {
            loadMore()
        }
    }

    private fun initLoading() {
        activity ?: return
        // The trigger is cast to View and added full-size to the RecyclerView's parent, so
        // customLoadingView must return a View. This needs initView to have run first. Its retry
        // action starts a new initial load.
        mLoadingTrigger = customLoadingView(activity)

        //loadingTrigger由子Fragment重写customLoadingView方法提供
        if (mLoadingTrigger != null) {
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            (mRecyclerView.parent as ViewGroup).addView(mLoadingTrigger as View, params)
            mLoadingTrigger?.setRetryable {
                requestWhenEmpty()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "info" argument sets listInfo only when it is a ListInfo, and onResumeRefresh only
        // when it is a CommonListInfo.
        arguments?.let {
            var info = it.getSerializable("info")
            listInfo = if (info is ListInfo) info else null
            if (info is CommonListInfo) {
                onResumeRefresh = info.onResumeRefresh
            }
        }
        // Created here so that adapterInitialized() is already true before any view exists.
        adapter = BaseListAdapter(context, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The order matters: initLoading and initLoadMore use views created by initView, and the
        // Fetcher is built after the views.
        initView(container)
        initLoading()
        initLoadMore()
        mFetcher = initFetcher()
        mFetcher.setContext(context)
        mFetcher.setFragment(this)
        // Restores the snapshot from onDestroyView into the new adapter, the Fetcher and the
        // footer. A saved loading state of 1 is not pushed back onto the trigger.
        if (mSavedData != null) {
            if (mSavedData!!.data != null && !mSavedData!!.data!!.isEmpty()) {
                adapter.appendAll(mSavedData!!.data)
            }
            mPage = mSavedData!!.page
            mFetcher.isHasNextPage = mSavedData!!.isHasNextPage
            mLoadMoreLayout.setNoMoreData(!mSavedData!!.isHasNextPage)
            val state = mSavedData!!.loadingState
            if (state != 1 && mLoadingTrigger != null) {
                mLoadingTrigger?.setState(state)
            }
            mIsDataReady = mSavedData!!.isDataReady
        }
        // Re-enables applying fetch results to the new view.
        mIsDestroyed = false
        return mRoot
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The initial load starts only when no fetch has finished yet. A view rebuilt from a
        // snapshot whose data was ready skips it.
        if (!mIsDataReady) {
            request(EMPTY_DATA_REQUEST)
        }
    }

    /* 记录存储状态信息 */
    override fun onDestroyView() {
        super.onDestroyView()
        // The snapshot is taken before the holders are destroyed. loadingState stays 0 when there
        // is no loading trigger.
        mSavedData = SavedState().apply {
            data = adapter.getData()
            page = mPage
            isHasNextPage = mFetcher.isHasNextPage
            if (mLoadingTrigger != null) {
                loadingState = mLoadingTrigger!!.getState()
            }

            isDataReady = mIsDataReady
        }
        mRecyclerView.destroyHolders()
        mIsDestroyed = true
    }

    fun adapterInitialized(): Boolean {
        return ::adapter.isInitialized
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        mRecyclerView.resumeHolders()

        // Reloads page 0 on resume only when this feature is on and some request has already
        // started, so the very first resume does not duplicate the initial load.
        if (onResumeRefresh && currentFlag != 0) {
            requestWhenReplaceData()
        }
    }

    override fun onFragmentStop() {
        super.onFragmentStop()
        mRecyclerView.stopHolders()
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        mRecyclerView.pauseHolders()
    }

    private fun pullToRefresh() {
        request(PULL_TO_REFRESH_REQUEST)
    }

    /**
     * The fetching flag is cleared before anything else, so a new request can start even when the
     * result itself is dropped because the view is gone.
     */
    private val mOnFetchListener: FetchCallback = object : FetchCallback {
        override fun onItemsLoaded(dataList: List<CommonItemInfo>) {
            mFetcher.setIsFetching(false)
            mIsDataReady = true
            if (!mIsDestroyed) {
                refreshAfterSuccess(dataList)
            }
        }

        override fun onError(errorCode: Int) {
            mFetcher.setIsFetching(false)
            mIsDataReady = true
            if (!mIsDestroyed) {
                refreshAfterFailed(errorCode)
            }
        }
    }

    /**
     * False when no ListInfo was given.
     */
    private val isEnableRefresh: Boolean
        get() = listInfo?.isPullToRefreshEnable ?: false

    /**
     * Registers this fragment as the controller's current one. force turns refreshing on even when
     * ListInfo does not enable pull-to-refresh.
     */
    fun setHomeCardRefreshHandler(refreshHandler: CardController?, force: Boolean = false) {
        this.mHomeCardRefreshHandler = refreshHandler
        refreshHandler?.setCurrent(this)
        //下拉刷新逻辑
        refreshHandler?.setRefreshing(force || isEnableRefresh)
    }

    /**
     * 分发结束刷新的消息
     *
     * @param success true表示更新成功
     */
    fun finishHomeCardRefresh(success: Boolean = true) {
        // Called first in every posted result block, with true for success and false for failure.
        mHomeCardRefreshHandler?.setExpanded(success)
    }

    private fun refreshAfterSuccess(data: List<CommonItemInfo>) {
        // Results are handled on the main looper. currentFlag is read when the fetch ended, not
        // when the posted block runs.
        val flag = currentFlag
        // Inside the posted block, the fragment's own handling runs before the DataListeners, so
        // listeners see the adapter already updated.
        mHandler.post {
            finishHomeCardRefresh(true)
            onRequestSuccess(flag, data)
            for (dataListener in mDataListener) {
                dataListener.onDataLoaded(data)
            }
        }
    }

    private fun refreshAfterFailed(errorCode: Int) {
        val flag = currentFlag
        mHandler.post {
            finishHomeCardRefresh(false)
            onRequestFailed(flag, errorCode)
            for (dataListener in mDataListener) {
                dataListener.onFailed()
            }
        }
    }

    /**
     * Only one fetch runs at a time. A call made while fetching is dropped silently and leaves
     * currentFlag unchanged.
     */
    private fun request(flag: Int) {
        if (mFetcher.isFetching) return
        currentFlag = flag
        // 当下拉刷新且cheche不为空的情况下，先加载cache的内容
        if (flag == PULL_TO_REFRESH_REQUEST && listInfo != null && listInfo!!.isPullToRefreshEnable
                && listInfo!!.list != null) {
            // Posts the cached list as a pull-to-refresh success before the network fetch starts.
            // Both the cached result and the fetched one are later passed to insertAll.
            refreshAfterSuccess(listInfo!!.list)
        }
        onPreRequest(currentFlag)
        mFetcher.setIsFetching(true)
        mFetcher.fetch(mOnFetchListener)
    }

    /**
     * mPage is the index of the last page loaded, and the Fetcher is given mPage + 1. For example,
     * after the initial load succeeds, mPage is 0; a load-more then asks for page 1 and, on
     * success, sets mPage to 1. LOAD_MORE_INSERT_REQUEST has no branch here, so the Fetcher keeps
     * whatever page it was last given.
     */
    protected open fun onPreRequest(flag: Int) {
        if (flag == EMPTY_DATA_REQUEST) {
            mPage = -1
            // The list stays hidden while the loading view is shown. Only a non-empty result makes
            // it visible again.
            mRecyclerView.visibility = View.INVISIBLE
            mHandler.post {
                if (mLoadingTrigger != null) {
                    mLoadingTrigger!!.showLoading()
                }
            }
            mFetcher.setPage(mPage + 1)
        } else if (flag == LOAD_MORE_REQUEST) {
            mFetcher.setPage(mPage + 1)
        } else if (flag == PULL_TO_REFRESH_REQUEST) {
            mPage = -1
            mFetcher.setPage(mPage + 1)
        } else if (flag == REPLACE_DATA_REQUEST) {
            //将第一页的数据做新的请求，整个替换adapter内部数据源
            mPage = -1
            mFetcher.setPage(mPage + 1)
        }
    }

    /**
     * Results are handled by the flag captured when the fetch ended. Empty results never advance
     * mPage.
     */
    protected open fun onRequestSuccess(flag: Int, data: List<CommonItemInfo>) {
        if (flag == EMPTY_DATA_REQUEST) {
            if (data.isEmpty()) {
                if (mLoadingTrigger != null) {
                    mLoadingTrigger!!.showEmpty()
                }
            } else {
                // mPage advances for non-empty results of EMPTY_DATA, LOAD_MORE and REPLACE_DATA
                // requests. Pull-to-refresh leaves it at the -1 set in onPreRequest.
                mPage++
                adapter.data.clear()
                adapter.appendAll(data)
                mRecyclerView.visibility = View.VISIBLE
                finishLoadMore(true, 0)
                if (mLoadingTrigger != null) {
                    mLoadingTrigger!!.onSuccess()
                }
            }
        } else if (flag == LOAD_MORE_REQUEST) {
            if (data.isEmpty()) {
                mLoadMoreLayout.setNoMoreData(true)
            } else {
                mPage++
                adapter.appendAll(data)
                // The footer closes after 300 ms when the last page has been reached, and at once
                // otherwise.
                finishLoadMore(true, if (mFetcher.isHasNextPage) 0 else 300)
            }
        } else if (flag == PULL_TO_REFRESH_REQUEST) {
            if (!data.isEmpty()) {
                adapter.insertAll(data)
            }
        } else if (flag == REPLACE_DATA_REQUEST) {
            //整个替换adpater中数据源
            adapter.replaceAll(data)
            if (adapter.getData().isNotEmpty()) {
                mPage++
                mRecyclerView.visibility = View.VISIBLE
                if (mLoadingTrigger != null) {
                    mLoadingTrigger!!.onSuccess()
                }
            }
            finishLoadMore(true, 0)
        } else if (flag == LOAD_MORE_INSERT_REQUEST) {
            if (!data.isEmpty()) {
                // mPage is not changed, so an insert does not affect load-more paging.
                adapter.insert(mInsertIndex, data)
            }
        }
    }

    /**
     * Only the initial load and load-more react here. For other flags, a failure only collapses
     * the refresh and notifies the listeners.
     */
    protected open fun onRequestFailed(flag: Int, errorCode: Int) {
        if (flag == EMPTY_DATA_REQUEST) {
            if (mLoadingTrigger != null) {
                mLoadingTrigger!!.showError(errorCode)
            }
        } else if (flag == LOAD_MORE_REQUEST) {
            finishLoadMore(false, 0)
        }
    }

    fun requestMoreInert(index: Int) {
        // The index is stored even if request then drops the call because a fetch is in flight.
        mInsertIndex = index
        request(LOAD_MORE_INSERT_REQUEST)
    }

    fun requestWhenPullToRefresh() {
        pullToRefresh()
    }

    fun requestWhenLoadMore() {
        request(LOAD_MORE_REQUEST)
    }

    fun requestWhenEmpty() {
        request(EMPTY_DATA_REQUEST)
    }

    fun requestWhenReplaceData() {
        request(REPLACE_DATA_REQUEST)
    }

    fun finishLoadMore(success: Boolean = true, delayed: Int = 0) {
        try {
            // A failed finish waits at least 400 ms, so (false, 0) waits 400 ms and (false, 600)
            // waits 600 ms. A successful finish uses the given delay. The footer is marked as
            // having no more data whenever the Fetcher reports no next page.
            mLoadMoreLayout.finishLoadMore(if (!success) max(400, delayed) else delayed, success, !mFetcher.isHasNextPage)
        } catch (e: Exception) {
            //忽略SmartRefreshLayout抛出的异常
        }
    }

    /**
     * Called on the main looper after each applied result or failure. onDataLoaded receives the
     * same list that the fragment was given.
     */
    interface DataListener {
        fun onDataLoaded(data: List<CommonItemInfo>?)
        fun onFailed()
    }

    /**
     * Default values mean a page of -1, no next page, loading state 0 and data not ready.
     */
    private class SavedState : Serializable {
        var data: List<CommonItemInfo>? = null
        var page = -1
        var isHasNextPage = false
        var loadingState = 0
        var isDataReady = false
    }

    /**
     * These are the flags passed to request and stored in currentFlag. None of them is 0, so 0 can
     * mean that no request has started yet.
     */
    companion object {
        @JvmStatic
        val EMPTY_DATA_REQUEST = 1
        @JvmStatic
        val PULL_TO_REFRESH_REQUEST = 2
        @JvmStatic
        val LOAD_MORE_REQUEST = 3
        @JvmStatic
        val REPLACE_DATA_REQUEST = 4
        @JvmStatic
        val LOAD_MORE_INSERT_REQUEST = 5
    }
}
