/*
 * Fetches two device lists through the gateway and joins them into one UnionDeviceList.
 * getMyDevices wraps the MyDeviceReq in a GatewayReq and sends it. When the reply arrives, the
 * payload strings of the first two resources are parsed separately with fastjson: the first as a
 * MergeListBean and the second as a MyIotApplianceListPayload.
 */
package com.baidu.duer.superapp.core.gateway

import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.callback.ResultCallback
import com.baidu.duer.superapp.core.network.bean.MergeListBean
import com.baidu.duer.superapp.core.network.bean.MyIotApplianceListPayload
import com.baidu.duer.superapp.core.network.bean.UnionDeviceList
import com.baidu.duer.superapp.network.HttpResponse
import com.baidu.duer.superapp.network.ResponseCallback
import com.orhanobut.logger.Logger

object MyDeviceGateway {

    fun getMyDevices(req: MyDeviceReq, callback: ResultCallback<UnionDeviceList>) {
        val url = "dueros://appserver/internal/myDevice"
        GatewayRequester.send(GatewayReq(url, req), object : ResponseCallback<GatewayResp> {
            override fun onSuccess(response: HttpResponse<GatewayResp>) {
                // An unsuccessful response or an empty body reports failure with null data. The
                // code argument is 0 on every path.
                if (!response.isSuccessful || response.body == null) {
                    // error
                    callback.onResult(false, null, 0, null)
                    return
                }

                val body = response.body

                val respData = body?.data

                val respDataList = respData?.resources

                respDataList?.let {
                    Logger.t("getMyDevices").d("resources: $it")
                }

                // getOrNull turns a missing resource into a null half rather than an error, so a
                // success can carry a UnionDeviceList with either half null, or both.
                val mergeListPayloadStr = respDataList?.getOrNull(0)?.payload

                val mergeList = mergeListPayloadStr?.let {
                    JSON.parseObject(mergeListPayloadStr, MergeListBean::class.java)
                }

                val myDevicesPayloadStr = respDataList?.getOrNull(1)?.payload
                val myDevices = myDevicesPayloadStr?.let {
                    JSON.parseObject(it, MyIotApplianceListPayload::class.java)
                }

                callback.onResult(true, UnionDeviceList(mergeList, myDevices), 0, null)
            }

            override fun onFail(code: Int, error: Throwable?) {
                callback.onResult(false, null, 0, null)
            }
        })
    }

}
