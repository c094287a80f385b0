/*
 * Stop payload with no fields; its type alone identifies the directive.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer.message

import com.baidu.duer.dcs.util.message.Payload

import java.io.Serializable

class StopPayload : Payload(), Serializable
