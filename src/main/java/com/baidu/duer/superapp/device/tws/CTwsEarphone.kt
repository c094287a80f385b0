/*
 * Advertised device kind with type 1 and version 1.
 */
package com.baidu.duer.superapp.device.tws

class CTwsEarphone : BaseAdvDeviceInfo(1, 1)
