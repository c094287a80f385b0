/*
 * Holds a player activity string, a stream token and an offset in milliseconds, with the offset
 * defaulting to 0.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer.message

import com.baidu.duer.dcs.util.message.Payload

import java.io.Serializable

class PlaybackStatePayload : Payload(), Serializable {
  var playerActivity: String? = null
  var token: String? = null
  var offsetInMilliseconds: Long = 0
}
