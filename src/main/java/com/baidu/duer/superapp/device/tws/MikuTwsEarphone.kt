/*
 * Advertised device kind with type 1 and version 4.
 */
package com.baidu.duer.superapp.device.tws

class MikuTwsEarphone : BaseAdvDeviceInfo(1, 4)
