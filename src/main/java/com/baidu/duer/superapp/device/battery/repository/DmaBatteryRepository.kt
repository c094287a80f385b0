/*
 * Holds one shared battery source for the app. A caller plugs in a BatteryController with
 * setQueryStrategy, which registers the listener on it. Each update the controller reports is
 * posted to batteryLiveData. When the selected device is a BluetoothDevice, the update is also
 * written into its ext as JSON and the device list is refreshed. refresh and stop do nothing until
 * a controller has been set.
 */
package com.baidu.duer.superapp.device.battery.repository

import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BluetoothDevice
import com.baidu.duer.superapp.device.battery.BatteryController
import com.baidu.duer.superapp.service.dma.battery.BatteryListener
import com.baidu.duer.superapp.service.dma.battery.BatteryStatus

import com.orhanobut.logger.Logger

/**
 * 电池Resposity
 */
class DmaBatteryRepository {

    /**
     * Filled through postValue, so observers get each update on the main thread even when the
     * listener is called from another thread.
     */
    val batteryLiveData = MutableLiveData<BatteryStatus>()

    private var strategy: BatteryController? = null

    fun setQueryStrategy(queryStrategy: BatteryController) {
        strategy = queryStrategy
        strategy?.setBatteryResultListener(listener)
    }

    fun stop() {
        strategy?.cancelQuery()
        strategy?.release()
    }

    fun refresh() {
        strategy?.queryBattery()
    }

    private val listener = object : BatteryListener {
        override fun onBatteryUpdate(value: BatteryStatus) {
            Logger.t("DmaBatteryRepository").d("onDmaBatteryReceived : $value")
            batteryLiveData.postValue(value)
            val selectedDevice = DeviceConnectionManager.getInstance().selectedDevice

            // Store the latest battery status on the connected Bluetooth device and refresh the device list
            if (selectedDevice != null && selectedDevice is BluetoothDevice) {
                selectedDevice.ext = JSON.toJSONString(value)
                DeviceConnectionManager.getInstance().refreshDevices()

                Logger.t("DmaBatteryRepository").d("notifyDeviceListChanged : ")
            }
        }
    }

    companion object {

        @Volatile
        private var instance: DmaBatteryRepository? = null

        @JvmStatic
        fun getOrCreate(): DmaBatteryRepository {
            // The volatile read skips the lock once an instance exists, and the second check
            // inside synchronized stops two threads from each creating one.
            return instance ?: synchronized(this) {
                instance ?: DmaBatteryRepository().also { instance = it }
            }
        }
    }
}
