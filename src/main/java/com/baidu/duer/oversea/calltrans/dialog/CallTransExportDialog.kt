/*
 * Shows a full-width dialog at the bottom of the screen with three export actions and a cancel
 * button. The caller passes one shared View.OnClickListener through setExportListener. Each action
 * dismisses the dialog, forwards the clicked view to that listener, then records its export type
 * with DeviceStatsTracker. Until setExportListener is called, only cancel responds.
 */
package com.baidu.duer.oversea.calltrans.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.baidu.duer.oversea.calltrans.CallTransLayouts
import com.baidu.duer.oversea.calltrans.CallTransResourceIds
import com.baidu.duer.oversea.calltrans.CallTransStyles
import com.baidu.duer.superapp.device.tracking.DeviceStatsTracker
import com.baidu.duer.superapp.utils.ScreenUtils

/**
 * 通话记录导出 Dialog
 */
class CallTransExportDialog(
    context: Context,
    theme: Int = CallTransStyles.device_call_trans_dialog
) : Dialog(context, theme) {

  /**
   * Views are looked up lazily on first access, which happens in init after setContentView has
   * inflated the layout.
   */
  private val exportMp3Button by lazy {
    findViewById<TextView>(CallTransResourceIds.call_trans_export_mp3)
  }
  private val exportCopyButton by lazy {
    findViewById<TextView>(CallTransResourceIds.call_trans_export_copy)
  }
  private val exportTxtButton by lazy {
    findViewById<TextView>(CallTransResourceIds.call_trans_export_txt)
  }
  private val cancelButton by lazy {
    findViewById<TextView>(CallTransResourceIds.call_trans_export_cancel)
  }

  init {
    setContentView(CallTransLayouts.device_call_trans_export_dialog)
    // A transparent window background, BOTTOM gravity and full screen width together make the
    // dialog a full-width sheet at the bottom.
    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    window?.setGravity(Gravity.BOTTOM)
    window?.attributes?.width = ScreenUtils.getScreenWidth(context)
    setCancelable(true)

    cancelButton.setOnClickListener { onCancelClick() }
  }

  private fun onCancelClick() {
    dismiss()
  }

  /**
   * The dialog is dismissed before the caller's listener runs, and tracking runs only after the
   * listener returns, so it is skipped if the listener throws.
   */
  private fun onCopyClick(listener: View.OnClickListener, view: View) {
    dismiss()
    listener.onClick(view)
    DeviceStatsTracker.recordExported("COPY")
  }

  private fun onTxtClick(listener: View.OnClickListener, view: View) {
    dismiss()
    listener.onClick(view)

    DeviceStatsTracker.recordExported("TXT")
  }

  private fun onMp3Click(listener: View.OnClickListener, view: View) {
    dismiss()
    listener.onClick(view)

    DeviceStatsTracker.recordExported("MP3")
  }

  /**
   * Calling this again replaces the previous listener on all three export buttons.
   */
  fun setExportListener(listener: View.OnClickListener) {
    exportCopyButton.setOnClickListener { onCopyClick(listener, it) }
    exportTxtButton.setOnClickListener { onTxtClick(listener, it) }
    exportMp3Button.setOnClickListener { onMp3Click(listener, it) }
  }

}
