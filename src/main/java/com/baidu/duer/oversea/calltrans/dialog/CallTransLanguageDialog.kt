/*
 * Shows a full-width dialog at the bottom of the screen with LanguageManager's language list in a
 * scroll picker, starting at the current index. Pressing select writes the picked item back to
 * LanguageManager and dismisses the dialog. It then tells the optional listener whether the choice
 * differed from before, and finally logs the new language and reports it to DeviceStatsTracker.
 * Cancel or back only dismiss, leaving LanguageManager unchanged.
 */
package com.baidu.duer.oversea.calltrans.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.baidu.duer.oversea.calltrans.CallTransLayouts
import com.baidu.duer.oversea.calltrans.CallTransResourceIds
import com.baidu.duer.oversea.calltrans.CallTransStyles
import com.baidu.duer.oversea.calltrans.LanguageManager
import com.baidu.duer.oversea.calltrans.view.LanguageScrollPicker
import com.baidu.duer.superapp.device.tracking.DeviceStatsTracker
import com.baidu.duer.superapp.utils.ScreenUtils
import com.orhanobut.logger.Logger

/**
 * 通话记录语种设置 Dialog
 */
class CallTransLanguageDialog(
    context: Context,
    theme: Int = CallTransStyles.device_call_trans_dialog
) : Dialog(context, theme) {

  private val selectButton by lazy {
    findViewById<TextView>(CallTransResourceIds.language_dialog_select)
  }
  private val cancelButton by lazy {
    findViewById<ImageView>(CallTransResourceIds.language_dialog_cancel)
  }
  private val picker by lazy {
    findViewById<LanguageScrollPicker>(CallTransResourceIds.language_dialog_picker)
  }

  /**
   * Holds at most one listener; it may stay null, in which case selection is still saved.
   */
  private var listener: OnLanguageChangeListener? = null

  init {
    setContentView(CallTransLayouts.device_call_trans_language_dialog)
    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    window?.setGravity(Gravity.BOTTOM)
    window?.attributes?.width = ScreenUtils.getScreenWidth(context)
    setCancelable(true)
    cancelButton.setOnClickListener { onCancelClick() }

    // The list is loaded before selectedPosition is assigned below; keep that order, since the
    // index refers into this list.
    picker.setData(LanguageManager.languages)
    selectButton.setOnClickListener { onSelectClick() }
    picker.selectedPosition = LanguageManager.selectedLanguageIndex
  }

  private fun onCancelClick() {
    dismiss()
  }

  private fun onSelectClick() {
    // This must run before the assignment on the next line, because afterwards both sides hold the
    // same item. For example, if the picker still shows the current language, isChanged is false,
    // yet the listener is still called.
    val isChanged = LanguageManager.selectedLanguage != picker.selectedItem
    LanguageManager.selectedLanguage = picker.selectedItem
    dismiss()
    // The listener runs after dismiss, and only if one was set.
    listener?.onLanguageChanged(isChanged)
    Logger.t("CallTranscriptionListActivity")
        .d("onLanguageChanged :: isChanged = $isChanged selectLanguage = ${picker.selectedItem.language.dec}")
    DeviceStatsTracker.switchAsrType(picker.selectedItem.language.toString())
  }

  /**
   * A later call replaces the earlier listener.
   */
  fun setOnLanguageChangeListener(listener: OnLanguageChangeListener) {
    this.listener = listener
  }

  interface OnLanguageChangeListener {
    fun onLanguageChanged(isChanged: Boolean)
  }

}
