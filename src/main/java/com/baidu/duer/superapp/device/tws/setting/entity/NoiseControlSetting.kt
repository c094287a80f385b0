/*
 * Item data that holds the device for a noise control card and always reports invalid.
 */
package com.baidu.duer.superapp.device.tws.setting.entity

import com.baidu.android.skeleton.card.base.BaseItemData
import com.baidu.duer.superapp.device.model.DmaDevice

class NoiseControlSetting : BaseItemData() {
    lateinit var deviceInfo: DmaDevice
    override fun isInvalid(): Boolean {
        return true
    }
}
