/*
 * A zero-argument TextView-returning function object whose invoke always throws
 * NullPointerException instead of returning.
 */
package com.baidu.duer.superapp.device.dialog

import android.widget.TextView
import kotlin.jvm.internal.Lambda

internal class CommonWarningDialogMTitle2 : Lambda<TextView>(0), Function0<TextView> {

    override fun invoke(): TextView {
        throw NullPointerException()
    }
}
