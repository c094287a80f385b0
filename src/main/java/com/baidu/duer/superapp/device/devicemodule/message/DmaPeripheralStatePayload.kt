/*
 * Open base Payload of mutable, nullable device-state strings that the sound box and TWS payloads
 * extend with battery and mode fields.
 */
package com.baidu.duer.superapp.device.devicemodule.message

import com.baidu.duer.dcs.util.message.Payload

open class DmaPeripheralStatePayload : Payload() {

    var serialNumber: String? = ""

    var rand: String? = ""

    var signature: String? = ""

    var productId: String? = ""

    /**
     * 签名方法
     */
    var signatureMethod: String? = ""
    /**
     * Unlike the other strings, which start empty, this one starts as null.
     */
    var firmwareVersion: String? = null
    //音效模式
    var soundMode: String? = ""
}
