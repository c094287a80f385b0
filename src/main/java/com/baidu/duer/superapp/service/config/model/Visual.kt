/*
 * Pairs a nullable CaptureConfig with a nullable Boolean capture flag.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class Visual(val captureConfig: CaptureConfig?,
                       val captureEnable:Boolean?)
