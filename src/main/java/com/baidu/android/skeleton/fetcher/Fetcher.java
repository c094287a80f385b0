package com.baidu.android.skeleton.fetcher;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.baidu.android.skeleton.container.container.ListContainer;

/**
 * 请求数据的抽象类.
 *
 * 使用fetch()方法来请求数据，通过回调FetchCallback返回请求结果。
 */
@Keep
public abstract class Fetcher {
    /**
     * 通过回调把数据返回给开发者。
     *
     * @param callback 数据返回的回调
     */
    public abstract void fetch(FetchCallback callback);

    /**
     * Context, fragment and list container stay null until their setters are called.
     */
    private Context mContext;

    private Fragment mFragment;

    /**
     * Volatile, so a page set on one thread is read fresh on another. It starts at 0 until setPage
     * is called.
     */
    private volatile int mPage;

    /**
     * Starts false, so no next page is reported until setHasNextPage(true) is called.
     */
    private volatile boolean mHasNextPage;

    /**
     * Volatile gives visibility only. Calling isFetching() and then setIsFetching(true) takes two
     * separate steps, not one atomic test-and-set.
     */
    private volatile boolean mIsFetching;

    private ListContainer mListContainer;

    /**
     * 获取主流程上下文对象。
     *
     * @return 主流程上下文对象
     */
    public final Context getContext() {
        return mContext;
    }

    /**
     * 获取主流程fragment对象。
     *
     * @return 主流程fragment对象
     */
    public final Fragment getFragment() {
        return mFragment;
    }

    /**
     * 返回当前fetcher正在请求的页码。<br>
     * 可以通过{@link #setPage(int)}方法来设置。
     *
     * @return 当前fetcher正在请求的页码
     * @see #setPage(int)
     */
    public final int getPage() {
        return mPage;
    }

    /**
     * 设置当前的页码。
     *
     * @param page 页码
     */
    public final void setPage(int page) {
        mPage = page;
    }

    /**
     * 设置是否有下一页的状态值
     *
     * @param hasNextPage true表示有下一页，false表示无下一页
     */
    public final void setHasNextPage(boolean hasNextPage) {
        this.mHasNextPage = hasNextPage;
    }

    /**
     * 获取是否有下一页的状态值
     *
     * @return true表示有下一页，false表示无下一页
     */
    public final boolean isHasNextPage() {
        return mHasNextPage;
    }

    /**
     * 设置是否正在请求数据的状态值
     *
     * @param isFetching true表示正在请求数据
     */
    public final void setIsFetching(boolean isFetching) {
        this.mIsFetching = isFetching;
    }

    /**
     * 是否正在请求数据
     *
     * @return true表示正在请求数据
     */
    public final boolean isFetching() {
        return mIsFetching;
    }

    /**
     * 设置主流程上下文对象。
     *
     * @param context 主流程上下文对象
     */
    public final void setContext(Context context) {
        mContext = context;
    }

    /**
     * 设置主流程fragment对象。
     *
     * @param fragment 主流程的fragment对象
     */
    public final void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * 获取请求数据所在的列表容器
     *
     * @return 列表容器
     * @see #setListContainer(ListContainer)
     */
    @Deprecated
    public final ListContainer getListContainer() {
        return mListContainer;
    }

    /**
     * 设置数据请求所在的列表容器。
     *
     * @param listContainer 列表容器
     * @see #getListContainer()
     */
    @Deprecated
    public final void setListContainer(ListContainer listContainer) {
        mListContainer = listContainer;
    }
}
