/*
 * Mutable, serializable holder for a call's state, session id and phone number.
 */
package com.baidu.duer.superapp.device.state

import java.io.Serializable

data class CallTransStateData(
        var state: CallState = CallState.IDLE,
        var sessionId:String = "",
        var phoneNumber:String = ""):Serializable
