/*
 * Builds a confirm/cancel dialog on the shared rename layout, with a public title view and
 * settable button labels. Each button reports to the optional listener and then dismisses the
 * dialog. With no listener set, a click only dismisses. Callers install the listener through
 * setDialogListener, since the property's setter is private.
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

/**
 * 通用dialog
 */
class VoiceNoteCommonDialog(context: Context, themeResId: Int = StyleRes.device_voice_note_dialog) : Dialog(context, themeResId) {
    /**
     * Public so callers can style the title directly. Like the buttons, it resolves on first use,
     * which works only after setContentView has run in init.
     */
    val titleView: TextView by lazy {
        findViewById<TextView>(VoiceNoteIds.voice_note_rename_dialog_title)
    }
    private val confirmView: TextView by lazy {
        findViewById<TextView>(VoiceNoteIds.voice_note_rename_dialog_save)
    }
    private val cancelView: TextView by lazy {
        findViewById<TextView>(VoiceNoteIds.voice_note_rename_dialog_cancel)
    }

    interface CommonDialogListener {
        fun onConfirm()
        fun onCancel()
    }

    var listener: CommonDialogListener? = null
        private set

    init {
        setContentView(LayoutIds.device_voice_note_rename_dialog)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        confirmView.setOnClickListener {
            handleConfirmClick(it)
        }
        cancelView.setOnClickListener {
            handleCancelClick(it)
        }
    }

    /**
     * The listener runs before dismiss, so it sees the dialog still showing.
     */
    private fun handleConfirmClick(view: View) {
        listener?.onConfirm()
        dismiss()
    }

    private fun handleCancelClick(view: View) {
        listener?.onCancel()
        dismiss()
    }

    fun setDialogListener(listener: CommonDialogListener) {
        this.listener = listener
    }

    fun setTitleText(text: CharSequence?) {
        titleView.text = text
    }

    fun setCancelText(text: String) {
        cancelView.text = text
    }

    fun setConfirmText(text: String) {
        confirmView.text = text
    }
}
