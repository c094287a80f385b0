/*
 * Wraps an IjkMediaPlayer behind the VideoPlayer interface, forwarding control calls to the native
 * player and relaying its callbacks to one optional VideoEventListener. The constructor configures
 * the player once and registers callbacks that route through companion functions, each reading the
 * listener at event time, so the listener can be set or replaced after construction. Headers must
 * be set before setDataSource to apply, and setDataSource fires onReset and then starts
 * asynchronous preparation, with onPrepared arriving later through the prepared callback. Pause,
 * start, stop, volume and mute changes notify the listener after the player call, while release
 * notifies it before.
 */
package com.baidu.duer.superapp.player.impl

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import com.baidu.duer.superapp.player.SuperVideoView
import com.baidu.duer.superapp.player.event.VideoEventListener
import com.baidu.duer.superapp.player.event.VideoPlayer
import com.baidu.duer.superapp.utils.AndroidUtils
import java.io.IOException
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class IjkMediaPlayerImpl(
    private val context: Context
) : VideoPlayer {

    /**
     * The single native player owned by this wrapper; release() frees it, and nothing here creates
     * a new one afterwards.
     */
    private val player = IjkMediaPlayer()

    /**
     * Every callback and control method reads this at the moment it fires, so while it is null
     * notifications are dropped.
     */
    private var listener: VideoEventListener? = null

    /**
     * Read only by setDataSource, so changing it affects the next source, not the one already set.
     */
    private var headers: Map<String, String>? = null
    /**
     * Assigned once in initPlayer and read only by setMute to derive the unmute volume.
     */
    private var audioManager: AudioManager? = null

    /**
     * Runs from initPlayer before any data source is set, so these options apply to the first
     * prepare; start-on-prepared 0 keeps playback waiting for an explicit start() after
     * onPrepared.
     */
    private fun configureOptions() {
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "analyzeduration", 1)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 5)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1.toLong())
    }

    init {
        initPlayer()
    }

    private fun initPlayer() {
        // Verbose native logging is enabled only in debuggable builds.
        if (AndroidUtils.isDebuggable()) {
            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_VERBOSE)
        }
        audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        player.setAudioStreamType(AudioManager.STREAM_MUSIC)
        player.setLooping(false)
        configureOptions()

        // Each lambda passes this wrapper rather than the raw IMediaPlayer, so listeners only ever
        // see the VideoPlayer interface.
        player.setOnPreparedListener { mp -> notifyPrepared(this, mp) }
        player.setOnCompletionListener { mp -> notifyCompletion(this, mp) }
        player.setOnBufferingUpdateListener { mp, percent ->
            notifyBufferingUpdate(
                this,
                mp,
                percent
            )
        }
        player.setOnSeekCompleteListener { mp ->
            notifySeekComplete(
                this,
                mp
            )
        }
        player.setOnVideoSizeChangedListener { mp, width, height, sarNum, sarDen ->
            notifyVideoSizeChanged(
                this,
                mp,
                width,
                height,
                sarNum,
                sarDen
            )
        }
        // The Boolean returned tells the native player whether the error was handled; without a
        // listener it is false.
        player.setOnErrorListener { mp, what, extra ->
            notifyError(
                this,
                mp,
                what,
                extra
            )
        }
        player.setOnInfoListener { mp, what, extra ->
            notifyInfo(
                this,
                mp,
                what,
                extra
            )
        }
    }

    /**
     * Uses the header-carrying overload only when headers were set. An IOException from the player
     * propagates before onReset or preparation happen; otherwise onReset fires before
     * prepareAsync, so the listener resets ahead of the later onPrepared.
     */
    @Throws(IOException::class)
    override fun setDataSource(uri: Uri) {
        val headers = this.headers
        if (headers != null) {
            player.setDataSource(context, uri, headers)
        } else {
            player.setDataSource(context, uri)
        }
        listener?.onReset()
        player.prepareAsync()
    }

    /**
     * Stored as a player option, so it only affects a prepare started after this call.
     */
    override fun setStartPosition(mSec: Long) {
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "seek-at-start", mSec)
    }

    override fun setHeaders(map: Map<String, String>?) {
        headers = map
    }

    /**
     * Only the key enable_hls_short_cache is recognised and mapped to the player option
     * hls-short-cache; other keys are ignored. Example: {"enable_hls_short_cache": 1} sets
     * hls-short-cache to 1.
     */
    override fun setOffsets(options: Map<String, Long>) {
        options.forEach {
            when (it.key) {
                "enable_hls_short_cache" -> player.setOption(
                    IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                    "hls-short-cache",
                    it.value.toLong()
                )
            }
        }
    }

    override fun setPlayerListener(listener: VideoEventListener?) {
        this.listener = listener
    }

    override fun getCurrentPosition(): Long {
        return player.currentPosition
    }

    override fun getDuration(): Long {
        return player.duration
    }

    override fun getState(): SuperVideoView.PlayerState {
        return SuperVideoView.PlayerState.STATE_IDLE
    }

    override fun getVideoHeight(): Int {
        return player.videoHeight
    }

    override fun getVideoSarDen(): Int {
        return player.videoSarDen
    }

    override fun getVideoSarNum(): Int {
        return player.videoSarNum
    }

    override fun getVideoWidth(): Int {
        return player.videoWidth
    }

    override fun isPlaying(): Boolean {
        return player.isPlaying
    }

    /**
     * The listener hears onPaused only after the player call returns without throwing; start and
     * stop follow the same order.
     */
    override fun pause() {
        player.pause()
        listener?.onPaused()
    }

    override fun prepareAsync() {
        player.prepareAsync()
    }

    /**
     * onRelease fires before the player is freed, so the listener can still query it during the
     * callback.
     */
    override fun release() {
        listener?.onRelease()
        player.release()
    }

    override fun reset() {
        player.reset()
    }

    override fun seekTo(mSec: Long) {
        // Exceptions from the native seek are logged and swallowed, so callers get no failure
        // signal from this method.
        try {
            player.seekTo(mSec)
        } catch (e: Exception) {
            Log.e("seekTo", "$e")
        }
    }


    override fun setDisplay(surfaceHolder: SurfaceHolder?) {
        player.setDisplay(surfaceHolder)
    }

    override fun setLooping(looping: Boolean) {
        player.setLooping(looping)
    }

    override fun setMute(mute: Boolean) {
        // Muting zeroes both channels and reports 0f, 0f to the listener.
        if (mute) {
            player.setVolume(0f, 0f)
            listener?.onVolumeChanged(0f, 0f)
        } else {
            // When unmuting, the music stream's current volume index, scaled to 0..1 by the
            // stream's maximum index, is passed as the player volume.
            val volume = audioManager?.let {
                // Example: index 7 of maximum 15 gives 7/15 ≈ 0.467 on both channels.
                // coerceAtLeast(1) keeps the divisor non-zero, and a null audioManager yields 0f.
                it.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() /
                    it.getStreamMaxVolume(AudioManager.STREAM_MUSIC).coerceAtLeast(1)
            } ?: 0f
            player.setVolume(volume, volume)
            listener?.onVolumeChanged(volume, volume)
        }
    }

    override fun setSurface(surface: Surface) {
        player.setSurface(surface)
    }

    override fun setVolume(left: Float, right: Float) {
        // The listener receives exactly the values passed in.
        player.setVolume(left, right)
        listener?.onVolumeChanged(left, right)
    }

    override fun start() {
        player.start()
        listener?.onStart(this)
    }

    override fun stop() {
        player.stop()
        listener?.onStopped()
    }

    override fun getTrackNames(): Array<String> {
        // Returns a new empty array on each call.
        return arrayOf()
    }

    companion object {

        private fun notifyPrepared(impl: IjkMediaPlayerImpl, mp: IMediaPlayer) {
            // Passes the wrapper, not mp, to the listener; the other notify functions do the same.
            impl.listener?.onPrepared(impl)
        }

        private fun notifyCompletion(impl: IjkMediaPlayerImpl, mp: IMediaPlayer) {
            impl.listener?.onCompletion(impl)
        }

        private fun notifyBufferingUpdate(impl: IjkMediaPlayerImpl, mp: IMediaPlayer, percent: Int) {
            impl.listener?.onBufferingUpdate(impl, percent)
        }

        private fun notifySeekComplete(impl: IjkMediaPlayerImpl, mp: IMediaPlayer) {
            impl.listener?.onSeekComplete(impl)
        }

        private fun notifyVideoSizeChanged(
            impl: IjkMediaPlayerImpl,
            mp: IMediaPlayer,
            width: Int,
            height: Int,
            sarNum: Int,
            sarDen: Int
        ) {
            impl.listener?.onSarChanged(impl, width, height, sarNum, sarDen)
        }

        private fun notifyError(impl: IjkMediaPlayerImpl, mp: IMediaPlayer, what: Int, extra: Int): Boolean {
            // Returns the listener's answer, or false when no listener is set.
            return impl.listener?.onError(impl, what, extra) ?: false
        }

        private fun notifyInfo(impl: IjkMediaPlayerImpl, mp: IMediaPlayer, what: Int, extra: Int): Boolean {
            // Buffering start and end codes first trigger their dedicated callbacks; then every
            // code, those two included, is also passed to onInfo.
            when (what) {
                IMediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                    impl.listener?.onBufferingStart()
                }
                IMediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                    impl.listener?.onBufferingEnd()
                }
            }
            // Returns onInfo's result, or false when no listener is set.
            return impl.listener?.onInfo(impl, what, extra) ?: false
        }

    }

}
