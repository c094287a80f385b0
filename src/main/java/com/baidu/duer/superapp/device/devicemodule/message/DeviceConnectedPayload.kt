/*
 * Holds five nullable, mutable device strings (serial, rand, signature, product id, firmware) as a
 * Payload subclass.
 */
package com.baidu.duer.superapp.device.devicemodule.message

import com.baidu.duer.dcs.util.message.Payload

class DeviceConnectedPayload(var serialNumber: String?, var rand: String?, var signature: String?, var productId: String?, var firmwareVersion: String?) : Payload()
