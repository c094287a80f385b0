package com.baidu.duer.superapp.device.runtime.provider

import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.superapp.device.battery.repository.DmaBatteryRepository
import com.baidu.duer.superapp.service.dma.battery.BoxBatteryStructure

class BatteryDeviceProviderImp(private val dmaDevice: DmaDevice?, private val batteryRepository: DmaBatteryRepository)
    : DmaDeviceProviderImp(dmaDevice) {

    override fun getConnectedDevice(): DmaDevice? {
        return dmaDevice
    }

    override fun getProgress(): Int {
        // The box level is used only when batteryStructure is positive. A null device or
        // information gives 0, and a missing box structure gives 0.
        val structure = if ((getConnectedDevice()?.information?.batteryStructure ?: 0) > 0) batteryRepository.batteryLiveData.value as? BoxBatteryStructure else null
        return structure?.box ?: 0
    }



}
