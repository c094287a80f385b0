/*
 * Serializable resource wrapping a single payload, null by default.
 */
package com.baidu.duer.superapp.device.gateway

import java.io.Serializable

class GetSupportedDisplayDeviceResource : Serializable {
    
    var payload: GetSupportedDisplayDevicePayload? = null
}
