/*
 * Describes one template entry with seven nullable fields, six strings plus an Int category, and
 * equality and hashCode cover all seven.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class OobeTemplateList(val name: String?, val category: Int?, val imgUrl: String?,
        val title: String?, val subtitle: String?, val buttonText: String?,
        val extra: String?)
