/*
 * Holds one nullable Int named hint, which @Keep preserves through code shrinking.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class PrivacyUpgrade(val hint: Int?)
