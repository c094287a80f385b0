/*
 * Response entity whose data field holds the resources, null by default.
 */
package com.baidu.duer.superapp.device.gateway

import com.baidu.duer.superapp.network.BaseEntity

class GetSupportedDisplayDeviceListResp : BaseEntity() {

    var data: GetSupportedDisplayDeviceListData? = null

}
