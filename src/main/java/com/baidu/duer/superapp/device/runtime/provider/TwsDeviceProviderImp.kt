/*
 * Maps a generic device-provider interface onto wireless earbud settings reached through a
 * DmaDevice. Each overridden method does one of three things: reads a cached field in PlayerState,
 * reads battery levels from DmaBatteryRepository, or sends a feature request through the device's
 * data gateway. Requests use either callback methods on the device or gateway, or suspend
 * extension helpers run inside GlobalScope, IO or Main coroutines, or by suspend callers. Fetch
 * and set methods write results into PlayerState fields whose names differ from the features they
 * hold, for example looping holds game mode and muted holds ear detection. Matching getters read
 * those fields back, so they reflect the device only after a fetch or set has completed, and some
 * results are also posted on the default EventBus.
 */
package com.baidu.duer.superapp.device.runtime.provider

import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.data.payload.GetStatePayload
import com.baidu.duer.dma.data.payload.SetStatePayload
import com.baidu.duer.dma.model.TapModel
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType
import com.baidu.duer.dma.protocol.dma.bean.FeatureStringType
import com.baidu.duer.dma.utils.Logger
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.battery.repository.DmaBatteryRepository
import com.baidu.duer.superapp.device.devicemodule.message.NoiseModeLabels
import com.baidu.duer.superapp.device.devicemodule.message.WearStateLabels
import com.baidu.duer.superapp.device.event.TransOrderFinishEvent
import com.baidu.duer.superapp.device.extensions.getBooleanState
import com.baidu.duer.superapp.device.extensions.getStringState
import com.baidu.duer.superapp.device.extensions.setBooleanState
import com.baidu.duer.superapp.device.extensions.setIntegerState
import com.baidu.duer.superapp.device.extensions.setStringState
import com.baidu.duer.superapp.device.runtime.state.PlayerState
import com.baidu.duer.superapp.device.tracking.DeviceStatistics
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.service.dma.IntWrapper
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent
import com.baidu.duer.superapp.service.dma.TwsState
import com.baidu.duer.superapp.service.dma.battery.TwsBatteryStructure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * mDmaDevice may be null, in which case every request routed through getConnectedDevice is
 * skipped. twsRepository is the shared cache the getters read, and batteryRepository supplies
 * battery levels. setDualMode, setMicEnabled, setMode and setLoopEnabled use the device held by
 * DeviceManager instead of mDmaDevice.
 */
open class TwsDeviceProviderImp(
    private val mDmaDevice: DmaDevice?,
    private val twsRepository: PlayerState,
    private val batteryRepository: DmaBatteryRepository
) : DmaDeviceProviderImp(mDmaDevice) {
    /**
     * Asks the left earbud whether its find voice is playing and posts the answer as TwsState with
     * Direction.LEFT. The reply is cast to GetStatePayload, so any other payload type throws
     * inside the callback instead of posting.
     */
    override fun clear() {
        getConnectedDevice()?.getLeftFindTWSVoicePlaying { basePayload ->
            basePayload.let {
                val actiavted = (basePayload as GetStatePayload).state.getBoolean()
                val twsActivatedChangedEvent =
                    TwsState(TwsActivatedChangedEvent.Direction.LEFT, actiavted)
                com.orhanobut.logger.Logger.t(TAG).d("getLeftFindTWSVoicePlaying::$actiavted")
                EventBus.getDefault()
                    .post(twsActivatedChangedEvent)
            }
        }
    }

    /**
     * Returns the cached token field as it stands, since nothing in this class writes it.
     */
    override fun getSpeechId(): String {
        return twsRepository.token
    }

    /**
     * Returns the game mode state that fetchGameModeState and setAsrEnabled store in looping.
     */
    override fun isSpeaking(): Boolean {
        return twsRepository.looping
    }

    /**
     * Starts fit detection with the given flag, and the reply is only logged, so no cached state
     * changes.
     */
    override fun setMute(mute: Boolean) {
        getConnectedDevice()?.sendFitDetectionStart(mute) { basePayload ->
            com.orhanobut.logger.Logger.t(TAG).d("sendFitDetectionStart basePayload: $basePayload")
        }
    }

    /**
     * Builds a wear-state label from the ready and seeking fields, neither of which this class
     * writes.
     */
    override fun getSessionId(): String {
        return WearStateLabels.INSTANCE.wearStateFor(twsRepository.ready,twsRepository.seeking)
    }

    override fun getToken(): String {
        return twsRepository.url
    }

    /**
     * Returns the hearing protection state that setMicEnabled stores in visible.
     */
    override fun isEnabled(): Boolean {
        return twsRepository.visible
    }

    override fun resetAsr() {
        // This is the right-earbud counterpart of clear, posting TwsState with
        // Direction.RIGHT.
        getConnectedDevice()?.getRightFindTWSVoicePlaying { basePayload ->
            basePayload.let {
                // Same cast as in clear: a reply that is not a GetStatePayload throws here and no
                // event is posted.
                val active = (basePayload as GetStatePayload).state.getBoolean()
                com.orhanobut.logger.Logger.t(TAG).d("getRightFindTWSVoicePlaying::$active")
                EventBus.getDefault()
                    .post(TwsState(TwsActivatedChangedEvent.Direction.RIGHT, active))
            }
        }
    }

    /**
     * Runs on GlobalScope, so it returns before the device write finishes.
     */
    override fun setEnabled(enable: Boolean) {
        GlobalScope.launch {
            // 健康提醒: 1 开启, 2 关闭
            val value = if (enable) 1 else 2
            getConnectedDevice()?.getDataGateway()
                ?.setIntegerState<SetStatePayload>(FeatureIntegerType.HEALTH_REMINDER, value)
            // The selected device is updated whenever it is the app-side DmaDevice model, even
            // when the gateway write was skipped or returned null. For enable = false it stores 2.
            DeviceConnectionManager.getInstance().selectedDevice?.let {
                if (it is com.baidu.duer.superapp.device.model.DmaDevice) {
                    it.healthReminder = value
                    Logger.d(
                        "TwsProfileProxy",
                        "device.healthReminder: ${it.healthReminder}"
                    )
                }
            }
        }
    }

    /**
     * This is the device every gateway request here goes through, apart from the setters that read
     * DeviceManager directly.
     */
    override fun getConnectedDevice(): DmaDevice? {
        return mDmaDevice
    }

    /**
     * 获取游戏模式状态
     */
    fun fetchGameModeState() {
        // On a reply, the game mode flag is cached in looping and reported. With no device,
        // gateway or reply, looping keeps its old value.
        GlobalScope.launch {
            getConnectedDevice()?.getDataGateway()?.getBooleanState<GetStatePayload>(FeatureBooleanType.GAME_MODE)
                ?.let {
                    twsRepository.looping = it.state.getBoolean()
                    DeviceStatistics.reportSettingSwitchStatus("GAMEMODE", twsRepository.looping)
                    Logger.d(
                        "TwsProfileProxy",
                        "getGameModeState mGameMode: ${twsRepository.looping}"
                    )
                }
        }
    }

    /**
     * Returns false when there is no device, no gateway or no reply, so callers cannot tell a
     * missing answer from a switch that is off.
     */
    suspend fun getSoundEffectsSwitch(): Boolean {
        getConnectedDevice()?.getDataGateway()
            ?.getBooleanState<GetStatePayload>(FeatureBooleanType.SOUND_EFFECTS_SWITCH)?.let {
                Logger.d(
                    TAG,
                    "EQ::::: getSoundEffectsSwitch callback: ${it.state.getBoolean()}"
                )
                return it.state.getBoolean()
            }
        return false
    }

    /**
     * Returns an empty string when no reply arrives, the same fallback getTtsUuid uses.
     */
    suspend fun getSoundEffectsUuid(): String {
        getConnectedDevice()?.getDataGateway()
            ?.getStringState<GetStatePayload>(FeatureStringType.SOUND_EFFECTS_UUID)?.let {
                Logger.d(
                    TAG,
                    "EQ::::: getSoundEffectsUUID callback: requesid = ${it?.requestId}   uuid = ${it.state.str}"
                )
                return it.state.str
            }
        return ""
    }

    /**
     * Reads the speech data UUID, while setTtsUuid writes the same FeatureStringType.
     */
    suspend fun getTtsUuid(): String {
        getConnectedDevice()?.getDataGateway()
            ?.getStringState<GetStatePayload>(FeatureStringType.SPEECH_DATA_UUID)?.let {
                Logger.d(
                    TAG,
                    "TTSChange:: getTTSUUID callback: requesid = ${it?.requestId}   uuid = ${it.state.str}"
                )
                return it.state.str
            }
        return ""
    }

    /**
     * 左声道电池电量
     */
    override fun getState(): Int {
        // The safe cast returns 0 when the live data is null or holds a structure other than
        // TwsBatteryStructure. For example, before any battery report arrives this yields 0, not
        // an error.
        return (batteryRepository.batteryLiveData.value as? TwsBatteryStructure)?.left
            ?: 0
    }

    /**
     * 右声道电池电量
     */
    override fun getVolume(): Int {
        // Same fallback as getState: 0 unless the live data holds a TwsBatteryStructure.
        return (batteryRepository.batteryLiveData.value as? TwsBatteryStructure)?.right
            ?: 0
    }

    /**
     * 耳机盒电池电量
     */
    override fun getProgress(): Int {
        // Same fallback: 0 unless a TwsBatteryStructure is present.
        return (batteryRepository.batteryLiveData.value as? TwsBatteryStructure)?.box
            ?: 0
    }

    override fun isActive(): Boolean {
        // Returns the ear detection state, written by sendGetEarDetectionSwitch and
        // setWakeUpEnabled.
        return twsRepository.muted
    }

    override fun isBusy(): Boolean {
        // Returns the wind noise detection state, written by setLoopEnabled and
        // getWindNoiseDetectionState.
        return twsRepository.active
    }

    override fun isConnected(): Boolean {
        // Returns the call reject state that setDualMode stores in finished.
        return twsRepository.finished
    }

    override fun isRecording(): Boolean {
        // Returns the playing field as it stands, since nothing in this class writes it.
        return twsRepository.playing
    }

    override fun isPaused(): Boolean {
        // Returns the local wakeup state, written by sendGetStateForLocalWakeup and setPaused.
        return twsRepository.buffering
    }

    override fun callingAsrProvideSpeech(id: String?, text: String?) {
        // Without a connected engine the call is dropped silently. It is also dropped when the
        // device model is not a TapModel.
        if (!DeviceUtils.isEngineConnected()) {
            return
        }
        getConnectedDevice()?.getDeviceModel()?.let {
            if (it is TapModel) {
                it.callingAsrProvideSpeech(id, text)
            }
        }
    }

    override fun callingAsrStopSpeech() {
        // Same two guards as callingAsrProvideSpeech: engine connected and model is a TapModel.
        if (!DeviceUtils.isEngineConnected()) {
            return
        }
        getConnectedDevice()?.getDeviceModel()?.let {
            if (it is TapModel) {
                it.callingAsrStopSpeech()
            }
        }
    }

    override fun setAsrEnabled(enable: Boolean) {
        // Sends GAME_MODE, then sets looping to the requested value whatever the reply was, so the
        // cache can show a state the device did not accept.
        GlobalScope.launch {
            getConnectedDevice()?.getDataGateway()
                ?.setBooleanState<SetStatePayload>(FeatureBooleanType.GAME_MODE, enable)
            twsRepository.looping = enable
            Logger.d(
                "TwsProfileProxy",
                "sendGameModeState mGameMode: ${twsRepository.looping}"
            )
        }
    }

    override fun dualProvideSpeech(text: String?) {
        // Same engine and TapModel guards as the other speech calls.
        if (!DeviceUtils.isEngineConnected()) {
            return
        }
        getConnectedDevice()?.getDeviceModel()?.let {
            if (it is TapModel) {
                it.dualProvideSpeech(text)
            }
        }
    }

    override fun isPlaying(): Boolean {
        // Returns the paused field as it stands, since nothing in this class writes it.
        return twsRepository.paused
    }

    override fun setDualMode(enable: Boolean) {
        // Sends CALL_REJECT on the IO dispatcher. finished changes only when the reply carries a
        // boolean, so a null reply leaves the cache unchanged.
        CoroutineScope(Dispatchers.IO).launch {
            val setStatePayload =
                DeviceManager.getInstance().dmaDevice.dataGateway?.setBooleanState<SetStatePayload>(FeatureBooleanType.CALL_REJECT, enable)
                        as SetStatePayload?
            setStatePayload?.state?.getBoolean()?.let { twsRepository.finished = it }

        }
    }

    /**
     * 获取自动入耳设置
     */
    fun sendGetEarDetectionSwitch() {
        // On a reply, the ear detection flag is cached in muted and reported, and nothing changes
        // without one.
        GlobalScope.launch {
            getConnectedDevice()?.getDataGateway()
                ?.getBooleanState<GetStatePayload>(FeatureBooleanType.EAR_DETECTION)?.let {
                    twsRepository.muted = it.state.getBoolean()
                    Logger.d(
                        "TwsProfileProxy",
                        "mEarDetectionState: ${twsRepository.muted}"
                    )
                    DeviceStatistics.reportSettingSwitchStatus("EARDETECTION", twsRepository.muted)
                }
        }
    }

    /**
     * 开启自动入耳
     */
    override fun setWakeUpEnabled(open: Boolean) {
        // Although named for wakeup, this writes EAR_DETECTION. The cache and the report both use
        // the requested value, not the reply.
        GlobalScope.launch {
            getConnectedDevice()?.getDataGateway()
                ?.setBooleanState<SetStatePayload>(FeatureBooleanType.EAR_DETECTION, open)
            val mEarDetectionState = open
            DeviceStatistics.reportEarDetection(mEarDetectionState)
            twsRepository.muted = mEarDetectionState
            Logger.d(
                "TwsProfileProxy",
                "mEarDetectionState: ${twsRepository.muted}"
            )
        }
    }

    override fun getCurrentText(): String {
        // Returns the label for the ANC mode that queryAncSettings stores in index.
        return NoiseModeLabels.INSTANCE.labelFor(twsRepository.index)
    }

    /**
     * 获取本地唤醒设置
     */
    fun sendGetStateForLocalWakeup() {
        // On a reply, the local wakeup flag is cached in buffering and reported.
        GlobalScope.launch {
            getConnectedDevice()?.getDataGateway()
                ?.getBooleanState<GetStatePayload>(FeatureBooleanType.LOCAL_WAKEUP_SETTING)?.let {
                    val mLocalWakeupState = it.state.getBoolean()
                    twsRepository.buffering = mLocalWakeupState
                    Logger.d(
                        "TwsProfileProxy",
                        "mLocalWakeupState: ${twsRepository.buffering}"
                    )
                    DeviceStatistics.reportSettingSwitchStatus("WAKEUP", twsRepository.buffering)
                    // TransOrderFinishEvent is posted only when local wakeup is on. A false reply
                    // updates the cache but posts nothing.
                    if (twsRepository.buffering)
                        EventBus.getDefault()
                            .post(TransOrderFinishEvent(twsRepository.buffering))
                }

        }
    }

    /**
     * 查询降噪模式
     *
     */
    fun queryAncSettings() {
        // Uses the callback form rather than a coroutine, so index updates later on whatever
        // thread runs the callback. With no gateway nothing is requested.
        getConnectedDevice()?.dataGateway
            ?.getState(FeatureIntegerType.TWS_ANC_SETTINGS) { payload ->
                twsRepository.index = (payload as GetStatePayload).state.integer
            }
    }

    override fun setMicEnabled(mute: Boolean) {
        // Sends HEARING_PROTECTION from the Main dispatcher. visible is set only from the boolean
        // in the reply, so a null reply or null state leaves it unchanged.
        CoroutineScope(Dispatchers.Main).launch {
            DeviceManager.getInstance().dmaDevice.dataGateway?.setBooleanState<SetStatePayload>(
                FeatureBooleanType.HEARING_PROTECTION,
                mute
            )?.let { (it as SetStatePayload).state?.boolean }?.let { twsRepository.visible = it }
        }
    }

    override fun setMode(mode: Int) {
        // The confirmed ANC mode goes out as an IntWrapper event rather than into index. index
        // stays stale until queryAncSettings runs again.
        DeviceManager.getInstance().dmaDevice?.dataGateway
            ?.setState(FeatureIntegerType.TWS_ANC_SETTINGS, mode) { payload ->
                EventBus.getDefault().post(IntWrapper((payload as SetStatePayload).state.integer))
            }
    }

    override fun setPaused(pause: Boolean) {
        // Writes LOCAL_WAKEUP_SETTING and sets buffering to the requested value even when the
        // reply is null.
        GlobalScope.launch {
            val setStatePayload = getConnectedDevice()?.getDataGateway()
                ?.setBooleanState<SetStatePayload>(FeatureBooleanType.LOCAL_WAKEUP_SETTING, pause)
            twsRepository.buffering = pause
            Logger.d(
                "TwsProfileProxy",
                "sendSetStateForLocalWakeup callback: ${setStatePayload?.requestId}"
            )
        }
    }

    override fun setBusy(busy: Boolean) {
        // Starts or stops the find-earbud sound, and the reply is only logged.
        getConnectedDevice()?.sendFindTwsPlay(busy) { basePayload ->
            com.orhanobut.logger.Logger.t(TAG).d("sendVoiceCommand basePayload: $basePayload")
        }
    }

    override fun onStateChanged(state: Int, key: Int, speechId: String?) {
        // The incoming parameters are passed to provideLocalAudioFile in a different order:
        // speechId first, then state and key.
        getConnectedDevice()?.dataGateway?.provideLocalAudioFile(speechId, state, key)
    }

    override fun setLoopEnabled(enable: Boolean) {
        // Sends WIND_NOISE_DETECTION from the Main dispatcher. active is updated only from the
        // reply's boolean.
        CoroutineScope(Dispatchers.Main).launch {
            DeviceManager.getInstance().dmaDevice.dataGateway?.setBooleanState<SetStatePayload>(
                FeatureBooleanType.WIND_NOISE_DETECTION,
                enable
            )?.let { (it as SetStatePayload).state?.boolean }?.let { twsRepository.active = it }
        }
    }

    /**
     * Suspends until the gateway answers. The reply is only logged, so no cache changes.
     */
    suspend fun sendSoundEffectsData(str: String) {

        val setStatePayload =
            getConnectedDevice()?.getDataGateway()
                ?.setStringState<SetStatePayload>(FeatureStringType.SOUND_EFFECTS, str)
        Logger.d(
            TAG,
            "EQ::::: sendSoundEffectsData callback: ${setStatePayload?.requestId}"
        )
    }


    /**
     * Suspends for the reply, then logs it, and no local state records the switch.
     */
    suspend fun setSoundEffectsSwitch(enable: Boolean) {

        val setStatePayload =
            getConnectedDevice()?.getDataGateway()
                ?.setBooleanState<SetStatePayload>(FeatureBooleanType.SOUND_EFFECTS_SWITCH, enable)
        Logger.d(
            TAG,
            "EQ::::: setSoundEffectsSwitch $enable callback: ${setStatePayload?.requestId}"
        )
    }

    /**
     * Writes the test audio flag and only logs the reply.
     */
    suspend fun setTestAudioState(enable: Boolean) {

        val setStatePayload = getConnectedDevice()?.getDataGateway()
            ?.setBooleanState<SetStatePayload>(FeatureBooleanType.SOUND_EFFECTS_TEST_AUDIO, enable)
        Logger.d(
            TAG,
            "EQ::::: setTestAudioState $enable callback: ${setStatePayload?.requestId}"
        )

    }


    suspend fun setSoundEffectsTestSwitch(enable: Boolean) {
        // Unlike the other suspend setters, this launches a separate coroutine, so it returns
        // before the write completes and the caller cannot wait for the reply.
        GlobalScope.launch {
            val setStatePayload = getConnectedDevice()?.getDataGateway()
                ?.setBooleanState<SetStatePayload>(FeatureBooleanType.SOUND_EFFECTS_TEST_SWITCH, enable)
            Logger.d(
                TAG,
                "EQ::::: setSoundEffectsTestSwitch $enable callback: ${setStatePayload?.requestId}"
            )
        }
    }

    suspend fun setSoundEffectsUuid(uuid: String) {

        // Writes the UUID that getSoundEffectsUuid reads back, and only logs the reply.
        val setStatePayload =
            getConnectedDevice()?.getDataGateway()
                ?.setStringState<SetStatePayload>(FeatureStringType.SOUND_EFFECTS_UUID, uuid)
        Logger.d(
            TAG,
            "EQ::::: setSoundEffectsUUID  uuid=$uuid  callback: ${setStatePayload?.requestId} "
        )
    }

    suspend fun setTtsUuid(uuid: String) {

        // Writes the UUID that getTtsUuid reads back, and only logs the reply.
        val setStatePayload =
            getConnectedDevice()?.getDataGateway()
                ?.setStringState<SetStatePayload>(FeatureStringType.SPEECH_DATA_UUID, uuid)
        Logger.d(
            TAG,
            "TTSChange:: setTTSUUID  uuid=$uuid  callback: ${setStatePayload?.requestId} "
        )
    }

    suspend fun setTtsTransferMode(enable: Boolean) {
        // The reply is cast and then discarded, so callers learn only that the request finished.
        getConnectedDevice()?.getDataGateway()
            ?.setBooleanState<SetStatePayload>(FeatureBooleanType.ENTER_TTS_TRANSFER_MODE, enable) as SetStatePayload?
    }


    /**
     * 获取风噪检测
     */
    suspend fun getWindNoiseDetectionState() {
        // Returns nothing. The result is visible only through isBusy, which reads active after
        // this updates it, and a reply without a boolean changes nothing.
        getConnectedDevice()?.getDataGateway()
            ?.getBooleanState<GetStatePayload>(FeatureBooleanType.WIND_NOISE_DETECTION)
            ?.let {
                (it as GetStatePayload).state?.boolean?.let { windNoiseDetection ->
                    twsRepository.active = windNoiseDetection
                    DeviceStatistics.reportSettingSwitchStatus("WINDNOISEDETECTION", windNoiseDetection)
                }

            }

    }
    companion object {
        /**
         * Tag used by both loggers here, while the feature setters log under the literal
         * TwsProfileProxy tag instead.
         */
        private const val TAG = "TwsDeviceProviderImp"
    }
}
