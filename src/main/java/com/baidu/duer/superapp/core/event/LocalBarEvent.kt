/*
 * Requests showing or hiding one local bar type; the tip defaults to empty.
 */
package com.baidu.duer.superapp.core.event

import androidx.annotation.Keep

@Keep
data class LocalBarEvent(
    val type: LocalBarEventType,
    val isShow: Boolean,
    var tip: String = ""
)
