/*
 * Immutable pair of hourly chime flags, either of which may be null.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class SetHourlyChime(val enable : Boolean?,
                          val enableSetVolume : Boolean?)
