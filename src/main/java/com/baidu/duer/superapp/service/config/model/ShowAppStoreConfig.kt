/*
 * Holds one nullable string, a URL prefix used for skill search.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class ShowAppStoreConfig(val searchSkillUrlPrefix : String?)
