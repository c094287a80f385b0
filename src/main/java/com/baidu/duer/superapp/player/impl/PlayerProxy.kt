/*
 * Wraps a VideoPlayer, keeps its own PlayerState, and fans the wrapped player's callbacks out to
 * any number of registered listeners. Commands from callers (start, pause, stop, seekTo) are
 * filtered by that state before they reach the wrapped player, while most other calls pass
 * straight through. setDataSource has to come first, because it installs the private listener
 * through which the wrapped player's events update the state and are re-dispatched. A main-looper
 * handler sends a progress report once a second while playing; onStart begins this loop, and
 * pause, stop, error and release cancel it.
 */
package com.baidu.duer.superapp.player.impl

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Surface
import android.view.SurfaceHolder
import com.baidu.duer.superapp.player.SuperVideoView.PlayerState
import com.baidu.duer.superapp.player.SuperVideoView.PlayerState.*
import com.baidu.duer.superapp.player.event.VideoEventListener
import com.baidu.duer.superapp.player.event.VideoPlayer
import com.baidu.duer.superapp.player.log.PlayerLog
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

/**
 *
 * 播放器代理管理类
 *
 * 通过一个播放器代理类，实现任意播放器的接口代理，容错处理，第三方播放器态自行转换，统一接口
 *
 */

class PlayerProxy(private val context: Context, private val mediaPlayer: VideoPlayer) : VideoPlayer {

    /**
     * Copy-on-write, so each dispatch iterates a snapshot: a listener added or removed during a
     * callback takes effect from the next event.
     */
    private val listeners = CopyOnWriteArrayList<VideoEventListener>()
    /**
     * Tracked here rather than read from the wrapped player; it is written by the control methods
     * below and by the private listener's callbacks.
     */
    private var state = STATE_IDLE

    @Throws(IOException::class)
    override fun setDataSource(uri: Uri) {
        // Installed before the source is set so that callbacks raised while the wrapped player
        // loads the source already reach the proxy.
        mediaPlayer.setPlayerListener(listener)
        state = STATE_IDLE
        dispatchStateChanged(state)
        mediaPlayer.setDataSource(uri)
    }

    /**
     * Null is ignored and a listener already in the list is not added again, so each registered
     * listener gets one call per event.
     */
    override fun setPlayerListener(playerListener: VideoEventListener?) {
        if (playerListener == null) {
            return
        }
        var temp: VideoEventListener? = playerListener
        if (listeners.contains(playerListener)) {
            temp = null
        }
        if (temp != null) {
            listeners.add(temp)
        }

    }

    override fun getState(): PlayerState {
        return state
    }

    override fun isPlaying(): Boolean {
        // Asks the wrapped player only when the state allows playback; in idle, preparing, stopped
        // or error this is false without touching it.
        return isActiveState() && mediaPlayer.isPlaying()
    }

    override fun pause() {
        if (isActiveState() && isPlaying()) {
            mediaPlayer.pause()
        }
        // In preparing or prepared the pause is recorded and announced here. While preparing, the
        // wrapped player is not called, and onPrepared later returns early because the state is
        // paused.
        if (state == STATE_PREPARING || state == STATE_PREPARED) {
            state = STATE_PAUSED
            dispatchStateChanged(STATE_PAUSED)
            dispatchPaused()
        }
    }

    override fun seekTo(pms: Long) {
        // Seeks outside an active state are dropped, not queued.
        if (isActiveState()) {
            mediaPlayer.seekTo(pms)
        }
    }

    override fun start() {
        // Recovery from error: the wrapped player is stopped and prepared again. The state goes to
        // preparing without an announcement; the next onPrepared or onStart from the wrapped
        // player moves it on.
        if (state == STATE_ERROR) {
            mediaPlayer.stop()
            state = STATE_PREPARING
            mediaPlayer.prepareAsync()
        } else if (state == STATE_PLAYBACK_COMPLETED || isActiveState()) {
            // Completed counts as well, so start replays after the end.
            mediaPlayer.start()
        }
    }

    override fun stop() {
        if (isActiveState()) {
            mediaPlayer.stop()
        } else if (state == STATE_PREPARING) {
            state = STATE_STOPPED
            dispatchStateChanged(STATE_STOPPED)
            dispatchStopped()
        }
    }

    /**
     * Pass-throughs from here to setVolume: they neither check nor change the tracked state.
     */
    override fun setStartPosition(startPosition: Long) {
        mediaPlayer.setStartPosition(startPosition)
    }

    override fun getTrackNames(): Array<String> = mediaPlayer.getTrackNames()

    override fun setHeaders(headers: MutableMap<String, String>?) {
        mediaPlayer.setHeaders(headers)
    }

    override fun setOffsets(map: Map<String, Long>) {
        mediaPlayer.setOffsets(map)
    }

    override fun getCurrentPosition(): Long = mediaPlayer.getCurrentPosition()

    override fun getDuration(): Long = mediaPlayer.getDuration()

    override fun getVideoHeight(): Int = mediaPlayer.getVideoHeight()

    override fun getVideoSarDen(): Int = mediaPlayer.getVideoSarDen()

    override fun getVideoSarNum(): Int = mediaPlayer.getVideoSarNum()

    override fun getVideoWidth(): Int = mediaPlayer.getVideoWidth()

    override fun prepareAsync() {
        mediaPlayer.prepareAsync()
    }

    override fun release() {
        mediaPlayer.release()
    }

    override fun reset() {
        mediaPlayer.reset()
    }

    override fun setDisplay(surfaceHolder: SurfaceHolder?) {
        mediaPlayer.setDisplay(surfaceHolder)
    }

    override fun setLooping(isLoop: Boolean) {
        mediaPlayer.setLooping(isLoop)
    }

    override fun setMute(isMute: Boolean) {
        mediaPlayer.setMute(isMute)
    }

    override fun setSurface(surface: Surface) {
        mediaPlayer.setSurface(surface)
    }

    override fun setVolume(left: Float, right: Float) {
        mediaPlayer.setVolume(left, right)
    }

    /**
     * Receives every event from the wrapped player, updates the state and re-dispatches to
     * listeners. Its own onStateChanged is empty, so state announcements come only from the
     * proxy's tracked state.
     */
    private val listener: VideoEventListener = object : VideoEventListener {
        override fun onStateChanged(state: PlayerState) { }
        override fun onBufferingEnd() = dispatchBufferingEnd()
        override fun onBufferingStart() =  dispatchBufferingStart()
        override fun onBufferingUpdate(mediaPlayer: VideoPlayer, percent: Int) {
            // Readings of 95 or more are reported as full: 96 becomes 100, while 94 stays 94.
            val temp = if (percent >= 95) 100 else percent
            dispatchBufferingUpdate(mediaPlayer, temp)
        }

        override fun onCompletion(mediaPlayer: VideoPlayer) {
            // The progress loop is not cancelled here, so later ticks report the full duration
            // (see reportProgress).
            state = PlayerState.STATE_PLAYBACK_COMPLETED
            dispatchCompletion(mediaPlayer)
            dispatchStateChanged(state)
        }

        override fun onDuration(pms: Long) = dispatchDuration(pms)
        override fun onError(mediaPlayer: VideoPlayer, what: Int, extra: Int): Boolean {
            state = PlayerState.STATE_ERROR
            dispatchError(mediaPlayer, what, extra)
            dispatchStateChanged(state)
            // Cancels the pending progress tick so that no report follows the error.
            if (handler.hasMessages(1)) {
                handler.removeMessages(1)
            }
            // Returns true to mark the error handled, whatever the listeners return.
            return true
        }

        override fun onInfo(mediaPlayer: VideoPlayer, what: Int, extra: Int): Boolean {
            dispatchInfo(mediaPlayer, what, extra)
            return true
        }

        override fun onPaused() {
            state = PlayerState.STATE_PAUSED
            dispatchPaused()
            dispatchStateChanged(state)
            if (handler.hasMessages(1)) {
                handler.removeMessages(1)
            }
        }

        override fun onPrepared(mediaPlayer: VideoPlayer) {
            // A stop or pause recorded while preparing stands: the player is neither started nor announced.
            if (state == PlayerState.STATE_STOPPED || state == PlayerState.STATE_PAUSED) return
            // The wrapped player does not start on prepared, so the state is only prepared here. A
            // listener that starts it moves the state to playing through onStart, which also runs
            // the progress loop; the state announced below is whichever holds by then.
            state = PlayerState.STATE_PREPARED
            // dispatchStart forwards onPrepared to each listener.
            dispatchStart(mediaPlayer)
            dispatchStateChanged(state)
        }

        override fun onRelease() {
            // Back to idle; only the release is dispatched, with no state-change announcement.
            state = PlayerState.STATE_IDLE
            dispatchRelease()
            if (handler.hasMessages(1)) {
                handler.removeMessages(1)
            }
        }

        override fun onReset() {
            // A reset from the wrapped player means a new preparation; dispatchPreparing forwards
            // it to listeners as onReset.
            state = PlayerState.STATE_PREPARING
            dispatchPreparing()
            dispatchStateChanged(state)
        }

        override fun onSarChanged(mediaPlayer: VideoPlayer, width: Int, height: Int, sarNum: Int, sarDen: Int) {
            PlayerLog.info("onVideoSizeChanged width =$width height=$height sarNum=$sarNum sarDen=$sarDen")
        }

        override fun onSeekComplete(mediaPlayer: VideoPlayer) = dispatchSeekComplete(mediaPlayer)
        override fun onStart(mediaPlayer: VideoPlayer) {
            // The first start while preparing moves the state to prepared, starts the wrapped
            // player, and then sends out the duration. A start from prepared, paused or completed plays.
            if (state == PlayerState.STATE_PREPARING) {
                state = PlayerState.STATE_PREPARED
                // dispatchPrepared forwards onStart to each listener.
                dispatchPrepared(mediaPlayer)
                dispatchStateChanged(state)
                // Starts the player passed into the callback. If it reports onStart again, the
                // state is now prepared, so the second branch switches to playing and starts the
                // progress loop.
                mediaPlayer.start()
                dispatchDuration(mediaPlayer.getDuration())
            } else if (state == PlayerState.STATE_PREPARED || state == PlayerState.STATE_PAUSED || state == PlayerState.STATE_PLAYBACK_COMPLETED) {
                state = PlayerState.STATE_PLAYING
                dispatchStateChanged(state)
                // Removing any queued tick before sending a new one keeps a single progress loop
                // running when onStart arrives repeatedly.
                if (handler.hasMessages(1)) {
                    handler.removeMessages(1)
                }
                handler.obtainMessage(1).sendToTarget()
            }
        }

        override fun onStopped() {
            state = PlayerState.STATE_STOPPED
            if (handler.hasMessages(1)) {
                handler.removeMessages(1)
            }
            dispatchStopped()
            dispatchStateChanged(state)
        }

        // Forwards width and height unchanged as onVideoSizeChanged.
        override fun onVideoSizeChanged(width: Int, height: Int) = dispatchBufferUpdate(width, height)
        override fun onVolumeChanged(left: Float, right: Float) = dispatchVolumeChanged(left, right)
    }

    /**
     * Bound to the main looper, so progress reports reach listeners on the UI thread. Message 1 is
     * the only one handled: each run reports progress and reschedules itself 1000 ms later until a
     * callback removes it.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val what = msg.what
            if (what == 1) {
                reportProgress()
                sendEmptyMessageDelayed(1, 1000)
            }
        }
    }

    /**
     * Dispatch message
     */
    private fun dispatchBufferingEnd() = listeners.forEach { it?.onBufferingEnd() }
    private fun dispatchBufferingStart() = listeners.forEach { it?.onBufferingStart() }
    private fun dispatchBufferingUpdate(mp: VideoPlayer, percent: Int) = listeners.forEach { it?.onBufferingUpdate(mp, percent) }
    private fun dispatchCompletion(mp: VideoPlayer) = listeners.forEach { it?.onCompletion(mp) }
    private fun dispatchDuration(pms: Long) = listeners.forEach { it?.onDuration(pms) }
    private fun dispatchError(mp: VideoPlayer, what: Int, extra: Int) = listeners.forEach { it?.onError(mp, what, extra) }
    private fun dispatchInfo(mp: VideoPlayer, what: Int, extra: Int) = listeners.forEach { it?.onInfo(mp, what, extra) }
    private fun dispatchPaused() = listeners.forEach { it?.onPaused() }
    private fun dispatchStateChanged(state: PlayerState) = listeners.forEach { it?.onStateChanged(state) }
    private fun dispatchStart(mp: VideoPlayer) = listeners.forEach{ it?.onPrepared(mp)}
    private fun dispatchPrepared(mp: VideoPlayer) = listeners.forEach{ it?.onStart(mp)}
    private fun dispatchPreparing() = listeners.forEach { it?.onReset() }
    private fun dispatchRelease() = listeners.forEach { it?.onRelease() }
    private fun dispatchSeekComplete(mp: VideoPlayer) = listeners.forEach { it?.onSeekComplete(mp) }
    private fun dispatchStopped() = listeners.forEach { it?.onStopped() }
    private fun dispatchBufferUpdate(mp: Int, percent: Int) = listeners.forEach { it?.onVideoSizeChanged(mp, percent) }
    private fun dispatchVolumeChanged(left: Float, right: Float) = listeners.forEach { it?.onVolumeChanged(left, right) }
    /**
     * Progress goes out through onVideoSizeChanged, with position and duration in milliseconds as
     * its two arguments.
     */
    private fun dispatchProgress(pms: Int, duration: Int) = listeners.forEach { it?.onVideoSizeChanged(pms, duration) }

    /**
     * check active？
     */
    private fun isActiveState(): Boolean {
        // Every state except error, idle, preparing and stopped counts as active, so the wrapped
        // player is commanded only after preparation has finished.
        return state != STATE_ERROR && state != STATE_IDLE && state != STATE_PREPARING && state != STATE_STOPPED
    }

    /**
     * dispatch progress
     */
    private fun reportProgress() {
        val pms: Long = mediaPlayer.getCurrentPosition()
        val duration: Long = mediaPlayer.getDuration()
        // After completion the reported position is pinned to the duration. For example, position
        // 59800 with duration 60000 reports 60000. A duration of 0 or less falls back to the raw
        // position.
        val finalTemp = if (duration > 0 && state == PlayerState.STATE_PLAYBACK_COMPLETED) {
            duration
        } else {
            pms
        }
        // Both values are narrowed to Int for the listener call.
        dispatchProgress(finalTemp.toInt(), duration.toInt())
    }

    companion object
}
