/*
 * Combines a nullable list of non-null OobeTemplateList entries with two nullable strings.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class OobeConfig(val oobeTemplateList: List<OobeTemplateList>?, val displayVipH5: String?,
        val displayOobeH5: String?)
