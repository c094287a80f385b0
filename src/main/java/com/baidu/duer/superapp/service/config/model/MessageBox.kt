/*
 * Pairs two independent nullable boolean flags, so either one may be null on its own.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class MessageBox(val enable: Boolean?, val enableServiceEntrace: Boolean?)
