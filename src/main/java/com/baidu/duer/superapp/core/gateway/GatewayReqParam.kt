/*
 * Serializable base type for gateway parameter objects placed in GatewayReq.
 */
package com.baidu.duer.superapp.core.gateway

import java.io.Serializable

abstract class GatewayReqParam: Serializable {
}
