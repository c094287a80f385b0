/*
 * Wraps one nullable Boolean flag, so null stays distinct from false.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class VoiceOutputMode(val enableChangeVoiceId:Boolean?)
