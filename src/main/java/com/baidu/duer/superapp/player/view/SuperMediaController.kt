/*
 * Draws a video player's control overlay and keeps it in step with playback. setMediaPlayer
 * registers a listener, and its callbacks feed position and buffer values into the seek bar and
 * the mini progress bar, both scaled to 0..1000. User drags on the seek bar and slide gestures
 * flow back to the player through seekTo. The seeking flag, controlsShown and hideHandler are
 * shared state: they block player-driven progress updates during a drag and swap between the full
 * controls and the mini bar after a timeout. Gesture callbacks read snapshots taken earlier:
 * onLongPress records the position used by onSlide, and onDragEnd records the volumes used by
 * onBrightnessChange.
 */
package com.baidu.duer.superapp.player.view

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import com.baidu.duer.superapp.player.PlayerIds
import com.baidu.duer.superapp.player.PlayerLayouts
import com.baidu.duer.superapp.player.SuperVideoView
import com.baidu.duer.superapp.player.config.PlayerConfig
import com.baidu.duer.superapp.player.event.ControlListener
import com.baidu.duer.superapp.player.event.EmptyPlayerListener
import com.baidu.duer.superapp.player.event.GestureListener
import com.baidu.duer.superapp.player.event.Interruptible
import com.baidu.duer.superapp.player.event.PlayerStateListener
import com.baidu.duer.superapp.player.event.PlayerView
import com.baidu.duer.superapp.player.event.VideoPlayer
import com.baidu.duer.superapp.player.helper.MediaControllerHelper
import com.baidu.duer.superapp.player.impl.DialogPresenter
import com.baidu.duer.superapp.utils.PrefsHelper

/**
 * There are two setMediaPlayer overloads: the VideoPlayer one drives playback and progress, and
 * the Interruptible one backs the full-screen and back buttons, which fail with an
 * uninitialized-property error if it has not been called.
 */
class SuperMediaController : PlayerTouchLayout, PlayerView {

    private var mediaControlListener: ControlListener? = null

    /**
     * True from onStartTrackingTouch until onStopTrackingTouch; while set, player callbacks leave
     * the bars and labels alone so they don't jump under the user's thumb.
     */
    private var seeking = false

    /**
     * True while the control layout is visible and false while the mini progress bar is;
     * onDragStart picks show or hide from it.
     */
    private var controlsShown = false

    private lateinit var controlLayout: ViewGroup

    private lateinit var guideLayout: ViewGroup

    private lateinit var elapsedTimeView: TextView

    private lateinit var totalTimeView: TextView

    private lateinit var seekBar: SeekBar

    private lateinit var fullScreenBtn: ImageView

    private lateinit var volumeBtn: ImageView

    private lateinit var playPauseBtn: ImageView

    private lateinit var nextBtn: ImageView

    private lateinit var mediaControlLayout: ConstraintLayout

    private lateinit var titleBar: ConstraintLayout

    private lateinit var backView: ImageView

    private lateinit var titleTextView: TextView

    private lateinit var miniProgressBar: ProgressBar

    /**
     * Window brightness recorded in onDoubleTap and handed to the helper as the starting value in
     * onVolumeChange.
     */
    private var brightness = 0f

    /**
     * Stays 0, along with maxVolume, until onDragEnd reads the music stream volumes;
     * onBrightnessChange bails out while maxVolume is 0.
     */
    private var currentVolume: Int = 0
    private var currentPosition: Int = 0
    private var maxVolume: Int = 0
    private var duration: Int = 0
    /**
     * Target position in milliseconds, computed by onSlide and applied by onSlideEnd.
     */
    private var seekPosition: Int = 0
    /**
     * Receives gesture feedback from the helper calls; initViews fills it with a DialogPresenter
     * when it is null.
     */
    private var gestureListener: PlayerStateListener? = null
    private lateinit var audioManager: AudioManager

    private lateinit var controllerHelper: MediaControllerHelper

    /**
     * Stored only; the next button reflects it on the following setFullScreen call.
     */
    private var nextEnabled = false

    private var mediaPlayer: VideoPlayer? = null

    private var loadingView: LoadingView? = null

    private var playerConfig: PlayerConfig? = null

    /**
     * Turns setLoadingState codes 2, 3 and 4 into loadingView calls on the main looper, so the
     * status can be posted from any thread; other codes do nothing.
     */
    private val loadingHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                2
                ->
                    loadingView?.setLoadingVisible(true)
                3
                ->
                    loadingView?.setLoadingVisible(false)
                4
                ->
                    loadingView?.hideLoading()
            }
        }
    }

    /**
     * While false, setLoadingState drops every status.
     */
    private var loadingEnabled = true

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    /**
     * Property initializers, including the click listeners and hideHandler, run before the
     * constructor body, so they already exist when this wires them up and calls hideControls.
     */
    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(PlayerLayouts.player_media_controller, this, true)
        guideLayout = findViewById(PlayerIds.guide_layout)
        titleBar = findViewById(PlayerIds.title_bar)
        backView = findViewById(PlayerIds.iv_control_back)
        backView.setOnClickListener(backListener)
        titleTextView = findViewById(PlayerIds.tv_control_title)
        playPauseBtn = findViewById(PlayerIds.iv_play_pause)
        playPauseBtn.setOnClickListener(playPauseListener)
        mediaControlLayout = findViewById(PlayerIds.cl_media_control)
        controlLayout = findViewById(PlayerIds.control_layout)
        elapsedTimeView = mediaControlLayout.findViewById(PlayerIds.tv_elapsed_time)
        totalTimeView = mediaControlLayout.findViewById(PlayerIds.tv_total_time)
        fullScreenBtn = mediaControlLayout.findViewById(PlayerIds.iv_full_screen)
        fullScreenBtn.setOnClickListener(fullScreenListener)
        nextBtn = mediaControlLayout.findViewById(PlayerIds.iv_next)
        nextBtn.setOnClickListener(nextListener)
        volumeBtn = mediaControlLayout.findViewById(PlayerIds.iv_volume)
        volumeBtn.setOnClickListener(volumeListener)
        seekBar = mediaControlLayout.findViewById(PlayerIds.seek_bar)
        // A max of 1000 makes progress tenths of a percent, e.g. progress 250 is a quarter of the
        // way through.
        seekBar.max = 1000
        seekBar.setOnSeekBarChangeListener(seekBarListener)
        miniProgressBar = findViewById(PlayerIds.progress_bar)
        miniProgressBar.max = 1000
        this.isClickable = true
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (gestureListener == null) {
            gestureListener = DialogPresenter(context)
        }
        controllerHelper = MediaControllerHelper(context)
        setControllerTouchListener(touchListener)
        // Starts with only the mini progress bar visible and no hide message pending.
        hideControls()

        // The guide is shown at most once by fullScreenListener and closes on any tap.
        guideLayout.setOnClickListener { guideLayout.visibility = View.GONE }
    }

    /**
     * Scales a 0..100 buffer percentage to the 0..1000 secondary progress, e.g. 50 gives 500,
     * while 96 counts as fully buffered and gives 1000.
     */
    private fun updateBufferProgress(bufferPercentage: Int) {
        if (seeking) {
            return
        }
        val percent: Int = if (bufferPercentage >= 95) {
            100
        } else {
            bufferPercentage
        }
        val secondaryProgress = percent * 10
        seekBar.secondaryProgress = secondaryProgress
        miniProgressBar.secondaryProgress = secondaryProgress
    }

    /**
     * Turns a millisecond position into permille, e.g. 30000 of 120000 gives 250; a completed
     * player is snapped to the end so the bar reads 1000. With a duration of 0 or less the bar
     * stays at 0, but the labels are still written.
     */
    private fun updatePlaybackProgress(currentPos: Int, duration: Int) {
        if (seeking) {
            return
        }
        var currentPosition = currentPos
        var position = 0
        if (duration > 0) {
            if (mediaPlayer?.state ==
                SuperVideoView.PlayerState.STATE_PLAYBACK_COMPLETED) {
                currentPosition = duration
            }
            // The 1000L keeps the multiplication in Long; in Int, 1000 times a position past about
            // 2147483 ms (roughly 36 minutes) would overflow.
            position = (1000L * currentPosition / duration).toInt()
        }
        updateProgressDisplay(position, currentPosition, duration)
    }

    /**
     * Shared by player callbacks, the user's seek-bar drag and the slide gesture; writes both bars
     * and both time labels together.
     */
    private fun updateProgressDisplay(progress: Int, currentPosition: Int, duration: Int) {
        seekBar.progress = progress
        miniProgressBar.progress = progress
        elapsedTimeView.text = controllerHelper.stringForTime(currentPosition)
        totalTimeView.text = controllerHelper.stringForTime(duration)
    }

    /**
     * Restarts the three-second hide timer, then toggles playback, reporting onBackClick before
     * pausing and onRetryClick before starting.
     */
    private val playPauseListener = View.OnClickListener {
        showControlsWithTimeout(3000)
        mediaPlayer?.run {
            if (isPlaying()) {
                mediaControlListener?.onBackClick()
                pause()
            } else {
                mediaControlListener?.onRetryClick()
                start()
            }
        }
    }

    /**
     * Reads the current interruptible flag, flips it and reports the new value through
     * onPlayToggled.
     */
    private val fullScreenListener: (View) -> Unit = { v: View ->
        showControlsWithTimeout(3000)
        mediaPlayerControl.isInterruptible()
            .also {
                mediaControlListener?.onPlayToggled(!it)
                mediaPlayerControl.setInterruptible(!it)
                // Show the full-screen gesture guide only the first time
                if (!it && !PrefsHelper.getValue(context, "guide_full_controller", false)) {
                    // The preference is written before the guide is shown, so later toggles skip
                    // the guide even if this one is never tapped away.
                    PrefsHelper.putValue(context, "guide_full_controller", true)
                    guideLayout.visibility = View.VISIBLE
                }
            }
    }

    /**
     * Always forces the interruptible flag to false rather than toggling it.
     */
    private val backListener: (View) -> Unit = { v: View ->
        mediaControlListener?.onPlayToggled(false)
        mediaPlayerControl.setInterruptible(false)
    }

    private val nextListener: (View) -> Unit = { v: View ->
        mediaControlListener?.onNextClick()
    }

    /**
     * Asks for the opposite of the button's current state; the button's selection itself only
     * changes when the player reports onVolumeChanged.
     */
    private val volumeListener: (View) -> Unit = { v: View ->
        mediaControlListener?.onVisibilityChanged(!volumeBtn.isSelected)
        mediaPlayer?.setMute(!volumeBtn.isSelected)
    }

    private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Programmatic changes from updateProgressDisplay also land here; only user drags go
            // on, which avoids looping back into the display.
            if (!fromUser) {
                return
            }
            val duration: Long = mediaPlayer?.duration ?: 0L
            // Preview only, e.g. duration 200000 and progress 250 give 50000 ms on the label; the
            // actual seek waits for onStopTrackingTouch.
            val newposition = duration * progress / 1000
            updateProgressDisplay(progress, newposition.toInt(), duration.toInt())
        }

        override fun onStartTrackingTouch(bar: SeekBar?) {
            // Cancels the auto-hide so the controls stay up for the whole drag.
            showControlsPersistently()
            seeking = true
            // Keep an enclosing ViewPager from taking over the drag
            var v: ViewParent? = bar?.parent
            // Climbs the parent chain and stops at the nearest ViewPager; v ends as null if there
            // is none.
            while (null != v) {
                if (v is ViewPager) {
                    break
                }
                v = v.parent
            }
            (if (v is ViewPager) v else null)?.requestDisallowInterceptTouchEvent(true)
        }

        // Seeks to the released position, restarts the hide timer, clears seeking and gives touch
        // interception back to any enclosing ViewPager, mirroring onStartTrackingTouch.
        override fun onStopTrackingTouch(bar: SeekBar?) {
            bar?.run {
                val duration = mediaPlayer?.duration ?: 0L
                val newposition = duration * progress / 1000
                mediaPlayer?.seekTo(newposition)
                mediaControlListener?.onProgressChanged(duration)
            }
            showControlsWithTimeout(3000)
            seeking = false
            var v: ViewParent? = bar?.parent
            while (null != v) {
                if (v is ViewPager) {
                    break
                }
                v = v.parent
            }
            (if (v is ViewPager) v else null)?.requestDisallowInterceptTouchEvent(false)
        }
    }

    /**
     * Installed by initViews through setControllerTouchListener, so every gesture on the layout
     * reaches these callbacks.
     */
    private var touchListener = object : GestureListener {
        override fun onSingleTap() {
            // In full screen a single tap always toggles playback; otherwise it only does so when
            // the config shows controls and a player is set.
            if (mIsFullScreen) {
                when {
                    mediaPlayer?.isPlaying() == true -> mediaPlayer?.pause()
                    else -> mediaPlayer?.start()
                }
            } else {
                when {
                    playerConfig?.isShowControls() == true
                            && mediaPlayer != null -> when {
                        mediaPlayer?.isPlaying() == true -> mediaPlayer?.pause()
                        else -> mediaPlayer?.start()
                    }
                }
            }
        }

        override fun onVolumeChange(percent: Float) {
            // The saved brightness is the baseline the helper adjusts from with this gesture's
            // percent.
            controllerHelper.adjustBrightness(context, percent, brightness, this@SuperMediaController, gestureListener)
        }

        override fun onDoubleTap() {
            // The cast needs the view's context to be an Activity, or it throws
            // ClassCastException.
            brightness = (context as Activity).window.attributes.screenBrightness
        }

        override fun onBrightnessChange(percent: Float) {
            // Skips the gesture until onDragEnd has recorded volumes, avoiding a division by zero.
            if (maxVolume <= 0) {
                return
            }
            // Starts from the current volume fraction and moves three units per unit of percent,
            // e.g. 6 of 15 is 0.4, and percent 0.1 gives 0.4 - 0.3 = 0.1; the result is not
            // clamped here.
            val temp = currentVolume.toFloat() / maxVolume - percent * 3
            controllerHelper.adjustVolume(temp, maxVolume, this@SuperMediaController, gestureListener)
            // The volume button's selected state means muted, and the listener is told only when
            // that state flips.
            if (temp <= 0f && !volumeBtn.isSelected) {
                volumeBtn.isSelected = true
                mediaControlListener?.onVisibilityChanged(true)
            } else if (temp > 0f && volumeBtn.isSelected) {
                volumeBtn.isSelected = false
                mediaControlListener?.onVisibilityChanged(false)
            }
            mediaPlayer?.setVolume(temp, temp)
        }

        override fun onLongPress() {
            // Baseline for onSlide, so a slide is measured from where playback stood when this
            // fired.
            currentPosition = mediaPlayer?.currentPosition?.toInt() ?: 0
            duration = mediaPlayer?.duration?.toInt() ?: 0
        }

        override fun onDragStart() {
            // Reports whether the controls were showing before the toggle below.
            mediaControlListener?.onFullScreenToggled(isControlsShowing)
            if (controlsShown) {
                hideControls()
            } else {
                showControlsWithTimeout(3000)
            }
        }

        override fun onSlide(percent: Float, isShowProgressBar: Boolean) {
            // Moves by a share of the whole duration and clamps to 0..duration, e.g. position
            // 60000, percent 0.25 and duration 120000 give 90000, and percent -0.6 gives -12000,
            // clamped to 0.
            seekPosition = (currentPosition + percent * duration).toInt()
            if (seekPosition > duration) {
                seekPosition = duration
            }
            if (seekPosition < 0) {
                seekPosition = 0
            }
            controllerHelper.showSeekProgress(isShowProgressBar, seekPosition, duration, this@SuperMediaController, gestureListener)
            // Without a known duration the bar can't be scaled, so only the helper's feedback is
            // updated.
            if (duration > 0) {
                val pos = 1000L * seekPosition / duration
                updateProgressDisplay(pos.toInt(), seekPosition, duration)
            }
        }

        override fun onDragEnd() {
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        }

        override fun onSlideEnd() {
            mTouchingProgressBar = false
            // The gesture listener always gets onShow, onDismiss and onHide in that order when a
            // slide ends.
            gestureListener?.onShow()
            gestureListener?.onDismiss()
            gestureListener?.onHide()
            // Seeks only when the base layout flagged a position change, and only for a paused or
            // playing player; the bar is then recomputed against the player's own duration, with 1
            // as the divisor when that duration is 0.
            if (mIsChangePosition) {
                var seekBarPosition = (seekPosition * 1000L / (if (duration == 0) 1 else duration)).toInt()
                seekBar.progress = seekBarPosition
                mediaPlayer?.run {
                    if (state == SuperVideoView.PlayerState.STATE_PAUSED
                        || state == SuperVideoView.PlayerState.STATE_PLAYING) {
                        seekTo(seekPosition.toLong())
                        val duration = duration.toInt()
                        seekBarPosition = (seekPosition * 1000L / if (duration != 0) duration else 1).toInt()
                        seekBar.progress = seekBarPosition
                    }
                }
            }
        }
    }

    /**
     * Fallback view whenever the controls are hidden; it clears controlsShown so the next drag
     * shows them again.
     */
    private fun showMiniProgress() {
        miniProgressBar.visibility = View.VISIBLE
        controlLayout.visibility = View.GONE
        controlsShown = false
    }

    private fun showControls() {
        controlsShown = true
        miniProgressBar.visibility = View.GONE
        controlLayout.visibility = View.VISIBLE
        // Brings back the play/pause button, which onSeekComplete hides.
        playPauseBtn.visibility = View.VISIBLE
    }

    fun hideControls() {
        hideHandler.removeMessages(MSG_HIDE_CONTROLLER)
        showMiniProgress()
    }

    val isControlsShowing: Boolean
        get() = controlsShown

    /**
     * Shows the controls with no timeout, for example during a seek-bar drag, until a later hide
     * or timed show.
     */
    fun showControlsPersistently() {
        hideHandler.removeMessages(MSG_HIDE_CONTROLLER)
        showControls()
    }

    /**
     * Any earlier hide message is dropped, so only the latest call counts, e.g. a call at 0 s and
     * another at 2 s, both with 3000, hide the controls at 5 s.
     */
    fun showControlsWithTimeout(timeout: Int) {
        showControls()
        hideHandler.removeMessages(MSG_HIDE_CONTROLLER)
        hideHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, timeout.toLong())
    }

    override fun setEnableNext(isEnable: Boolean) {
        nextEnabled = isEnable
    }

    /**
     * The next button needs both full screen and setEnableNext(true); the back button and title
     * show only in full screen.
     */
    override fun setFullScreen(isFullScreen: Boolean) {
        mIsFullScreen = isFullScreen
        fullScreenBtn.isSelected = isFullScreen
        nextBtn.visibility = if (isFullScreen && nextEnabled) View.VISIBLE else View.GONE
        backView.visibility = if (isFullScreen) View.VISIBLE else View.GONE
        titleTextView.visibility = if (isFullScreen) View.VISIBLE else View.GONE
    }

    /**
     * The status becomes the Message.what, so only 2 (show), 3 (hide) and 4 (hideLoading) have an
     * effect.
     */
    override fun setLoadingState(status: Int) {
        if (loadingEnabled) {
            loadingHandler.obtainMessage(status)
                .sendToTarget()
        }
    }

    /**
     * Adds the view returned by createLoadingView into controlLayout; the default view is centered
     * at its own size, a custom one fills the layout, and nothing is added when it returns null.
     */
    override fun setLoadingView(loadingView: LoadingView) {
        this.loadingView = loadingView
        if (loadingView == null) {
            this.loadingView = DefaultLoadingView()
        }
        this.loadingView?.run {
            createLoadingView(context)?.let {
                val layoutParams = when (this) {
                    is DefaultLoadingView -> {
                        FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply { gravity = Gravity.CENTER }
                    }
                    else -> FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                }
                controlLayout.addView(it, layoutParams)
            }
        }
    }

    override fun setMediaControlListenerOuter(listener: ControlListener?) {
        this.mediaControlListener = listener
    }

    /**
     * Wires player events into the UI: prepared selects the play/pause button, while completion,
     * pause and stop deselect it.
     */
    override fun setMediaPlayer(mediaPlayer: VideoPlayer?) {
        this.mediaPlayer = mediaPlayer
        this.mediaPlayer?.setPlayerListener(object : EmptyPlayerListener() {
            override fun onPrepared(mediaPlayer: VideoPlayer) {
                playPauseBtn.isSelected = true
            }

            // This callback delivers a position and duration and is the only one here that moves
            // playback progress.
            override fun onVideoSizeChanged(currentPos: Int, duration: Int) {
                updatePlaybackProgress(currentPos, duration)
            }

            override fun onBufferingUpdate(mediaPlayer: VideoPlayer, bufferPercentage: Int) {
                updateBufferProgress(bufferPercentage)
            }

            override fun onSeekComplete(mediaPlayer: VideoPlayer) {
                // Hidden after a seek until the next showControls makes it visible again.
                playPauseBtn.visibility = View.GONE
            }

            override fun onCompletion(mediaPlayer: VideoPlayer) {
                playPauseBtn.isSelected = false
            }

            override fun onVolumeChanged(leftVolume: Float, rightVolume: Float) {
                // Muted only when both channels are exactly 0.
                volumeBtn.isSelected = 0f == leftVolume && 0f == rightVolume
            }

            override fun onPaused() {
                playPauseBtn.isSelected = false
            }

            override fun onStopped() {
                playPauseBtn.isSelected = false
            }
        })
    }

    /**
     * isShowLoading decides whether the whole overlay is visible; either way every pending message
     * on hideHandler is cleared, including a queued auto-hide.
     */
    override fun setPlayerConfig(playerConfig: PlayerConfig?) {
        this.playerConfig = playerConfig
        playerConfig?.run {
            when {
                isShowLoading() -> {
                    visibility = View.VISIBLE
                    hideHandler.removeCallbacksAndMessages(null)
                }
                else -> {
                    visibility = View.GONE
                    hideHandler.removeCallbacksAndMessages(null)
                }
            }
            // The volume button follows isAutoPlay and the full-screen button follows
            // isShowControls.
            volumeBtn.visibility = if (isAutoPlay()) View.VISIBLE else View.GONE
            fullScreenBtn.visibility = if (isShowControls()) View.VISIBLE else View.GONE
        }
    }

    override fun setTitleText(text: String?) {
        titleTextView.text = text
    }

    /**
     * Runs on the main looper; what 1 hides the controls, and codes 2 to 4 are handled like in
     * loadingHandler, though setLoadingState posts only to loadingHandler.
     */
    private val hideHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_HIDE_CONTROLLER ->
                    hideControls()
                2 ->
                    loadingView?.setLoadingVisible(true)
                3 ->
                    loadingView?.setLoadingVisible(false)
                4 ->
                    loadingView?.hideLoading()
            }
        }
    }

    /**
     * Backs the full-screen and back buttons; reading it before setMediaPlayer(Interruptible)
     * throws.
     */
    private lateinit var mediaPlayerControl: Interruptible

    override fun setMediaPlayer(player: Interruptible) {
        mediaPlayerControl = player
    }

    companion object {
        /**
         * Kept apart from the loading codes 2 to 4 so hideHandler can tell them apart.
         */
        private const val MSG_HIDE_CONTROLLER = 1
    }

}
