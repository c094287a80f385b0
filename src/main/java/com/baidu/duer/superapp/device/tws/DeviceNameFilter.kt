/*
 * Scan sink that ignores type and version and keeps a device only when its name starts with one of
 * three fixed prefixes.
 */
package com.baidu.duer.superapp.device.tws

import android.text.TextUtils

class DeviceNameFilter : DeviceInfoFilter(FirstGenerationTwsEarphone()) {
	
	/**
	 * Overrides the type and version check completely, so this offer never looks at the
	 * FirstGenerationTwsEarphone given to the superclass.
	 */
	override fun offer(scanDevice: ScanDevice?): ScanDevice? {
		return if (NameMatcher.matchesPrefix(scanDevice?.deviceName)) scanDevice else null
	}
	
	/**
	 * 伴生对象，用于匹配设备名称
	 */
	companion object NameMatcher {

		/**
		 * 设备名称规则列表
		 */
		private val deviceNames = arrayOf<String>(
				"XPods",
				"DuerPods",
				"XiaoduPods")

		/**
		 * 判断设备名称是否满足规则
		 */
		fun matchesPrefix(deviceName: String?): Boolean {
			// Null or empty names fail. Matching is case-sensitive, so a name starting with
			// "xpods" is rejected.
			if (TextUtils.isEmpty(deviceName)) {
				return false
			}
			for (prefix in deviceNames) {
				if (deviceName != null && deviceName.startsWith(prefix)) {
					return true
				}
			}
			return false
		}
	}

}
