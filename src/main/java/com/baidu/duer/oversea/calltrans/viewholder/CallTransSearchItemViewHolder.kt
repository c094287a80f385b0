/*
 * Fills the same note row layout as the plain list holder, but from a search hit. The search key
 * comes with each CallTransSearchResult and is highlighted in both the title and the preview
 * through highlightText. The time and duration lines are formatted as in the list row, so bind
 * needs nothing beyond the result itself.
 */
package com.baidu.duer.oversea.calltrans.viewholder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.oversea.calltrans.CallTransLayouts
import com.baidu.duer.oversea.calltrans.CallTransResourceIds
import com.baidu.duer.oversea.calltrans.highlightText
import com.baidu.duer.oversea.calltrans.model.CallTransSearchResult
import com.baidu.duer.superapp.device.util.TimeFormatUtil

class CallTransSearchItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        CallTransLayouts.device_call_trans_list_item,
        parent,
        false
    )
) {

    val title: TextView by lazy {
        itemView.findViewById<TextView>(CallTransResourceIds.note_item_title)
    }
    private val tag: TextView by lazy {
        itemView.findViewById<TextView>(CallTransResourceIds.note_item_tag)
    }
    val content: TextView by lazy {
        itemView.findViewById<TextView>(CallTransResourceIds.note_item_content)
    }
    val time: TextView by lazy {
        itemView.findViewById<TextView>(CallTransResourceIds.note_item_time)
    }
    val voiceTime: TextView by lazy {
        itemView.findViewById<TextView>(CallTransResourceIds.note_item_voice_time)
    }

    fun bind(item: CallTransSearchResult) {
        // The title is highlighted with the default alignment.
        title.text = highlightText(item.noteTitle, item.key)
        // Visibility is set in both branches so that a recycled holder does not keep the hidden
        // state of an earlier result.
        if (TextUtils.isEmpty(item.notePreview)) {
            content.visibility = View.GONE
        } else {
            content.visibility = View.VISIBLE
        }
        // Only the preview passes alignStart = true. The title is highlighted without it.
        content.text =
            highlightText(item.notePreview, item.key, alignStart = true)
        // The time comes from noteTime, using the same pattern as the plain list row.
        time.text = TimeFormatUtil.formatTimestamp(item.noteTime, "yyyy/MM/dd HH:mm")
        voiceTime.text = TimeFormatUtil.formatDuration(item.mp3Duration)
    }

}
