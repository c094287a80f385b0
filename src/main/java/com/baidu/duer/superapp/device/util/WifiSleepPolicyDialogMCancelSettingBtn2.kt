package com.baidu.duer.superapp.device.util

import android.widget.TextView
import kotlin.jvm.functions.Function0

/**
 * Initializer of WifiSleepPolicyDialog's mCancelSettingBtn; it always throws.
 */
internal class WifiSleepPolicyDialogMCancelSettingBtn2 : Function0<TextView> {
  /**
   * No TextView is ever returned, so any caller of this initializer gets the exception.
   */
  override fun invoke(): TextView {
    throw NullPointerException()
  }
}
