/*
 * Serializable holder for the response's resource list, null by default.
 */
package com.baidu.duer.superapp.device.gateway

import java.io.Serializable

class GetSupportedDisplayDeviceListData : Serializable {

    var resources: List<GetSupportedDisplayDeviceResource>? = null
}
