/*
 * Contract for main-screen device cards: callers push battery data, device updates, setting-click
 * listeners and earbud activation changes into a card.
 */
package com.baidu.duer.superapp.maincard

import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.entity.IntTriplet
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent
import com.baidu.duer.superapp.widget.MainDeviceCardView

interface DeviceCardListener {

    /**
     * Default no-op, so implementers override it only if they react to resume.
     */
    fun onResume() {}

    fun updateBatteryInfo(data: IntTriplet)

    fun updateDevice(device: BaseDevice)

    fun setOnSettingClickListener(listener: MainDeviceCardView.OnSettingClickListener)

    fun onTwsActivatedChanged(
        direction: TwsActivatedChangedEvent.Direction,
        connected: Boolean
    )
}
