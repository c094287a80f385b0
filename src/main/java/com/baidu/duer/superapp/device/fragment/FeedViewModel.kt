/*
 * Coordinates playback of feed videos across several SuperVideoView instances. play checks the
 * network and Wi-Fi, then switchVideo requests audio focus and stops every other tracked view, and
 * an idle chosen view is started and tracked. setPlaying records the state and, after a one-second
 * delay on a main-thread handler, acquires or releases a wake lock. The init block attaches a
 * process lifecycle observer that pauses all views when the app goes to the background, and a
 * volume broadcast receiver that pushes music-stream changes into the views; release detaches
 * both. Fullscreen and traffic-warning flags live in the companion, so every instance shares them.
 */
package com.baidu.duer.superapp.device.fragment

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.WakeLockManager
import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent
import com.baidu.duer.superapp.core.dcs.devicemodule.speakercontroller.SpeakerControllerUtils
import com.baidu.duer.superapp.core.audio.AudioFocusManager
import com.baidu.duer.superapp.core.audio.FocusManagerProvider
import com.baidu.duer.superapp.core.log.AudioLog
import com.baidu.duer.superapp.device.StringResourceIds
import com.baidu.duer.superapp.device.observer.ProcessLifecycleObserver
import com.baidu.duer.superapp.player.SuperVideoView
import com.baidu.duer.superapp.utils.ScreenUtils
import com.baidu.duer.superapp.service.audio.AudioListener
import com.baidu.duer.superapp.service.audio.AudioPlayerController
import com.baidu.duer.superapp.utils.AndroidUtils
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.CopyOnWriteArrayList

class FeedViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        private var lastPlayingState = false
        private var fullscreen = false
        /**
         * Once set, non-Wi-Fi playback goes ahead without a toast, including autoplay; being in
         * the companion it keeps its value for the life of the process.
         */
        var mobileTrafficWarned = false //是否双重确认满流量播放警告

        /**
         * Reached only through the delayed post in schedulePlayback, so the wake lock changes one
         * second after the last state change, not at once.
         */
        private fun applyPlayback(shouldPlay: Boolean) {
            if (shouldPlay) {
                WakeLockManager.getInstance().acquireWakeLock(true)
            } else {
                WakeLockManager.getInstance().releaseWakeLock(true)
            }
        }

        fun isFullscreen(): Boolean {
            return fullscreen
        }

        fun setFullscreen(full: Boolean) {
            fullscreen = full
        }

    }

    interface TransferOffsetListener {
        fun onTransferOffset(offset: Int)
    }

    private var playing = false
    private var mute = false //播放需要的静音变量
    private var stopOnChange = false
    private var videoView: SuperVideoView? = null //播放需要的view
    /**
     * Every view started by play is kept here; iteration works on a snapshot, so a view added
     * during a loop is not visited by that loop.
     */
    private val videoViews = CopyOnWriteArrayList<SuperVideoView>()
    /**
     * Main-looper handler used only for the delayed wake-lock change; schedulePlayback clears all
     * its pending posts before adding one.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var application: Application = application
    private val fullscreenLiveData = MutableLiveData<Boolean>() //退出全屏的通知
    private var offsetListener: TransferOffsetListener? = null //偏移的监听
    /**
     * Created on the first volume broadcast that reports a music level above zero.
     */
    private val volumeController by lazy { SpeakerControllerUtils(application.applicationContext) }
    private var audioManager: AudioManager? = null
    private var playbackSession: AudioFocusManager? = null
    private var volumeReceiver: VolumeChangeReceiver? = null
    private var processObserver: ProcessLifecycleObserver? = null

    init {
        if (null == audioManager) {
            // Read by the volume receiver to get the current music-stream level.
            audioManager = getApplication<Application>().applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }

        //移除配音的全局监听
        val audioPlayerController = Skeleton.getInstance().generateServiceInstance(
            AudioPlayerController::class.java
        )
        audioPlayerController?.removeListener(object : AudioListener {})
        //监听App是否退到后台，暂停视频播放
        processObserver = object : ProcessLifecycleObserver() {
            override fun onAppBackground() {
                pauseAll()
            }
        }
        // The process lifecycle outlives this ViewModel, so the observer stays attached until
        // release removes it.
        ProcessLifecycleOwner.get().lifecycle.addObserver(processObserver!!)
        //音频焦点的唯一引入
        playbackSession = Skeleton.getInstance().generateServiceInstance(
            FocusManagerProvider::class.java
        )!!.focusManager

        // 监听音量变化，进行同步
        val filter = IntentFilter("android.media.VOLUME_CHANGED_ACTION")
        // Registered on the application context, so broadcasts arrive regardless of any activity;
        // release unregisters it.
        volumeReceiver = VolumeChangeReceiver()
        application.registerReceiver(volumeReceiver, filter)
    }

    /**
     * Drops the wake-lock state through setPlaying(false), detaches observer and receiver, and
     * releases every tracked view; nulling the fields makes a second call skip the unregister
     * steps.
     */
    fun release() {
        setPlaying(false)
        processObserver?.let {
            ProcessLifecycleOwner.get().lifecycle.removeObserver(it)
            processObserver = null
        }
        volumeReceiver?.let {
            application.unregisterReceiver(it)
            volumeReceiver = null
        }
        videoViews.forEach {
            it.release()
        }
    }

    //获取mute
    fun isMute(): Boolean {
        return mute
    }

    //通知偏移
    fun notifyTransferOffset(notifyInt: Int) {
        offsetListener?.onTransferOffset(notifyInt)
    }

    /**
     * Called when the app goes to the background; views are paused and stay in the list, unlike
     * switchVideo, which stops them.
     */
    fun pauseAll() {
        videoViews.forEach {
            it.pausePlayback()
        }
    }

    /**
     * Repeated values are filtered in updatePlaying, so only a real change reschedules the wake
     * lock.
     */
    fun setPlaying(isPlaying: Boolean) {
        AudioLog.audioInfo("setPlaying", "setPlaying:${isPlaying}")
        lastPlayingState = isPlaying
        updatePlaying(isPlaying)
    }

    fun setOffsetListener(listen: TransferOffsetListener?) {
        offsetListener = listen
    }

    /**
     * Applies the same level to both channels of every tracked view; the mute flag is not touched.
     */
    fun setVolume(volume: Float) {
        videoViews.forEach {
            it.setVolume(volume, volume)
        }
    }

    /**
     * The stored flag is also used by play, so views started later begin with this mute state.
     */
    fun setMute(isMute: Boolean) {
        mute = isMute
        videoViews.forEach {
            it.setMute(mute)
        }
    }

    /**
     * Clearing first means only the last request within one second runs: setPlaying(true) then
     * setPlaying(false) 300 ms later posts only the release, so the wake lock is never acquired.
     */
    private fun schedulePlayback(shouldPlay: Boolean) {
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ applyPlayback(shouldPlay) }, 1000L)
    }

    private fun updatePlaying(isPlaying: Boolean) {
        // Same value as now: return without restarting the delay or posting another wake-lock
        // change.
        if (playing == isPlaying) {
            return
        }
        if (isPlaying) {
            playing = true
            schedulePlayback(true)
        } else {
            playing = false
            schedulePlayback(false)
        }
    }

    //触发播放
    fun play(view: SuperVideoView?, autoPlay: Boolean) {
        // A null view skips straight to posting the STOP event.
        view?.let { playView ->
            if (!AndroidUtils.isNetworkConnected(getApplication())) {
                AndroidUtils.showToast(
                    getApplication(),
                    playView.context?.getString(StringResourceIds.common_network_failed)
                )
                // let is inline, so this returns from play itself and the STOP event below is not
                // posted.
                return
            }
            // On mobile data: autoplay with no warning yet returns silently; a user tap shows the
            // toast once, sets the flag and goes on; after that both cases play.
            if (!ScreenUtils.isWifiConnected(getApplication())) {
                if (autoPlay && !mobileTrafficWarned) {
                    //自动播放，不是wifi&&满流量警告未展示，则返回
                    return
                } else if (!mobileTrafficWarned) {
                    //展示警告流量提示和播放
                    mobileTrafficWarned = true
                    AndroidUtils.showToast(
                        getApplication(),
                        playView.context?.getString(StringResourceIds.common_mobile_traffic)
                    )
                }
            }
            // Runs even when playView is already playing, so focus is requested and the other
            // views are stopped either way.
            switchVideo(playView)
            // Only a view not already playing is started with the current mute flag; the contains
            // check keeps each view in the list once.
            val idleView = if (!playView.isPlaying) playView else null
            idleView?.let {
                it.startPlay(mute)
                if (!videoViews.contains(playView)) videoViews.add(playView)
            }

        }
        //触发停止
        EventBus.getDefault().post(AudioControlEvent(AudioControlEvent.EventType.STOP))
    }

    //执行播放切换
    fun switchVideo(viewView: SuperVideoView) {
        // Kept so exitFullscreen can act on the most recently chosen view.
        videoView = viewView
        playbackSession?.requestFocus()
        videoViews.forEach {
            // Stopped views stay in the list, so later volume, mute and pause calls still reach
            // them.
            if (it != viewView) it.stopPlayback()
        }
        if (stopOnChange) {
            EventBus.getDefault().post(AudioControlEvent(AudioControlEvent.EventType.STOP))
        }
    }

    //跳出全屏模式
    fun exitFullscreen() {
        // Clears the shared flag and sets the current view non-interruptible; unlike
        // onFullscreenChanged, no LiveData notification is posted.
        setFullscreen(false)
        videoView?.setInterruptible(false)
    }

    fun onFullscreenChanged(fullscreen: Boolean) {
        setFullscreen(fullscreen)
        if (!fullscreen) {
            // postValue allows calls from any thread; the value is always true and is posted only
            // when fullscreen ends.
            fullscreenLiveData.postValue(true)
        }
    }

    private inner class VolumeChangeReceiver : BroadcastReceiver() {

        private var lastVolume = 0

        override fun onReceive(context: Context, intent: Intent) {
            if ("android.media.VOLUME_CHANGED_ACTION" == intent.action) {
                // The -1 default for a missing extra never equals STREAM_MUSIC, so such broadcasts
                // are ignored.
                val streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1)
                if (streamType == AudioManager.STREAM_MUSIC) {
                    // A null audioManager gives -1, which falls through both branches below.
                    lastVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: -1
                    // Above zero, the level from volumeController goes to every view; zero mutes
                    // them all and sets mute, which stays set when the volume rises again, as this
                    // branch never unmutes.
                    if (lastVolume > 0) {
                        this@FeedViewModel.setVolume(volumeController.getVolumeRate())
                    } else if (lastVolume == 0) {
                        this@FeedViewModel.setMute(true)
                    }
                }
            }
        }
    }
}
