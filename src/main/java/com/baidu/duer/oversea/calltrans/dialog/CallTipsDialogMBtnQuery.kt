package com.baidu.duer.oversea.calltrans.dialog

import android.widget.TextView
import kotlin.jvm.internal.Lambda

/**
 * Lazy initializer for the query button of CallTipsDialog.
 */
internal class CallTipsDialogMBtnQuery : Lambda<TextView?>(0), Function0<TextView?> {
  override fun invoke(): TextView? {
    throw NullPointerException()
  }
}
