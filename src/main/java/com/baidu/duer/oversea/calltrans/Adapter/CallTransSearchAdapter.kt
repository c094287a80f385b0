/*
 * Backs the search result list with an in-memory copy of the latest results and binds each result
 * to a view holder. A tap on a row opens the transcription details screen through ARouter, passing
 * the title, session id, search key and position. The tap then saves a history entry for that key
 * and user. Both setItems and clear redraw the whole list.
 */
package com.baidu.duer.oversea.calltrans.Adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.duer.oversea.calltrans.CallTranscriptionDataManager
import com.baidu.duer.oversea.calltrans.db.CallTransSearchHistoryItem
import com.baidu.duer.oversea.calltrans.model.CallTransSearchResult
import com.baidu.duer.oversea.calltrans.viewholder.CallTransSearchItemViewHolder

class CallTransSearchAdapter : RecyclerView.Adapter<CallTransSearchItemViewHolder>() {
    /**
     * The only list read by getItemCount and onBindViewHolder; it changes only through setItems
     * and clear.
     */
    private val items = arrayListOf<CallTransSearchResult>()

    fun setItems(list: List<CallTransSearchResult>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallTransSearchItemViewHolder {
        return CallTransSearchItemViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: CallTransSearchItemViewHolder, position: Int) {
        val result = items[position]
        holder.bind(result)
        // The listener captures the result bound at this position, and rebinding a recycled holder
        // replaces it.
        holder.itemView.setOnClickListener { openSearchResult(result) }
    }

    companion object {
        // Opens the transcription details and records the search key in the history
        private fun openSearchResult(item: CallTransSearchResult) {
            ARouter.getInstance().build("/calltrans/CallTranscriptionDetailsActivity")
                .withString("noteTitle", item.noteTitle)
                .withString("sessionId", item.sessionId)
                .withString("searchKey", item.key)
                .withInt("position", item.position)
                .navigation()
            // The entry uses id 0, and its last field joins key and user id with no separator, so
            // key "hello" with user "42" gives "hello42".
            CallTranscriptionDataManager.insertHistoryItem(
                CallTransSearchHistoryItem(
                    0,
                    item.key,
                    item.userId,
                    "${item.key}${item.userId}"
                )
            )
        }
    }
}
