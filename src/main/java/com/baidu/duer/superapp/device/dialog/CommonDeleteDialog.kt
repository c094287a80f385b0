/*
 * A confirmation dialog that reuses a shared editable-dialog layout, relabels that layout's save
 * button as delete, and reports the user's choice to an optional listener. Views are looked up
 * lazily by id, so each lookup happens on first use, after init has set the content view. Either
 * button calls the listener, if one is set, and then dismisses the dialog.
 */
package com.baidu.duer.superapp.device.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DeviceResourceIds
import com.baidu.duer.superapp.device.DeviceResources
import com.baidu.duer.superapp.device.StringResourceIds

/**
 * Function: 对话框
 */
class CommonDeleteDialog(context: Context, themeResId: Int = DeviceResources.device_voice_note_dialog) : Dialog(context, themeResId){
    /**
     * Public, unlike the buttons. Its lazy lookup runs on first access, which must come after
     * setContentView.
     */
    val titleView: TextView by lazy {
        findViewById<TextView>(DeviceResourceIds.voice_note_rename_dialog_title)
    }
    private val deleteButton: TextView by lazy {
        findViewById<TextView>(DeviceResourceIds.voice_note_rename_dialog_save)
    }
    private val cancelButton: TextView by lazy {
        findViewById<TextView>(DeviceResourceIds.voice_note_rename_dialog_cancel)
    }

    /**
     * Stays null until setListener is called; without a listener, both buttons only dismiss.
     */
    private var dialogListener: CommonDeleteDialogListener? = null

    init {

        // Must run before any lazy view is touched, since the lookups search this layout.
        setContentView(DeviceLayouts.device_common_dialog_ediable)

        val window = window
        // Clears the window background so only the layout's own drawing shows.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The layout's save button serves as the delete button by having its label replaced here.
        deleteButton!!.text = context.resources.getString(StringResourceIds.delete)

        deleteButton.setOnClickListener { v -> onDeleteClicked(this@CommonDeleteDialog, v) }
        cancelButton!!.setOnClickListener { v -> onCancelClicked(this@CommonDeleteDialog, v) }
    }

    fun getListener(): CommonDeleteDialogListener? {
        return dialogListener
    }

    fun setListener(listener: CommonDeleteDialogListener) {
        dialogListener = listener
    }

    fun setTitleText(s: CharSequence?) {
        titleView!!.text = s
    }

    interface CommonDeleteDialogListener {
        fun onDelete()

        fun onCancel()
    }

    companion object {

        /**
         * The listener runs before dismiss, so its callback fires while the dialog is still
         * showing.
         */
        private fun onDeleteClicked(dialog: CommonDeleteDialog, v: View) {
            dialog.getListener()?.onDelete()
            dialog.dismiss()
        }

        private fun onCancelClicked(dialog: CommonDeleteDialog, v: View) {
            dialog.getListener()?.onCancel()
            dialog.dismiss()
        }
    }
}
