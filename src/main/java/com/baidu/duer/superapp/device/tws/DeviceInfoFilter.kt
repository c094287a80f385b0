/*
 * Scan sink that passes a device through only when both its type and its version equal those of
 * the given device kind; otherwise it returns null.
 */
package com.baidu.duer.superapp.device.tws

open class DeviceInfoFilter(private val advDeviceInfo: BaseAdvDeviceInfo) : DeviceSink {
	override fun offer(device: ScanDevice?): ScanDevice? {
		val deviceType = this.advDeviceInfo.deviceType
		val deviceVersion = this.advDeviceInfo.deviceVersion
		return if (device != null && device.deviceVersion == deviceVersion && device.deviceType == deviceType) {
			device
		} else null
	}
}
