/*
 * Immutable screen saver settings, where two of the fields are nested config objects.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

/**
 * Keep tells code shrinkers not to strip or rename this class.
 */
@Keep
data class ScreenSaver(val exitOnTouch: Boolean?,
                       val forceSwitchControl : ForceSwitchControl?,
                       val needScatterIdleTime: Boolean?,
                       val scatterConfig : ScatterConfig?)
