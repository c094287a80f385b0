/*
 * Serializes the whole GatewayReq with fastjson and POSTs it as the JSON body to a fixed gateway
 * endpoint. The parsed GatewayResp, or the failure, goes to the callback, which may be null.
 */
package com.baidu.duer.superapp.core.gateway

import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.core.network.SuperAppRequest
import com.baidu.duer.superapp.network.HttpManager
import com.baidu.duer.superapp.network.ResponseCallback

object GatewayRequester {

    fun send(gatewayReq: GatewayReq, callback: ResponseCallback<GatewayResp>?) {
        val request = SuperAppRequest(
            GatewayResp::class.java,
            "https://api.example/appserver/gateway/app/v1",
            callback
        )
        request.setBodyJson(JSON.toJSONString(gatewayReq))

        HttpManager.getInstance().post(request)
    }

}
