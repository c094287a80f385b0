/*
 * Serializable payload carrying the display device items, null by default.
 */
package com.baidu.duer.superapp.device.gateway

import com.baidu.duer.superapp.service.device.model.DisplayDeviceItem
import java.io.Serializable

class GetSupportedDisplayDevicePayload : Serializable {
    var list: List<DisplayDeviceItem>? = null
}
