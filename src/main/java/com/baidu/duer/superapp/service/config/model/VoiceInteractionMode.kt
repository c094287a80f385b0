/*
 * Groups six nullable voice interaction settings: five Boolean flags and one Int interval, named
 * in milliseconds; as a data class it compares, hashes and copies by all six.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class VoiceInteractionMode(val closeAsrOnError:Boolean?,
                                     val fullDuplexDefault:Boolean?,
                                     val fullDuplexFullDomain:Boolean?,
                                     val listenReportIntervalInMilliseconds:Int?,
                                     val listenStoppedSound:Boolean?,
                                     val wakeupMask:Boolean?)
