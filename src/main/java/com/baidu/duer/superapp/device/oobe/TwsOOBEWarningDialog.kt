package com.baidu.duer.superapp.device.oobe

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DeviceResourceIds
import com.baidu.duer.superapp.device.DeviceResources

/**
 * The warning a TWS Pro OOBE card opens from its warning tip: the card's text and a close button
 * (the fit-test warning dialog's layout).
 */
class TwsOOBEWarningDialog(context: Context) : Dialog(context, DeviceResources.device_voice_note_dialog) {
    private val contentView: TextView by lazy { findViewById<TextView>(DeviceResourceIds.dialog_title) }

    init {
        setContentView(DeviceLayouts.device_tws_pro_fit_detection_dialog)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        findViewById<TextView>(DeviceResourceIds.btn_close).setOnClickListener { dismiss() }
    }

    fun setWarningContent(content: String) {
        contentView.text = content
    }
}
