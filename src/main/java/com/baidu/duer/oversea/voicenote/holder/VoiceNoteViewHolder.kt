/*
 * ViewHolder for one voice-note list row. It looks up the title, preview, time, duration and tag
 * text views once, when the holder is built, so each bind reuses these references.
 */
package com.baidu.duer.oversea.voicenote.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.oversea.voicenote.VoiceNoteIds

/**
 * One row of the voice-note list (voice_note_list_item).
 */
class VoiceNoteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleView: TextView = itemView.findViewById(VoiceNoteIds.note_item_title)
    val previewView: TextView = itemView.findViewById(VoiceNoteIds.note_item_content)
    val timeView: TextView = itemView.findViewById(VoiceNoteIds.note_item_time)
    val durationView: TextView = itemView.findViewById(VoiceNoteIds.note_item_voice_time)
    /**
     * Each lookup goes into a non-null TextView property, so a row layout without one of these ids
     * fails here with a NullPointerException.
     */
    val exampleTagView: TextView = itemView.findViewById(VoiceNoteIds.note_item_tag)
}
