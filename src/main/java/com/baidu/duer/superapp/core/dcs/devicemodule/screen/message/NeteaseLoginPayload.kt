/*
 * Holds a login icon and a login URL that outside code can read but only this class can assign,
 * both null by default.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.screen.message

import com.baidu.dueros.libdlp.bean.Payload

import java.io.Serializable

class NeteaseLoginPayload : Payload(), Serializable {
    var loginIcon: String? = null
        private set
    var loginUrl: String? = null
        private set
}
