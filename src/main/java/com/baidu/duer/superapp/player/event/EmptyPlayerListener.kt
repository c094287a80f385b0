/*
 * Gives every callback listed here an empty body, so a listener can extend this class and override
 * only the player events it cares about instead of implementing all of VideoEventListener. Only
 * two callbacks return values: onInfo returns false and onError returns true.
 */
package com.baidu.duer.superapp.player.event

import com.baidu.duer.superapp.player.SuperVideoView

/**
 * Description:  空实现
 */
open class EmptyPlayerListener : VideoEventListener {
    override fun onBufferingUpdate(mediaPlayer: VideoPlayer, percent: Int) {

    }

    override fun onSarChanged(mediaPlayer: VideoPlayer, sarNum: Int, sarDen: Int, width: Int, height:Int) {

    }

    override fun onVideoSizeChanged(width: Int, height: Int) {

    }

    override fun onStateChanged(state: SuperVideoView.PlayerState) {

    }

    override fun onSeekComplete(mediaPlayer: VideoPlayer) {

    }

    override fun onStart(mediaPlayer: VideoPlayer) {

    }

    override fun onPrepared(player: VideoPlayer) {

    }

    override fun onCompletion(player: VideoPlayer) {

    }

    override fun onReset() {

    }

    override fun onDuration(duration: Long) {

    }

    override fun onVolumeChanged(left: Float, right: Float) {

    }

    override fun onBufferingStart() {

    }

    override fun onBufferingEnd() {

    }

    override fun onInfo(mediaPlayer: VideoPlayer, what: Int, extra: Int): Boolean {
        return false
    }

    /**
     * Unlike onInfo, the default here is true, so a subclass that leaves onError alone reports
     * true for every error.
     */
    override fun onError(mediaPlayer: VideoPlayer, what: Int, extra: Int): Boolean {
        return true
    }

    override fun onStopped() {

    }

    override fun onPaused() {

    }

    override fun onRelease() {

    }
}
