/*
 * Runs an earphone hearing test: it steps through a list of test tracks, records how many seconds
 * the user took to report hearing or not hearing each one, and turns those timings into EQ results
 * through EarEqJNI at 44100 and 48000 Hz, which `done` then sends to the connected device.
 * `curIndex` holds the 1-based position, and a property callback maps it through `mp3Order` to
 * `orderIndex`, which selects the track name and its pair of slots in `eqValues`. The UI is
 * expected to call `startListen`, then `onHeard`/`onNotHeard`, then `nextMusic`; after the last
 * position, `nextMusic` calls `completeListen` instead of advancing. A separate try-listen
 * `MediaPlayer` is toggled through `playStateLiveData`, holds audio focus while playing, and is
 * paused by EventBus audio-control events. A `DeviceListener` closes the page when the selection
 * is no longer a `DmaDevice` or the serial changes, and `onCleared` undoes the listener, EventBus,
 * player and focus setup.
 */
package com.baidu.duer.oversea.equalizer.vm

import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import com.baidu.duer.oversea.equalizer.EqAudioFocusManagerHolder
import com.baidu.duer.oversea.equalizer.EqDataRepository
import com.baidu.duer.oversea.equalizer.EqState
import com.baidu.duer.oversea.equalizer.EqStatisticsHelper
import com.baidu.duer.oversea.equalizer.R
import com.baidu.duer.oversea.equalizer.mp3Names
import com.baidu.duer.oversea.equalizer.mp3Order
import com.baidu.duer.oversea.equalizer.tryListenMusic
import com.baidu.duer.oversea.equalizer.zeroValue
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.DeviceStateAdapter
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.base.BaseViewModel
import com.baidu.duer.superapp.device.base.UnPeekLiveData
import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.superapp.device.runtime.TwsRuntimeDeviceImp
import com.baidu.duer.superapp.device.runtime.provider.TwsDeviceProviderImp
import com.baidu.eareq.EarEqJNI
import com.baidu.eareq.EqResult
import com.orhanobut.logger.Logger
import java.util.Arrays
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Most LiveData and Observable fields are private and are exposed only through the getter
 * functions further down, so that observers get the same instances the view model writes to.
 */
class EqualizerViewModel(application: Application): BaseViewModel(application) {

    /**
     * 这是在哪个页面调用的音效设置入口
     */
    var whichPage: Int? = null

    var restoreDone = false

    /**
     * Set in `init` from the selected device when that device is a `DmaDevice`, and replaced
     * whenever that device reports connection state 2; its `sn` is how a change of earphone is
     * detected.
     */
    var mDeviceInfo: DmaDevice? = null

    /**
     * mp3音频是否已准备好
     */
    private var playerReady: Boolean = false

    val logTag = "EqualizerViewModel"

    /**
     * Written by `nextPage`; `done` moves it to 3.
     */
    val pageLiveData = MutableLiveData(0)

    val nextButtonText = MutableLiveData(application.resources.getString(R.string.device_equalizer_custom_btn_next))

    /**
     * The 1-based test position, running from 1 to `mp3Names.size`; each change also updates
     * `orderIndex` and `nextButtonText` through the callback in `init`.
     */
    val curIndex = ObservableInt(1)

    /**
     * Starts as `mp3Order[0]` because `curIndex` starts at 1, and it is kept in step by the
     * `curIndex` callback.
     */
    val orderIndex = ObservableInt(mp3Order[curIndex.get() - 1])

    var totalCount = mp3Names.size
        private set

    /**
     * Holds two slots per track, indexed by `orderIndex`: slot `2*i` is the heard time and slot
     * `2*i+1` the not-heard time, both in seconds. For example, `orderIndex` 3 fills slots 6 and
     * 7. `reset` zeroes the whole array, and it is passed whole to `earEqCfgProcess`.
     */
    private val eqValues = FloatArray(mp3Names.size * 2)

    private val tryListenPlayer by lazy { MediaPlayer() }

    var defaultIndex = zeroValue

    private val stateLiveData = MutableLiveData<EqState>()

    /**
     * Wrapped in `lazy`, so the UnPeekLiveData is built on the first read of `musicSwitch`; its
     * value follows `stateLiveData` through the observer in `init`.
     */
    private val musicSwitchLazy = lazy { UnPeekLiveData.Builder<Boolean>().build() }

    private val earCurveLiveData = MutableLiveData<FloatArray>()

    /**
     * Null means no play request has been made yet, and the observer in `init` ignores it; true
     * starts playback and false pauses it.
     */
    private val playStateLiveData = MutableLiveData<Boolean?>(null)

    private val listenCurveLiveData = MutableLiveData<FloatArray>()

    private val homepageEqSwitch = ObservableBoolean()

    val playingLiveData = MutableLiveData<Boolean>()

    private val homepageBtnEnableLiveData = MutableLiveData(true)

    val tryListenClicked = ObservableBoolean(false)

    val successVisible = ObservableBoolean(false)

    val failVisible = ObservableBoolean(false)

    private val dmaConnectionStateLazy = lazy { UnPeekLiveData.Builder<Boolean>().build() }

    /**
     * `done` holds this lock around sending results and switching the device EQ on, so two
     * overlapping calls cannot interleave their firmware writes.
     */
    val mutex = Mutex()

    inner class DeviceListener(private val viewModel: EqualizerViewModel): DeviceStateAdapter() {

        // Selecting a different device goes through the same check as `onDeviceChanged`.
        override fun onDeviceSelected(newDevice: BaseDevice?, oldDevice: BaseDevice?, isLocalAction: Boolean) {
            onDeviceChanged(newDevice, oldDevice, isLocalAction)
        }

        fun onDeviceChanged(newDevice: BaseDevice?, oldDevice: BaseDevice?, isLocalAction: Boolean) {
            // A null selection, or one that is not a `DmaDevice`, ends the page.
            if(newDevice == null || newDevice !is DmaDevice){
                viewModel.finishActivity.call()
            }
        }

        // The listener closes the page if the current selection is not a `DmaDevice`, and ignores
        // events from devices that are not `DmaDevice`. Otherwise it reacts to the state of the
        // device it has kept.
        override fun onConnectionStateChanged(device: BaseDevice) {
            Logger.t(logTag).d("EQ::::: onConnectionStateChanged connectionState = ${device.connectionState}   mDeviceInfo.sn = ${mDeviceInfo?.sn}   device.sn = ${device.sn}")
            val selectedDevice = DeviceConnectionManager.instance.selectedDevice
            if(selectedDevice == null || selectedDevice !is DmaDevice){
                Logger.t(logTag).d("EQ::::: onConnectionStateChanged selectedDevice == null || selectedDevice !is DmaDevice")
                finishActivity.call()
                return
            }
            if(device !is DmaDevice){
                Logger.t(logTag).d("EQ::::: onConnectionStateChanged device is not dma return")
                return
            }
            // This is false while no device has been kept yet, so the first `DmaDevice` event is
            // accepted whatever its serial.
            val snChanged = mDeviceInfo != null && mDeviceInfo!!.sn != device.sn
            if(snChanged){
                Logger.t(logTag).d("EQ::::: onConnectionStateChanged 耳机sn发生变更 finishActivity.call()")
                finishActivity.call()
            }
            else{
                // State 2 adopts the device, sets `dmaConnectionState` true and enables the
                // homepage button. State 0 sets it false, disables the button and pauses
                // try-listen playback. Any other state leaves all three unchanged.
                if(device.connectionState == 2){
                    mDeviceInfo = device
                    dmaConnectionState.setValue(true)
                    homepageBtnEnableLiveData.setValue(true)
                }
                else if(device.connectionState == 0){
                    dmaConnectionState.setValue(false)
                    homepageBtnEnableLiveData.setValue(false)
                    playStateLiveData.setValue(false)
                }
                Logger.t(logTag).d("EQ::::: homepageBtnEnable value = ${homepageBtnEnableLiveData.value}")
            }
        }

    }

    /**
     * This is created lazily, on its first use when `init` registers it with
     * `DeviceConnectionManager`.
     */
    private val deviceListener by lazy {  DeviceListener(this) }

    /**
     * This result, computed at 44100 Hz, supplies `earCurveLiveData`; `nextResult` is the 48000 Hz
     * result. Both stay null until `completeListen` runs, and `sendTestEQdataToPeripheral` does
     * nothing while either is null.
     */
    var curResult: EqResult? = null
        private set

    var nextResult: EqResult? = null
        private set

    val dmaConnectionState by dmaConnectionStateLazy

    val musicSwitch by musicSwitchLazy

    var pausedDuration = 0L

    var startTime = 0L
        private set

    private var heardDuration = 0F

    private var notHeardDuration = 0F

    val currentValue get() = mp3Names[orderIndex.get()]

    /**
     * This returns the denominator of the progress label; with four tracks it is "/4".
     */
    val countLabel get() ="/$totalCount"

    init {
        val deviceManager = DeviceConnectionManager.instance
        deviceManager.selectedDevice?.let {
            if(it is DmaDevice){
                mDeviceInfo = it
            }
        }
        deviceManager.addListener(deviceListener)
        curIndex.addOnPropertyChangedCallback(object: Observable.OnPropertyChangedCallback(){
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                val cur = curIndex.get()
                orderIndex.set(mp3Order[cur - 1])
                // At the last position the button text becomes the "complete" string; at any
                // earlier position it is the "next" string.
                if(cur == mp3Names.size){
                    nextButtonText.value =  application.resources.getString(R.string.device_equalizer_custom_btn_complete)
                }
                else{
                    nextButtonText.value =  application.resources.getString(R.string.device_equalizer_custom_btn_next)
                }
            }
        })
        // 测试状态变化时同步音乐开关
        stateLiveData.observeForever { state ->
            when(state){
                // LISTENING turns the music switch on, and NOTHEARD and ERROR turn it off; any
                // other state leaves it as it is.
                EqState.LISTENING -> musicSwitch.setValue(true)
                EqState.NOTHEARD -> musicSwitch.setValue(false)
                EqState.ERROR -> musicSwitch.setValue(false)
                else -> {}
            }
        }
        // 试听状态变化时控制播放器
        playStateLiveData.observeForever { playState ->
            Logger.t(logTag).d("EQ::::: tryListenPlayState.observeForever value=$playState")
            if(playState == null){
                return@observeForever
            }
            // Playback is started or paused only while there is a runtime device; otherwise the
            // request is logged and dropped.
            if((DeviceManager.getInstance().runtimeDevice as TwsRuntimeDeviceImp?) != null){
                if(playState){
                    startPlayback()
                }
                else{
                    pausePlayback()
                }
            }
        }
    }

    /**
     * The player is prepared on first use, and focus is requested before `start`.
     */
    private fun startPlayback() {
        preparePlayer()

        val audioFocusManager = EqAudioFocusManagerHolder.instance.audioFocusManager
        audioFocusManager.requestFocus()

        tryListenPlayer.start()
    }

    /**
     * This restarts the timing for the same track without moving to the next position.
     */
    fun retest(){
        Logger.t(logTag).d("EQ::::: reTest")
        startListen()
    }

    /**
     * This stops try-listen playback, clears every timing, returns to position 1 (which also
     * resets `orderIndex` and the button text), marks the state READY, sets the music stream to
     * half volume and requests audio focus.
     */
    fun reset(){
        playStateLiveData.setValue(false)
        for(index in eqValues.indices){
            eqValues[index] = 0F
        }
        curIndex.set(1)
        stateLiveData.setValue(EqState.READY)
        setHalfVolume()
        val audioFocusManager = EqAudioFocusManagerHolder.instance.audioFocusManager
        audioFocusManager.requestFocus()
    }

    private fun pausePlayback() {
        // Focus is given up only if the player was actually playing, so a pause request while
        // already idle changes nothing.
        if (tryListenPlayer.isPlaying) {
            tryListenPlayer.pause()
            val audioFocusManager = EqAudioFocusManagerHolder.instance.audioFocusManager
            audioFocusManager.abandonFocus()
        }
    }

    private fun preparePlayer() {
        if(playerReady){
            return
        }
        // EventBus registration happens here, the first time playback is prepared, so
        // audio-control events arrive only once the player has been used.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        val afd = BaseApplication.getAppContext().resources.openRawResourceFd(tryListenMusic)
        tryListenPlayer.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
        afd.close()
        tryListenPlayer.prepare()
        // When a track ends, focus is released and the play state is posted as false;
        // `pausePlayback` then finds the player not playing and does nothing more.
        tryListenPlayer.setOnCompletionListener {
            Logger.t(logTag).d("EQ::::: tryListenPlayer play Completion")
            EqAudioFocusManagerHolder.instance.audioFocusManager.abandonFocus()
            playStateLiveData.postValue(false)
        }
        // Returning false lets `MediaPlayer` go on to call the completion listener, which resets
        // the play state after an error as well.
        tryListenPlayer.setOnErrorListener { _, _, _ ->
            Logger.t(logTag).d("EQ::::: tryListenPlayer play error")
            false
        }
        playerReady = true
    }

    /**
     * 切歌
     */
    fun nextMusic(){
        val orderIndex = this.orderIndex.get()
        Logger.t(logTag).d("EQ::::: nextMusic  cur = ${curIndex.get()}   orderIndex=$orderIndex")
        // These store the timings recorded for the track that just finished before the position
        // changes.
        eqValues[orderIndex * 2] = heardDuration
        eqValues[orderIndex * 2 + 1] = notHeardDuration

        val curIndex = this.curIndex.get()
        // Before the last position this advances and restarts the timing; at the last position it
        // computes the results instead.
        if(curIndex < mp3Names.size){
            this.curIndex.set(curIndex + 1)
            startListen()
        }
        else{
            completeListen()
        }
    }

    /**
     * 跳转页面
     */
    fun nextPage(whichPage: Int){
        Logger.t(logTag).d("EQ::::: nextPage page = $whichPage")
        // Page 2 also records the start of a test in the statistics.
        if(whichPage == 2){
            EqStatisticsHelper.onStartTest()
        }
        pageLiveData.value = whichPage
    }

    /**
     * 所以歌听完了生成eq参数
     */
    private fun completeListen() {
        val index = curIndex.get()
        val value = stateLiveData.value.toString()
        val arrayString = eqValues.contentToString()
        Logger.t(logTag).d("EQ::::: completeListen cur = ${index}  state.value=$value   values = $arrayString")

        // Each native configuration is set up, used for one `earEqCfgProcess` call and then
        // destroyed before the next rate is set up. Both rates use the same `eqValues`, and only
        // the 44100 Hz curve is published for display.
        EarEqJNI.earEqCfgInit(44100, 4, 1)
        curResult = EarEqJNI.earEqCfgProcess(eqValues)
        logEqResult(curResult, 44100)
        earCurveLiveData.value = curResult?.ear_cur
        EarEqJNI.earEqCfgDestory()

        EarEqJNI.earEqCfgInit(48000, 4, 1)
        nextResult = EarEqJNI.earEqCfgProcess(eqValues)
        logEqResult(nextResult, 48000)
        EarEqJNI.earEqCfgDestory()

        // The brackets are stripped from the array text, so `[1.5, 0.0]` becomes `1.5, 0.0`.
        val eqData = eqValues.contentToString().removePrefix("[").removeSuffix("]")
        EqStatisticsHelper.onUserListenTestData(eqData)
        Logger.t(logTag).d("EQ::::: EqStatisticsHelper.onUserListenTestData listenTestData =$eqData")

        stateLiveData.value = EqState.SUCCESS
    }

    /**
     * 听到了
     */
    fun onHeard() {
        stateLiveData.value = EqState.HEARD
        // This measures the elapsed seconds since `startListen`: a start at 10000 ms and a tap at
        // 12500 ms give 2.5.
        heardDuration = ((System.currentTimeMillis() - startTime).toFloat()) / 1000
        Logger.t(logTag).d("EQ::::: heard  duration = $heardDuration   cur = ${curIndex.get()}    startTime = $startTime  state.value=${stateLiveData.value}")
    }

    /**
     * 没听到
     */
    fun onNotHeard(){
        stateLiveData.value = EqState.NOTHEARD
        // Unlike the heard time, this adds `pausedDuration`: 4000 ms elapsed plus 1000 ms paused
        // gives 5.0.
        notHeardDuration = (((System.currentTimeMillis() - startTime + pausedDuration).toFloat())) / 1000
        Logger.t(logTag).d("EQ::::: notHeard  duration = $notHeardDuration   cur = ${curIndex.get()}    startTime = $startTime  state.value=${stateLiveData.value}")
    }

    /**
     * 开始听
     */
    fun startListen() {
        // This resets the volume, the start time, both timings and the pause total, so each track
        // is timed from zero.
        setHalfVolume()
        stateLiveData.value = EqState.LISTENING
        startTime = System.currentTimeMillis()
        heardDuration = 0F
        notHeardDuration = 0F
        pausedDuration = 0L
        Logger.t(logTag).d("EQ::::: startListen cur = ${curIndex.get()}    startTime = $startTime  state.value=${stateLiveData.value}")
    }

    fun getStateLiveData():MutableLiveData<EqState>{
        return stateLiveData
    }

    fun getEarCurve(): MutableLiveData<FloatArray>{
        return earCurveLiveData
    }

    fun getPlayState(): MutableLiveData<Boolean?>{
        return playStateLiveData
    }

    fun getListenCurveLiveData(): MutableLiveData<FloatArray>{
        return listenCurveLiveData
    }

    fun getHomepageEqSwitch(): ObservableBoolean{
        return homepageEqSwitch
    }

    /**
     * 点击了试听按钮
     */
    fun onTryListenClicked(pageType: Int){
        tryListenClicked.set(true)
        // A null state counts as false, so the first click starts playback and later clicks toggle
        // it.
        playStateLiveData.value = !(playStateLiveData.value?: false)

        // Page type 0 is reported as COMPLETE and 3 as SUCCESS; any other page type is sent as an
        // empty string.
        val pageTypeStr = when(pageType){
            0 -> "COMPLETE"
            3 -> "SUCCESS"
            else -> ""
        }
        Logger.t(logTag).d("EQ::::: Statistics tryListenClicked pageTypeStr = $pageTypeStr")
        EqStatisticsHelper.onTryListenClicked(pageTypeStr)
    }

    fun getHomepageBtnEnableLiveData(): MutableLiveData<Boolean>{
        return homepageBtnEnableLiveData
    }

    override fun onCleared() {
        // The listener, EventBus subscription, player and audio focus set up during the test are
        // all released here.
        DeviceConnectionManager.instance.removeListener(deviceListener)
        EventBus.getDefault().unregister(this)
        tryListenPlayer.release()
        EqAudioFocusManagerHolder.instance.audioFocusManager.abandonFocus()
        super.onCleared()
    }

    /**
     * 音频焦点改变，回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudioControlEvent(event: AudioControlEvent){
        Logger.t(logTag).d("EQ::::: tryListenPlayer onAudioControlEvent event.souerce = ${event.eventType.name}")
        // A pause for a phone call or a focus loss posts false, which pauses the try-listen
        // player; other event types are ignored.
        when(event.eventType){
            AudioControlEvent.EventType.PAUSE_TELEPHONE -> {
                playStateLiveData.postValue(false)
            }
            AudioControlEvent.EventType.PAUSE_FOCUS -> {
                playStateLiveData.postValue(false)
            }
            else -> {}
        }
    }

    /**
     * This logs the raw timings and each non-null field of the result, between markers that carry
     * the sample rate.
     */
    fun logEqResult(eqResult: EqResult?, simpleRate: Int) {
        Logger.t("EQ::::: ").d("ear-eq-snowboy  simpleRate = $simpleRate -----------↓----------------")
        Logger.t("EQ::::: ").d("ear-eq-snowboy  time_record = ${eqValues.contentToString()}")
        eqResult?.apply {
            Logger.t("EQ::::: ").d("ear-eq-snowboy amp_gain == $amp_gain")
            filter_para?.let {
                Logger.t("EQ::::: ").d("ear-eq-snowboy filter_para == ${Arrays.toString(it)}")
            }
            ear_cur?.let {
                Logger.t("EQ::::: ").d("ear-eq-snowboy ear_cur == ${Arrays.toString(it)}")
            }
            g?.let {
                Logger.t("EQ::::: ").d("ear-eq-snowboy G == ${Arrays.toString(it)}")
            }
        }
        Logger.t("EQ::::: ").d("ear-eq-snowboy  simpleRate = $simpleRate -----------↑----------------")
    }

    suspend fun sendTestEQdataToPeripheral() {
        // Nothing is sent until `completeListen` has produced both results, or when there is no
        // runtime provider of the expected type.
        if(curResult == null || nextResult == null){
            return
        }
        val device = DeviceManager.getInstance().runtimeDevice?.provider as TwsDeviceProviderImp?
        device ?: return
        // The loading indicator covers both firmware writes, which run one after the other, 44100
        // Hz first.
        showLoading.postValue(true)

        EqDataRepository.sendEqDataToFirmware(curResult!!, 44100, device)
        EqDataRepository.sendEqDataToFirmware(nextResult!!, 48000, device)

        showLoading.postValue(false)
    }

    fun setHalfVolume(){
        val mAudioManager = getApplication<Application>().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val curVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // This uses integer division, so a maximum of 15 gives a target of 7; the volume is
        // written only when it differs.
        val tarVolume = maxVolume / 2
        if(curVolume != tarVolume){
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, tarVolume, AudioManager.FLAG_SHOW_UI)
        }
    }

    fun done(){
        // The send and switch-on run in the background under `mutex`, while `nextPage(3)` runs at
        // once without waiting for them.
        CoroutineScope(Dispatchers.IO).launch {
            mutex.withLock {
                sendTestEQdataToPeripheral()
                setEqSwitch(true)
            }
        }
        nextPage(3)
    }

    suspend fun setEqSwitch(isOn: Boolean){
        val device = DeviceManager.getInstance().runtimeDevice?.provider as TwsDeviceProviderImp?
        device ?: return

        // This does nothing when there is no runtime provider of the expected type.
        device.setSoundEffectsTestSwitch(isOn)
    }

    fun restoreSoundEffects(whichPageCall: Int?, eqGlobalViewModel: EqGlobalViewModel){
        // This returns without restoring when the caller gives no page or a page other than
        // `whichPage`.
        whichPageCall ?: return

        if(whichPageCall != whichPage){
            return
        }

        CoroutineScope(Dispatchers.Main).launch {
            val tws = DeviceManager.getInstance().runtimeDevice?.provider as TwsDeviceProviderImp?

            Logger.t(logTag).d("EQ:::::  页面关闭  恢复固件音效 whichPageCall = $whichPageCall   开关 homepageEqSwitch ${homepageEqSwitch.get()}  savedfirmwareSwitchState = ${eqGlobalViewModel.firmwareSwitchState}")
            // A saved firmware switch state takes priority over the current homepage switch value
            // when the device sound effect is restored.
            if(eqGlobalViewModel.firmwareSwitchState != null){
                tws?.setSoundEffectsSwitch(eqGlobalViewModel.firmwareSwitchState!!)
            }
            else{
                tws?.setSoundEffectsSwitch(homepageEqSwitch.get())
            }
        }
    }
}
