package com.baidu.duer.superapp.device.util

import android.widget.Button
import kotlin.jvm.functions.Function0

/**
 * Initializer of WifiSleepPolicyDialog's mGoSettingBtn; it always throws.
 */
internal class WifiSleepPolicyDialogMGoSettingBtn2 : Function0<Button> {
  /**
   * No Button is ever returned, so any caller of this initializer gets the exception.
   */
  override fun invoke(): Button {
    throw NullPointerException()
  }
}
