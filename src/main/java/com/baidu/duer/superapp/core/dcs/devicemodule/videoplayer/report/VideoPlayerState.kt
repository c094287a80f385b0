/*
 * Sends video-player playback events through a stored message sender, with one method per event
 * name. Each method builds a fresh header from the stored namespace and the event name, attaches a
 * payload, and hands the event to the sender with a null second argument. Every event except
 * PlaybackFailed carries a token and an offset; PlaybackFailed carries the token plus an error
 * structure. Nothing here tracks playback state or checks the order of calls.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer.report

import com.baidu.duer.dcs.api.IMessageSender
import com.baidu.duer.dcs.api.player.IMediaPlayer
import com.baidu.duer.dcs.util.message.Event
import com.baidu.duer.dcs.util.message.MessageIdHeader
import com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer.message.PlaybackFailedPayload
import com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer.message.VideoPlayerPayload

class VideoPlayerState(private val namespace: String, private val messageSender: IMessageSender) {
  /**
   * Shared by all token-and-offset events so their payloads stay the same shape.
   */
  private fun buildEvent(name: String, token:String, offsetInMilliseconds: Long): Event {
    val header = MessageIdHeader(namespace, name)
    val payload = VideoPlayerPayload(token, offsetInMilliseconds)
    return Event(header, payload)
  }

  fun sendPlaybackFailed(errorType: IMediaPlayer.ErrorType, streamToken: String) {
    val header = MessageIdHeader(namespace, "PlaybackFailed")
    val playbackFailedPayload = PlaybackFailedPayload(streamToken, errorType)
    val event = Event(header, playbackFailedPayload)
    messageSender.sendEvent(event, null)
  }

  /**
   * Offsets arrive as Int and are widened to Long. The largest possible offset is therefore
   * 2,147,483,647 ms, about 24.8 days, and 90000 becomes 90000L unchanged.
   */
  fun sendPlaybackFinished(streamToken: String, offsetInMilliseconds: Int) {
    val event = buildEvent("PlaybackFinished", streamToken, offsetInMilliseconds.toLong())
    messageSender.sendEvent(event, null)
  }

  fun sendPlaybackNearlyFinished(streamToken: String, offsetInMilliseconds: Int) {
    val event = buildEvent("PlaybackNearlyFinished", streamToken, offsetInMilliseconds.toLong())
    messageSender.sendEvent(event, null)
  }

  fun sendPlaybackPaused(streamToken: String, offsetInMilliseconds: Int) {
    val event = buildEvent("PlaybackPaused", streamToken, offsetInMilliseconds.toLong())
    messageSender.sendEvent(event, null)
  }

  fun sendPlaybackResumed(streamToken: String, offsetInMilliseconds: Int) {
    val event = buildEvent("PlaybackResumed", streamToken, offsetInMilliseconds.toLong())
    messageSender.sendEvent(event, null)
  }

  fun sendPlaybackStarted(streamToken: String, offsetInMilliseconds: Int) {
    val event = buildEvent("PlaybackStarted", streamToken, offsetInMilliseconds.toLong())
    messageSender.sendEvent(event, null)
  }

  fun sendPlaybackStopped(streamToken: String, offsetInMilliseconds: Int) {
    val event = buildEvent("PlaybackStopped", streamToken, offsetInMilliseconds.toLong())
    messageSender.sendEvent(event, null)
  }

  /**
   * Sends the current token and offset like the other timing events. No timer is kept here, so the
   * caller decides when an interval has elapsed.
   */
  fun sendProgressReportIntervalElapsed(streamToken: String, offsetInMilliseconds: Int) {
    val event = buildEvent("ProgressReportIntervalElapsed", streamToken, offsetInMilliseconds.toLong())
    messageSender.sendEvent(event, null)
  }
}
