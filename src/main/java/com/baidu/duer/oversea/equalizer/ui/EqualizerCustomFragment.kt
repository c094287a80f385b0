/*
 * Runs the custom equalizer listening test: it plays a raw audio clip with a matching animation
 * video, waits for the user to react, and moves the shared view model's state to ERROR on a
 * timeout, a missed click, a playback error, a call or focus loss, or leaving the page. Turning
 * musicSwitch on restarts clip and animation from the start and arms a 12 s timeout. A later HEARD
 * state cancels that timeout and may seek both players by the bandValues table. The main-looper
 * handler, mediaPlayer and the view model's state LiveData are shared by all these paths. Setup
 * happens in onActivityCreated and teardown in onDestroy.
 */
package com.baidu.duer.oversea.equalizer.ui

import android.app.Dialog
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.baidu.duer.oversea.equalizer.BR
import com.baidu.duer.oversea.equalizer.EqAudioFocusManagerHolder
import com.baidu.duer.oversea.equalizer.EqInterruptSituation
import com.baidu.duer.oversea.equalizer.EqState
import com.baidu.duer.oversea.equalizer.EqStatisticsHelper
import com.baidu.duer.oversea.equalizer.R
import com.baidu.duer.oversea.equalizer.animVideoPath
import com.baidu.duer.oversea.equalizer.bandValues
import com.baidu.duer.oversea.equalizer.databinding.EqualizerFragmentEqCustomBinding
import com.baidu.duer.oversea.equalizer.view.CountDownView
import com.baidu.duer.oversea.equalizer.vm.EqGlobalViewModel
import com.baidu.duer.oversea.equalizer.vm.EqualizerViewModel
import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.base.BaseVmFragment
import com.baidu.duer.superapp.device.base.BindingConfig
import com.baidu.duer.superapp.device.runtime.provider.TwsDeviceProviderImp
import com.baidu.duer.superapp.device.util.ToastUtil
import com.baidu.duer.superapp.device.util.VolumeChangeObserver
import com.baidu.duer.superapp.device.view.SimpleVideoView
import com.orhanobut.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 自定义EQ试听界面
 */
class EqualizerCustomFragment : BaseVmFragment<EqualizerViewModel>(),
    VolumeChangeObserver.VolumeListener {

    /**
     * Activity-scoped model obtained in createViewModel; it is only handed to restoreSoundEffects
     * in onDestroy.
     */
    private lateinit var eqGlobalViewModel: EqGlobalViewModel
    /**
     * Kept as a field because it is attached with observeForever and must be removed by the same
     * reference in onDestroy.
     */
    private val musicsSwitchObserver =
        Observer<Boolean> {
            toggleTestMusic(it)
        }
    private lateinit var videoView: SimpleVideoView
    /**
     * Position the animation is rewound to before every start or pause, and whenever the page
     * resumes with music off.
     */
    private var firstFramePosition: Int = 0

    /**
     * 听到了,计算是否需要递减手机音乐
     */
    private fun scheduleFadeOut() {
        // The user has heard the clip, so the pending 12 s timeout is dropped first, even when no
        // fade follows.
        handler.removeCallbacks(timeoutRunnable)
        val heardTime = (System.currentTimeMillis() - viewModel.startTime) / 1000.0f
        //计算有 11s 的时候到点  ，是否需要做音量减小
        val delayTime = ((Math.ceil(heardTime.toDouble()) - heardTime) * 1000).toLong()
        // A fade is only scheduled when the reaction came after 2 s and before 11 s; outside that
        // range nothing is posted.
        if (heardTime >= 11 || heardTime <= 2) {
            Logger.t(tag).d("EQ:::::  EqState.Heard 不需要声音衰减")
            return
        }
        Logger.t(tag)
            .d("EQ:::::  EqState.Heard heardTime = $heardTime   delayTime=$delayTime 毫秒后声音开始衰减")

        handler.postDelayed({
            // Whole seconds elapsed, truncated, at the moment the runnable fires; this is the key
            // looked up in bandValues.
            val curTime = ((System.currentTimeMillis() - viewModel.startTime) / 1000).toInt()
            Logger.t(tag).d("EQ:::::  计算声音衰减  curTime =$curTime")
            // Does nothing if that second has no entry or playback already ended.
            if (!bandValues.containsKey(curTime) || !mediaPlayer.isPlaying) {
                return@postDelayed
            }
            val seekTime: Int = bandValues[curTime] ?: return@postDelayed
            val beforeSeek = mediaPlayer.currentPosition
            // 音乐和动画跳转到对应的播放位置
            mediaPlayer.seekTo(seekTime * 1000)
            videoView.seekTo(seekTime * 1000)
            val afterSeek = mediaPlayer.currentPosition
            // Stores how far playback actually moved, in ms, as measured by the player before and
            // after the seek.
            viewModel.pausedDuration = (afterSeek - beforeSeek).toLong()
            Logger.t(tag)
                .d("EQ:::::  声音开始衰减  curTime =$curTime  seekTime = $seekTime    beforeSeek = $beforeSeek  afterSeek = $afterSeek  viewModel.pausedDuration = ${viewModel.pausedDuration}")

        }, delayTime)

    }

    /**
     * 自定义EQ 播放音乐超时  自定义类型EQ  超过12s没有反应就算超时
     */
    private val timeoutRunnable = Runnable {
        Logger.t(tag)
            .d("EQ::::: 未及时点击 viewModel.state = ${viewModel.getStateLiveData().value}")
        // Runs 12 s after playback starts unless scheduleFadeOut, handleError or stopping the
        // music removes it first.
        handleError(EqInterruptSituation.NOT_CLICK)
    }
    /**
     * Bound to the main looper, so the posted runnables can touch mediaPlayer, views and
     * LiveData.value on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Created on first use and released only in onDestroy.
     */
    private val mediaPlayer by lazy { MediaPlayer() }


    /**
     * Every situation ends in the ERROR state. Only NOT_CLICK also sets a toast and reports the
     * timeout with the current orderIndex. The timeout is removed first so it cannot fire again
     * after an error.
     */
    private fun handleError(situation: EqInterruptSituation) {
        Logger.t("tag").d("EQ::::: handleError  situation =${situation.name}")
        handler.removeCallbacks(timeoutRunnable)
        when (situation) {
            EqInterruptSituation.AUDIO_FOCUS_CHANGE, EqInterruptSituation.PHONE_CALL ->                 // 来电或音频焦点变化
                viewModel.getStateLiveData().value = EqState.ERROR

            EqInterruptSituation.NOT_CLICK ->                 // 未及时点击超时
            {
                viewModel.getStateLiveData().value = EqState.ERROR
                viewModel.toastMessage.value =
                    resources.getString(R.string.device_equalizer_error_toast_timeout_to_click)
                EqStatisticsHelper.onListenningTimeOut(viewModel.orderIndex.get())
                Logger.t("tag")
                    .d("EQ::::: EqStatisticsHelper.onListenningTimeOut playIndex = ${viewModel.orderIndex.get()}")
            }

            EqInterruptSituation.PLAY_ERROR ->                 // 播放异常
                viewModel.getStateLiveData().value = EqState.ERROR

            else -> viewModel.getStateLiveData().value = EqState.ERROR
        }
    }

    private lateinit var mVolumeChangeObserver: VolumeChangeObserver
    private fun initAnimView() {
        Logger.t(tag).d("EQ::::: initAnimView")
        // Only loads the path; playback is started and stopped by playOrPauseAnim.
        videoView.setVideoPath(animVideoPath)

    }

    // 音频测试状态
    private fun toggleTestMusic(musicsSwitch: Boolean) {
        // Also forwards the switch to the device and restarts the animation, before the audio
        // itself changes.
        Logger.t(tag)
            .d("EQ::::: 听音测试状态变化  musicsSwitch  = $musicsSwitch")
        setTestAudioState(musicsSwitch)
        playOrPauseAnim(musicsSwitch)

        if (musicsSwitch) {
            // Needed because setDataSource is only valid on an idle MediaPlayer, and earlier runs
            // leave it stopped or completed.
            mediaPlayer.reset()
            val afd = resources.openRawResourceFd(viewModel.currentValue)
            mediaPlayer.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            afd.close()
            EqAudioFocusManagerHolder.instance.audioFocusManager.requestFocus()
            // prepare is synchronous, so the main thread waits until the clip is ready.
            mediaPlayer.prepare()
            mediaPlayer.start()
            Logger.t(tag).d("EQ::::: 听音测试 开始  test music start playing")
            mediaPlayer.setOnCompletionListener {
                Logger.t(tag).d("EQ::::: 听音测试 播放完毕  test Completion")
                // When the clip ends in any state other than NOTHEARD, it is treated as a missed
                // click.
                if (viewModel.getStateLiveData().value != EqState.NOTHEARD) {
                    Logger.t(tag).d("EQ::::: 听音测试 播放完毕 未及时点击 test Completion NOT_CLICK")
                    handleError(EqInterruptSituation.NOT_CLICK)
                }

            }
            mediaPlayer.setOnErrorListener { _, _, _ ->
                Logger.t(tag).d("EQ::::: 听音测试 播放出错  test music play error")
                handleError(EqInterruptSituation.PLAY_ERROR)
                // Returning false makes MediaPlayer call the completion listener as well, which
                // then runs its own state check.
                false
            }
            // 自定义EQ 12秒后播放超时
            handler.postDelayed(timeoutRunnable, 12000L)
        } else {
            // Only a playing clip is stopped here; a clip that has already completed is left as
            // is.
            if (mediaPlayer.isPlaying) {
                Logger.t(tag).d("EQ::::: 听音测试 结束  test music stop ")
                handler.removeCallbacks(timeoutRunnable)
                mediaPlayer.stop()
                EqAudioFocusManagerHolder.instance.audioFocusManager.abandonFocus()
            }
        }
    }

    private fun playOrPauseAnim(state: Boolean) {
        Logger.t(tag)
            .d("EQ::::: videoView playOrPauseAnim firstFramePosition = $firstFramePosition  state=$state")
        // Rewinds on every call, so each start plays the animation from the same frame the
        // restarted audio matches.
        videoView.seekTo(firstFramePosition)
        if (state) {
            videoView.start()
        } else {
            videoView.pause()
        }
    }

    private fun setTestAudioState(state: Boolean) {
        // Nothing is sent when there is no runtime device or its provider is null.
        CoroutineScope(Dispatchers.Main).launch {
            (DeviceManager.getInstance().runtimeDevice?.provider as TwsDeviceProviderImp?)?.setTestAudioState(
                state
            )
        }
    }

    private fun observeViewModel() {
        // Not bound to the view lifecycle, so it stays active until onDestroy removes it.
        viewModel.musicSwitch.observeForever(musicsSwitchObserver)
        viewModel.getStateLiveData().observe(viewLifecycleOwner) {
            if (it == EqState.HEARD) {
                scheduleFadeOut()
            }

        }

        // A null value is ignored. A disconnect while the page is active shows a toast and sets
        // pageLiveData to 0, which takes the user back to the EQ home page.
        viewModel.dmaConnectionState.observe(viewLifecycleOwner) {
            it?.let {
                if (isPageActive() && !it) {
                    viewModel.toastMessage
                        .value =
                        resources.getString(R.string.device_equalizer_earphone_disconnect)
                    Logger.t(tag)
                        .d("EQ:::::  custom fragment dmaConnectionState = $it 返回EQ首页")
                    viewModel.pageLiveData.value = 0
                }
            }

        }
    }


    override fun createViewModel(): EqualizerViewModel {
        // Assigned here as a side effect, so it is ready before onDestroy needs it.
        eqGlobalViewModel = getActivityScopeViewModel(
            EqGlobalViewModel::class.java
        )

        return getFragmentScopeViewModel(
            EqualizerViewModel::class.java
        )
    }

    override fun onVolumeChanged(volume: Int) {
        //判断最上层fragment是否为EqualizerCustomFragment
        val fragments: List<Fragment> = activity!!.supportFragmentManager.fragments
        // Only reacts while this fragment is the last one in the activity's fragment list.
        if (fragments.last() !is EqualizerCustomFragment) {
            return
        }
        //判断是否为50%
        val maxVolume: Int = mVolumeChangeObserver.maxVolume
        // Uses integer division, so with a maximum of 15 only the value 7 is accepted; any other
        // value is reset and the user is told why.
        if (volume == maxVolume / 2) {
            return
        }
        //调整50%
        mVolumeChangeObserver.setVolumeToHalf()
        ToastUtil.showToastById(
            context,
            R.string.device_equalizer_toast_suggest_volume
        )
    }

    override fun getBindingConfig(): BindingConfig {
        return BindingConfig(
            R.layout.equalizer_fragment_eq_custom,
            BR.viewmodel,
            viewModel
        )
            .addExtraBinding(BR.click, BackListenerImpl())
            .addExtraBinding(BR.countDownListener, CountDownListenerImpl())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The listener is set before setVolumeToHalf, and videoView is assigned before
        // initAnimView and the observers that use it. The view model is reset last.
        EqAudioFocusManagerHolder.instance.audioFocusManager.requestFocus()
        viewModel.whichPage = 2
        mVolumeChangeObserver = VolumeChangeObserver(context)
        mVolumeChangeObserver.setListener(this)
        // 调整音量为50%
        mVolumeChangeObserver.setVolumeToHalf()
        val viewDataBinding =
            binding as EqualizerFragmentEqCustomBinding
        videoView = viewDataBinding.videoView
        initAnimView()
        observeViewModel()
        viewModel.reset()
    }

    // 音频控制事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudioControlEvent(event: AudioControlEvent) {
        // Both pause events map to PHONE_CALL and end in ERROR; other event types are ignored.
        Logger.t("tag").d("EQ::::: onAudioControlEvent event.souerce = ${event.eventType.name}")
        when (event.eventType) {
            AudioControlEvent.EventType.PAUSE_TELEPHONE, AudioControlEvent.EventType.PAUSE_FOCUS -> {
                // 来电或失去音频焦点
                handleError(EqInterruptSituation.PHONE_CALL)
            }

            else -> {}
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 订阅事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Cleared again only by the exit dialog's confirm button.
        setInterceptBackPressed(true)
    }

    override fun onDestroy() {
        // Removes the forever observer so toggleTestMusic cannot run after destruction. Clears
        // both the timeout and the fade runnables before the player is released.
        viewModel.restoreSoundEffects(2, eqGlobalViewModel)
        viewModel.musicSwitch.removeObserver(musicsSwitchObserver)
        handler.removeCallbacksAndMessages(null)
        mediaPlayer.release()
        EqAudioFocusManagerHolder.instance.audioFocusManager.abandonFocus()
        // 取消事件订阅
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        videoView.pause()
        mVolumeChangeObserver.unregister()
        // Leaving the page while listening or after hearing counts as an interruption.
        if (viewModel.getStateLiveData().value == EqState.LISTENING || viewModel.getStateLiveData().value == EqState.HEARD
        ) {
            handleError(EqInterruptSituation.OTHER)
        }
    }

    override fun onResume() {
        super.onResume()
        // Registers again what onPause unregistered.
        mVolumeChangeObserver.register()
        mVolumeChangeObserver.setListener(this)
        // With music on, the animation resumes at the audio's current position; with music off it
        // is rewound.
        if (viewModel.musicSwitch.value == true) {
            videoView.seekTo(mediaPlayer.currentPosition)
            videoView.start()
        } else {
            videoView.seekTo(firstFramePosition)
        }

    }

    override fun showExitDialog() {
        // In READY state the call returns without showing a dialog and without calling super.
        if (viewModel.getStateLiveData().value == EqState.READY) {
            return
        }
        val dialog = Dialog(
            context!!,
            R.style.device_common_dialog
        )
        dialog.setContentView(R.layout.device_common_alert_dialog)
        val tvContent = dialog.findViewById<TextView>(R.id.content)
        val tvCancel = dialog.findViewById<TextView>(R.id.cancel)
        val tvSave = dialog.findViewById<TextView>(R.id.save)
        tvContent.text =
            resources.getString(R.string.device_equalizer_exit_tip)

        tvCancel.setOnClickListener {
            dialog.cancel()
        }
        // Back interception is turned off before super.showExitDialog, so the exit can proceed.
        tvSave.setOnClickListener {
            EqStatisticsHelper.onBackClickOnListening()
            Logger.t("tag")
                .d("EQ::::: EqStatisticsHelper.onBackClickOnListening()")
            dialog.cancel()
            setInterceptBackPressed(false)
            super.showExitDialog()
        }
        dialog.show()
    }

    /**
     * 返回按钮监听
     */
    inner class BackListenerImpl {
        fun onBackClick() {
            // Bound as BR.click in getBindingConfig, so the layout's back control opens the same
            // dialog as the back key.
            showExitDialog()
        }
    }

    /**
     * 倒计时监听
     */
    inner class CountDownListenerImpl : CountDownView.CountDownListener {
        override fun onCountDownEnd() {
            // When the countdown ends, a finished restore is treated as an interruption; otherwise
            // the listening test starts.
            if (viewModel.restoreDone) {
                handleError(EqInterruptSituation.OTHER)
            } else {
                viewModel.startListen()
            }
        }
    }

}
