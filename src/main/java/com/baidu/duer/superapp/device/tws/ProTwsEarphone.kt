/*
 * Advertised device kind with type 1 and version 2.
 */
package com.baidu.duer.superapp.device.tws

class ProTwsEarphone : BaseAdvDeviceInfo(1, 2)
