/*
 * Holds the transcript lines of one call and renders them as up or down bubbles. Lines arrive one
 * at a time through upsertItem as results are refined, or are reloaded in full from
 * CallTranscriptionManager by loadItems. displayName is handed to every bound holder.
 */
package com.baidu.duer.oversea.calltrans.Adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.oversea.calltrans.CallTranscriptionManager
import com.baidu.duer.oversea.calltrans.CallTransLayouts
import com.baidu.duer.oversea.calltrans.model.CallTransStorageData
import com.baidu.duer.oversea.calltrans.viewholder.CallTransDataViewHolder

class CallTransDataListAdapter : RecyclerView.Adapter<CallTransDataViewHolder>() {

    val items = arrayListOf<CallTransStorageData>()
    var displayName = ""

    /**
     * Matches on both sn and type, so the same sn from each speaker stays a separate row. Every
     * matching row gets its text replaced in place and is redrawn; with no match the item is
     * appended at the end.
     */
    fun upsertItem(item: CallTransStorageData) {
        var found = false
        items.forEachIndexed { index, data ->
            if (data.sn == item.sn && data.type == item.type) {
                data.data = item.data
                notifyItemChanged(index)
                found = true
            }
        }
        if (!found) {
            items.add(item)
            notifyItemInserted(items.size -1)
        }
    }

    /**
     * Clears and refills the whole list, then redraws all rows, since any position may have
     * changed.
     */
    suspend fun loadItems(noteId: String) {
        items.clear()
        items.addAll(CallTranscriptionManager.getItems(noteId))
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallTransDataViewHolder {
        var layout = if (1 == viewType) CallTransLayouts.device_call_trans_data_item_up else CallTransLayouts.device_call_trans_data_item_down
        return CallTransDataViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: CallTransDataViewHolder, position: Int) {
        holder.bind(items[position], getItemViewType(position), displayName)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // Type "call_speaker_type_up" maps to 1 and the up layout; any other type, including
        // unknown ones, maps to 2 and the down layout.
        return if ("call_speaker_type_up" == items[position].type) 1 else 2
    }
}
