/*
 * Wraps a single nullable shopping flag in an immutable data class.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class Shopping(val enableJDKingKongEntrace: Boolean?)
