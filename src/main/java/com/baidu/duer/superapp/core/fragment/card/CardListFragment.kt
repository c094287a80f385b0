/*
 * An abstract fragment that shows a paged list of CommonItemInfo in an XRecyclerView, where
 * subclasses supply the fetcher, the loading overlay, the pull-to-refresh header, the load-more
 * footer and optional edge dividers. onCreateView builds the views and a fresh fetcher, and
 * onViewCreated fires the first-screen request unless data is already present. Every request
 * passes through request(): it records currentFlag, lets onPreRequest pick the page, then calls
 * fetch. The result comes back through mOnFetchListener, is posted to the main thread, handled by
 * onRequestSuccess or onRequestFailed according to the flag, and then passed to each DataListener.
 * onDestroyView keeps a snapshot of the list and view states in memory, and the next onCreateView
 * restores it.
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
import com.baidu.android.skeleton.ContainerLayouts
import com.baidu.android.skeleton.ResourceIds
import com.baidu.android.skeleton.card.base.BaseListAdapter
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.android.skeleton.card.base.recyclerview.FixedLinearLayoutManager
import com.baidu.android.skeleton.card.base.recyclerview.LoadMoreFooterView
import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger
import com.baidu.android.skeleton.card.base.recyclerview.PullToRefreshView
import com.baidu.android.skeleton.card.base.recyclerview.RetryListener
import com.baidu.android.skeleton.card.base.recyclerview.XRecyclerView
import com.baidu.android.skeleton.card.divider.RecyclerViewDivider
import com.baidu.android.skeleton.container.container.ListInfo
import com.baidu.android.skeleton.fetcher.FetchCallback
import com.baidu.android.skeleton.fetcher.Fetcher
import com.baidu.duer.superapp.core.BaseFragment
import java.io.Serializable

/**
 * 在[com.baidu.duer.superapp.core.BaseFragment]基础上封装了RecyclerView适用于列表展示的基础Fragment
 *
 *
 * 特点：
 * 支持下拉刷新、支持上拉加载、支持首屏加载时的提示状态改变、支持加载更多状态改变、
 * 支持视图销毁后的数据恢复、支持列表分割线添加、支持加载失败重试
 *
 */
@Keep
abstract class CardListFragment : BaseFragment() {

    /**
     * @return Fragment中RecycleView的Adapter
     */
    lateinit var adapter: BaseListAdapter
    /**
     * 当前请求Id
     */
    var currentFlag = 0
        /**
         * Only request() writes this, so it always names the most recently started request.
         */
        private set
    /**
     * 由上层通过Bundle传递过来的[ListInfo]
     */
    var listInfo: ListInfo? = null
    /**
     * 数据提供者
     */
    protected lateinit var mFetcher: Fetcher
    /**
     * 每个列表头部分割线
     */
    private var mFirstDivider: RecyclerView.ItemDecoration? = null
    /**
     * 加载更多插入位置
     */
    private var mInsertIndex: Int = 0
    /**
     * 是否已加载数据
     */
    protected var mIsDataReady = false
    /**
     * 是否已经释放
     */
    protected var mIsDestroyed = false
    /**
     * 每个列表尾部分割线
     */
    private var mLastDivider: RecyclerView.ItemDecoration? = null
    /**
     * RecyclerView的管理器
     */
    protected lateinit var mLinearLayoutManager: LinearLayoutManager
    /**
     * 上拉加载更多视图
     */
    protected var mLoadMoreFooterView: LoadMoreFooterView? = null
    /**
     * 初始化或者错误时提示视图
     */
    protected var mLoadingTrigger: LoadingTrigger? = null
    /**
     * 下拉刷新视图
     */
    protected var mPullToRefreshView: PullToRefreshView? = null
    /**
     * RecyclerView
     */
    protected lateinit var mRecyclerView: XRecyclerView
    /**
     * 根布局
     */
    protected lateinit var mRoot: ViewGroup
    /**
     * 视图销毁时保存的数据
     */
    private var mSavedData: SavedState? = null
    /**
     * 分页ID，初始值为-1，需要根据请求成功后增加
     */
    protected var mPage = -1
    /**
     * 数据加载结果监听器
     */
    protected var mDataListener: ArrayList<DataListener> = arrayListOf()
    /**
     * 主线程Handler
     */
    protected var mHandler = Handler(Looper.getMainLooper())
    /**
     * 数据加载结果回调
     */
    private val mOnFetchListener = object : FetchCallback {
        // The fetching flag is cleared before anything else, so a new request can start even if
        // this view is gone; results that arrive after onDestroyView are dropped, and the
        // mIsDataReady written here is later overwritten from the snapshot in onCreateView.
        override fun onItemsLoaded(dataList: List<CommonItemInfo>) {
            mFetcher.setIsFetching(false)
            mIsDataReady = true
            if (!mIsDestroyed) {
                refreshAfterSuccess(dataList)
            }
        }

        // A failure also counts as data ready, so the view does not start the first request on its
        // own again; the user retries through the loading overlay or the footer.
        override fun onError(errorCode: Int) {
            mFetcher.setIsFetching(false)
            mIsDataReady = true
            if (!mIsDestroyed) {
                refreshAfterFailed(errorCode)
            }
        }
    }

    /**
     * @return Fragment需要的布局
     */
    protected open val layoutResId: Int
        get() = ContainerLayouts.list_container_layout

    /**
     * Adapter是否已初始化
     */
    fun adapterInitialized(): Boolean {
        // adapter is assigned in onCreate, so this returns false only before onCreate has run.
        return ::adapter.isInitialized
    }

    /**
     * 添加数据加载监听器
     *
     * @param listener 监听器
     */
    fun addDataListener(listener: DataListener) {
        // The list does not reject duplicates, so adding the same listener twice makes it get each
        // result twice.
        mDataListener.add(listener)
    }

    /**
     * 返回加载更多视图
     *
     * @return 上拉加载更多视图
     */
    protected abstract fun customLoadMoreView(context: Context?): LoadMoreFooterView?

    /**
     * 创建加载时视图
     *
     * @return 初始化或者错误时提示视图
     */
    protected abstract fun customLoadingView(context: Context?): LoadingTrigger?

    /**
     * 返回下拉刷新视图
     *
     * @return 下拉刷新视图
     */
    protected abstract fun customPullToRefreshView(context: Context?): PullToRefreshView?

    /**
     * 自定义列表头部分割线
     *
     * @return 列表顶部局部分割线
     */
    protected open fun customFirstPositionDivider(): RecyclerView.ItemDecoration? {
        // Returning null adds no head decoration; only the default RecyclerViewDivider is applied.
        return null
    }

    /**
     * 自定义列表尾部分割线
     *
     * @return 列表底部局部分割线
     */
    protected open fun customLastPositionDivider(): RecyclerView.ItemDecoration? {
        // Returning null adds no tail decoration, as with the head divider.
        return null
    }

    /**
     * 返回数据提供者
     *
     * @return 数据提供者
     */
    protected abstract fun initFetcher(): Fetcher

    /**
     * 初始化上拉加载更多
     */
    private fun initLoadMore() {
        // With no attached activity the method returns early, and loadMore later returns early too
        // because the footer stays null.
        val activity = activity ?: return
        mLoadMoreFooterView = customLoadMoreView(activity)
        // The footer is attached and load-more is wired only when listInfo exists and
        // isFooterViewInvisible is false; a null listInfo makes the comparison false, so the
        // footer is skipped.
        if (listInfo?.isFooterViewInvisible == false && mLoadMoreFooterView != null) {
            mLoadMoreFooterView?.apply {
                setOnRetryListener(object : RetryListener {
                    override fun canRetry(): Boolean {
                        // Footer retry is allowed only when rows are shown; an empty list is
                        // retried through the loading overlay instead.
                        return adapter.itemCount > 0
                    }

                    override fun onRetry() {
                        loadMore()
                    }
                })
                // The footer object must also be a View, or this cast throws.
                mRecyclerView.setLoadMoreFooterView(this as View)
            }
            // Scroll-triggered loading goes through loadMore, which checks the fetching flag, the
            // footer and whether a next page exists.
            mRecyclerView.setOnLoadMoreListener { loadMore() }
        }
    }

    /**
     * 初始化首次加载的提示视图
     */
    private fun initLoading() {
        val activity = activity ?: return
        mLoadingTrigger = customLoadingView(activity)
        mLoadingTrigger?.let {
            // The overlay is added to the RecyclerView's parent at full size so it covers the list
            // area, and it is sized with RelativeLayout parameters.
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            (mRecyclerView.parent as ViewGroup).addView(it as View, layoutParams)
            // Retrying from the overlay starts the first-screen request again, which resets the
            // page to -1.
            it.setRetryable { requestWhenEmpty() }
        }
    }

    /**
     * 初始化下拉刷新视图
     */
    protected open fun initPullToRefresh() {
        val activity = activity ?: return
        // Pull-to-refresh is set up only when listInfo says it is enabled; a missing listInfo
        // makes the check fail and the method returns.
        if (listInfo?.isPullToRefreshEnable() != true) {
            return
        }
        mPullToRefreshView = customPullToRefreshView(activity)
        if (mPullToRefreshView != null) {
            mRecyclerView.setPullToRefreshEnabled(true)
            mRecyclerView.setRefreshHeaderView(mPullToRefreshView as View)
            // The header is stopped later by setRefreshing(false) in refreshAfterSuccess or
            // refreshAfterFailed, whatever the outcome.
            mRecyclerView.setOnPullToRefreshListener { request(PULL_TO_REFRESH_REQUEST) }
        }
    }

    /**
     * 初始化基础视图
     */
    protected open fun initView(container: ViewGroup?) {
        // The layout is inflated without attaching it to container, because the fragment manager
        // attaches the root returned from onCreateView.
        mRoot = LayoutInflater.from(context).inflate(layoutResId, container, false) as ViewGroup
        // The layout must contain a view with this id, and that view is cast to XRecyclerView.
        mRecyclerView = mRoot.findViewById(ResourceIds.list_container_recyclerview)
        mLinearLayoutManager = FixedLinearLayoutManager(context).apply {
            initialPrefetchItemCount = 4
        }
        mRecyclerView.layoutManager = mLinearLayoutManager
        mRecyclerView.setLoadMoreEnabled(true)
        // Item animations are turned off, so inserts and replacements appear at once.
        mRecyclerView.itemAnimator = null
        mRecyclerView.setHasFixedSize(true)
        // A new adapter is made for each view, replacing the one from onCreate; the saved rows are
        // put back into this new instance in onCreateView.
        adapter = BaseListAdapter(context, this)
        mRecyclerView.setXAdapter(adapter)
        // Only full-change notifications are watched. When the list becomes empty the empty state
        // is shown, the footer is reset and the page goes back to -1, so the next load asks for
        // page 0.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                if (adapter.itemCount <= 0) {
                    mLoadingTrigger?.showEmpty()
                    mLoadMoreFooterView?.reset()
                    mPage = -1
                }
            }
        })
        // Decorations are added in order: head, tail, then the default divider, which is always
        // added.
        mFirstDivider = customFirstPositionDivider()
        mFirstDivider?.let {
            mRecyclerView.addItemDecoration(it)
        }
        mLastDivider = customLastPositionDivider()
        mLastDivider?.let {
            mRecyclerView.addItemDecoration(it)
        }
        mRecyclerView.addItemDecoration(RecyclerViewDivider(context))
    }

    /**
     * 创建Fragment回调
     *
     * @param savedInstanceState 数据
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ListInfo is read from the "info" key; a missing value or one of another type leaves
        // listInfo null, which turns off the footer and pull-to-refresh.
        arguments?.let {
            listInfo = it.getSerializable("info") as? ListInfo
        }
        // Creating the adapter here makes it usable before any view exists; initView replaces it
        // later.
        adapter = BaseListAdapter(context, this@CardListFragment)
    }

    /**
     * 创建Fragment视图
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The order matters: initView creates mRecyclerView, which the next three init steps use.
        initView(container)
        initLoading()
        initLoadMore()
        initPullToRefresh()
        // The fetcher is created again for every view and given this fragment and its context.
        mFetcher = initFetcher().apply {
            setContext(this@CardListFragment.context)
            setFragment(this@CardListFragment)
        }
        // This restores the snapshot taken in the last onDestroyView; on the first creation it is
        // null and nothing is restored.
        mSavedData?.let {
            it.data?.let { data ->
                if (!data.isEmpty()) {
                    adapter.appendAll(data)
                }
            }
            mPage = it.page
            mFetcher.isHasNextPage = it.isHasNextPage
            // A saved state equal to 1 is skipped, which leaves the new footer or overlay in its
            // initial state; any other value is applied again.
            if (it.loadMoreState != 1) {
                mLoadMoreFooterView?.setState(it.loadMoreState)
            }
            if (it.loadingState != 1) {
                mLoadingTrigger?.setState(it.loadingState)
            }
            // Restoring this flag lets onViewCreated skip the first-screen request when the
            // earlier view had already loaded data.
            mIsDataReady = it.isDataReady
        }
        mIsDestroyed = false
        return mRoot
    }

    /**
     * 销毁Fragment视图回调
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val savedState = SavedState()
        savedState.apply {
            // The snapshot takes the adapter's data list along with the paging and view states; it
            // is kept only in this field and is not written to any Bundle.
            data = adapter.data
            page = mPage
            isHasNextPage = mFetcher.isHasNextPage
            mLoadMoreFooterView?.let {
                loadMoreState = it.getState()
            }
            mLoadingTrigger?.let {
                loadingState = it.getState()
            }
            isDataReady = mIsDataReady
        }
        mSavedData = savedState
        // The fragment is marked destroyed after the recycler is released, so fetch callbacks that
        // arrive later skip UI work.
        mRecyclerView.release()
        mIsDestroyed = true
    }

    /**
     * Fragment暂停回调
     */
    override fun onFragmentPause() {
        super.onFragmentPause()
        // Pause, resume and stop are passed on to the XRecyclerView so it can follow the
        // fragment's visibility.
        mRecyclerView.onPause()
    }

    /**
     * Fragment恢复回调
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        mRecyclerView.onResume()
    }

    /**
     * Fragment停止回调
     */
    override fun onFragmentStop() {
        super.onFragmentStop()
        mRecyclerView.onStop()
    }

    /**
     * 这里可以根据请求的Id做提前操作
     * 常在[.onRequestSuccess]和[.onRequestFailed]中恢复
     *
     * @param flag 请求Id
     */
    protected open fun onPreRequest(flag: Int) {
        // mPage is the last loaded page, and -1 means none. The fetcher is asked for mPage + 1.
        // After the first page mPage is 0, so load-more asks for page 1. Empty, refresh and
        // replace requests always ask for page 0. Refresh inserts above the loaded pages, so it
        // leaves the page as it was, as an insert request does.
        if (flag == EMPTY_DATA_REQUEST) {
            mPage = -1
            // The list is hidden during a first-screen load, and the overlay's loading state is
            // posted so it runs on the main thread.
            mRecyclerView.visibility = View.INVISIBLE
            mHandler.post { mLoadingTrigger?.showLoading() }
            mFetcher.setPage(mPage + 1)
        } else if (flag == LOAD_MORE_REQUEST) {
            mFetcher.setPage(mPage + 1)
        } else if (flag == PULL_TO_REFRESH_REQUEST) {
            mFetcher.setPage(0)
        } else if (flag == REPLACE_DATA_REQUEST) {
            mPage = -1
            mFetcher.setPage(mPage + 1)
        }
    }

    /**
     * 执行失败后恢复到请求前的界面状态
     *
     * @param flag      请求Id
     * @param errorCode 异常
     */
    protected open fun onRequestFailed(flag: Int, errorCode: Int) {
        // Only first-screen and load-more failures change the UI here; for other flags the caller
        // has already stopped the refresh header.
        if (flag == EMPTY_DATA_REQUEST) {
            mLoadingTrigger?.showError(errorCode)
        } else if (flag == LOAD_MORE_REQUEST) {
            mLoadMoreFooterView?.onError()
        }
    }

    /**
     * 执行成功后恢复到请求后的界面状态
     *
     * @param data 数据
     * @param flag 请求Id
     */
    protected open fun onRequestSuccess(flag: Int, data: List<CommonItemInfo>) {
        if (flag == EMPTY_DATA_REQUEST) {
            // An empty first page shows the empty state and leaves mPage at -1, and the list stays
            // hidden.
            if (data.isEmpty()) {
                mLoadingTrigger?.showEmpty()
            } else {
                // The first non-empty page moves mPage from -1 to 0, and the old rows are cleared
                // before the new ones are added.
                mPage++
                adapter.data.clear()
                adapter.appendAll(data)
                mRecyclerView.visibility = View.VISIBLE
                if (mFetcher.isHasNextPage) {
                    mLoadMoreFooterView?.reset()
                } else {
                    mLoadMoreFooterView?.onEnd()
                }
                mLoadingTrigger?.onSuccess()
            }
        } else if (flag == LOAD_MORE_REQUEST) {
            // An empty load-more page ends the footer without moving the page forward.
            if (data.isEmpty()) {
                mLoadMoreFooterView?.onEnd()
            } else {
                // For example, if mPage is 0 and a load-more for page 1 returns rows, mPage
                // becomes 1, so the next load-more asks for page 2.
                mPage++
                adapter.appendAll(data)
                if (mFetcher.isHasNextPage) {
                    mLoadMoreFooterView?.reset()
                } else {
                    // When no page is left, the end state appears 300 ms after the new rows are
                    // added instead of at once.
                    mHandler.postDelayed(
                        {
                            mLoadMoreFooterView?.onEnd()
                        },
                        300
                    )
                }
            }
        } else if (flag == PULL_TO_REFRESH_REQUEST) {
            // Refreshed rows are inserted through insertAll; the page number and the footer are
            // left as they were.
            if (data.isNotEmpty()) {
                adapter.insertAll(data)
            }
        } else if (flag == REPLACE_DATA_REQUEST) {
            // After a replace, the page moves from -1 to 0 only if the adapter now holds rows; the
            // footer is reset or ended either way.
            adapter.replaceAll(data)
            val list = adapter.data
            if (list.isNotEmpty()) {
                mPage++
                mRecyclerView.visibility = View.VISIBLE
                mLoadingTrigger?.onSuccess()
            }
            if (mFetcher.isHasNextPage) {
                mLoadMoreFooterView?.reset()
            } else {
                mLoadMoreFooterView?.onEnd()
            }
        } else if (flag == LOAD_MORE_INSERT_REQUEST) {
            // Inserted rows go at the index saved by requestMoreInert; the page and the footer are
            // not changed.
            if (data.isNotEmpty())
                adapter.insert(mInsertIndex, data)
        }
    }

    /**
     * 创建Fragment视图完成回调
     *
     * @param view               视图
     * @param savedInstanceState 数据
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On the first view this starts the first-screen request; a restored view that already had
        // data skips it.
        if (!mIsDataReady) {
            request(EMPTY_DATA_REQUEST)
        }
    }

    /**
     * 移除数据加载监听器
     *
     * @param listener 监听器
     */
    fun removeDataListener(listener: DataListener) {
        mDataListener.remove(listener)
    }

    /**
     * 发起请求
     *
     * @param flag 请求Id
     */
    private fun request(flag: Int) {
        // Only one request runs at a time: any request made while the fetcher is busy is dropped
        // without a callback.
        if (mFetcher.isFetching) {
            return
        }
        currentFlag = flag
        listInfo?.let {
            // With pull-to-refresh enabled, a first-screen request first hands the list carried in
            // listInfo to refreshAfterSuccess as an EMPTY_DATA_REQUEST result, and the fetch below
            // still runs.
            if (it.isPullToRefreshEnable && flag == EMPTY_DATA_REQUEST) {
                val list = it.list
                list?.let {
                    refreshAfterSuccess(it)
                }
            }
        }
        // currentFlag is set before the fetch so the callbacks can tell which request finished,
        // and the fetching flag is set before fetch so calls made during it are dropped.
        onPreRequest(currentFlag)
        mFetcher.setIsFetching(true)
        mFetcher.fetch(mOnFetchListener)
    }

    /**
     * 请求数据并插入到指定位置
     *
     * @param index 插入位置
     */
    fun requestMoreInert(index: Int) {
        // The index is kept in a field and read when the posted success runs, so a later call
        // before then changes where the rows go.
        mInsertIndex = index
        request(LOAD_MORE_INSERT_REQUEST)
    }

    /**
     * 首屏无数据时请求
     */
    fun requestWhenEmpty() {
        request(EMPTY_DATA_REQUEST)
    }

    /**
     * 请求加载更多
     */
    fun requestWhenLoadMore() {
        request(LOAD_MORE_REQUEST)
    }

    /**
     * 请求下拉刷新
     */
    fun requestWhenPullToRefresh() {
        request(PULL_TO_REFRESH_REQUEST)
    }

    /**
     * 请求替换数据
     */
    fun requestWhenReplaceData() {
        request(REPLACE_DATA_REQUEST)
    }

    /**
     * 请求失败
     *
     * @param errorCode 错误码
     */
    private fun refreshAfterFailed(errorCode: Int) {
        // UI work is posted to the main thread. currentFlag is read when the result arrived, not
        // when the post runs.
        val flag = currentFlag
        mHandler.post {
            mRecyclerView.setRefreshing(false)
            onRequestFailed(flag, errorCode)
            for (listener in mDataListener) {
                listener.onFailed()
            }
        }
    }

    /**
     * 请求成功
     *
     * @param dataList 数据集合
     */
    private fun refreshAfterSuccess(dataList: List<CommonItemInfo>) {
        // As on the failure path, the flag is read when the result arrives; subclass handling runs
        // before the listeners, which are called in the order they were added.
        val flag = currentFlag
        mHandler.post {
            mRecyclerView.setRefreshing(false)
            onRequestSuccess(flag, dataList)
            for (listener in mDataListener) {
                listener.onSuccess(dataList)
            }
        }
    }

    /**
     * 加载更多
     */
    private fun loadMore() {
        if (mFetcher.isFetching) {
            return
        }
        val loadMoreFooterView = mLoadMoreFooterView ?: return
        // The footer decides whether loading may start; if no next page is known it shows the end
        // state and makes no request.
        if (loadMoreFooterView.canLoadMore()) {
            if (mFetcher.isHasNextPage) {
                // The footer shows loading before the request; if a fetch is already running,
                // request() drops the call.
                loadMoreFooterView.showLoading()
                request(LOAD_MORE_REQUEST)
            } else {
                loadMoreFooterView.onEnd()
            }
        }
    }

    /**
     * 下拉刷新
     */
    private fun pullToRefresh() {
        request(PULL_TO_REFRESH_REQUEST)
    }

    /**
     * Both methods run on the main thread after onRequestSuccess or onRequestFailed, whatever the
     * request flag.
     */
    interface DataListener {
        /**
         * @param dataList 数据
         */
        fun onSuccess(dataList: List<CommonItemInfo>?)

        /**
         * 请求失败
         */
        fun onFailed()
    }

    /**
     * 视图销毁时保存的数据
     */
    private class SavedState : Serializable {
        /**
         * @return 需要缓存的数据
         */
        var data: List<CommonItemInfo>? = null
        /**
         * 是否已加载数据
         */
        var isDataReady = false
        /**
         * @return true表示下页还有数据，否则没有数据
         */
        var isHasNextPage = false
        /**
         * @return 加载更多的状态
         */
        var loadMoreState: Int = 0
        /**
         * @return 首屏加载提示视图的状态
         */
        var loadingState: Int = 0
        /**
         * @return 保存当前缓存的页码
         */
        var page = -1
    }

    /**
     * The request flags checked by onPreRequest, onRequestSuccess and onRequestFailed; they are
     * plain vals with static getters for Java callers, not compile-time constants.
     */
    companion object {
        /**
         * 请求Id
         */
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
