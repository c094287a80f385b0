/*
 * Wraps one scan result as a name, MAC address, channel, type and version. The create method
 * builds it from a ChannelInfoEvent, taking the event's mode as the type and its state as the
 * version. Because identity rests on the address alone, hash-based sets and maps merge repeated
 * results for one address into a single entry, even when the name, type or version changed.
 */
package com.baidu.duer.superapp.device.tws

import com.baidu.duer.dma.channel.Channel
import com.baidu.duer.superapp.device.event.ChannelInfoEvent

/**
* 对需要的设备业务属性进行提取和封装
*/
class ScanDevice(val deviceName: String, val macAddress: String, val channel: Channel, val deviceType: Byte, val deviceVersion: Byte) {
	
	/**
	 * Equality is by MAC address, so two instances with the same MAC address are equal.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is ScanDevice) return false
		return macAddress == other.macAddress
	}
	
	/**
	 * Hashes the same single field that equals compares, so equal instances always produce equal
	 * hash codes.
	 */
	override fun hashCode(): Int {
		return macAddress.hashCode()
	}
	
	override fun toString(): String {
		return "ScanDevice : [deviceName:$deviceName, macAddress:$macAddress, deviceType:$deviceType, deviceVersion:$deviceVersion]"
	}
	
	companion object ScanDeviceFactory {
		
		/**
		 * 创建扫描到的设备封装类型
		 */
		fun create(event: ChannelInfoEvent): ScanDevice {
			val mac = event.mac
			val name = event.name
			val channel = event.channel
			val deviceType = event.mode
			val deviceVersion = event.state
			return ScanDevice(name, mac, channel, deviceType, deviceVersion)
		}
	}
}
