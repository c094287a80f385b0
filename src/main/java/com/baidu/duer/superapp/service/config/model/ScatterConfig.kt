/*
 * Holds two nullable Int values in seconds, stored exactly as given without any checks.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class ScatterConfig(val timeAfterInSeconds: Int?, val timeBeforeInSeconds: Int?)
