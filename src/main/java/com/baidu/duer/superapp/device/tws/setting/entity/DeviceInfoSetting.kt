/*
 * Item data that carries the device for a device info card and always reports invalid.
 */
package com.baidu.duer.superapp.device.tws.setting.entity

import com.baidu.android.skeleton.card.base.BaseItemData
import com.baidu.duer.superapp.device.model.DmaDevice

class DeviceInfoSetting : BaseItemData() {
    lateinit var deviceInfo: DmaDevice
    override fun isInvalid(): Boolean = true
}
