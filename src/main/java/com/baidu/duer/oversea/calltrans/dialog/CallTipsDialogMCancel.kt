package com.baidu.duer.oversea.calltrans.dialog

import android.widget.ImageView
import kotlin.jvm.internal.Lambda

/**
 * Lazy initializer for the cancel button of CallTipsDialog.
 */
internal class CallTipsDialogMCancel : Lambda<ImageView?>(0), Function0<ImageView?> {
  override fun invoke(): ImageView? {
    throw NullPointerException()
  }
}
