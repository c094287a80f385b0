/*
 * A Payload carrying a device's serial number, product id and firmware version, with a readable
 * string form.
 */
package com.baidu.duer.superapp.device.devicemodule.message

import com.baidu.duer.dcs.util.message.Payload

class DeviceDisconnectedPayload(var serialNumber: String?, var productId: String?, var firmwareVersion: String?) : Payload() {

    /**
     * Builds text such as DeviceDisconnectedPayload{serialNumber='A1', productId='P2',
     * firmwareVersion='1.0'}; a null field prints as null through string concatenation.
     */
    override fun toString(): String {
        return "DeviceDisconnectedPayload{" +
                "serialNumber='" + serialNumber + '\''.toString() +
                ", productId='" + productId + '\''.toString() +
                ", firmwareVersion='" + firmwareVersion + '\''.toString() +
                '}'.toString()
    }
}
