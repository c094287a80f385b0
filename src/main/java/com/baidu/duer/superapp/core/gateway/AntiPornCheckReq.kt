/*
 * Gateway request parameter holding an optional content string for the body.
 */
package com.baidu.duer.superapp.core.gateway

class AntiPornCheckReq(val content: String? = null) : GatewayReqParam() {

}
