/*
 * Inflates a note list row and fills it from one CallTransData record: title, optional preview,
 * creation time and recording length. Each view is looked up on first access and then cached in
 * this holder, so rebinding a recycled row only resets text and visibility.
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
import com.baidu.duer.oversea.calltrans.db.CallTransData
import com.baidu.duer.superapp.device.util.TimeFormatUtil

/**
 * The row is inflated with attachToRoot false because RecyclerView attaches item views itself.
 */
class CallTransItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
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

    fun bind(item: CallTransData) {
        title.text = item.noteTitle
        // An empty or null preview hides the content line with GONE, so it takes no space. The
        // else branch must set VISIBLE again, because a recycled holder may still be GONE from an
        // earlier row.
        if (TextUtils.isEmpty(item.notePreview)) {
            content.visibility = View.GONE
        } else {
            content.visibility = View.VISIBLE
        }
        content.text = item.notePreview
        // The creation time is shown as year/month/day, then 24-hour hour:minute.
        time.text = TimeFormatUtil.formatTimestamp(item.noteCreateTime, "yyyy/MM/dd HH:mm")
        voiceTime.text = TimeFormatUtil.formatDuration(item.mp3Duration)
    }

}
