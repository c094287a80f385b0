/*
 * Adapts one connected true-wireless earbud device to the app's runtime layer by building a speech
 * provider, a command processor and an audio processor on top of the base runtime device. The
 * provider and the command processor share a single PlayerState, boxDeviceInfo, which the EventBus
 * handlers here also write to. onConnected runs on a background coroutine: it refreshes battery,
 * asks the earbuds for their switch states, reports settings statistics, schedules onboarding,
 * fetches gift info and enqueues firmware-log work. release undoes the long-lived parts by
 * stopping battery polling, resetting the shared state and cancelling that same work request.
 * Incoming battery-reminder payloads are checked against a charging-case lookup table, and a
 * notification is shown only when the app is in the background.
 */
package com.baidu.duer.superapp.device.runtime

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.work.WorkManager
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType
import com.baidu.duer.dma.utils.Logger
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.event.BatteryReminderUpdateUIEvent
import com.baidu.duer.superapp.core.network.SuperAppRequest
import com.baidu.duer.superapp.core.scheme.SchemeDispatcher
import com.baidu.duer.superapp.device.DeviceDrawableResources
import com.baidu.duer.superapp.device.StringResourceIds
import com.baidu.duer.superapp.device.battery.TwsBatteryQueryStrategy
import com.baidu.duer.superapp.device.bean.BatteryReminderInfo
import com.baidu.duer.superapp.device.bean.GiftInfoBean
import com.baidu.duer.superapp.device.event.BatteryReminderEvent
import com.baidu.duer.superapp.device.event.DeviceConfigEvent
import com.baidu.duer.dma.data.payload.GetStatePayload
import com.baidu.duer.superapp.device.extensions.getBooleanState
import com.baidu.duer.superapp.device.extensions.getIntegerState
import com.baidu.duer.superapp.device.extensions.getProductTypeName
import com.baidu.duer.superapp.device.oobe.TwsOOBEManager
import com.baidu.duer.superapp.device.runtime.dmacmd.DmaCmdProcessor
import com.baidu.duer.superapp.device.runtime.dmacmd.TwsCmdProcessorImp
import com.baidu.duer.superapp.device.runtime.hardwareprofile.work.GetFirmwareLogWork
import com.baidu.duer.superapp.device.runtime.processor.dma.data.DmaAudioBeamDataProcessor
import com.baidu.duer.superapp.device.runtime.processor.dma.data.DmaAudioDataProcessorImp
import com.baidu.duer.superapp.device.runtime.provider.SpeechProvider
import com.baidu.duer.superapp.device.runtime.provider.TwsDeviceProviderImp
import com.baidu.duer.superapp.device.runtime.state.PlayerState
import com.baidu.duer.superapp.device.tracking.DeviceStatistics
import com.baidu.duer.superapp.device.tracking.DeviceStatsTracker
import com.baidu.duer.superapp.device.tws.setting.quickoperation.model.HoldDownQuickOperationModel
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.device.util.NotificationUtil
import com.baidu.duer.superapp.network.HttpManager
import com.baidu.duer.superapp.network.HttpResponse
import com.baidu.duer.superapp.network.ResponseCallback
import com.baidu.duer.superapp.service.dma.IntWrapper
import com.baidu.duer.superapp.service.dma.TwsProWearingModeChangeEvent
import com.baidu.duer.superapp.utils.AndroidUtils
import com.baidu.duer.superapp.utils.PrefsHelper
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TwsRuntimeDeviceImp(dmaDevice: DmaDevice?) : BaseRuntimeDevice(dmaDevice) {
    companion object

    /**
     * Holds the whole response body of the last gift request that returned non-null data; it is
     * set even when the gift link is not dispatched.
     */
    var giftInfo: GiftInfoBean? = null

    init {
        // A battery query strategy is installed only for a non-null device; with a null device the
        // repository is left as the base class built it.
        dmaDevice?.let {
            batteryRepository.setQueryStrategy(TwsBatteryQueryStrategy(BaseApplication.getAppContext(), it))
        }
    }

    /**
     * Main-looper handler, so work posted from the background coroutine in onConnected runs on the
     * UI thread.
     */
    private val mHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Built lazily once, so the request enqueued in onConnected and the one cancelled in release
     * share the same id; if release runs first, this creates a request just to cancel its id.
     */
    private val getFirmwareLogRequest by lazy {
        GetFirmwareLogWork.buildRequest()
    }

    // 按充电仓电量百分比/5 索引的剩余电量表
    private val boxRemainingPowerHp: HashMap<Int, Float> by lazy {
        // Keys run 0 through 20 and values rise with the key, so every casePercent clamped to
        // 0..100 and divided by 5 maps to an entry, for example 100 / 5 = 20 gives 392.0 and 47 /
        // 5 = 9 gives 177.31.
        val map = HashMap<Int, Float>()
        map[0] = 0.0f
        map[1] = 18.66f
        map[2] = 39.66f
        map[3] = 58.32f
        map[4] = 79.32f
        map[5] = 97.98f
        map[6] = 116.65f
        map[7] = 137.65f
        map[8] = 156.317f
        map[9] = 177.31f
        map[10] = 195.98f
        map[11] = 214.65f
        map[12] = 235.65f
        map[13] = 254.32f
        map[14] = 275.32f
        map[15] = 293.98f
        map[16] = 312.65f
        map[17] = 333.66f
        map[18] = 352.33f
        map[19] = 373.33f
        map[20] = 392.0f
        map
    }

    /**
     * One state object that is passed to both the provider and the command processor and written
     * by the subscribers below, so all three see the same fields; release resets it.
     */
    val boxDeviceInfo: PlayerState = PlayerState()

    private val twsDeviceProvider: TwsDeviceProviderImp by lazy {
        // Shares boxDeviceInfo and batteryRepository with this class, so battery refreshes and
        // state reads go through the same objects the provider uses.
        TwsDeviceProviderImp(dmaDevice, boxDeviceInfo, batteryRepository)
    }

    /**
     * Returns the same lazily built provider on every call.
     */
    @Synchronized
    override fun getProvider(): SpeechProvider {
        return twsDeviceProvider
    }

    private val audioDataProcessor: DmaAudioBeamDataProcessor by lazy {
        DmaAudioBeamDataProcessor()
    }

    @Synchronized
    override fun getAudioProcessor(): DmaAudioDataProcessorImp {
        return audioDataProcessor
    }

    private val twsCmdProcessor: TwsCmdProcessorImp by lazy {
        // Building the command processor also forces the provider to be built, because it is
        // passed in here.
        TwsCmdProcessorImp(dmaDevice, twsDeviceProvider, boxDeviceInfo)
    }

    @Synchronized
    override fun getHandler(): DmaCmdProcessor {
        return twsCmdProcessor
    }

    /**
     * Runs at most once per classic-Bluetooth MAC. The preference flag is set only after a gift
     * link has actually been dispatched, so offline calls, failures, responses without a gift and
     * connections with onboarding pending all leave the flag unset and the request is retried on
     * the next connection.
     */
    private fun callGetGiftInfo() {
        //设备未联网时不调用
        if (!AndroidUtils.isNetworkConnected(BaseApplication.getAppContext())) {
            return
        }
        val context = BaseApplication.getAppContext()

        // The preference key is the uppercased classic MAC plus a fixed suffix, so each physical
        // device has its own shown flag.
        val giftIsShow = PrefsHelper.getValue(
            context,
            "${DeviceUtils.getClassicBluetoothMac()?.uppercase()}_key_tws_gift_is_show",
            false
        )
        if (giftIsShow) {
            Logger.d("TwsRuntimeDeviceImp", "getGiftInfo::giftIsShow:: $giftIsShow")
            return
        }
        // Evaluated before the asynchronous request is sent, so the callback acts on the
        // onboarding state as it was at call time.
        val needStartAri =
            TwsOOBEManager.needShowOobe(dmaDevice?.getInformation()?.getProductId())
        val request = SuperAppRequest(
            GiftInfoBean::class.java,
            "https://gift.example/app/v3/gift/getReceivedGift",
            object : ResponseCallback<GiftInfoBean> {
                override fun onSuccess(infoBean: HttpResponse<GiftInfoBean>) {
                    // Nothing happens when the body or its data is null, and giftInfo keeps its
                    // previous value.
                    infoBean.body?.data?.let {
                        this@TwsRuntimeDeviceImp.giftInfo = infoBean.body
                        if (needStartAri) {
                            // Leaves the let early: giftInfo is stored, but the link is not opened
                            // and the shown flag is not written while onboarding is still due.
                            return@let
                        }
                        if (it.hasGift && it.linkUrl.isNotEmpty()) {
                            SchemeDispatcher.getInstance().dispatch(it.linkUrl)
                            PrefsHelper.putValue(
                                BaseApplication.getAppContext(),
                                "${DeviceUtils.getClassicBluetoothMac()?.uppercase()}_key_tws_gift_is_show",
                                true
                            )
                        }
                    }
                }

                // Failures are only logged; the shown flag stays false.
                override fun onFail(i: Int, e: Throwable) {
                    Logger.e("TwsRuntimeDeviceImp", "getGiftInfo::onFail::code $i")
                }

            })
        HttpManager.getInstance().get(request)
    }

    private fun scheduleOobeCheck() {
        // Called from onConnected's GlobalScope coroutine, which runs on Dispatchers.Default, so
        // posting through mHandler moves the navigation onto the main thread.
        if (TwsOOBEManager.needShowOobe(dmaDevice?.getInformation()?.getProductId())) {
            // 延迟200ms拉起OOBE页面
            mHandler.postDelayed({ launchOobeActivity() }, 200)
        }
    }

    private fun launchOobeActivity() {
        // Only the product type "bluetooth_tws_2" gets the Pro onboarding route; every other
        // value, including null information, gets the default route.
        if (getProductTypeName(dmaDevice?.getInformation()?.getProductId()) == "bluetooth_tws_2") {
            ARouter.getInstance().build("/device/TwsProOOBEActivity").navigation()
        } else {
            ARouter.getInstance().build("/device/TwsOOBEActivity").navigation()
        }
    }

    /**
     * Maps the three selection flags to a statistics label. All three selected gives "ALL", and
     * exactly two selected gives the matching pair name; for example close=false, open=true,
     * trans=true gives "NOISE_TRANSPARENT". Any case with fewer than two flags selected returns an
     * empty string.
     */
    private fun getNoiseModeName(item: HoldDownQuickOperationModel): String {
        if (item.noiseReductionCloseSelected && item.noiseReductionOpenSelected && item.noiseTransOpenSelected) {
            return "ALL"
        } else if (!item.noiseReductionCloseSelected && item.noiseReductionOpenSelected && item.noiseTransOpenSelected) {
            return "NOISE_TRANSPARENT"
        } else if (item.noiseReductionCloseSelected && !item.noiseReductionOpenSelected && item.noiseTransOpenSelected) {
            return "TRANSPARENT_CLOSE"
        } else if (item.noiseReductionCloseSelected && item.noiseReductionOpenSelected && !item.noiseTransOpenSelected) {
            return "NOISE_CLOSE"
        }
        return ""
    }

    private fun buildBatteryReminderNotification(builder: NotificationCompat.Builder) {
        // An explicit intent that targets the main activity by class name inside this app's
        // package; the extra tells that activity the launch came from the battery reminder.
        val intent = Intent()
        intent.setClassName(
            BaseApplication.getAppContext().packageName,
            "com.baidu.duer.superapp.MainActivity"
        )
        intent.putExtra("start_source", "notification_battery_reminder")
        // Request code 0 with FLAG_UPDATE_CURRENT means repeated reminders reuse one PendingIntent
        // and replace its extras instead of creating new ones.
        val pendingIntent = PendingIntent.getActivity(
            BaseApplication.getAppContext(),
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        // The notification dismisses itself after 5000 ms or when tapped, so a stale reminder does
        // not stay in the shade.
        builder.setSmallIcon(DeviceDrawableResources.ic_launcher)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setContentTitle(
                BaseApplication.getAppContext()
                    .getString(StringResourceIds.device_tws_battery_reminder_content)
            )
            .setContentIntent(pendingIntent)
            .setTimeoutAfter(5000)
            .setAutoCancel(true)
    }

    private fun sendQuickOperationState() {
        // Reads the left and then the right hold-gesture setting one after the other on a
        // background coroutine and reports each side separately; a side is skipped silently when
        // the gateway or its state result is null.
        GlobalScope.launch {
            var leftKey: String = ""
            var rightKey: String = ""

            //left:
            dmaDevice?.getDataGateway()?.let { gateway ->
                val leftResult = gateway.getIntegerState<GetStatePayload>(FeatureIntegerType.TWS_HOLD_LEFT)
                val holdDownQuickOperationModel =
                    leftResult?.let { HoldDownQuickOperationModel.fromSetting(it.getState().integer) }
                holdDownQuickOperationModel?.let {
                    // Defaults to the assistant label with an empty mode string; only a
                    // noise-control setting switches the label and fills in the mode name from
                    // getNoiseModeName.
                    var keyName = "ASSISTANT"
                    if (it.isNoiseControl) {
                        keyName = "NOISE"
                        leftKey = getNoiseModeName(it)
                    }
                    DeviceStatsTracker.reportSettingOperationStatus(
                        "LEFT", keyName, leftKey
                    )
                }
            }
            //right:
            dmaDevice?.getDataGateway()?.let { gateway ->
                val rightResult = gateway.getIntegerState<GetStatePayload>(FeatureIntegerType.TWS_HOLD_RIGHT)
                val holdDownQuickOperationModel =
                    rightResult?.let { HoldDownQuickOperationModel.fromSetting(it.getState().integer) }
                holdDownQuickOperationModel?.let {
                    var keyName = "ASSISTANT"
                    if (it.isNoiseControl) {
                        keyName = "NOISE"
                        rightKey = getNoiseModeName(it)
                    }
                    DeviceStatsTracker.reportSettingOperationStatus(
                        "RIGHT", keyName, rightKey
                    )
                }
            }
        }
    }

    private fun sendFindTwsSwitch() {
        // Unlike the other preference keys here, this one is built from getBtMac() as returned,
        // not from the uppercased classic MAC; a missing value reports false.
        val toggleFindTwsState = PrefsHelper.getValue(
            BaseApplication.getAppContext(),
            "${dmaDevice?.getBtMac()}_key_enable_find_tws",
            false
        )
        DeviceStatistics.reportSettingSwitchStatus("TWSFINDSWITCH", toggleFindTwsState)
    }

    override fun release() {
        // The base release runs first, and the TWS-specific teardown follows.
        super.release()

        // 释放电量代理
        batteryRepository.stop()


        // Clears the shared state that the provider and the command processor also hold, so a
        // later connection starts from defaults.
        boxDeviceInfo.reset()
        WorkManager.getInstance(BaseApplication.getAppContext())
            .cancelWorkById(getFirmwareLogRequest.id)
    }

    /**
     * Like the other subscribers, this is delivered only while this object is registered with
     * EventBus, and it always runs on the main thread.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    fun onAncSettingReceived(event: IntWrapper) {
        boxDeviceInfo.index = event.value
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBatteryReminderEvent(event: BatteryReminderEvent) {
        Logger.d("TwsRuntimeDeviceImp", "onBatteryReminderEvent")
        val context = BaseApplication.getAppContext()
        if (!PrefsHelper.getValue(
                context,
                "${dmaDevice?.getInformation()?.classicBluetoothMac?.uppercase()}_key_enable_battery_reminder",
                true
            )
        ) {
            Logger.d("TwsRuntimeDeviceImp", "onBatteryReminderEvent:: disallow battery reminder")
            return
        }

        try {
            // A malformed payload throws here and is caught below, in which case no notification
            // and no UI event are produced.
            val info = JSON.parseObject(event.info, BatteryReminderInfo::class.java)

            // Clamping keeps casePercent / 5 within the table keys 0..20, so the !! lookup below
            // cannot hit a missing key.
            if (info.casePercent > 100) {
                info.casePercent = 100
            } else if (info.casePercent < 0) {
                info.casePercent = 0
            }

            // 左右耳机各按40%计，总共80%
            val leftDissipation = 40 * info.leftPercent / 100f
            val rightDissipation = 40 * info.rightPercent / 100f
            val earPhoneDissipation = 80 - (leftDissipation + rightDissipation)
            // 按充电仓电量百分比/5 查表
            val boxPower = boxRemainingPowerHp[info.casePercent / 5]!!

            // The comparison is strict. Case 50 with both buds at 50 gives 195.98 - 40 > 0, so the
            // method returns. Case 0 with both buds at 100 gives 0.0 - 0 = 0, which counts as not
            // enough and falls through.
            if (boxPower - earPhoneDissipation > 0) {
                Logger.d("TwsRuntimeDeviceImp", "onBatteryReminderEvent:: power enough")
                return
            } else if (!ActivityLifecycleManager.getInstance()
                    .isAppForeground()
            ) {
                Logger.d("TwsRuntimeDeviceImp", "onBatteryReminderEvent:: show notification")
                // Notification id 310 is fixed, so a new reminder replaces any earlier one on the
                // high-importance channel.
                NotificationUtil.showNotification(
                    310,
                    NotificationUtil.ChannelConfig(
                        "notification_battery_reminder",
                        context.getString(StringResourceIds.device_setting_battery_reminder_title),
                        NotificationManager.IMPORTANCE_HIGH,
                    )
                ) {
                    buildBatteryReminderNotification(it)
                }

                // 统计电量提醒通知展示
                DeviceStatistics.reportBoxPowerTipNotification()
            }

            // 无论前台后台都发起页面预留事件
            EventBus.getDefault().post(BatteryReminderUpdateUIEvent(true))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onDmaConfigurationEvent(event: DeviceConfigEvent) {
        val configuration = event.configuration
        if (configuration != null) {
            DeviceConnectionManager.getInstance().selectedDevice?.let {
                if (it !is com.baidu.duer.superapp.device.model.DmaDevice) {
                    return@let
                }

                it.setSupportMute(configuration.supportMute)
                it.setHealthReminder(configuration.healthReminder)
                // A healthReminder of 0 is not reported; 1 is reported as on and any other
                // non-zero value as off.
                if (configuration.healthReminder != 0) {
                    DeviceStatistics.reportSettingSwitchStatus(
                        "HEALTHREMINDER",
                        configuration.healthReminder == 1
                    )
                }
                it.setSupportSoundEffects(configuration.supportSoundEffects)
                it.setSupportWindNoiseDetaction(configuration.supportWindNoiseDetection)
                it.setReplaceLocalSpeech(configuration.replaceLocalSpeechCount)

                if (configuration.supportWindNoiseDetection) {
                    // Each supported feature gets its own main-thread coroutine, so the
                    // wind-noise, hearing-protection and call-reject queries run independently and
                    // write different boxDeviceInfo fields.
                    CoroutineScope(Dispatchers.Main).launch {
                        val result = dmaDevice?.getDataGateway()?.let { dataGateway ->
                            dataGateway.getBooleanState<GetStatePayload>(FeatureBooleanType.WIND_NOISE_DETECTION)
                        }
                        result?.getState()?.let {
                            boxDeviceInfo.active = it.boolean
                            DeviceStatistics.reportSettingSwitchStatus(
                                "WINDNOISEDETECTION",
                                it.boolean
                            )
                        }
                    }
                }

                it.setSupportHearingProtection(configuration.supportHearingProtection)
                // This check reads the flag back through the device model's getter right after
                // setting it, while the other branches test the configuration directly.
                if (it.isSupportHearingProtection()) {
                    CoroutineScope(Dispatchers.Main).launch {
                        val result =
                            dmaDevice?.getDataGateway()?.let { gateway ->
                                gateway.getBooleanState<GetStatePayload>(
                                    FeatureBooleanType.HEARING_PROTECTION
                                )
                            }
                        result?.getState()?.let {
                            boxDeviceInfo.visible = it.boolean
                            DeviceStatistics.reportSettingSwitchStatus(
                                "HEARINGPROTECTION",
                                boxDeviceInfo.visible
                            )
                        }
                    }
                }

                // The call-reject state is only stored in boxDeviceInfo.finished; no statistic is
                // reported for it.
                if (configuration.supportCallRejectConfig) {
                    CoroutineScope(Dispatchers.Main).launch {
                        val result =
                            dmaDevice?.getDataGateway()?.let { gateway ->
                                gateway.getBooleanState<GetStatePayload>(FeatureBooleanType.CALL_REJECT)
                            }
                        result?.getState()?.let {
                            boxDeviceInfo.finished = it.boolean
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTwsProWearingModeChangeEventReceived(event: TwsProWearingModeChangeEvent) {
        Logger.d(
            "TwsRuntimeDeviceImp",
            "onTwsProWearingModeChangeEventReceived:: ${event.type}  ${event.isRight}"
        )
        // A left-state message stores the event's isRight flag in ready, a right-state message
        // stores it in seeking, and any other type is ignored.
        when (event.type) {
            TwsProWearingModeChangeEvent.MsgType.STATE_LEFT -> {
                boxDeviceInfo.ready = event.isRight
            }
            TwsProWearingModeChangeEvent.MsgType.STATE_RIGHT -> {
                boxDeviceInfo.seeking = event.isRight
            }
            else -> {
            }
        }
    }

    override fun onConnected() {
        // Product type "bluetooth_tws" is assumed to support every feature. Any other product runs
        // each step only when the matching information flag is set.
        GlobalScope.launch {
            val productName =
                getProductTypeName(dmaDevice?.getInformation()?.getProductId())
            val isTws = productName == "bluetooth_tws"

            // 非tws做电量兼容
            if (!isTws) {
                // A null information object also passes this check, because null is not equal to
                // 0L, so the battery refresh still runs.
                if (dmaDevice?.getInformation()
                        ?.getBatteryStructure() != 0L
                ) {
                    batteryRepository.refresh()
                }
            } else {
                // 支持电量
                batteryRepository.refresh()
            }

            if (!isTws) {
                if (dmaDevice?.getInformation()?.getSupportLocalVoiceWake() == true) {
                    twsDeviceProvider.sendGetStateForLocalWakeup()
                }
            } else {
                twsDeviceProvider.sendGetStateForLocalWakeup()
            }

            if (!isTws) {
                if (dmaDevice?.getInformation()?.getSupportInEarDetection() == true) {
                    twsDeviceProvider.sendGetEarDetectionSwitch()
                }
            } else {
                twsDeviceProvider.sendGetEarDetectionSwitch()
            }

            if (!isTws) {
                if (dmaDevice?.getInformation()?.getSupportFindEarphone() == true) {
                    sendFindTwsSwitch()
                }
            } else {
                sendFindTwsSwitch()
            }

            // The onboarding check runs before the gift request, but callGetGiftInfo makes its own
            // needShowOobe check and does not depend on the posted launch having happened.
            scheduleOobeCheck()
            callGetGiftInfo()

            // Enqueue failures are swallowed so the remaining feature queries still run; release
            // cancels this same request by id.
            try {
                WorkManager.getInstance(BaseApplication.getAppContext())
                    .enqueue(getFirmwareLogRequest)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (dmaDevice?.getInformation()?.getSupportGameMode() == true) {
                twsDeviceProvider.fetchGameModeState()
            }

            val info = dmaDevice?.getInformation()

            if (info != null) {
                // When the device supports ANC, the hold-gesture settings are reported and the ANC
                // settings are queried.
                if (info.getSupportAnc()) {
                    sendQuickOperationState()
                    twsDeviceProvider.queryAncSettings()
                }
                if (info.getSupportBatteryReminder()) {
                    val context = BaseApplication.getAppContext()
                    // Reads the same per-MAC reminder preference that onBatteryReminderEvent
                    // checks, defaulting to on, and reports it as the case power tip switch.
                    val reminder = PrefsHelper.getValue(
                        context,
                        "${dmaDevice?.getInformation()?.getClassicBluetoothMac()?.uppercase()}_key_enable_battery_reminder",
                        true
                    )
                    DeviceStatistics.reportSettingSwitchStatus("BOXPOWERTIP", reminder)
                }
            }
        }
    }

    /**
     * This runtime always reports itself as supported.
     */
    override fun isSupportedRuntime(): Boolean {
        return true
    }
}
