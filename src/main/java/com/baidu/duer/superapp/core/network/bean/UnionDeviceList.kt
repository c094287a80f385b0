package com.baidu.duer.superapp.core.network.bean

import java.io.Serializable

/**
 * Description:组装融合的设备列表信息
 */
data class UnionDeviceList (val mergeList: MergeListBean?, val iotList: MyIotApplianceListPayload?): Serializable
