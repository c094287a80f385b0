/*
 * A rename dialog built on the same editable-dialog layout that keeps the soft keyboard open, lets
 * the caller prefill the text field, and passes the entered text to an optional listener on save.
 * Views are looked up lazily by id, after init has set the content view. Each button notifies the
 * listener, when one is set, and then dismisses.
 */
package com.baidu.duer.superapp.device.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DeviceResourceIds
import com.baidu.duer.superapp.device.DeviceResources

/**
 * Function: 重命名对话框
 */
class CommonRenameDialog(context: Context, themeResId: Int = DeviceResources.device_voice_note_dialog) : Dialog(context, themeResId) {

    private val titleView: TextView by lazy {
        findViewById<TextView>(DeviceResourceIds.voice_note_rename_dialog_title)
    }
    private val saveButton: TextView by lazy {
        findViewById<TextView>(DeviceResourceIds.voice_note_rename_dialog_save)
    }
    private val cancelButton: TextView by lazy {
        findViewById<TextView>(DeviceResourceIds.voice_note_rename_dialog_cancel)
    }
    private val editText: EditText by lazy {
        findViewById<EditText>(DeviceResourceIds.voice_note_rename_dialog_edit)
    }


    /**
     * Null until setListener is called; without a listener, both buttons only dismiss.
     */
    private var dialogListener: CommonRenameDialogListener? = null

    init {
        // Must come before any lazy view is accessed, since every lookup searches this layout.
        setContentView(DeviceLayouts.device_common_dialog_ediable)

        var window = window
        // Asks the window to keep the soft keyboard visible while the dialog is shown.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        window = this.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        saveButton.setOnClickListener { v -> onSaveClicked(this@CommonRenameDialog, v) }
        cancelButton.setOnClickListener { v -> onCancelClicked(this@CommonRenameDialog, v) }
    }

    fun getListener(): CommonRenameDialogListener? {
        return dialogListener
    }

    fun setListener(listener: CommonRenameDialogListener) {
        dialogListener = listener
    }

    /**
     * Fills the field, makes it visible and puts the cursor after the last character; for "abc"
     * the selection index is 3.
     */
    fun setEditText(s: String) {
        editText.setText(s)
        editText.visibility = View.VISIBLE
        editText.setSelection(s.length)
    }

    interface CommonRenameDialogListener {
        fun onSave(s: String)

        fun onCancel()
    }

    companion object {

        private fun onSaveClicked(dialog: CommonRenameDialog, v: View) {
            // Reads the field at click time, so the listener gets whatever the user typed,
            // including an empty string.
            dialog.getListener()?.onSave(dialog.editText.getText().toString())
            dialog.dismiss()
        }

        private fun onCancelClicked(dialog: CommonRenameDialog, v: View) {
            dialog.getListener()?.onCancel()
            dialog.dismiss()
        }
    }
}
