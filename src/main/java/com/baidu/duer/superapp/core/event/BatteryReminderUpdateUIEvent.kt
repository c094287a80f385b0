/*
 * Carries a single flag saying whether the battery reminder should be shown.
 */
package com.baidu.duer.superapp.core.event

import androidx.annotation.Keep

@Keep
class BatteryReminderUpdateUIEvent(val isShow: Boolean)
