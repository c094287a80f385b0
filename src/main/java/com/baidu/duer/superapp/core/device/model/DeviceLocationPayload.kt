/*
 * Wraps a list of ClientConf records; @Keep stops code shrinking from removing it.
 */
package com.baidu.duer.superapp.core.device.model

import androidx.annotation.Keep

@Keep
data class DeviceLocationPayload(val clientConf: List<ClientConf>)
