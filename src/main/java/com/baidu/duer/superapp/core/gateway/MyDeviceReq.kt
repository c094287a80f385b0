/*
 * Gateway request parameters for the device lookup; both fields are optional.
 */
package com.baidu.duer.superapp.core.gateway

class MyDeviceReq(
    val supportedClientIds: List<String>? = null,
    val showJoinYinxiang: Boolean? = null
) : GatewayReqParam() {

}
