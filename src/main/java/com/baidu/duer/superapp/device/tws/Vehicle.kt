/*
 * Advertised device kind with type 0 and the default version of -1.
 */
package com.baidu.duer.superapp.device.tws

class Vehicle : BaseAdvDeviceInfo(0)
