/*
 * Builds a delete/cancel confirmation dialog on the same rename layout as the common dialog,
 * relabeling its save button with the delete string at construction. Either button calls the
 * matching listener method, if one is set, and then dismisses. A null listener makes the click a
 * plain dismissal. The listener is set only through setDialogListener.
 */
package com.baidu.duer.oversea.voicenote.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.baidu.duer.oversea.voicenote.LayoutIds
import com.baidu.duer.oversea.voicenote.StyleRes
import com.baidu.duer.oversea.voicenote.VoiceNoteIds
import com.baidu.duer.oversea.voicenote.VoiceNoteResourceIds

/**
 * 删除dialog
 */
class VoiceNoteDeleteDialog(context: Context, themeResId: Int = StyleRes.device_voice_note_dialog) : Dialog(context, themeResId) {
    val titleView: TextView by lazy {
        findViewById<TextView>(VoiceNoteIds.voice_note_rename_dialog_title)
    }
    private val deleteView: TextView by lazy {
        findViewById<TextView>(VoiceNoteIds.voice_note_rename_dialog_save)
    }
    private val cancelView: TextView by lazy {
        findViewById<TextView>(VoiceNoteIds.voice_note_rename_dialog_cancel)
    }

    interface DeleteDialogListener {
        fun onDelete()
        fun onCancel()
    }

    var listener: DeleteDialogListener? = null
        private set

    init {
        setContentView(LayoutIds.device_voice_note_rename_dialog)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Overwrites whatever label the shared layout gives the save button, so that view serves
        // as the delete action.
        deleteView.text = context.resources.getString(VoiceNoteResourceIds.delete)
        deleteView.setOnClickListener {
            handleDeleteClick(it)
        }
        cancelView.setOnClickListener {
            handleCancelClick(it)
        }
    }

    /**
     * onDelete runs before dismiss, while the dialog is still showing.
     */
    private fun handleDeleteClick(view: View) {
        listener?.onDelete()
        dismiss()
    }

    private fun handleCancelClick(view: View) {
        listener?.onCancel()
        dismiss()
    }

    fun setDialogListener(listener: DeleteDialogListener) {
        this.listener = listener
    }

    fun setTitleText(text: CharSequence?) {
        titleView.text = text
    }
}
