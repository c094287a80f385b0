/*
 * Carries the DisplayDeviceItem that TwsDeviceCard renders, and always reports itself valid, even
 * while that item is still null.
 */
package com.baidu.duer.superapp.device.tws.connect.entity

import com.baidu.android.skeleton.card.base.BaseItemData
import com.baidu.duer.superapp.service.device.model.DisplayDeviceItem

class TwsTypeDeviceCardInfo : BaseItemData() {

    var displayDeviceItem: DisplayDeviceItem? = null

    /**
     * 返回数据是否无效
     */
    override fun isInvalid(): Boolean {
        return false
    }
}
