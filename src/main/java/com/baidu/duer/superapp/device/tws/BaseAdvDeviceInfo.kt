/*
 * Serializable pair of device type and version that describes an advertised device kind.
 */
package com.baidu.duer.superapp.device.tws

import java.io.Serializable

open class BaseAdvDeviceInfo(var deviceType: Byte, var deviceVersion: Byte = -1) : Serializable
