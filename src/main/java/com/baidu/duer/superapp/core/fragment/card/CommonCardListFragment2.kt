/*
 * Adds the same first-position divider handling to a HomeCardListFragment, using
 * NewFirstPositionDivider, a CommonLoadingWidget and a CardListFetcher. Attaching and detaching
 * are posted to the RecyclerView, and both invalidate decorations so the list redraws its spacing.
 */
package com.baidu.duer.superapp.core.fragment.card

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger
import com.baidu.android.skeleton.fetcher.Fetcher
import com.baidu.duer.superapp.core.card.divider.NewFirstPositionDivider
import com.baidu.duer.superapp.core.view.CommonLoadingWidget

open class CommonCardListFragment2 : HomeCardListFragment() {



    override fun customLoadingView(context: Context?): LoadingTrigger? {

       return context?.let {
           CommonLoadingWidget(it)
       }
    }

    override fun initFetcher(): Fetcher {
        return CardListFetcher()
    }

    /**
     * Null until addDivider first runs; after that the same instance is reused for every attach
     * and remove.
     */
    private var divider : RecyclerView.ItemDecoration ?=null


    fun addDivider(){
        if(activity==null){
            return
        }
        if(divider==null){
            divider =  NewFirstPositionDivider()
        }
        mRecyclerView.post(ApplyDividerRunnable())
    }

    /**
     * Safe to call before addDivider; with no divider it only invalidates decorations.
     */
    fun removeDivider(){
        mRecyclerView.post(Runnable {
            divider?.let { mRecyclerView.removeItemDecoration(it) }
            mRecyclerView.invalidateItemDecorations()
        })
    }

    private inner class ApplyDividerRunnable: Runnable {

        override fun run() {
            attachDivider()
        }
    }

    private fun  attachDivider(){
        // The divider is always inserted at index 0, so comparing identity with the first
        // decoration prevents adding it twice.
        val existDivider = mRecyclerView.getItemDecorationAt(0)
        val current = divider
        if(existDivider!==current){
            if(current!=null) {
                mRecyclerView.addItemDecoration(current, 0)
            }
            mRecyclerView.invalidateItemDecorations()
        }
    }

}
