/*
 * Holds three nullable configuration values, a list of NotFoundDeviceWord entries and two strings,
 * and any of them may be null.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class ThirdPartyLoudSpeakerConf(val notFoundDeviceWord:List<NotFoundDeviceWord>?,
                                          val searchDeviceDescWord:String?,
                                          val searchDeviceWord:String?)
