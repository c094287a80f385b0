/*
 * Holds one nullable string setting for smart screen rest.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class SmartScreenRest(val waitForDark : String?)
