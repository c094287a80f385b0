/*
 * One gateway resource whose payload is a JSON string that callers parse.
 */
package com.baidu.duer.superapp.core.gateway

import java.io.Serializable

class GatewayRespResource : Serializable {
    var payload: String? = null
}
