/*
 * Carries three nullable video capture log settings, so every reader must handle a null value for
 * each.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class VideoCaptureLog(val collectionInterval:Int?,
                                val enable:Boolean?,
                                val maxLocalCacheCount:Int?)
