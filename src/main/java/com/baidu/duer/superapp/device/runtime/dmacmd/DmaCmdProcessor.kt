/*
 * Receives commands from a DMA device through IDmaCmdListener callbacks and turns them into
 * voice-engine actions. A start-speech command is first counted in statistics. It is dropped when
 * the app's selected device is not a DmaDeviceModel. For a TapModel it then passes through the
 * registered interceptors and several blocking checks before a VoiceRequestContext is built and
 * set on the engine. State sync goes through handleState, which disconnects the device when the
 * OTA flag is true. The interceptor list is shared between add/remove and onStartSpeechReceived,
 * and being copy-on-write, it can be iterated while another thread changes it.
 */
package com.baidu.duer.superapp.device.runtime.dmacmd

import com.orhanobut.logger.Logger
import com.baidu.duer.dcs.util.util.NetWorkUtil
import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.IDmaCmdListener
import com.baidu.duer.dma.model.IModelStrategy
import com.baidu.duer.dma.model.PhoneWakeUpModel
import com.baidu.duer.dma.model.TapModel
import com.baidu.duer.dma.model.WaitFollowWakeUpModel
import com.baidu.duer.dma.protocol.Dma
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.callback.BooleanCallback
import com.baidu.duer.superapp.device.event.DeviceConfigEvent
import com.baidu.duer.superapp.device.fragment.FeedViewModel
import com.baidu.duer.superapp.device.model.DmaDevice as DmaDeviceModel
import com.baidu.duer.superapp.device.runtime.provider.SpeechProvider
import com.baidu.duer.superapp.device.tracking.DeviceStatistics
import com.baidu.duer.superapp.utils.AndroidUtils
import com.baidu.duer.superapp.voice.VoiceRequestContext
import com.baidu.duer.superapp.voice.event.PlaceholderEvent
import com.baidu.duer.superapp.di.VoiceManager
import com.baidu.duer.supperapp.dmaota.DmaOtaManager
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.CopyOnWriteArrayList

open class DmaCmdProcessor(
        open val device: DmaDevice?,
        open val deviceProvider: SpeechProvider
) : IDmaCmdListener {

    /**
     * Consulted in insertion order for tap wake-ups only. The first interceptor whose check()
     * returns true ends processing.
     */
    private val commandInterceptors = CopyOnWriteArrayList<BooleanCallback>()


    /**
     * 添加命令截取器
     */
    open fun addCommandInterceptor(commandInterceptor: BooleanCallback) {
        // A callback already in the list is skipped, so each interceptor is checked at most once
        // per command.
        if (!commandInterceptors.contains(commandInterceptor)) {
            Logger.t(TAG).d("addCommandInterceptors:: $commandInterceptor")
            commandInterceptors.add(commandInterceptor)
        }
    }

    /**
     * 移除命令截取器
     */
    open fun removeCommandInterceptor(commandInterceptor: BooleanCallback) {

        Logger.t(TAG).d("removeCommandInterceptors:: $commandInterceptor")
        // Removing a callback that is not in the list does nothing, but the log line is still
        // written.
        commandInterceptors.remove(commandInterceptor)
    }

    open fun handleState(state: Dma.State) {
        // An unknown feature number gives null and is ignored, and of the known features only OTA
        // is acted on.
        FeatureBooleanType.forNumber(state.feature)?.let {
            when (it) {
                // The device reporting OTA as true drops the link with disconnect(false). A false
                // value changes nothing.
                FeatureBooleanType.OTA -> if (state.boolean) {
                    device?.disconnect(false)
                }
                else -> {}
            }
        }

    }

    override fun onConfigurationReceived() {
        Logger.t(TAG).d("onConfigurationReceived")
        // Posted sticky, so subscribers that register after the configuration arrived still get
        // the latest DeviceConfigEvent. A null configuration posts nothing.
        device?.configuration?.let {
            EventBus.getDefault().postSticky(DeviceConfigEvent(it))
        }
    }

    override fun onRecordingStateChanged(recording: Boolean) {
        Logger.t(TAG).d("onRecordingStateChanged$recording")
    }

    override fun onStartSpeechReceived(strategy: IModelStrategy?, startSpeechInitiator: Dma.SpeechInitiator, playWarning: Boolean) {
        val requestContext: VoiceRequestContext

        val startSpeechInitiatorType = startSpeechInitiator.type

        // A missing initiator type is reported as UNRECOGNIZED, so every start-speech is counted
        // once before any filtering.
        startSpeechInitiatorType?.let { DeviceStatistics.reportReceivedStartSpeech(it.name) }
                ?: DeviceStatistics.reportReceivedStartSpeech(Dma.SpeechInitiator.Type.UNRECOGNIZED.name)


        // Filtering uses the app's selected device, not the sender. For tap or follow-up triggers
        // the device's speech is stopped and the reason is reported. Other strategies just return.
        if (DeviceConnectionManager.getInstance().selectedDevice !is DmaDeviceModel) {
            // 不是dma设备
            if (strategy is TapModel || strategy is WaitFollowWakeUpModel) {// 且触发方式是触控/跟随
                Logger.t(TAG).d("receive start speech... but selected device is not dmaDevice!")
                deviceProvider.stopSpeech()
                DeviceStatistics.reportEarlyReturnReason("CURRENT_DEVICE_NOT_DMA")
            }
            return
        }

        when (strategy) {


            is TapModel -> {
                Logger.t(TAG).d("receive start speech...InitiatorType=$startSpeechInitiatorType")
                // An interceptor returning true claims the command, and the method returns without
                // stopping speech, reporting a reason or setting a request context.
                for (commandInterceptor in commandInterceptors) {
                    if (commandInterceptor.check()) {
                        return
                    }
                }

                // The checks run in order: OTA, fullscreen video, then network. The first match
                // stops the device's speech, reports one reason and returns.
                if (DmaOtaManager.isOtaInProgress()) {
                    Logger.t(TAG).d("block start speech because ota")
                    deviceProvider.stopSpeech()
                    DeviceStatistics.reportEarlyReturnReason("MANUAL_OTA_ING")
                    return
                }
                // 视频全屏播放时拦截唤醒
                if (FeedViewModel.isFullscreen()) {
                    Logger.t(TAG).d("block start speech because full screen")
                    deviceProvider.stopSpeech()
                    AndroidUtils.showToast(BaseApplication.getAppContext(),
                            BaseApplication.getAppContext().getString(R.string.device_live_tts))
                    DeviceStatistics.reportEarlyReturnReason("VIDEO_FULL_SCREEN_ING")
                    return
                }
                // When offline, the phone engine speaks an error message before the device's
                // speech is stopped.
                if (!NetWorkUtil.isNetworkConnected(BaseApplication.getAppContext())) { // 断网场景
                    Logger.t(TAG).d("network  unavailable")
                    VoiceManager.getInstance().engine
                            .speak(BaseApplication.getAppContext().getString(R.string.error_msg_network_unavailable))
                    deviceProvider.stopSpeech()
                    DeviceStatistics.reportEarlyReturnReason("NO_NETWORK")
                    return
                }


                // Posted only after every check passed, and before the request context is set.
                EventBus.getDefault().post(PlaceholderEvent())

                // A null initiator type gives the initiator type "UNRECOGNIZED". The TWS status
                // comes from getTwsDmaStatus, which is empty unless a subclass overrides it.
                requestContext = VoiceRequestContext.Builder()
                        .setPeripheralWakeUp(true)
                        .setPlayWarning(playWarning)
                        .setInitiatorType((startSpeechInitiatorType ?: Dma.SpeechInitiator.Type.UNRECOGNIZED).name)
                        .setAsrScene("SCENE_QUERY")
                        .setTwsDmaStatus(getTwsDmaStatus(startSpeechInitiator))
                        .build()
                VoiceManager.getInstance().engine.setRequestContext(requestContext)
            }
            is WaitFollowWakeUpModel -> {
                // Follow-up wake-ups skip the interceptors and checks, always tag the request as
                // TAP and set no TWS status.
                requestContext = VoiceRequestContext.Builder()
                        .setPeripheralWakeUp(true)
                        .setPlayWarning(playWarning)
                        .setInitiatorType("TAP")
                        .setAsrScene("SCENE_QUERY")
                        .build()
                VoiceManager.getInstance().engine.setRequestContext(requestContext)
            }
            is PhoneWakeUpModel -> {
                // do nothing
            }
            else -> {
                // A null or unhandled strategy is only logged, and no request context is set.
                Logger.t(TAG).e("model is NULL:: BAD request, early send start_speech")
            }
        }
    }

    /**
     * Overridable hook. The base version ignores the initiator and returns an empty string.
     */
    open fun getTwsDmaStatus(startSpeechInitiator: Dma.SpeechInitiator): String = ""


    override fun onStopSpeechReceived(model: IModelStrategy) {
        when (model) {
            is TapModel -> {
                // Only tap-started sessions stop the engine's listening. All other models are
                // ignored.
                VoiceManager.getInstance().engine.stopListening()
            }
        }
    }

    override fun onSynchronizeState(state: Dma.State) {
        handleState(state)
    }

    companion object {
        private const val TAG = "DmaCmdProcessorImp"
    }
}
