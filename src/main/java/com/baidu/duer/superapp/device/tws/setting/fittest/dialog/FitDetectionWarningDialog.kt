/*
 * Shows a warning dialog whose title the caller supplies: init inflates the layout, makes the
 * window background transparent and wires the close button to dismiss. Callers set the title
 * before show, as the view model does when the device disconnects.
 */
package com.baidu.duer.superapp.device.tws.setting.fittest.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DeviceResourceIds
import com.baidu.duer.superapp.device.DeviceResources

class FitDetectionWarningDialog constructor(
        context: Context,
        themeResId: Int = DeviceResources.device_voice_note_dialog
) : Dialog(context, themeResId) {
    private val titleView: TextView by lazy { findViewById<TextView>(DeviceResourceIds.dialog_title) }
    private val closeButton: TextView by lazy { findViewById<TextView>(DeviceResourceIds.btn_close) }

    init {
        setContentView(DeviceLayouts.device_tws_pro_fit_detection_dialog)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        closeButton.setOnClickListener {
            onCloseClick(it)
        }
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    /**
     * Goes through the lazy view, so it works any time after construction, before or after show.
     */
    fun setWarningTitle(title: String) {
        titleView.text = title
    }
}
