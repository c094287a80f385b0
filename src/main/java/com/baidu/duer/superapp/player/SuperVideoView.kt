/*
 * Hosts a video player in a FrameLayout that can move its views onto the activity's content frame
 * for full-screen mode. A caller sets a source with startPlay or setVideoPath, which stores the
 * uri and builds a new render view. When that view reports a surface, renderCallback calls
 * openVideo, which wraps an IjkMediaPlayerImpl in a PlayerProxy, binds it to the surface host and
 * registers mediaPlayerEventListener. That listener calls startPlayback on prepare, start or size
 * changes only while targetPlaying is true, and passes loading states to the media controller.
 * targetPlaying, startPending, the video and surface sizes and renderHolder are shared by the
 * public methods and both listeners, so they must stay consistent when the flow is changed.
 */
package com.baidu.duer.superapp.player

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.baidu.duer.superapp.player.config.PlayerConfig
import com.baidu.duer.superapp.player.event.ControlListener
import com.baidu.duer.superapp.player.event.EmptyPlayerListener
import com.baidu.duer.superapp.player.event.Interruptible
import com.baidu.duer.superapp.player.event.PlayerView
import com.baidu.duer.superapp.player.event.VideoEventListener
import com.baidu.duer.superapp.player.event.VideoPlayer
import com.baidu.duer.superapp.player.helper.PlayerContextHolder
import com.baidu.duer.superapp.player.impl.IjkMediaPlayerImpl
import com.baidu.duer.superapp.player.impl.PlayerProxy
import com.baidu.duer.superapp.utils.ScreenUtils
import com.baidu.duer.superapp.player.view.LoadingView
import com.baidu.duer.superapp.player.view.SuperMediaController
import com.baidu.duer.superapp.player.view.SurfaceRenderView
import com.baidu.duer.superapp.player.view.TextureRenderView
import com.baidu.duer.superapp.player.view.RenderView
import java.io.IOException

/**
 * 集成了父类属性基本的交互操作以及播放状态等可以直接通过一个作为视频播放控件
 */
class SuperVideoView : FrameLayout, Interruptible {
    //mediaPlayer设置的监听器， 作为以下事件聚合器，可有mediaplayer内部移除添加监听器，减少监听器逻辑脏代码
    private val mediaPlayerEventListener = object : EmptyPlayerListener() {
        // Logs every info code but acts on only three. Buffering start (701) and end (702) set the
        // controller's loading state to 2 and 3. Rotation change (10001) stores the angle and
        // applies it to the render view. Returns true for every code, including codes not listed.
        override fun onInfo(mediaPlayer: VideoPlayer, what: Int, extra: Int): Boolean {
            Logger.t(TAG).i("onInfo:: what=$what, extra=$extra")
            when (what) {
                700 -> {
                    Logger.t(TAG).i("onInfo:: MEDIA_INFO_VIDEO_TRACK_LAGGING")
                }
                701 -> {
                    Logger.t(TAG).i("onInfo:: MEDIA_INFO_BUFFERING_START")
                    mediaController?.setLoadingState(2)
                }
                702 -> {
                    Logger.t(TAG).i("onInfo:: MEDIA_INFO_BUFFERING_END")
                    mediaController?.setLoadingState(3)
                }
                703 -> {
                    //获取当前缓冲下载网速/播放过程中更新下载网速
                    Logger.t(TAG).i("onInfo:: MEDIA_INFO_NETWORK_BANDWIDTH::$extra")
                }
                800 -> {
                    //交错标记不好
                    Logger.t(TAG).i("onInfo:: MEDIA_INFO_BAD_INTERLEAVING")
                }
                801 -> {
                    //在直播流中或文件不支持快进和后退
                    Logger.t(TAG).i("onInfo:: MEDIA_INFO_NOT_SEEKABLE")
                }
                802 -> {
                    Logger.t(TAG).i("onInfo:: MEDIA_INFO_METADATA_UPDATE")
                }
                901 -> {
                    //不支持的字幕
                    Logger.t(TAG).i("onInfo:: MEDIA_INFO_UNSUPPORTED_SUBTITLE")
                }
                902 -> {
                    //字幕超时
                    Logger.t(TAG).i("onInfo:: MEDIA_INFO_SUBTITLE_TIMED_OUT")
                }
                10001 -> {
                    //视频的旋转角度改变
                    Logger.t(TAG).i("onInfo:: MEDIA_INFO_VIDEO_ROTATION_CHANGED::$extra")
                    // Kept in a field because setRenderView applies videoRotation again to each
                    // new render view.
                    videoRotation = extra
                    renderView?.setVideoRotation(extra)
                }
                10002 -> {
                    //声音渲染已经开始
                    Logger.t(TAG).i("onInfo:: MEDIA_INFO_AUDIO_RENDERING_START")
                }
                3 -> {
                    //视频开始出现
                    Logger.t(TAG).i("onInfo:: MEDIA_INFO_VIDEO_RENDERING_START")
                }
            }
            return true

        }

        // Clears targetPlaying so that later prepare, start or surface callbacks do not restart a
        // failed source. Sets loading state 4 and leaves the return value to the base listener.
        // openVideo also calls this directly, with what=1 and extra=0, when opening the data
        // source throws.
        override fun onError(mediaPlayer: VideoPlayer, what: Int, extra: Int): Boolean {
            Logger.t(TAG).i("onError:: what=$what, extra=$extra uri=${videoUri ?: "empty"}")
            targetPlaying = false
            mediaController?.setLoadingState(4)
            return super.onError(mediaPlayer, what, extra)
        }

        // Reads size and sample aspect ratio back from the player instead of using the parameters.
        // A zero width or height skips the resize and the layout pass. requestLayout makes the
        // render view measure again with the new size.
        override fun onSarChanged(mediaPlayer: VideoPlayer, width: Int, height: Int, sarNum: Int, sarDen: Int) {
            Logger.t(TAG).i("onVideoSizeChanged:: width=$width, height=$height, sarNum=$sarNum, sarDen=$sarDen")
            this@SuperVideoView.videoWidth = mediaPlayer.getVideoWidth()
            this@SuperVideoView.videoHeight = mediaPlayer.getVideoHeight()
            this@SuperVideoView.sarNum = mediaPlayer.getVideoSarNum()
            this@SuperVideoView.sarDen = mediaPlayer.getVideoSarDen()

            if (this@SuperVideoView.videoWidth != 0 && this@SuperVideoView.videoHeight != 0) {
                renderView?.apply {
                    this.setVideoSize(this@SuperVideoView.videoWidth, this@SuperVideoView.videoHeight)
                    this.setDisplaySize(this@SuperVideoView.sarNum, this@SuperVideoView.sarDen)
                }
                requestLayout()
            }
        }

        // While idle, preparing or prepared, the container turns transparent unless in full
        // screen, where its background is left as it was. Every other state, including error,
        // paused and stopped, paints it black.
        override fun onStateChanged(state: PlayerState) {
            Logger.t(TAG).i("onPlayerStateChanged state=${state.name}")
            when (state) {
                PlayerState.STATE_IDLE,
                PlayerState.STATE_PREPARING,
                PlayerState.STATE_PREPARED -> {
                    if (!isFullScreenFlag) renderContainer?.setBackgroundColor(Color.TRANSPARENT)
                }
                else -> renderContainer?.setBackgroundColor(Color.BLACK)
            }
        }

        // Starts only when the surface fits the current video: either the render view is not valid
        // or the stored surface size equals the video size. For example, a 1280x720 video on a
        // 1280x720 surface starts at once, while a mismatch waits for onSurfaceChanged. With a
        // zero video size it starts without checking the surface.
        override fun onStart(mediaPlayer: VideoPlayer) {
            this@SuperVideoView.videoWidth = mediaPlayer.getVideoWidth()
            this@SuperVideoView.videoHeight = mediaPlayer.getVideoHeight()

            if (videoWidth != 0 && videoHeight != 0) {
                renderView?.apply {
                    setVideoSize(videoWidth, videoHeight)
                    setDisplaySize(sarNum, sarDen)
                    if (!isValid() || surfaceWidth == videoWidth && surfaceHeight == videoHeight) {
                        if (targetPlaying) startPlayback()
                    }
                }
            } else {
                if (targetPlaying) startPlayback()
            }

            // Looping is set on each start because setLoopPlay only stores the flag.
            if (loopPlay) mediaPlayer.setLooping(true)
        }

        // Mute is applied here because setMute only stores the flag while no player exists.
        override fun onPrepared(mediaPlayer: VideoPlayer) {
            mediaPlayer.setMute(muted)
            mediaController?.setLoadingState(3)
            // The player prepares without starting (start-on-prepared 0): it starts here only while the
            // video is still wanted, i.e. startPlay was not followed by a stop or pause.
            if (targetPlaying) startPlayback()
        }

        // Clears targetPlaying so a later surface change does not restart finished playback.
        override fun onCompletion(mediaPlayer: VideoPlayer) {
            mediaController?.setLoadingState(3)
            targetPlaying = false
        }

        override fun onSeekComplete(mediaPlayer: VideoPlayer) {
            mediaController?.setLoadingState(3)
        }

        // Sets loading state 2, the same state that buffering start uses.
        override fun onReset() {
            mediaController?.setLoadingState(2)
        }

        // Runs the base handling first, then sets loading state 3.
        override fun onStopped() {
            super.onStopped()
            mediaController?.setLoadingState(3)
        }
    }

    // 渲染对象在创建时需要设置SurfaceListener,
    // 立注册该listener是为了在Surface生命周期事件触发时能够对应处理
    private val renderCallback = object : RenderView.SurfaceListener {
        // Ignores callbacks from a render view that has since been replaced, by comparing identity
        // with renderView. Stores the host for openVideo. An existing player is only rebound to
        // the new surface, unless startPlay set startPending; in that case openVideo builds a
        // fresh player. With no player, openVideo runs as well and returns early if no uri is set.
        override fun onSurfaceCreated(holder: RenderView.VideoHost, width: Int, height: Int) {
            Logger.t(TAG).i("mSHCallback::onSurfaceCreated")
            if (holder.getVideoView() !== renderView) {
                Logger.t(TAG).w("onSurfaceCreated: unmatched render callback\n")
                return
            }
            renderHolder = holder

            if (mediaPlayer != null && !startPending) {
                applyDisplay(mediaPlayer, holder)
            } else {
                openVideo()
            }
        }

        // Records the surface size that onStart compares against. Starts playback when a player
        // exists, playback is wanted, and the surface matches the video size or the render view is
        // not valid. Together with onStart this forms a two-sided check: whichever of them sees
        // matching sizes starts the player.
        override fun onSurfaceChanged(holder: RenderView.VideoHost, format: Int, width: Int, height: Int) {
            Logger.t(TAG).i("mSHCallback onSurfaceChanged")
            if (holder.getVideoView() !== renderView) {
                Logger.t(TAG).w("onSurfaceChanged: unmatched render callback\n")
                return
            }
            this@SuperVideoView.surfaceWidth = width
            this@SuperVideoView.surfaceHeight = height
            val resolvedState = this@SuperVideoView.targetPlaying
            val surfaceMatches = renderView!!.let {
                !it.isValid() || this@SuperVideoView.videoWidth == width && this@SuperVideoView.videoHeight == height
            }
            if (mediaPlayer != null && resolvedState && surfaceMatches) {
                startPlayback()
            }
        }

        // Drops the host so openVideo waits for a new surface, but keeps the player and
        // targetPlaying. Only a player behind a SurfaceRenderView loses its display, so
        // onSurfaceCreated can bind it again.
        override fun onSurfaceDestroyed(holder: RenderView.VideoHost) {
            if (holder.getVideoView() !== renderView) {
                Logger.t(TAG).w("onSurfaceDestroyed: unmatched render callback\n")
                return
            }
            renderHolder = null
            releaseWithoutStop()
        }
    }

    /**
     * Every constructor runs initView, which throws unless the context is an Activity.
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private var videoPath: String? = null
    private var videoTitle: String? = null
    /**
     * The activity's android.R.id.content frame. Full-screen mode moves the render container,
     * message view, controller and custom view onto it.
     */
    private lateinit var mRootContentView: FrameLayout
    /**
     * Holds the render view. It is reused across full-screen switches, and onStateChanged sets its
     * background.
     */
    private var renderContainer: FrameLayout? = null
    private var messageView: TextView? = null
    private var mediaController: PlayerView? = null
    private var customView: View? = null
    /**
     * Render View is either a SurfaceView or a TextureView
     */
    private var renderView: RenderView? = null
    private lateinit var playerHelper: PlayerContextHolder

    private var requestHeaders: Map<String, String>? = null
    private var playerConfig: PlayerConfig? = null
    private var token: String? = null
    /**
     * Current surface host. Only onSurfaceCreated sets it, and surface destruction or a render
     * view swap clears it. openVideo does nothing while it is null.
     */
    private var renderHolder: RenderView.VideoHost? = null
    private var mediaPlayer: VideoPlayer? = null
    /**
     * The target playing state for player. It is not always in sync with the
     * real playback state (VideoPlayer.isPlaying()).
     */
    private var targetPlaying = false
    private var muted = false
    /**
     * Set by startPlay and cleared by openVideo. While it is true, the next onSurfaceCreated opens
     * a new player instead of rebinding the old one.
     */
    private var startPending = false
    /**
     * Start position handed to the next created player; -1 once it has been used.
     */
    private var seekWhenPrepared: Long = 0

    /**
     * Passed to setOffsets on each new player, so a change affects only players created
     * afterwards.
     */
    private var mediaPlayerOptions: Map<String, Long>? = null
    /**
     * External listener, registered on each new player after mediaPlayerEventListener.
     */
    private var mediaPlayerListener: VideoEventListener? = null

    private var videoUri: Uri? = null
    /**
     * Video and surface sizes in pixels, 0 until reported. onStart and onSurfaceChanged compare
     * them to decide when playback starts.
     */
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0
    private var surfaceWidth: Int = 0
    private var surfaceHeight: Int = 0
    /**
     * Sample aspect ratio numerator and denominator. setRenderView applies them again only when
     * both are positive.
     */
    private var sarNum: Int = 0
    private var sarDen: Int = 0
    /**
     * Render aspect mode (0, 1 or 3) stored by setVideoScalingMode and applied to every new render
     * view.
     */
    private var aspectMode: Int = 0
    private var videoRotation: Int = 0
    private var loopPlay: Boolean = false
    /**
     * Read when a player is opened (to request focus) and when one is released (to abandon it).
     */
    private var enableAudioFocus: Boolean = true
    /**
     * Decides whether the attach methods add views to mRootContentView or to this view.
     * setFullScreenWithOrientation changes it and moves the views with it.
     */
    private var isFullScreenFlag: Boolean = false

    private var audioManager: AudioManager? = null

    /**
     * Pauses, which also clears targetPlaying, on permanent or transient focus loss while playing.
     * Regaining focus does not resume, and losses that allow ducking are ignored.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { change ->
        // pause when focus is lost, transiently or not
        if ((change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || change == AudioManager.AUDIOFOCUS_LOSS) && isPlaying) {
            pausePlayback()
        }
    }

    /**
     * The same Activity passed to the constructor; used to reach the audio service.
     */
    private var activityContext: Context? = null
    private var loadingView: LoadingView? = null
    private var showFullWindowBtn = true

    /**
     * Track names from the current player, or null when there is no player.
     */
    private val variantInfo: Array<String>?
        get() = mediaPlayer?.getTrackNames()

    /**
     * Real playback state from the player. It can differ from targetPlaying, for example before
     * onPrepared.
     */
    val isPlaying: Boolean
        get() = mediaPlayer?.isPlaying() ?: false

    /**
     * Reports full-screen mode as the interruptible flag; setInterruptible toggles the same mode.
     */
    override fun isInterruptible(): Boolean = isFullScreenFlag

    /**
     * 当前播放状态
     */
    enum class PlayerState(private val code: Int) {
        STATE_ERROR(-1),
        STATE_IDLE(0),
        STATE_PREPARING(1),
        STATE_PREPARED(2),
        STATE_PLAYING(3),
        STATE_PAUSED(4),
        STATE_STOPPED(5),
        STATE_PLAYBACK_COMPLETED(6)
    }

    /**
     * 初始化VideoView
     * 设置VideoView属性，获取到布局移动的根布局
     * 默认绑定IJKMediaPlayer进行视频播放
     */
    private fun initView(context: Context) {
        // Stores the context, then throws for a non-Activity context before anything is built. The
        // controller is created first. The render container is then added to this view, and
        // resetRenderView puts a texture or surface render view inside it.
        activityContext = context
        if (context !is Activity) {
            throw RuntimeException("You must pass Activity as context when use SuperVideoView")
        }
        // Looked up once; full-screen mode moves views onto this frame.
        mRootContentView = context.window.findViewById<View>(android.R.id.content) as FrameLayout
        playerHelper = PlayerContextHolder(this)
        createMediaController()
        attachRenderContainer()
        resetRenderView()
        isFocusable = true
        isFocusableInTouchMode = true
    }

    /**
     * Creates a new player for the current uri once a surface is available.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private fun openVideo() {
        // Cleared before the readiness check, so every call resets it, including calls that return
        // early.
        startPending = false

        Logger.t(TAG).i("openVideo uri=${videoUri ?: "empty"}")

        // not ready for playback just yet, will try again later
        if (videoUri == null || renderHolder == null) return

        // we should stop the current playback and get only one player instance
        releaseMediaPlayer(false)

        // request audio focus
        if (enableAudioFocus) {
            // Requests focus for STREAM_MUSIC with AUDIOFOCUS_GAIN each time a player is opened;
            // releaseMediaPlayer abandons it.
            audioManager = activityContext!!.applicationContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            audioManager?.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        }

        // An IOException or IllegalArgumentException from the headers or the data source goes
        // through the same error path as a player error, with what=1 and extra=0.
        try {
            mediaPlayer = createMediaPlayer()
            // 处理播放state的监听器迁移的问题
            mediaController?.setMediaPlayer(mediaPlayer)
            mediaPlayer?.setHeaders(requestHeaders)
            mediaPlayer?.setDataSource(videoUri!!)

            // Binds the player to the surface host last, after the source is set.
            applyDisplay(mediaPlayer, renderHolder)

        } catch (ex: IOException) {
            Logger.t(TAG).e("Unable to open content:: $videoUri")
            targetPlaying = false
            mediaPlayerEventListener.onError(mediaPlayer!!, 1, 0)
        } catch (ex: IllegalArgumentException) {
            Logger.t(TAG).e("Unable to open content:: $videoUri")
            targetPlaying = false
            mediaPlayerEventListener.onError(mediaPlayer!!, 1, 0)
        }
    }

    /**
     * Resets the player, detaches its display and releases it, then clears the field inside a lock
     * on the player object. openVideo passes false, so targetPlaying survives and the next player
     * still starts on prepare; release() passes true. Audio focus is abandoned only when a player
     * existed.
     */
    private fun releaseMediaPlayer(clearTargetState: Boolean) {
        Logger.t(TAG).i("release:: clearTargetState=$clearTargetState")
        if (mediaPlayer != null) {
            mediaPlayer?.apply {
                reset()
                this.setDisplay(null)

                synchronized(this) {
                    this.release()
                    mediaPlayer = null
                }
            }

            if (clearTargetState) {
                targetPlaying = false
            }

            // disable audioManager force to release for off-focus
            if (enableAudioFocus) {
                Logger.t(TAG).i("am.abandonAudioFocus")
                (activityContext!!.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
                        .abandonAudioFocus(audioFocusListener)
            }
        }

    }

    /**
     * release without stop target state
     */
    private fun releaseWithoutStop() {
        // Only a player behind a SurfaceRenderView drops its display; with a TextureRenderView the
        // player keeps it. The player is never stopped or released here.
        Logger.t(TAG).i("releaseWithoutStop")
        val mp = mediaPlayer
        // if we release surface view, we should release display only for safe
        if ((mp != null) && (renderView is SurfaceRenderView)) {
            mp.setDisplay(null)
        }
    }

    /**
     * Creates the container once and reuses it. Callers must first remove it from its old parent
     * with detachViews, because addView throws for a child that already has a parent.
     */
    private fun attachRenderContainer() {
        if (renderContainer == null) {
            renderContainer = FrameLayout(context)
        }
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
        if (isFullScreenFlag) {
            mRootContentView.addView(renderContainer, lp)
        } else {
            addView(renderContainer, lp)
        }
    }

    /**
     * Removes the container, message view and controller from whichever parent holds them, so the
     * attach methods can add them to this view or the content frame. The custom view is not
     * handled here; attachCustomView removes it itself.
     */
    private fun detachViews() {
        // remove render view from hierarchy
        renderContainer?.apply {
            (this.parent as? ViewGroup)?.removeView(renderContainer)
        }

        // 缓冲和提示是同一个位置
        messageView?.apply {
            (this.parent as? ViewGroup)?.removeView(messageView)
        }

        loadingView?.run {
            val loadingView = createLoadingView(this@SuperVideoView.context)
            (loadingView?.parent as? ViewGroup)?.apply {
                this.removeView(loadingView)
            }
        }

        mediaController?.apply {
            (this as? View)?.parent?.let {
                ((it as? ViewGroup)?.removeView(this as View))
            }
        }

    }

    /**
     * Fills the whole target frame: this view, or mRootContentView in full screen.
     */
    private fun attachMediaController() {
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
        mediaController?.run {
            if (isFullScreenFlag) {
                mRootContentView.addView(this as? View, lp)
            } else {
                this@SuperVideoView.addView(this as? View, lp)
            }
        }
    }

    /**
     * Unlike the other attach methods, detaches the custom view from its current parent itself. It
     * adds the view without layout params, so the view gets the target frame's defaults.
     */
    private fun attachCustomView() {
        customView?.run {
            val parent = parent
            if (parent is ViewGroup) parent.removeView(this)

            if (isFullScreenFlag) {
                mRootContentView.addView(this)
            } else {
                this@SuperVideoView.addView(this)
            }
        }
    }


    /**
     * Runs after attachRenderContainer, so these views stack above the video in FrameLayout
     * drawing order, with the custom view on top.
     */
    private fun attachViews() {
        attachMessageView()
        attachMediaController()
        attachCustomView()
    }

    /**
     * Created once with 24sp centred text, then pinned to the bottom at full width.
     */
    private fun attachMessageView() {
        if (messageView == null) {
            messageView = TextView(context)
            messageView?.textSize = 24f
            messageView?.gravity = Gravity.CENTER
        }
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM)
        if (isFullScreenFlag) {
            mRootContentView.addView(messageView, lp)
        } else {
            this.addView(messageView, lp)
        }
    }

    /**
     * 设置视频显示模式
     * 可选 1、2、3，分别对应渲染器的宽高比模式 0、1、3
     */
    fun setVideoScalingMode(mode: Int) {
        // Any value other than 1, 2 or 3 only logs and keeps the current mode. The mapped value is
        // stored so later render views get it too.
        if (mode == 1 || mode == 2 || mode == 3) {
            aspectMode = when (mode) {
                1 -> 0
                2 -> 1
                else -> 3
            }
            renderView?.setAspectRatio(aspectMode)
        } else {
            Log.e(TAG, "setVideoScalingMode: param should be VID")
        }
    }

    /**
     * A null player is ignored. A null host clears the player's display instead of binding it.
     */
    private fun applyDisplay(mp: VideoPlayer?, holder: RenderView.VideoHost?) {
        if (mp == null) return
        if (holder == null) {
            mp.setDisplay(null)
            return
        } else {
            // 将播放器Player和渲染器Host进行绑定
            holder.attachPlayer(mp)
        }
    }

    /**
     * init VideoPlayer and bind proxy
     */
    private fun createMediaPlayer(): VideoPlayer {
        // Registers the internal listener before the external one. The start position is handed
        // over once: the initial 0 goes to the first player created, after which seekWhenPrepared
        // stays -1 and later players get none.
        return PlayerProxy(context, IjkMediaPlayerImpl(context)).apply {
            //事件集合监听器
            setPlayerListener(this@SuperVideoView.mediaPlayerEventListener)
            //外部事件监听器
            mediaPlayerListener?.let { setPlayerListener(it) }
            mediaPlayerOptions?.let { this@apply.setOffsets(it) }
            if (seekWhenPrepared > -1) {
                setStartPosition(seekWhenPrepared)
                seekWhenPrepared = -1
            }
        }
    }

    /**
     * Gives the controller this view as its player; openVideo later gives it the actual player as
     * well.
     */
    private fun createMediaController() {
        mediaController = SuperMediaController(context)
        mediaController?.setMediaPlayer(this)
    }

    /**
     * 设置全屏展示
     * 该全屏方法依赖于setPlayerConfig方法的配置
     * @param isFullScreen 是否全屏
     */
    override fun setInterruptible(isFullScreen: Boolean) {
        // Delegates with no requested orientation, so entering full screen falls back to sensor
        // landscape.
        setFullScreenWithOrientation(isFullScreen, null)
    }

    /**
     * 设置请求头的一些参数
     *
     * @param headers The headers for url video playing.
     */
    fun setRequestHeaders(headers: Map<String, String>?) {
        // Read only when a player is opened, so new headers apply from the next source on.
        this.requestHeaders = headers
    }

    /**
     * 设置PlayerConfig
     */
    fun setPlayerConfig(playerConfig: PlayerConfig?) {
        // Its isFullScreen result decides whether full-screen switches also change the window
        // through ScreenUtils.
        this.playerConfig = playerConfig
        mediaController?.setPlayerConfig(playerConfig)
    }

    /**
     * 设置播放源
     */
    fun setVideoPath(path: String) {
        setVideoPathAndReset(path, true)
    }

    fun setVideoPathAndReset(path: String, resetRender: Boolean) {
        setVideoPathWithToken(path, null, resetRender)
    }

    /**
     * The token is stored, but the uri is parsed from path alone.
     */
    fun setVideoPathWithToken(path: String, token: String?, resetRender: Boolean) {
        this.token = token
        val uri = Uri.parse(path)
        setVideoUri(uri, resetRender)
    }

    /**
     * Sets video URI.
     *
     * @param uri the URI of the video.
     */
    private fun setVideoUri(uri: Uri, resetRender: Boolean) {
        // openVideo opens at once only if a surface host already exists. With resetRender,
        // setRenderView clears the old host, so the player opens when the new view's surface is
        // created.
        Logger.t(TAG).i("setVideoURI:: $uri")
        videoUri = uri
        if (resetRender) resetRenderView()
        //openVideo when surface is create
        openVideo()
        requestLayout()
        invalidate()
    }

    /**
     * 文件不会被销毁,只是切换到不是播放状态
     */
    fun stopPlayback() {
        // Keeps the player. Clearing targetPlaying stops onPrepared, onStart and surface changes
        // from restarting it.
        mediaPlayer?.stop()
        targetPlaying = false
    }

    /**
     * Audio focus loss also uses this, so it stops any automatic restart in the same way as
     * stopPlayback.
     */
    fun pausePlayback() {
        mediaPlayer?.pause()
        targetPlaying = false
    }

    /**
     * 切换render容器，目前支持surfaceView和TextureView
     * 移除旧的容器，添加新的容器
     */
    private fun setRenderView(renderView: RenderView?) {
        // Tears the old render view down before adding the new one: detaches the display, removes
        // the surface listener, releases the view and drops renderHolder. openVideo then waits for
        // the new surface.
        if (this.renderView != null) {
            mediaPlayer?.setDisplay(null)
            val renderView = this.renderView?.view
            this.renderView?.removeSurfaceListener(renderCallback)
            this.renderView?.release()
            this.renderView = null
            renderHolder = null
            renderContainer?.removeView(renderView)
        }

        if (renderView == null) return

        this.renderView = renderView
        renderView.setAspectRatio(aspectMode)

        // Sizes known from the current video carry over to the new view; zero or negative values
        // are skipped.
        if (videoWidth > 0 && videoHeight > 0) {
            renderView.setVideoSize(videoWidth, videoHeight)
        }
        if (sarNum > 0 && sarDen > 0) {
            renderView.setDisplaySize(sarNum, sarDen)
        }

        val renderUIView = this.renderView?.view
        // Wrap-content and centred inside the full-size container, so the render view's own
        // measuring decides its size.
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER)
        renderUIView?.layoutParams = lp
        renderContainer?.addView(renderUIView)
        this.renderView?.addSurfaceListener(renderCallback)
        this.renderView?.setVideoRotation(videoRotation)
    }

    /**
     * Starts true and no method here changes it, so on API 16 and up a TextureRenderView is used.
     */
    private var useTextureView = true

    /**
     * With a TextureRenderView, an existing player is bound to the new host at once and its size,
     * sample aspect ratio and aspect mode are copied. The SurfaceRenderView path does none of this
     * and waits for onSurfaceCreated.
     */
    fun resetRenderView() {
        Logger.t(TAG).i("reSetRender")
        if (useTextureView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            val renderView = TextureRenderView(context)
            mediaPlayer?.apply {
                renderView.getSurfaceHolder().attachPlayer(this)
                renderView.setVideoSize(this.getVideoWidth(), this.getVideoHeight())
                renderView.setDisplaySize(this.getVideoSarNum(), this.getVideoSarDen())
                renderView.setAspectRatio(aspectMode)
            }
            setRenderView(renderView)
        } else {
            setRenderView(SurfaceRenderView(context))
        }
    }

    /**
     * Releases the player with targetPlaying cleared, then the render view. It drops the external
     * listener from the field and from the controller; the view stays in the hierarchy.
     */
    fun release() {
        releaseMediaPlayer(true)
        renderView?.release()
        mediaPlayerListener = null
        mediaController?.setMediaControlListenerOuter(null)
    }

    /**
     * The player reports a Long; toInt narrows it, and the result is 0 when there is no player.
     */
    fun getDuration(): Int = mediaPlayer?.getDuration()?.toInt() ?: 0

    fun getCurrentPosition(): Int = mediaPlayer?.getCurrentPosition()?.toInt() ?: 0

    /**
     * 处理播放状态
     */
    fun getState(): PlayerState = mediaPlayer?.getState() ?: PlayerState.STATE_IDLE

    fun getCurrentPlayingUrl() = videoUri?.toString()

    /**
     * 大屏模式
     */
    fun setFullScreenWithOrientation(isFullScreen: Boolean, expectOrientation: Int?) {
        // Returns early when the mode is unchanged, so views are not moved twice. The flag is set
        // first because the attach methods read it. Then come the orientation change and the
        // optional window change. Finally every view is detached, added to the new parent, and the
        // controller is told the mode.
        if (isFullScreenFlag == isFullScreen) return
        isFullScreenFlag = isFullScreen
        applyOrientation(context, !isFullScreen, expectOrientation)
        if (playerConfig?.isFullScreen()==true) {
            if (isFullScreen) {
                ScreenUtils.enterFullScreen(context)
            } else {
                ScreenUtils.exitFullScreen(context, false)
            }
        }
        detachViews()
        attachRenderContainer()
        attachViews()
        mediaController?.setFullScreen(isFullScreenFlag)
    }

    fun setMediaControlListener(controlListener: ControlListener) {
        mediaController?.setMediaControlListenerOuter(controlListener)
    }

    /**
     * 设置默认的播放地址和title
     */
    fun setDefaultSource(path: String?, title: String?) {
        // startPlay(isMute) uses the path as its url; the title only appears in the log.
        videoPath = path
        videoTitle = title
    }

    /**
     * A null url does nothing. Sets targetPlaying, startPending and the mute flag, then builds a
     * new render view. When that view's surface arrives, onSurfaceCreated opens a fresh player and
     * onPrepared starts it. Unlike setVideoUri, this never calls openVideo directly, and it
     * rebuilds the view tree so a new custom view is shown.
     */
    fun startPlay(url: String?, isMute: Boolean) {
        url ?: return
        Logger.t(TAG).i("startPlay  title=$videoTitle getState=${getState().name} url=$url")
        startPending = true
        targetPlaying = true
        muted = isMute
        videoUri = Uri.parse(url)
        resetRenderView()
        detachViews()
        attachRenderContainer()
        attachViews()
    }

    fun startPlay(isMute: Boolean) = startPlay(videoPath, isMute)

    /**
     * Also marks playback as wanted, which is why the callbacks call this only when targetPlaying
     * is already true.
     */
    fun startPlayback() {
        mediaPlayer?.start()
        targetPlaying = true
    }

    fun setVolume(leftVolume: Float, rightVolume: Float) {
        mediaPlayer?.setVolume(leftVolume, rightVolume)
    }

    /**
     * Only stored; attachViews puts it on screen, from startPlay or a full-screen change.
     */
    fun setCustomView(view: View) {
        customView = view
    }

    fun getBitmap(): Bitmap? {
        return renderView?.getBitmap()
    }

    /**
     * Read in onStart.
     */
    fun setLoopPlay(loop: Boolean) {
        loopPlay = loop
    }

    /**
     * Registered on the current player if one exists; createMediaPlayer registers it again on
     * every later player.
     */
    fun setMediaPlayerListener(mediaPlayerListener: VideoEventListener?) {
        this.mediaPlayerListener = mediaPlayerListener
        mediaPlayer?.setPlayerListener(mediaPlayerListener)
    }

    /**
     * Applies only to players created after this call.
     */
    fun setMediaPlayerOptions(mediaPlayerOptions: Map<String, Long>) {
        this.mediaPlayerOptions = mediaPlayerOptions
    }

    fun setLoadingView(loadingView: LoadingView) {
        mediaController?.setLoadingView(loadingView)
    }

    fun setEnableAudioFocus(enable: Boolean) {
        enableAudioFocus = enable
    }

    fun setEnableNext(isEnable: Boolean) {
        mediaController?.setEnableNext(isEnable)
    }

    fun setFullScreenTitleText(title: String?) {
        mediaController?.setTitleText(title)
    }

    /**
     * An unchanged value returns early. Without a player only the flag is stored, and onPrepared
     * applies it.
     */
    fun setMute(isMute: Boolean) {
        if (muted == isMute) return
        muted = isMute
        mediaPlayer?.setMute(muted)
    }

    /**
     * A non-Activity context does nothing. Portrait always requests SCREEN_ORIENTATION_PORTRAIT
     * and ignores the given orientation. Landscape uses the given orientation, falling back to
     * sensor landscape.
     */
    private fun applyOrientation(context: Context, isPortrait: Boolean, orientation: Int?) {
        val activity = context as? Activity ?: return
        var requested = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        if (isPortrait) {
            ScreenUtils.enterPortrait(context, true, true)
        } else {
            ScreenUtils.enterLandscape(context, true, true)
            requested = orientation ?: ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        activity.requestedOrientation = requested
    }

    companion object {

        private const val TAG = "SuperVideoView"
    }

}
