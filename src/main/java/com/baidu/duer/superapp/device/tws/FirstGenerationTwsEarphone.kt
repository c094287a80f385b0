/*
 * Advertised device kind with type 1 and version 0; DeviceNameFilter passes it to its superclass.
 */
package com.baidu.duer.superapp.device.tws

class FirstGenerationTwsEarphone : BaseAdvDeviceInfo(1, 0)
