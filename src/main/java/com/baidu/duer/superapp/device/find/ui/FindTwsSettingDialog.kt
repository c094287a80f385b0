/*
 * A confirmation dialog with a save button and a cancel button. Each click first calls the
 * matching method of the registered listener, if one is set, and then dismisses the dialog. The
 * listener can only be set through setDialogListener; with none set, both buttons just close the
 * dialog.
 */
package com.baidu.duer.superapp.device.find.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.TextView

import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DeviceResourceIds
import com.baidu.duer.superapp.device.DeviceResources

/**
 * 查找耳机设置确认框
 */

class FindTwsSettingDialog(context: Context, viewId: Int = DeviceResources.device_voice_note_dialog) : Dialog(context, viewId) {

    private val titleView by lazy { findViewById<TextView>(DeviceResourceIds.map_find_tws_play_dialog_title) }
    private val saveView: TextView by lazy { findViewById<TextView>(DeviceResourceIds.map_find_tws_play_dialog_save) }
    private val cancelView: TextView by lazy { findViewById<TextView>(DeviceResourceIds.map_find_tws_play_dialog_cancel) }

    /**
     * The listener is read when a button is clicked, not when the dialog is built, so setting it
     * after construction still takes effect.
     */
    var listener: FindTwsSettingDialog.DialogListener? = null
        private set

    init {
        // 设置内容
        setContentView(DeviceLayouts.device_find_tws_setting_dialog)
        // A transparent window background means only the inflated layout's own drawing is visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        saveView.setOnClickListener {
            listener?.onSave()
            this.dismiss()
        }
        cancelView.setOnClickListener {
            listener?.onCancel()
            this.dismiss()
        }
    }

    fun setDialogListener(listener: FindTwsSettingDialog.DialogListener) {
        this.listener = listener
    }

    interface DialogListener{
        fun onSave()
        fun onCancel()
    }
}
