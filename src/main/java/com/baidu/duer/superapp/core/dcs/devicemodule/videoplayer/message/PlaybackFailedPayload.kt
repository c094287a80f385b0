/*
 * Failure report payload. The constructor stores the stream token and wraps the error type in
 * ErrorStructure, which also copies that type's message at construction.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer.message

import com.baidu.duer.dcs.api.player.IMediaPlayer
import com.baidu.duer.dcs.util.message.Payload

import java.io.Serializable

class PlaybackFailedPayload(token: String, errorType:IMediaPlayer.ErrorType) : Payload(), Serializable {
  var token: String? = token
  var error: ErrorStructure? = ErrorStructure(errorType)
  class ErrorStructure(errorType:IMediaPlayer.ErrorType):Serializable {
    var type: IMediaPlayer.ErrorType? = errorType
    var message: String? = errorType.message

  }
}
