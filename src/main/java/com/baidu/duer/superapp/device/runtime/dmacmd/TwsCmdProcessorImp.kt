/*
 * Turns state messages that arrive from a wireless earbud pair into stored state, log lines,
 * statistics reports and EventBus events, and builds a small JSON status string for speech
 * requests. handleState first passes each message to the base processor, then matches its feature
 * number against the boolean, integer and string feature enums in that order. The shared
 * PlayerState holds the flags and strings set here, and getTwsDmaStatus reads the same two flags
 * back.
 */
package com.baidu.duer.superapp.device.runtime.dmacmd

import com.orhanobut.logger.Logger
import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.protocol.Dma
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType
import com.baidu.duer.dma.protocol.dma.bean.FeatureStringType
import com.baidu.duer.superapp.device.event.BatteryReminderEvent
import com.baidu.duer.superapp.device.event.PhoneNumberInfo
import com.baidu.duer.superapp.device.runtime.provider.SpeechProvider
import com.baidu.duer.superapp.device.runtime.state.PlayerState
import com.baidu.duer.superapp.device.tracking.DeviceStatistics
import com.baidu.duer.superapp.device.tws.setting.logAnc
import com.baidu.duer.superapp.device.tws.setting.logFitDetection
import com.baidu.duer.superapp.service.dma.CountHolder
import com.baidu.duer.superapp.service.dma.DelayHolder
import com.baidu.duer.superapp.service.dma.IntHolder
import com.baidu.duer.superapp.service.dma.IntWrapper
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent
import com.baidu.duer.superapp.service.dma.TwsProFitDetectionEvent
import com.baidu.duer.superapp.service.dma.TwsProWearingModeChangeEvent
import com.baidu.duer.superapp.service.dma.TwsState
import com.baidu.duer.supperapp.dmaota.DmaOtaManager
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * Every state change is written into the given PlayerState, so other holders of that object see
 * the values stored here.
 */
class TwsCmdProcessorImp(override val device: DmaDevice?,
                         override val deviceProvider: SpeechProvider,
                         private val twsRepository: PlayerState) : DmaCmdProcessor(device, deviceProvider) {

    companion object {
        private const val TAG = "TwsCmdProcessorImp"
    }

    /**
     * Builds the status JSON with two keys: the initiator's in_out_ear value and a "connect"
     * string built from the two stored flags.
     */
    override fun getTwsDmaStatus(startSpeechInitiator: Dma.SpeechInitiator): String {
        val dmaStatusJson = JSONObject()
        try {
            dmaStatusJson.put("in_out_ear", startSpeechInitiator.inOutEar)

            val connectSceneBuilder = StringBuilder()
            // The playing flag comes first and paused second, joined by an underscore; for
            // example, playing true and paused false gives "1_0".
            connectSceneBuilder.append(if (twsRepository.playing) "1" else "0").append("_")
                    .append(if (twsRepository.paused) "1" else "0")

            dmaStatusJson.put("connect", connectSceneBuilder.toString())
            return dmaStatusJson.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Reached only when a JSONObject put throws; the caller then gets an empty string instead
        // of JSON.
        return ""
    }

    override fun handleState(state: Dma.State) {
        // Base handling runs first for every message, whichever feature enum later matches.
        super.handleState(state)
        // forNumber gives null for a number that is not in that enum, so each number falls through
        // to the next enum type. Only the first enum that knows the number handles it.
        if (FeatureBooleanType.forNumber(state.feature) != null) {
            when (FeatureBooleanType.forNumber(state.feature)) {
                FeatureBooleanType.LEFT_IS_ACTIVATED -> {
                    // The left activation flag is stored in the playing field, which
                    // getTwsDmaStatus and the statistics report read back.
                    twsRepository.playing = state.boolean
                    Logger.t(TAG).d("onLeftActivatedChanged::${state.boolean}")

                    // A sticky post keeps the latest event of this type, so a subscriber that
                    // registers later still gets the current activation state.
                    EventBus.getDefault().postSticky(TwsActivatedChangedEvent(TwsActivatedChangedEvent.Direction.LEFT, state.boolean))
                    // Both flags are reported on each change. One side's value therefore comes
                    // from an earlier message, or is the initial value if none has arrived yet.
                    DeviceStatistics.reportEarphoneActivateState(twsRepository.playing, twsRepository.paused)
                }
                FeatureBooleanType.RIGHT_IS_ACTIVATED -> {
                    twsRepository.paused = state.boolean
                    Logger.t(TAG).d("onRightActivatedChanged::${state.boolean}")

                    EventBus.getDefault().postSticky(TwsActivatedChangedEvent(TwsActivatedChangedEvent.Direction.RIGHT, state.boolean))
                    DeviceStatistics.reportEarphoneActivateState(twsRepository.playing, twsRepository.paused)
                }
                FeatureBooleanType.FIND_VOICE_LEFT_PLAYING -> {
                    Logger.t(TAG).d("onFindVoiceLeftPlaying::${state.boolean}")
                    EventBus.getDefault().post(TwsState(TwsActivatedChangedEvent.Direction.LEFT, state.boolean))
                }
                FeatureBooleanType.FIND_VOICE_RIGHT_PLAYING -> {
                    Logger.t(TAG).d("onFindVoiceRightPlaying::${state.boolean}")
                    EventBus.getDefault().postSticky(TwsState(TwsActivatedChangedEvent.Direction.RIGHT, state.boolean))
                }
                // In-ear changes go out as plain, non-sticky events, so only subscribers that are
                // already registered receive them.
                FeatureBooleanType.LEFT_IS_IN_EAR -> {
                    logFitDetection("onLeftIsInEarReceived::${state.boolean}")
                    EventBus.getDefault().post(TwsProWearingModeChangeEvent(TwsProWearingModeChangeEvent.MsgType.STATE_LEFT, state.boolean))
                }
                FeatureBooleanType.RIGHT_IS_IN_EAR -> {
                    logFitDetection("onRightIsInEarReceived::${state.boolean}")
                    EventBus.getDefault().post(TwsProWearingModeChangeEvent(TwsProWearingModeChangeEvent.MsgType.STATE_RIGHT, state.boolean))
                }
                // The boolean and the extra text of the message go into one sticky
                // PhoneNumberInfo, which keeps the latest call state for later subscribers.
                FeatureBooleanType.NOTIFY_CALLING_ASR_STATE -> {
                    Logger.t(TAG).d("onCallAsrState::${state.boolean} phoneNumber: ${state.ext}")
                    EventBus.getDefault().postSticky(PhoneNumberInfo(state.boolean, state.ext))
                }

                // OTA mode is passed to DmaOtaManager, not to an event, and handling ends here.
                FeatureBooleanType.OTA_STATE -> {
                    Logger.t(TAG).d("onOtaStateReceived::${state.boolean}")
                    DmaOtaManager.setOtaModeAndNotify(state.boolean)
                    return
                }
                else -> {
                    // do nothing
                }
            }
        } else if (FeatureIntegerType.forNumber(state.feature) != null) {
            // Each integer feature is wrapped in its own holder class, because subscribers receive
            // EventBus events by their class.
            when (FeatureIntegerType.forNumber(state.feature)) {
                FeatureIntegerType.TWS_ANC_SETTINGS -> {
                    logAnc("onTwsAncSettingReceived::${state.integer}")
                    EventBus.getDefault().post(IntWrapper(state.integer))
                }
                FeatureIntegerType.TWS_HOLD_LEFT -> {
                    logAnc("onTwsAncLeftSettingReceived::${state.integer}")
                    EventBus.getDefault().post(CountHolder(state.integer))
                }
                FeatureIntegerType.TWS_HOLD_RIGHT -> {
                    logAnc("onTwsAncRightSettingReceived::${state.integer}")
                    EventBus.getDefault().post(DelayHolder(state.integer))
                }
                // This is a plain post like the other integer features, so no value is kept for
                // subscribers that register later.
                FeatureIntegerType.SET_OOBE_MODE -> {
                    Logger.t(TAG).d("onOobeMediaCmdReceived::${state.integer}")
                    EventBus.getDefault().post(IntHolder(state.integer))
                }
                else -> {
                    // do nothing
                }
            }
        } else if (FeatureStringType.forNumber(state.feature) != null) {
            // String features carry their payload in str. Two of them are stored and the others
            // are logged or posted.
            when (FeatureStringType.forNumber(state.feature)) {
                // The left firmware version string is stored in the repository's url field, and
                // the right one in token.
                FeatureStringType.LEFT_FIRMWARE_VERSION -> {
                    twsRepository.url = state.str
                }
                FeatureStringType.RIGHT_FIRMWARE_VERSION -> {
                    twsRepository.token = state.str
                }
                // The signal status is only logged and goes nowhere else.
                FeatureStringType.SIGNAL_STATUS -> {
                    Logger.t(TAG).d("onSignalStatusReceived::${state.str}")
                }
                // The fit result and the exit case use the same event class and differ only in
                // MsgType, so subscribers must check the type.
                FeatureStringType.TWS_FIT_DETECTION -> {
                    logFitDetection("onFitDetectionReceived::${state.str}")
                    EventBus.getDefault().post(TwsProFitDetectionEvent(TwsProFitDetectionEvent.MsgType.STATE_FIT, state.str))
                }
                FeatureStringType.TWS_FIT_DETECTION_EXIT -> {
                    logFitDetection("onFitDetectionErrorReceived::${state.str}")
                    EventBus.getDefault().post(TwsProFitDetectionEvent(TwsProFitDetectionEvent.MsgType.STATE_ERROR, state.str))
                }
                // The reminder text is posted unchanged to BatteryReminderEvent subscribers.
                FeatureStringType.BATTERY_REMINDER -> {
                    Logger.t(TAG).d("onBatteryReminderReceived::${state.str}")
                    EventBus.getDefault().post(BatteryReminderEvent(state.str))
                }
                else -> {
                    // do nothing
                }
            }
        }
    }
}
