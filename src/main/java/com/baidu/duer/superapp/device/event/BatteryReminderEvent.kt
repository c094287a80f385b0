/*
 * Holds an optional battery reminder text; @Keep stops code shrinkers from removing the class.
 */
package com.baidu.duer.superapp.device.event

import androidx.annotation.Keep

@Keep
data class BatteryReminderEvent(val info: String?)
