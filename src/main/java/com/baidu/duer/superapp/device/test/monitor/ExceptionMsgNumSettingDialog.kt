/*
 * A dialog with an editable text field and save and cancel buttons that reports the user's choice
 * to a registered listener. Building it inflates the layout, asks for the soft keyboard to be
 * shown, makes the window background transparent and wires both buttons. showText fills the field
 * and moves the cursor to its end. Each button first calls the listener, if one is set, and then
 * dismisses the dialog, so the listener runs before the dialog closes.
 */
package com.baidu.duer.superapp.device.test.monitor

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

class ExceptionMsgNumSettingDialog(
    context: Context,
    themeResId: Int = DeviceResources.device_voice_note_dialog
) : Dialog(context, themeResId) {

    interface ConfirmListener {
        fun onConfirm(text: String)
        fun onCancel()
    }

    /**
     * Readable from outside but set only through setConfirmListener; while it is null, both
     * buttons just dismiss the dialog.
     */
    var listener: ConfirmListener? = null
        private set

    /**
     * These lookups work only after setContentView in init has run; init touches mSave and mCancle
     * only after that call.
     */
    private val mSave: TextView by lazy {
        findViewById<TextView>(DeviceResourceIds.monitor_setting_dialog_save)
    }

    private val mCancle: TextView by lazy {
        findViewById<TextView>(
            DeviceResourceIds.monitor_setting_dialog_cancel
        )
    }

    init {
        setContentView(DeviceLayouts.device_exception_msg_list_setting_dialog)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mSave.setOnClickListener(::onSaveClick)
        mCancle.setOnClickListener(::onCancelClick)
    }


    /**
     * Declared after init, but lazy, so the lookup waits until showText or a save click, when the
     * content view already exists.
     */
    private val mEdit: EditText by lazy {
        findViewById<EditText>(
            DeviceResourceIds.monitor_setting_dialog_edit
        )
    }

    fun setConfirmListener(listener: ConfirmListener) {
        this.listener = listener
    }

    fun showText(text: String) {
        mEdit.setText(text)
        mEdit.visibility = View.VISIBLE
        // Puts the cursor after the last character; for example, the text "20" gives selection
        // index 2.
        mEdit.setSelection(text.length)
    }

    private fun onSaveClick(v: View) {
        // Passes the raw field text with no trimming or validation.
        listener?.onConfirm(mEdit.text.toString())
        dismiss()
    }

    private fun onCancelClick(v: View) {
        listener?.onCancel()
        dismiss()
    }

}
