/*
 * Shows a rename dialog with an edit field, a title and save/cancel buttons, and asks for the soft
 * keyboard to stay visible. Save passes the field's current text to the listener and cancel calls
 * onCancel. Both then dismiss, and without a listener a click only dismisses.
 */
package com.baidu.duer.oversea.voicenote.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.baidu.duer.oversea.voicenote.LayoutIds
import com.baidu.duer.oversea.voicenote.StyleRes
import com.baidu.duer.oversea.voicenote.VoiceNoteIds

/**
 * 重命名dialog
 */
class VoiceNoteRenameDialog(context: Context, themeResId: Int = StyleRes.device_voice_note_dialog) : Dialog(context, themeResId) {
    val titleView: TextView by lazy {
        findViewById<TextView>(VoiceNoteIds.voice_note_rename_dialog_title)
    }
    private val saveView: TextView by lazy {
        findViewById<TextView>(VoiceNoteIds.voice_note_rename_dialog_save)
    }
    private val cancelView: TextView by lazy {
        findViewById<TextView>(VoiceNoteIds.voice_note_rename_dialog_cancel)
    }
    private val editText: EditText by lazy {
        findViewById<EditText>(VoiceNoteIds.voice_note_rename_dialog_edit)
    }

    interface RenameDialogListener {
        fun onSave(text: String)
        fun onCancel()
    }

    var listener: RenameDialogListener? = null
        private set

    init {
        setContentView(LayoutIds.device_voice_note_rename_dialog)
        // Asks for the keyboard to show whenever the window gains input focus, so typing can start
        // without tapping the field.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        saveView.setOnClickListener {
            handleSaveClick(it)
        }
        cancelView.setOnClickListener {
            handleCancelClick(it)
        }
    }

    private fun handleSaveClick(view: View) {
        // The text is passed as typed, with no trimming or empty check, so an empty string can
        // reach onSave.
        listener?.onSave(editText.text.toString())
        dismiss()
    }

    private fun handleCancelClick(view: View) {
        listener?.onCancel()
        dismiss()
    }

    fun setDialogListener(listener: RenameDialogListener) {
        this.listener = listener
    }

    fun setTitleText(text: CharSequence?) {
        titleView.text = text
    }

    /**
     * Puts the caret after the last character. For "memo" the selection index is 4, so typing
     * appends. The field is made visible only here.
     */
    fun setEditorText(text: String) {
        editText.setText(text)
        editText.visibility = View.VISIBLE
        editText.setSelection(text.length)
    }
}
