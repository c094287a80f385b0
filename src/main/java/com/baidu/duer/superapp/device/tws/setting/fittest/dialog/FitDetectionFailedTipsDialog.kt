/*
 * Shows a dialog of formatted tips after a fit check fails: init inflates the layout, clears the
 * window background, fills the text view from an HTML string resource and wires the close icon to
 * dismiss the dialog.
 */
package com.baidu.duer.superapp.device.tws.setting.fittest.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DeviceResourceIds
import com.baidu.duer.superapp.device.DeviceResources
import com.baidu.duer.superapp.device.StringResourceIds

class FitDetectionFailedTipsDialog constructor(
        context: Context,
        themeResId: Int = DeviceResources.device_voice_note_dialog
) : Dialog(context, themeResId) {
    /**
     * Resolved lazily on first use, so these only find their views after setContentView in init
     * has run.
     */
    val closeView: ImageView by lazy { findViewById<ImageView>(DeviceResourceIds.fit_detection_failed_close) }
    val contentView: TextView by lazy { findViewById<TextView>(DeviceResourceIds.fit_detection_failed_content) }

    init {
        setContentView(DeviceLayouts.device_tws_fit_detection_failed_dialog)
        // A transparent window background lets the layout's own shape show instead of the theme's
        // frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        contentView.text = Html.fromHtml(this.context.getString(StringResourceIds.device_fit_detection_tips))
        closeView.setOnClickListener {
            onCloseClick(it)
        }
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

}
