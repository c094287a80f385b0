/*
 * Shows the bound device's information through data binding. onCreateView binds the inflated
 * layout, and each onBindView passes this card to the binding and publishes the
 * DeviceInfoSetting's device in deviceInfoObservable, so the layout follows value changes.
 */
package com.baidu.duer.superapp.device.tws.setting.card

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.skeleton.RefreshCardCreator
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.databinding.DeviceSettingDeviceInfoBinding
import com.baidu.duer.superapp.device.tws.setting.entity.DeviceInfoSetting

/**
 * 设备信息
 */
class DeviceInfoCard: RefreshCardCreator() {

    private var binding: DeviceSettingDeviceInfoBinding? = null

    /**
     * Holds the shown device and is set again on every bind with non-null info, so a recycled card
     * switches to the new item's device.
     */
    val deviceInfoObservable = ObservableField<BaseDevice>()

    override fun layout(): Int = R.layout.device_setting_device_info

    override fun onBindView(info: CommonItemInfo?, index: Int) {
        super.onBindView(info, index)

        // Runs before the null check, so the binding gets this card even when there is no item
        // data.
        binding?.setDeviceCard(this)

        val data = info?.itemData

        info ?: return

        val deviceInfo = (data as DeviceInfoSetting).deviceInfo

        deviceInfoObservable.set(deviceInfo)
    }

    override fun onCreateView(view: View?) {
        binding = view?.let {
            DataBindingUtil.bind(it)
        }
    }


    override fun isRefreshEnabled(): Boolean = false

    override fun dividerInSameTypeCardVertical(): Int = -1

    override fun dividerWithAnyCardExcludeSelfVertical(): Int = -1

    override fun typeId(): Int = 4205

}
