/*
 * Gateway response data: an optional list of resources carrying payload strings.
 */
package com.baidu.duer.superapp.core.gateway

import java.io.Serializable

class GatewayRespData : Serializable {

    var resources: List<GatewayRespResource>? = null
}
