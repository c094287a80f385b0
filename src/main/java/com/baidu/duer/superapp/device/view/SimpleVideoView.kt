/*
 * Plays one video in a FrameLayout by drawing an IjkMediaPlayer onto a TextureRenderView, with an
 * ImageView stacked on top that shows a poster frame until the first video frame renders.
 * setVideoPath and setVideoURI store the source and call openVideo, but the player is only built
 * once both a URI and a surface holder exist; if the surface arrives later,
 * renderCallback.onSurfaceCreated finishes the open. currentState follows the player's lifecycle
 * through its listeners, while targetState records what the caller last asked for through start or
 * pause. That split lets a start or seek made before preparation finishes be carried out later in
 * mPreparedListener or onSurfaceChanged. Detaching the view from its window releases the player.
 */
package com.baidu.duer.superapp.device.view

import android.annotation.TargetApi
import android.content.Context
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.MediaController
import com.orhanobut.logger.Logger
import java.io.File
import java.io.IOException
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import tv.danmaku.ijk.media.videoview.TextureRenderView
import tv.danmaku.ijk.media.videoview.FileMediaDataSource
import tv.danmaku.ijk.media.videoview.IRenderView
import tv.danmaku.ijk.media.videoview.RawDataSourceProvider

class SimpleVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), MediaController.MediaPlayerControl {

    val TAG = "SimpleVideoView"

    /**
     * currentState takes these values; isInPlaybackState treats PREPARED, PLAYING, PAUSED and
     * COMPLETED as states where the player can be driven directly.
     */
    private val STATE_ERROR = -1
    private val STATE_IDLE = 0
    private val STATE_PREPARING = 1
    private val STATE_PREPARED = 2
    private val STATE_PLAYING = 3
    private val STATE_PAUSED = 4
    private val STATE_COMPLETED = 5

    /**
     * currentState is where the player is; targetState is what the caller asked for, and start and
     * pause set it even when the player is not ready yet.
     */
    private var currentState = STATE_IDLE
    private var targetState = STATE_IDLE

    private val canPause = true
    private val canSeekBackward = true
    private val canSeekForward = true

    val mAppContext: Context = context.applicationContext

    private var bufferPercentage: Int = 0

    private var mediaPlayer: IMediaPlayer? = null
    private var videoUri: Uri? = null
    private var videoHeaders: Map<String, String>? = null

    /**
     * When true, openVideo requests music-stream audio focus and releasePlayer abandons it, so set
     * it before choosing a source.
     */
    private var audioFocusRequested: Boolean = false

    /**
     * Seek target in milliseconds that seekTo buffers while the player is not in a playback state.
     * 0 means nothing is pending, so seekTo(0) before preparation leaves no seek queued.
     */
    private var seekWhenPrepared: Int = 0

    private var aspectRatio: Int = 3

    /**
     * Copied from the player by the size and prepared listeners; setRenderView forwards them to a
     * new render view only when they are positive.
     */
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0
    private var videoSarNum: Int = 0
    private var videoSarDen: Int = 0
    private var videoRotation: Int = 0

    /**
     * Last size reported by onSurfaceChanged, compared with the video size when the render view
     * needs the two to match.
     */
    private var surfaceWidth: Int = 0
    private var surfaceHeight: Int = 0

    private var renderView: IRenderView? = null
    private var surfaceHolder: IRenderView.ISurfaceHolder? = null

    private var prepareStartTime: Long = 0L
    private var prepareEndTime: Long = 0L

    private var seekStartTime: Long = 0L
    private var seekEndTime: Long = 0L

    init {
        currentState = STATE_IDLE
        targetState = currentState
    }

    /**
     * Every handler ignores events whose holder belongs to a render view other than the current
     * one, because a replaced view can still deliver callbacks.
     */
    private val renderCallback = object : IRenderView.RenderCallback {
        // Surface created: keep the holder and open or rebind the player.
        override fun onSurfaceCreated(holder: IRenderView.ISurfaceHolder, width: Int, height: Int) {
            if (holder.renderView != renderView) {
                Logger.t(TAG).d("onSurfaceCreated: unmatched render callback\n")
                return
            }

            surfaceHolder = holder
            // Copied to a local so the null check smart-casts the mutable property.
            val tempMediaPlayer = mediaPlayer

            if (tempMediaPlayer == null) {
                // Completes an open that openVideo skipped earlier because no surface existed yet.
                openVideo()
            } else {
                bindDisplay(tempMediaPlayer, surfaceHolder)
            }
        }

        override fun onSurfaceUpdated(holder: IRenderView.ISurfaceHolder) {

        }

        // Surface changed: start playback once the surface matches the video size.
        override fun onSurfaceChanged(holder: IRenderView.ISurfaceHolder, format: Int, width: Int, height: Int) {
            if (holder.renderView != renderView) {
                Logger.t(TAG).d("onSurfaceChanged: unmatched render callback\n")
                return
            }

            surfaceWidth = width
            surfaceHeight = height

            val isValidState = (targetState == STATE_PLAYING)
            // Example: if the render view needs a size match and the video is 1280x720 but the
            // surface is 1920x1080, start waits for a later onSurfaceChanged with matching
            // dimensions.
            val hasValidSize = !renderView!!.needsSurfaceSizeMatch() || (videoWidth == width && videoHeight == height)
            if (mediaPlayer != null && isValidState && hasValidSize) {
                // Applies the buffered seek before starting, so playback begins at the requested
                // position.
                if (seekWhenPrepared != 0) {
                    seekTo(seekWhenPrepared)
                }
                start()
            }
        }

        // Surface destroyed: detach the player from it.
        override fun onSurfaceDestroyed(holder: IRenderView.ISurfaceHolder) {
            if (holder.renderView != renderView) {
                Logger.t(TAG).d("onSurfaceDestroyed: unmatched render callback\n")
                return
            }

            // Cleared so a later onSurfaceCreated rebinds the still-living player through
            // bindDisplay instead of reopening the source.
            surfaceHolder = null
            clearDisplay()
        }
    }

    private var thumbnailView: ImageView

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below renderCallback,
     * which setRenderView registers.
     */
    init {
        createRenderView()

        // Added after the render view, so the FrameLayout draws it on top and it covers the video
        // until rendering starts.
        thumbnailView = ImageView(context)
        addView(thumbnailView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Reads the size and aspect values from the player rather than from the lambda parameters. A
     * zero dimension is skipped, and requestLayout lets the render view re-measure.
     */
    var mSizeChangedListener: IMediaPlayer.OnVideoSizeChangedListener = IMediaPlayer.OnVideoSizeChangedListener { mp, width, height, sarNum, sarDen ->
        videoWidth = mp.videoWidth
        videoHeight = mp.videoHeight
        videoSarNum = mp.videoSarNum
        videoSarDen = mp.videoSarDen
        if (videoWidth != 0 && videoHeight != 0) {
            val tempRenderView = renderView
            if (tempRenderView != null) {
                tempRenderView.setVideoSize(videoWidth, videoHeight)
                tempRenderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen)
            }
            requestLayout()
        }
    }

    /**
     * currentState becomes PREPARED before seekTo runs, so the seek goes straight to the player.
     * Trace: seekWhenPrepared 5000, then state PREPARED, then seekTo(5000), which seeks the player
     * and resets seekWhenPrepared to 0.
     */
    var mPreparedListener: IMediaPlayer.OnPreparedListener = IMediaPlayer.OnPreparedListener { mp ->
        thumbnailView.visibility = View.VISIBLE

        prepareEndTime = System.currentTimeMillis()

        currentState = STATE_PREPARED

        videoWidth = mp.videoWidth
        videoHeight = mp.videoHeight

        val seekToPosition = seekWhenPrepared

        if (seekToPosition != 0) {
            seekTo(seekToPosition)
        }

        // With no known video size there is no surface size to wait for, so a requested start
        // happens immediately.
        if (videoWidth == 0 || videoHeight == 0) {

            if (targetState == STATE_PLAYING) {
                start()
            }

            return@OnPreparedListener
        }

        val tempRenderView = renderView
        if (tempRenderView != null) {
            tempRenderView.setVideoSize(videoWidth, videoHeight)
            tempRenderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen)

            // && binds tighter than ||, so this reads as: no size match needed, or both width and
            // height match.
            if (!tempRenderView.needsSurfaceSizeMatch() || surfaceWidth == videoWidth && surfaceHeight == videoHeight) {
                if (targetState == STATE_PLAYING) {
                    start()
                } else if (!isPlaying && seekToPosition == 0) {
                    currentPosition
                }
            }
        }
    }

    /**
     * Both states become COMPLETED, which still counts as a playback state, so a later start()
     * calls the player directly.
     */
    private var completionListener: IMediaPlayer.OnCompletionListener = IMediaPlayer.OnCompletionListener {
        currentState = STATE_COMPLETED
        targetState = currentState
    }

    /**
     * Returning true marks every info event as handled.
     */
    private var infoListener: IMediaPlayer.OnInfoListener = IMediaPlayer.OnInfoListener { mp, what, extra ->

        when (what) {
            // Hide the poster frame once the first video frame is rendered.
            IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                thumbnailView.visibility = View.GONE
            }
            // Kept so setRenderView can reapply the rotation to a replacement render view.
            IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED -> {
                videoRotation = extra
                val tempRenderView = renderView
                tempRenderView?.setVideoRotation(extra)
            }
        }
        true
    }

    /**
     * Sets both states to ERROR, so start, pause and seekTo stop reaching the player; the player
     * itself is not released here.
     */
    private var errorListener: IMediaPlayer.OnErrorListener = IMediaPlayer.OnErrorListener { mp, what, extra ->

        Logger.t(TAG).d("Error: $what,$extra")

        currentState = STATE_ERROR
        targetState = currentState

        true
    }

    /**
     * Reported through getBufferPercentage only while a player exists; openVideo resets it to 0.
     */
    private var bufferingUpdateListener: IMediaPlayer.OnBufferingUpdateListener = IMediaPlayer.OnBufferingUpdateListener { mp, percent ->
        bufferPercentage = percent
    }

    private var seekCompleteListener = IMediaPlayer.OnSeekCompleteListener {
        seekEndTime = System.currentTimeMillis()
    }

    fun setRequestAudioFocus(requestAudioFocus: Boolean) {
        this.audioFocusRequested = requestAudioFocus
    }

    fun setVideoPath(path: String) {
        setVideoURI(Uri.parse(path))
    }

    fun setVideoURI(uri: Uri) {
        updateVideoSource(uri, null)
    }

    /**
     * videoUri must be set before loadPosterFrame, which reads the field. Clearing
     * seekWhenPrepared stops a seek meant for the previous source from applying to this one. If no
     * surface exists yet, openVideo returns early and the surface callback opens the source later.
     */
    private fun updateVideoSource(uri: Uri?, headers: Map<String, String>?) {
        videoUri = uri
        loadPosterFrame()
        videoHeaders = headers
        seekWhenPrepared = 0
        openVideo()
        requestLayout()
        invalidate()
    }

    /**
     * Marked for API M because the FileMediaDataSource branch runs only on M and later.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun openVideo() {
        if (videoUri == null || surfaceHolder == null) {
            return
        }

        // Passes false so a start() requested before this open keeps targetState at PLAYING.
        releasePlayer(false)

        if (audioFocusRequested) {
            val am = mAppContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        }

        try {
            mediaPlayer = createPlayer()
            val tempMediaPlayer = mediaPlayer!!

            tempMediaPlayer.setOnPreparedListener(mPreparedListener)
            tempMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener)
            tempMediaPlayer.setOnCompletionListener(completionListener)
            tempMediaPlayer.setOnErrorListener(errorListener)
            tempMediaPlayer.setOnInfoListener(infoListener)
            tempMediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener)
            tempMediaPlayer.setOnSeekCompleteListener(seekCompleteListener)

            tempMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
            tempMediaPlayer.setScreenOnWhilePlaying(true)

            bufferPercentage = 0
            val scheme = videoUri!!.scheme
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    (TextUtils.isEmpty(scheme) || scheme.equals("file", ignoreCase = true))) {
                val mediaDataSource = FileMediaDataSource(File(videoUri!!.path))
                tempMediaPlayer.setDataSource(mediaDataSource)
            } else if (scheme.equals("android.resource")) {
                val contentResolver = context.contentResolver
                val fd = contentResolver.openAssetFileDescriptor(videoUri!!, "r")
                val assetMediaDataSource = RawDataSourceProvider(fd)
                tempMediaPlayer.setDataSource(assetMediaDataSource)
            } else {
                tempMediaPlayer.setDataSource(mAppContext, videoUri!!, videoHeaders)
            }

            // Binding happens before prepareAsync so decoded frames have a surface to go to.
            bindDisplay(tempMediaPlayer, surfaceHolder)

            prepareStartTime = System.currentTimeMillis()
            tempMediaPlayer.prepareAsync()

            // Stays PREPARING until mPreparedListener, which decides from targetState whether to
            // start.
            currentState = STATE_PREPARING

            onOpened()

        } catch (e: IOException) {
            Logger.t(TAG).d("Unable to open content: $videoUri $e")
            currentState = STATE_ERROR
            targetState = currentState
            errorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        } catch (ex: IllegalArgumentException) {
            Logger.t(TAG).d("Unable to open content: $videoUri $ex")
            currentState = STATE_ERROR
            targetState = currentState
            errorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        }
    }

    /**
     * A null holder detaches the display; otherwise the holder performs the binding itself.
     */
    private fun bindDisplay(mp: IMediaPlayer?, holder: IRenderView.ISurfaceHolder?) {
        if (mp == null) {
            return
        }

        if (holder == null) {
            mp.setDisplay(null)
            return
        }
        holder.bindToMediaPlayer(mp)
    }

    /**
     * openVideo calls this before any data source is set, so the options apply to the coming open.
     */
    private fun createPlayer(): IMediaPlayer {
        var mp = IjkMediaPlayer()
        mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "analyzeduration", 1)
        mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0)
        mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1)
        mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1)
        mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1)
        mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1)
        mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 5)
        mp.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1)
        return mp
    }

    /**
     * From init, mediaPlayer is still null, so only setRenderView runs there.
     */
    private fun createRenderView() {
        val renderView = TextureRenderView(context)

        renderView?.let {
            if (mediaPlayer != null) {
                it.getSurfaceHolder()!!.bindToMediaPlayer(mediaPlayer!!)
                it.setVideoSize(mediaPlayer!!.videoWidth, mediaPlayer!!.videoHeight)
                it.setVideoSampleAspectRatio(mediaPlayer!!.videoSarNum, mediaPlayer!!.videoSarDen)
                it.setAspectRatio(aspectRatio)
            }

            setRenderView(it)
        }
    }

    private fun isInPlaybackState(): Boolean {
        return (mediaPlayer != null &&
                currentState != STATE_ERROR &&
                currentState != STATE_IDLE &&
                currentState != STATE_PREPARING)
    }

    /**
     * Tears down the old view first: detaches the display, unregisters the callback so stale
     * surface events stop, and removes the view from the layout. Cached size, sample aspect and
     * rotation are then reapplied to the new view.
     */
    private fun setRenderView(renderView: IRenderView) {
        if (this.renderView != null) {
            if (mediaPlayer != null) {
                mediaPlayer!!.setDisplay(null)
            }
            val renderUIView = this.renderView!!.getView()

            if (this.renderView != null) {
                this.renderView!!.removeRenderCallback(renderCallback)
            }

            this.renderView = null
            removeView(renderUIView)
        }

        this.renderView = renderView
        renderView.setAspectRatio(aspectRatio)

        if (videoWidth > 0 && videoHeight > 0) {
            renderView.setVideoSize(videoWidth, videoHeight)
        }

        if (videoSarNum > 0 && videoSarDen > 0) {
            renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen)
        }

        val renderUIView: View = renderView.getView()
        // WRAP_CONTENT and centered, so the render view sizes itself from the video size and
        // aspect ratio.
        val lp = FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        renderUIView.layoutParams = lp
        addView(renderUIView)

        this.renderView!!.addRenderCallback(renderCallback)
        this.renderView!!.setVideoRotation(videoRotation)
    }

    /**
     * Only file and android.resource schemes get a poster. A path with no scheme compares as not
     * equal, so it gets none even though openVideo opens it as a file.
     */
    private fun loadPosterFrame() {

        videoUri?.takeIf {
            it.scheme.equals("file", ignoreCase = true) ||
                    it.scheme.equals("android.resource") }?.run {

            val mmr = MediaMetadataRetriever()
            try {
                mmr.setDataSource(context, videoUri)

                // The time is in microseconds, so this takes the sync frame nearest the start.
                val bitmap = mmr.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                bitmap?.let {
                    thumbnailView.setImageBitmap(bitmap)
                }
            } catch (e: RuntimeException) {
                Logger.t(TAG).d("Unable to load poster frame: $videoUri $e")
            } finally {
                mmr.release()
            }
        }
    }

    fun stopPlayback() {
        releasePlayer(true)
    }

    /**
     * Does nothing when there is no player, and audio focus is abandoned only in that case. false
     * keeps targetState so a pending start survives a reopen.
     */
    fun releasePlayer(clearTargetState: Boolean) {
        mediaPlayer?.let {
            it.reset()
            it.release()
            mediaPlayer = null
            currentState = STATE_IDLE

            if (clearTargetState) {
                targetState = currentState
            }

            if (audioFocusRequested) {
                val am = mAppContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                am.abandonAudioFocus(null)
            }
        }
    }

    /**
     * Keeps the player alive and only detaches its surface.
     */
    fun clearDisplay() {
        mediaPlayer?.let {
            mediaPlayer!!.setDisplay(null)
        }
    }

    override fun canPause(): Boolean {
        return canPause
    }

    override fun canSeekBackward(): Boolean {
        return canSeekBackward
    }

    override fun canSeekForward(): Boolean {
        return canSeekForward
    }

    override fun getAudioSessionId(): Int {
        return 0
    }

    override fun getBufferPercentage(): Int {

        if (mediaPlayer != null) {
            return bufferPercentage
        }

        return 0
    }

    fun getCurrentPlayingUrl(): String? {
        return videoUri?.toString()
    }

    override fun getCurrentPosition(): Int {
        if (isInPlaybackState()) {
            return mediaPlayer!!.currentPosition.toInt()
        }
        return 0
    }

    /**
     * Returns -1 when not in a playback state, unlike getCurrentPosition, which returns 0.
     */
    override fun getDuration(): Int {
        if (isInPlaybackState()) {
            return mediaPlayer!!.duration.toInt()
        }
        return -1
    }

    override fun isPlaying(): Boolean {
        if (isInPlaybackState()) {
            return mediaPlayer!!.isPlaying
        }
        return false
    }

    /**
     * stopPlayback clears targetState, so if the surface is recreated later, onSurfaceCreated
     * reopens the source without starting playback.
     */
    override fun onDetachedFromWindow() {
        stopPlayback()
        super.onDetachedFromWindow()
    }

    private fun onOpened() {

    }

    /**
     * targetState becomes PAUSED even when the player is not ready, which cancels a start that was
     * still waiting.
     */
    override fun pause() {
        if (isInPlaybackState()) {
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.pause()
                currentState = STATE_PAUSED
            }
        }
        targetState = STATE_PAUSED
    }

    /**
     * Seeks the player directly when it is ready; otherwise the position waits in
     * seekWhenPrepared.
     */
    override fun seekTo(msec: Int) {
        if (isInPlaybackState()) {
            seekStartTime = System.currentTimeMillis()
            mediaPlayer!!.seekTo(msec.toLong())
            seekWhenPrepared = 0
        } else {
            seekWhenPrepared = msec
        }
    }

    /**
     * Starts the player only when it is ready; otherwise mPreparedListener or onSurfaceChanged
     * starts it because targetState is PLAYING.
     */
    override fun start() {
        if (isInPlaybackState()) {
            mediaPlayer!!.start()
            currentState = STATE_PLAYING
        }
        targetState = STATE_PLAYING
    }
}
