/*
 * Immutable sign-in activity settings: a nullable enable flag plus nullable URL, title and
 * subtitle strings.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class SignInActivityConfig(val enable: Boolean?,
                                val url: String?,
                                val title: String?,
                                val subTitle: String?)
