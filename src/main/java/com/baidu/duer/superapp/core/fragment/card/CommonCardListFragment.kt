/*
 * Builds a card list fragment that uses the common container layout, the shared loading,
 * pull-to-refresh and load-more widgets, and a CardListFetcher. It also lets callers show or hide
 * a divider above the first position. The divider instance is created once and reused. Adding and
 * removing it are posted to the RecyclerView's message queue, so they run on the UI thread after
 * the current call returns.
 */
package com.baidu.duer.superapp.core.fragment.card

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.baidu.android.skeleton.card.base.recyclerview.LoadMoreFooterView
import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger
import com.baidu.android.skeleton.card.base.recyclerview.PullToRefreshView
import com.baidu.android.skeleton.card.divider.FirstPositionDivider
import com.baidu.android.skeleton.fetcher.Fetcher
import com.baidu.duer.superapp.core.CoreLayoutIds
import com.baidu.duer.superapp.core.view.CommonLoadMoreFooterWidget
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.core.view.CommonRefreshHeaderWidget

/**
 * 统一生成一套公众的卡片参考
 */
open class CommonCardListFragment : CardListFragment() {

    /**
     * Created on the first addDivider call and kept afterwards, so that attach and detach always
     * act on the same instance.
     */
    private var divider : RecyclerView.ItemDecoration? = null
    override val layoutResId: Int get() = CoreLayoutIds.common_list_container_layout

    /**
     * Each view factory returns null when no context is given, instead of building a widget.
     */
    override fun customLoadingView(context: Context?): LoadingTrigger? {
        return context?.let { CommonLoadingWidget(it) }
    }

    override fun customPullToRefreshView(context: Context?): PullToRefreshView? {
        return context?.let { CommonRefreshHeaderWidget(it) }
    }

    override fun customLoadMoreView(context: Context?): LoadMoreFooterView? {
        return context?.let { CommonLoadMoreFooterWidget(it) }
    }

    override fun initFetcher(): Fetcher {
        return CardListFetcher()
    }

    /**
     * Does nothing while the fragment has no activity, because the divider is built from the
     * activity.
     */
    fun addDivider(){
        if(activity==null){
            return
        }
        if(divider==null){
            divider =   FirstPositionDivider(activity, 8)
        }
        mRecyclerView.post(ApplyDividerRunnable())
    }

    private inner class ApplyDividerRunnable: Runnable{
        override fun run() {
            attachDivider()
        }
    }

    private fun  attachDivider(){
        // Only index 0 is checked because attachDivider always inserts there; if the same instance
        // is already first, nothing is added again.
        val existDivider = mRecyclerView.getItemDecorationAt(0)
        val current = divider
        if(existDivider!==current){
            if(current!=null) {
                mRecyclerView.addItemDecoration(current, 0)
            }
            mRecyclerView.invalidateItemDecorations()
        }
    }

    /**
     * The divider reference is kept after removal, so a later addDivider reattaches the same
     * object.
     */
    private fun detachDivider(){
        val current = divider
        if(current!=null){
            mRecyclerView.removeItemDecoration(current)
        }
        mRecyclerView.invalidateItemDecorations()
    }

    fun removeDivider(){
            mRecyclerView.post(Runnable { detachDivider() })
    }

}
