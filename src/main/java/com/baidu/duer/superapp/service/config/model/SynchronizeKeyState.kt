/*
 * Two nullable sync toggles plus a nullable interval whose name gives its unit as seconds.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class SynchronizeKeyState(
    val synchronizeKeyStateEnabled: Boolean?,
    val synchronizeKeyStateIntervalInSeconds: Int?,
    val synchronizeVisionsEnabled: Boolean?
)
