/*
 * Builds a paged list screen on a RecyclerView: subclasses supply the loading view, the footer,
 * the pull-to-refresh header and a Fetcher, and onCreateView wires these together and restores any
 * saved items and state. Every load goes through request, which drops the call while the fetcher
 * is busy, records the flag in mCurrentFlag, lets onPreRequest choose the page to fetch, and then
 * starts the fetch with mOnFetchListener. Results are posted to the main looper and routed by flag
 * to onRequestSuccess or onRequestFailed, then to each registered DataListener. mPage holds the
 * index of the last page shown; -1 means none, and it goes back to -1 whenever the adapter
 * empties.
 */
package com.baidu.android.skeleton.container.container;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.ContainerLayouts;
import com.baidu.android.skeleton.ResourceIds;
import com.baidu.android.skeleton.card.base.BaseListAdapter;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.card.base.GlobalRecycledViewPool;
import com.baidu.android.skeleton.card.base.recyclerview.FixedLinearLayoutManager;
import com.baidu.android.skeleton.card.base.recyclerview.XRecyclerView;
import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.android.skeleton.card.base.recyclerview.LoadMoreListener;
import com.baidu.android.skeleton.card.base.recyclerview.PullToRefreshListener;
import com.baidu.android.skeleton.card.base.recyclerview.RetryListener;
import com.baidu.android.skeleton.card.base.recyclerview.PullToRefreshView;
import com.baidu.android.skeleton.card.base.recyclerview.Retryable;
import com.baidu.android.skeleton.card.base.recyclerview.LoadMoreFooterView;
import com.baidu.android.skeleton.card.divider.RecyclerViewDivider;
import com.baidu.android.skeleton.container.base.BaseContainer;
import com.baidu.android.skeleton.container.base.ContainerObjectStore;
import com.baidu.android.skeleton.fetcher.Fetcher;
import com.baidu.android.skeleton.fetcher.FetchCallback;

import java.util.ArrayList;
import java.util.List;

@Keep
@Deprecated
public abstract class ListContainer extends BaseContainer {
    /**
     * Bundle keys; onSaveInstanceState writes them and onCreateView reads them back under the same
     * names.
     */
    protected static final String KEY_DATA_STATE = "container_data_state";
    protected static final String KEY_DATA_HASH = "list_container_data_hash";
    protected static final String KEY_INSTANCE_MANAGER_GROUP = "instance_manager_group";
    protected static final String KEY_USE_INSTANCE_MANAGER = "use_instance_manager";
    protected static final String KEY_DATA = "list_container_data";
    protected static final String KEY_HAS_NEXT_PAGE = "has_next_page";
    protected static final String KEY_PAGE = "list_container_page";
    protected static final String KEY_LOAD_MORE_STATE = "load_more_state";
    protected static final String KEY_LOADING_STATE = "loading_state";
    /**
     * Request flags; each one selects a branch in onPreRequest, onRequestSuccess and
     * onRequestFailed.
     */
    protected static final int EMPTY_DATA_REQUEST = 1;
    public static final int PULL_TO_REFRESH_REQUEST = 2;
    public static final int LOAD_MORE_REQUEST = 3;
    protected static final int REPLACE_DATA_REQUEST = 4;
    protected static final int LOAD_MORE_INSERT_REQUEST = 5;
    protected ListInfo mListInfo;
    protected XRecyclerView mRecyclerView;
    protected BaseListAdapter mAdapter;
    protected LoadingTrigger mLoadingTrigger;
    protected LoadMoreFooterView mLoadMoreFooterView;
    protected PullToRefreshView mPullToRefreshView;
    protected LinearLayoutManager mLinearLayoutManager;
    protected Fetcher mFetcher;
    /**
     * The fetcher is asked for mPage + 1, so the starting value of -1 yields page 0.
     */
    protected int mPage = -1;
    protected ViewGroup mRoot;
    /**
     * Notified in order of addition after the container has handled each result; cleared in
     * onDestroyView.
     */
    protected ArrayList<DataListener> mDataListener = new ArrayList<>();
    /**
     * Set once the fetcher answers, whether with items or an error; it is saved with the state so
     * that onCreate skips the first request after a restore.
     */
    protected boolean mIsDataReady;
    /**
     * While true, fetch results that arrive are not posted to the UI.
     */
    protected boolean mIsDestroyed;
    protected Handler mHandler;
    protected boolean mUseInstanceManager;
    protected String mInstanceManagerGroup;
    private RecyclerView.ItemDecoration mFirstDivider;
    private RecyclerView.ItemDecoration mLastDivider;
    /**
     * Flag of the most recently started request; each result is dispatched with the value this
     * held when that result was posted.
     */
    private int mCurrentFlag;
    /**
     * Adapter position at which LOAD_MORE_INSERT_REQUEST results are inserted; set by
     * requestMoreInert.
     */
    private int mInsertIndex;

    /**
     * These three factories may return null; the matching widget is then left out, and the code
     * below checks for null before each use.
     */
    protected abstract PullToRefreshView customPullToRefreshView(Context context);

    protected abstract LoadMoreFooterView customLoadMoreView(Context context);

    protected abstract LoadingTrigger customLoadingView(Context context);

    /**
     * Defaults to no extra decoration; a non-null result is added ahead of the standard
     * RecyclerViewDivider and returned by getFirstDivider.
     */
    protected RecyclerView.ItemDecoration customFirstPositionDivider() {
        return null;
    }

    protected RecyclerView.ItemDecoration customLastPositionDivider() {
        return null;
    }

    /**
     * Only called from onCreateView, and only when setFetcher has not already supplied a fetcher.
     */
    protected abstract Fetcher initFetcher();

    /**
     * Must run after initView, since the loading view is added to the RecyclerView's parent,
     * filling it; its retry action restarts from the first page.
     */
    private void initLoading(Context context) {
        mLoadingTrigger = customLoadingView(context);
        if (mLoadingTrigger != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) mRecyclerView.getParent()).addView((View) mLoadingTrigger, layoutParams);
            mLoadingTrigger.setRetryable(new Retryable() {
                @Override
                public void retry() {
                    request(EMPTY_DATA_REQUEST);
                }
            });
        }
    }

    protected int getLayoutResId() {
        return ContainerLayouts.list_container_layout;
    }

    /**
     * Inflates the layout with no parent and sets up the RecyclerView, the adapter and the
     * dividers; onCreateView later returns mRoot as the container's view.
     */
    protected void initView() {
        mRoot = (ViewGroup) LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
        mRecyclerView = mRoot.findViewById(ResourceIds.list_container_recyclerview);
        // The pool is shared per activity, so item views can be reused across lists in that
        // activity; onDestroyView clears the activity's entry.
        mRecyclerView.setRecycledViewPool(
                GlobalRecycledViewPool.getInstance().getRecycledViewPool(mActivity));
        mLinearLayoutManager = new FixedLinearLayoutManager(getContext());
        mLinearLayoutManager.setInitialPrefetchItemCount(4);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new BaseListAdapter(getContext());
        mAdapter.setContainer(this);
        mRecyclerView.setXAdapter(mAdapter);
        // Only full data-set changes reach onChanged; when they leave the adapter empty, the empty
        // state is shown, the footer is reset and mPage returns to -1, so the next first-page or
        // load-more request fetches page 0.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (mAdapter.getItemCount() <= 0) {
                    if (mLoadingTrigger != null) {
                        mLoadingTrigger.showEmpty();
                    }
                    if (mLoadMoreFooterView != null) {
                        mLoadMoreFooterView.reset();
                    }
                    mPage = -1;
                }
            }
        });
        mFirstDivider = customFirstPositionDivider();
        if (mFirstDivider != null) {
            mRecyclerView.addItemDecoration(mFirstDivider);
        }
        mLastDivider = customLastPositionDivider();
        if (mLastDivider != null) {
            mRecyclerView.addItemDecoration(mLastDivider);
        }
        // Added last, so it comes after any custom first- and last-position decorations.
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(getContext()));
    }

    /**
     * The footer, its retry action and the load-more listener are attached only when ListInfo does
     * not mark the footer invisible.
     */
    private void initLoadMore(Context context) {
        mLoadMoreFooterView = customLoadMoreView(context);
        if (mLoadMoreFooterView != null) {
            if (!mListInfo.isFooterViewInvisible()) {
                mLoadMoreFooterView.setOnRetryListener(new RetryListener() {
                    @Override
                    public boolean canRetry() {
                        // Retry is offered only once the list already holds items; an empty list
                        // recovers through the loading view instead.
                        return mAdapter.getItemCount() > 0;
                    }

                    @Override
                    public void onRetry() {
                        loadMore();
                    }
                });
                mRecyclerView.setLoadMoreFooterView((View) mLoadMoreFooterView);
                mRecyclerView.setOnLoadMoreListener(new LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        loadMore();
                    }
                });
            }
        }
    }

    /**
     * The header is installed only when ListInfo enables pull-to-refresh and the subclass returns
     * a view.
     */
    protected void initPullToRefresh(Context context) {
        if (mListInfo.isPullToRefreshEnable()) {
            mPullToRefreshView = customPullToRefreshView(context);
            if (mPullToRefreshView != null) {
                mRecyclerView.setPullToRefreshEnabled(true);
                mRecyclerView.setRefreshHeaderView((View) mPullToRefreshView);
                mRecyclerView.setOnPullToRefreshListener(new PullToRefreshListener() {
                    @Override
                    public void onRefresh() {
                        pullToRefresh();
                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(Bundle savedInstanceState) {
        // mInfo's data must be a ListInfo, or this cast throws.
        mListInfo = (ListInfo) mInfo.getData();
        mUseInstanceManager = mInfo.isUseInstanceManager();
        mInstanceManagerGroup = mInfo.getInstanceMangerGroup();
        mHandler = new Handler(Looper.getMainLooper());
        initView();
        initLoading(getContext());
        initLoadMore(getContext());
        initPullToRefresh(getContext());
        // Keeps a fetcher set through setFetcher before the view was created.
        if (mFetcher == null) {
            mFetcher = initFetcher();
        }
        mFetcher.setContext(getContext());
        mFetcher.setListContainer(this);
        // Saved values overwrite the defaults just set up, including the instance-manager settings
        // read from mInfo.
        if (savedInstanceState != null) {
            List<CommonItemInfo> data = null;
            mInstanceManagerGroup = savedInstanceState.getString(KEY_INSTANCE_MANAGER_GROUP);
            mUseInstanceManager = savedInstanceState.getBoolean(KEY_USE_INSTANCE_MANAGER);
            // With the instance manager, the items are taken out of ContainerObjectStore under the
            // saved group and hash key, so they can be restored only once; otherwise they come
            // from element 0 of the parcelable list written in onSaveInstanceState.
            if (mUseInstanceManager) {
                String dataHash = savedInstanceState.getString(KEY_DATA_HASH);
                data = (List) ContainerObjectStore.getInstance().
                        removeValue(mInstanceManagerGroup, dataHash);
            } else {
                ArrayList arrayList = savedInstanceState.
                        getParcelableArrayList(KEY_DATA);
                if (arrayList != null) {
                    data = (List) arrayList.get(0);
                }
            }
            if (data != null && !data.isEmpty()) {
                mAdapter.appendAll(data);
            }
            // A missing page restores as -1 and a missing next-page flag as true, so the list
            // behaves as if nothing has been loaded and more pages exist.
            mPage = savedInstanceState.getInt(KEY_PAGE, -1);
            mFetcher.setHasNextPage(savedInstanceState.getBoolean(KEY_HAS_NEXT_PAGE, true));
            // A saved state of 1 is not applied again to the footer; the loading view below
            // follows the same rule.
            int loadMoreState = savedInstanceState.getInt(KEY_LOAD_MORE_STATE, 0);
            if (loadMoreState != 1 && mLoadMoreFooterView != null) {
                mLoadMoreFooterView.setState(loadMoreState);
            }
            int loadingState = savedInstanceState.getInt(KEY_LOADING_STATE, 0);
            if (loadingState != 1 && mLoadingTrigger != null) {
                mLoadingTrigger.setState(loadingState);
            }
            mIsDataReady = savedInstanceState.getBoolean(KEY_DATA_STATE);
        }
        mIsDestroyed = false;
        return mRoot;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mUseInstanceManager) {
            // This container's hashCode is the store key, and it is written to the bundle so that
            // restore can find the items again.
            String hashCode = String.valueOf(hashCode());
            ContainerObjectStore.getInstance().putValue(
                    mInstanceManagerGroup, hashCode, mAdapter.getData());
            outState.putString(KEY_INSTANCE_MANAGER_GROUP, mInstanceManagerGroup);
            outState.putString(KEY_DATA_HASH, hashCode);
        } else {
            // The item list is wrapped as the single element of an ArrayList so that it fits
            // putParcelableArrayList; restore reads element 0.
            ArrayList items = new ArrayList<List<CommonItemInfo>>();
            items.add(mAdapter.getData());
            outState.putParcelableArrayList(KEY_DATA, items);
        }
        outState.putBoolean(KEY_USE_INSTANCE_MANAGER, mUseInstanceManager);
        outState.putInt(KEY_PAGE, mPage);
        outState.putBoolean(KEY_HAS_NEXT_PAGE, mFetcher.isHasNextPage());
        if (mLoadMoreFooterView != null) {
            outState.putInt(KEY_LOAD_MORE_STATE, mLoadMoreFooterView.getState());
        }
        if (mLoadingTrigger != null) {
            outState.putInt(KEY_LOADING_STATE, mLoadingTrigger.getState());
        }
        outState.putBoolean(KEY_DATA_STATE, mIsDataReady);
    }

    /**
     * Starts the first-page load unless data already arrived or was restored as ready.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (!mIsDataReady) {
            request(EMPTY_DATA_REQUEST);
        }
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    /**
     * onResume, onStop and onPause pass the lifecycle on to the RecyclerView.
     */
    @Override
    public void onResume() {
        super.onResume();
        mRecyclerView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mRecyclerView.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        mRecyclerView.onPause();
    }

    /**
     * Marks the container destroyed before detaching anything, so fetch results that arrive later
     * are not posted; it also drops listeners and retry callbacks so they do not hold on to this
     * container.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsDestroyed = true;
        mRecyclerView.release();
        mRecyclerView.setOnLoadMoreListener(null);
        mRecyclerView.setOnPullToRefreshListener(null);
        mDataListener.clear();
        if (mLoadingTrigger != null) {
            mLoadingTrigger.setRetryable(null);
        }
        if (mLoadMoreFooterView != null) {
            mLoadMoreFooterView.setOnRetryListener(null);
        }
        GlobalRecycledViewPool.getInstance().clearCurrentActivity(getActivity());
    }

    /**
     * Chooses the page for the next fetch. For example, a first-page load sets mPage to -1 and
     * asks for page 0; after pages 0 and 1 are shown, mPage is 1 and load more asks for page 2;
     * pull-to-refresh always asks for page 0 and leaves mPage alone; an insert request keeps
     * whatever page the fetcher already has.
     */
    protected void onPreRequest(int requestFlag) {
        switch (requestFlag) {
            case EMPTY_DATA_REQUEST: {
                mPage = -1;
                // The list stays hidden behind the loading view until a non-empty first page
                // arrives.
                mRecyclerView.setVisibility(View.INVISIBLE);
                if (mLoadingTrigger != null) {
                    mLoadingTrigger.showLoading();
                }
                mFetcher.setPage(mPage + 1);
                break;
            }
            case LOAD_MORE_REQUEST: {
                mFetcher.setPage(mPage + 1);
                break;
            }
            case PULL_TO_REFRESH_REQUEST: {
                mFetcher.setPage(0);
                break;
            }
            case REPLACE_DATA_REQUEST: {
                mPage = -1;
                mFetcher.setPage(mPage + 1);
                break;
            }
            case LOAD_MORE_INSERT_REQUEST: {
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Runs on the main looper through refreshAfterSuccess with the flag captured when the result
     * was posted.
     */
    protected void onRequestSuccess(int requestFlag, List<CommonItemInfo> data) {
        switch (requestFlag) {
            case EMPTY_DATA_REQUEST: {
                // An empty first page with a loading view only shows the empty state and leaves
                // mPage and the adapter untouched; without a loading view it falls through and
                // shows the empty list.
                if (data.isEmpty() && mLoadingTrigger != null) {
                    mLoadingTrigger.showEmpty();
                    break;
                }
                // Advances from -1 to 0 for a first-page load; clearing before appending replaces
                // any items already shown.
                mPage += 1;
                mAdapter.getData().clear();
                mAdapter.appendAll(data);
                mRecyclerView.setVisibility(View.VISIBLE);
                if (mFetcher.isHasNextPage()) {
                    if (mLoadMoreFooterView != null) {
                        mLoadMoreFooterView.reset();
                    }
                } else {
                    if (mLoadMoreFooterView != null) {
                        mLoadMoreFooterView.onEnd();
                    }
                }
                if (mLoadingTrigger != null) {
                    mLoadingTrigger.onSuccess();
                }
                break;
            }
            case LOAD_MORE_REQUEST: {
                // An empty page marks the end without advancing mPage.
                if (data.isEmpty()) {
                    if (mLoadMoreFooterView != null) {
                        mLoadMoreFooterView.onEnd();
                    }
                } else {
                    mPage += 1;
                    mAdapter.appendAll(data);
                    if (mFetcher.isHasNextPage()) {
                        if (mLoadMoreFooterView != null) {
                            mLoadMoreFooterView.reset();
                        }
                    } else {
                        // The end state is applied after 300 ms on the main looper rather than
                        // right away.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mLoadMoreFooterView != null) {
                                    mLoadMoreFooterView.onEnd();
                                }
                            }
                        }, 300);
                    }
                }
                break;
            }
            case PULL_TO_REFRESH_REQUEST: {
                // Refreshed items go through insertAll, while mPage stays unchanged and existing
                // items are not removed.
                if (!data.isEmpty()) {
                    mAdapter.insertAll(data);
                }
                break;
            }
            case REPLACE_DATA_REQUEST: {
                // mPage goes from -1 to 0, as onPreRequest reset it; the loading view is cleared
                // only when the new data is non-empty, and the footer is updated either way.
                mPage += 1;
                mAdapter.replaceAll(data);
                if (!mAdapter.getData().isEmpty()) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    if (mLoadingTrigger != null) {
                        mLoadingTrigger.onSuccess();
                    }
                }
                if (mFetcher.isHasNextPage()) {
                    if (mLoadMoreFooterView != null) {
                        mLoadMoreFooterView.reset();
                    }
                } else {
                    if (mLoadMoreFooterView != null) {
                        mLoadMoreFooterView.onEnd();
                    }
                }
                break;
            }
            case LOAD_MORE_INSERT_REQUEST: {
                // Placed at the index given to requestMoreInert; an empty result leaves the
                // adapter unchanged.
                if (!data.isEmpty()) {
                    mAdapter.insert(mInsertIndex, data);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Only first-page and load-more failures change a widget; for the other flags, stopping the
     * refresh indicator in refreshAfterFailed is the only visible effect.
     */
    protected void onRequestFailed(int requestFlag, int error) {
        switch (requestFlag) {
            case EMPTY_DATA_REQUEST: {
                if (mLoadingTrigger != null) {
                    mLoadingTrigger.showError(error);
                }
                break;
            }
            case LOAD_MORE_REQUEST: {
                if (mLoadMoreFooterView != null) {
                    mLoadMoreFooterView.onError();
                }
                break;
            }
            case PULL_TO_REFRESH_REQUEST: {
                break;
            }
            case REPLACE_DATA_REQUEST: {
                break;
            }
            case LOAD_MORE_INSERT_REQUEST: {
                break;
            }
            default:
                break;
        }
    }

    /**
     * Takes effect only if set before onCreateView; onCreateView then hands this fetcher the
     * context and this container.
     */
    public void setFetcher(Fetcher fetcher) {
        mFetcher = fetcher;
    }

    public LoadingTrigger getLoadingAndFailWidget() {
        return mLoadingTrigger;
    }

    public void requestWhenEmpty() {
        request(EMPTY_DATA_REQUEST);
    }

    public void requestWhenLoadMore() {
        request(LOAD_MORE_REQUEST);
    }

    public void requestWhenPullToRefresh() {
        request(PULL_TO_REFRESH_REQUEST);
    }

    public void requestWhenReplaceData() {
        request(REPLACE_DATA_REQUEST);
    }

    /**
     * The index is stored before the request starts and is read only when the result arrives, so a
     * later call replaces it for any result still pending.
     */
    public void requestMoreInert(int index) {
        mInsertIndex = index;
        request(LOAD_MORE_INSERT_REQUEST);
    }

    private void pullToRefresh() {
        request(PULL_TO_REFRESH_REQUEST);
    }

    /**
     * Does nothing while a fetch is running or the footer refuses; when no next page exists, the
     * footer shows its end state instead of starting a request.
     */
    private void loadMore() {
        if (mFetcher.isFetching()) {
            return;
        }
        if (mLoadMoreFooterView != null && mLoadMoreFooterView.canLoadMore()) {
            if (mFetcher.isHasNextPage()) {
                mLoadMoreFooterView.showLoading();
                request(LOAD_MORE_REQUEST);
            } else {
                mLoadMoreFooterView.onEnd();
            }
        }
    }

    /**
     * Posted to the main looper so the adapter and views are changed there. mCurrentFlag is read
     * when it is posted, not when the task runs.
     */
    private void refreshAfterSuccess(final List<CommonItemInfo> list) {
        final int flag = mCurrentFlag;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The refresh indicator is stopped for every flag, not only after pull-to-refresh.
                mRecyclerView.setRefreshing(false);
                onRequestSuccess(flag, list);
                for (int i = 0; i < mDataListener.size(); i++) {
                    DataListener dataListener = mDataListener.get(i);
                    dataListener.onSuccess(list);
                }
            }
        });
    }

    private void refreshAfterFailed(final int error) {
        // As in refreshAfterSuccess, the flag is captured at post time so the failure is handled
        // with the request in progress at that moment.
        final int flag = mCurrentFlag;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.setRefreshing(false);
                onRequestFailed(flag, error);
                for (int i = 0; i < mDataListener.size(); i++) {
                    DataListener dataListener = mDataListener.get(i);
                    dataListener.onFailed();
                }
            }
        });
    }

    /**
     * Calls made while a fetch is running are ignored, so mCurrentFlag, mInsertIndex and the
     * fetcher's page are not changed for them.
     */
    private void request(int requestFlag) {
        if (mFetcher.isFetching()) {
            return;
        }
        mCurrentFlag = requestFlag;
        // When pull-to-refresh is enabled and ListInfo holds a list, that list is posted as a
        // success for this flag before the fetch starts, so it is handled in addition to what the
        // fetcher returns.
        if (mListInfo.isPullToRefreshEnable() && mListInfo.getList() != null) {
            this.refreshAfterSuccess(mListInfo.getList());
        }
        onPreRequest(mCurrentFlag);
        mFetcher.fetch(mOnFetchListener);
    }

    public void addDataListener(DataListener l) {
        mDataListener.add(l);
    }

    public void removeDataListener(DataListener l) {
        mDataListener.remove(l);
    }

    @Override
    public abstract int typeId();

    @Override
    public View getRootView() {
        return mRoot;
    }

    /**
     * Marks data ready on either outcome, even after the view is destroyed, but posts the result
     * only while it is still alive.
     */
    private FetchCallback mOnFetchListener = new FetchCallback() {
        @Override
        public void onItemsLoaded(List<CommonItemInfo> items) {
            mIsDataReady = true;
            if (!mIsDestroyed) {
                refreshAfterSuccess(items);
            }
        }

        @Override
        public void onError(int errorCode) {
            mIsDataReady = true;
            if (!mIsDestroyed) {
                refreshAfterFailed(errorCode);
            }
        }
    };

    public ListInfo getListInfo() {
        return mListInfo;
    }

    public RecyclerView.ItemDecoration getFirstDivider() {
        return mFirstDivider;
    }

    public RecyclerView.ItemDecoration getLastDivider() {
        return mLastDivider;
    }

    public BaseListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Reflects the latest started request, which may differ from the flag a pending result was
     * posted with.
     */
    public int getCurrentFlag() {
        return mCurrentFlag;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Callbacks run on the main looper after the container's own handling for the request's flag.
     */
    public interface DataListener {
        void onSuccess(List<CommonItemInfo> list);

        void onFailed();
    }
}
