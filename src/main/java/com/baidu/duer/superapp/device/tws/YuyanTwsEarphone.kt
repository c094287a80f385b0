/*
 * Advertised device kind with type 1 and version 3.
 */
package com.baidu.duer.superapp.device.tws

class YuyanTwsEarphone : BaseAdvDeviceInfo(1, 3)
