/*
 * Wraps a connected DmaDevice with the app-side behaviour that every device kind shares. The
 * createRuntimeDevice factory picks a subclass from the device's earphone, FM and A2DP flags, then
 * registers that instance on EventBus. onDeviceConnected marks the device active and syncs the
 * app's device list. It then starts the profile and DCS listeners, loads product config on a
 * background mission (cache first, then server), and finally calls the subclass hook. Product
 * config is applied only while deviceActive is still true; applying it also fetches TWS config and
 * initialises OTA. release clears the flag, removes the listeners and unregisters from EventBus,
 * so events and late config results stop taking effect.
 */
package com.baidu.duer.superapp.device.runtime

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.baidu.android.captain.Captain
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.dma.DeviceConnectContext
import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.data.payload.BasePayload
import com.baidu.duer.dma.data.payload.GetStatePayload
import com.baidu.duer.dma.data.payload.SetStatePayload
import com.baidu.duer.dma.model.AudioformatCache
import com.baidu.duer.dma.model.VoiceCommandState
import com.baidu.duer.dma.utils.Logger
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.ProductResult
import com.baidu.duer.superapp.core.network.GatewayRequest
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.config.TwsConfigManager
import com.baidu.duer.superapp.device.config.TwsConfigUpdatedEvent
import com.baidu.duer.superapp.device.battery.repository.DmaBatteryRepository
import com.baidu.duer.superapp.device.runtime.hardwareprofile.BaseProfileProxy
import com.baidu.duer.superapp.device.runtime.processor.dcs.DcsCmdProcessor
import com.baidu.duer.superapp.device.tracking.DeviceStatistics
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.device.util.FrontVadManager
import com.baidu.duer.superapp.device.util.LocalBarUtil
import com.baidu.duer.superapp.device.voicecmd.VoiceCmdGuidCheck
import com.baidu.duer.superapp.network.HttpManager
import com.baidu.duer.superapp.network.HttpResponse
import com.baidu.duer.superapp.network.ResponseCallback
import com.baidu.duer.superapp.service.dma.DmaStateObserver
import com.baidu.duer.superapp.utils.AndroidUtils
import com.baidu.duer.superapp.utils.AppInfoHelper
import com.baidu.duer.superapp.utils.ObjectCache
import com.baidu.duer.superapp.voice.event.AsrStartEvent
import com.baidu.duer.superapp.screen.LabelHolder
import com.baidu.duer.supperapp.dmaota.DmaOtaManager
import com.baidu.duer.supperapp.dmaota.event.OtaVersionInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Obtain instances through createRuntimeDevice, since only that path registers the EventBus
 * subscribers. Safe calls on dmaDevice skip their work when it is null, but sendAudioFormat
 * requires it to be present.
 */
abstract class BaseRuntimeDevice(open val dmaDevice: DmaDevice?) :
        RuntimeModules {

    @Volatile
    protected var deviceActive = false
        private set

    /**
     * Built on first access from the application context and dmaDevice; the result may be null, so
     * every caller goes through a safe call.
     */
    val hardwareProfile: BaseProfileProxy? by lazy {
        BaseProfileProxy.createProfile(BaseApplication.appContext, dmaDevice)
    }

    /**
     * Lazy, so the first touch creates it; calling release before any connect constructs the
     * processor only to remove its listeners.
     */
    private val dcsCmdProcessor: DcsCmdProcessor by lazy {
        DcsCmdProcessor(dmaDevice, provider)
    }

    protected val batteryRepository: DmaBatteryRepository by lazy {
        DmaBatteryRepository.getOrCreate()
    }

    /**
     * Clearing deviceActive first makes a product-info result that arrives after release skip
     * applyProductInfo. The registration check keeps repeated release calls from unregistering
     * twice.
     */
    open fun release() {
        deviceActive = false
        dcsCmdProcessor.removeListeners()
        DmaOtaManager.unInit()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * EventBus throws if the same subscriber is registered twice, so registration happens only
     * when it is not already registered.
     */
    private fun registerDeviceEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    open fun isSupportedRuntime(): Boolean {
        return false
    }

    open fun hasBatteryStructure(): Boolean {
        // Returns false when dmaDevice or its information is null; a batteryStructure of 0 or
        // below also counts as no battery structure.
        val hasValidStructure = dmaDevice?.information?.let { it.batteryStructure > 0 } ?: false
        return hasValidStructure
    }

    /**
     * Order matters: deviceActive must be true before requestDmaProductInfo, or handleProductInfo
     * would drop the result. The subclass hook onConnected runs last, after the device list,
     * profile and DCS listeners are set up.
     */
    open fun onDeviceConnected(deviceConnectContext: DeviceConnectContext) {
        deviceActive = true
        updateDeviceListWhenConnected(deviceConnectContext)
        hardwareProfile?.onConnectComplete()
        dcsCmdProcessor.addListeners()
        requestDmaProductInfo()
        onConnected()
    }

    abstract fun onConnected()

    /**
     * Reads identity (product id, serial, triad id, token) from DeviceManager's current device
     * rather than from this instance's dmaDevice. It then finds the app-side record by connect
     * MAC, creating and adding one if none exists, and marks it connected and selected.
     */
    private fun updateDeviceListWhenConnected(deviceConnectContext: DeviceConnectContext) {
        val name = DeviceUtils.getBluetoothDeviceName(deviceConnectContext.connectMac)
        val currentDevice = DeviceManager.getInstance().dmaDevice
        var productId: String? = null
        var sn: String? = null
        var triadId = ""
        var token = ""
        // Without a current device or information, productId and sn stay null and triadId and
        // token stay empty strings, and these values are written to the record anyway.
        if (currentDevice != null && currentDevice.information != null) {
            val info = currentDevice.information
            productId = info.productId
            sn = info.serialNumber
            triadId = info.triadId
            token = info.token
        }


        val device = DeviceUtils.findDmaDeviceByMac(deviceConnectContext.connectMac)
        com.orhanobut.logger.Logger.t("BaseRuntimeDevice").i("updateDeviceListWhenConnected::" + device + "::" + deviceConnectContext)
        if (device == null) {
            // In the new-record path, description is assigned twice; the later assignment from
            // deviceConnectContext.name is the value kept.
            val mcDmaDevice = com.baidu.duer.superapp.device.model.DmaDevice()
            mcDmaDevice.productId = productId
            DeviceUtils.setDeviceImages(mcDmaDevice, productId)
            mcDmaDevice.setName(deviceConnectContext.name)
            mcDmaDevice.description = name
            mcDmaDevice.bluetoothName = name
            mcDmaDevice.sn = sn
            mcDmaDevice.triadId = triadId
            mcDmaDevice.firmwareAuthToken = token
            mcDmaDevice.setChannel(DeviceUtils.getChannelIndex(deviceConnectContext.connectChannel))
            mcDmaDevice.setConnectMac(deviceConnectContext.connectMac)
            mcDmaDevice.description = deviceConnectContext.name
            // Capability flags are copied only when DeviceManager has a device. New records also
            // get the firmware AT-command flag and the initiator type, which the existing-record
            // path leaves unchanged.
            val dev = DeviceManager.getInstance().dmaDevice
            if (dev != null) {
                mcDmaDevice.setDmaFirmwareVersion(dev.information.firmwareVersion)
                mcDmaDevice.setSupportATCommand(!dev.information.noAtCommand)
                mcDmaDevice.setInitiatorType(dev.initiatorType.number)
                mcDmaDevice.setSupportFm(dev.information.supportFm)
                mcDmaDevice.setSupportLocalVoiceWake(dev.information.supportLocalVoiceWake)
                mcDmaDevice.setSupportWakewordNext(dev.information.supportWakewordNext)
                mcDmaDevice.setSupportWakewordVolumeup(dev.information.supportWakewordVolumeup)
                mcDmaDevice.setSupportWakewordVolumedown(dev.information.supportWakewordVolumedown)
                mcDmaDevice.setBatteryStructure(dev.information.batteryStructure)
                mcDmaDevice.setTouchSettingType(dev.information.touchSettingType)
                mcDmaDevice.setSupportAnc(dev.information.supportAnc)
                mcDmaDevice.setSupportFitDetection(dev.information.supportFitDetection)
                mcDmaDevice.setSupportInEarDetection(dev.information.supportInEarDetection)
                mcDmaDevice.setSupportFindEarphone(dev.information.supportFindEarphone)
                mcDmaDevice.setEarphone(dev.information.isEarphone)
                mcDmaDevice.setSupportGameMode(dev.information.supportGameMode)
                mcDmaDevice.setSupportBatteryReminder(dev.information.supportBatteryReminder)
            }
            // The record is added, given connection state 2, the list is refreshed, and only then
            // is the record selected, so it is already in the refreshed list when selection
            // listeners run.
            DeviceConnectionManager.getInstance().addDevice(mcDmaDevice)
            DeviceConnectionManager.getInstance().setConnectionState(mcDmaDevice, 2)
            DeviceConnectionManager.getInstance().refreshDevices()
            DeviceConnectionManager.getInstance().setSelectedAndNotify(mcDmaDevice, false)
        } else {
            device.productId = productId
            DeviceUtils.setDeviceImages(device, productId)
            device.description = name
            device.bluetoothName = name
            val dev = DeviceManager.getInstance().dmaDevice
            if (dev != null) {
                device.setDmaFirmwareVersion(dev.information.firmwareVersion)
                device.setSupportLocalVoiceWake(dev.information.supportLocalVoiceWake)
                device.setSupportWakewordNext(dev.information.supportWakewordNext)
                device.setSupportWakewordVolumeup(dev.information.supportWakewordVolumeup)
                device.setSupportWakewordVolumedown(dev.information.supportWakewordVolumedown)
                device.setBatteryStructure(dev.information.batteryStructure)
                device.setTouchSettingType(dev.information.touchSettingType)
                device.setSupportAnc(dev.information.supportAnc)
                device.setSupportFitDetection(dev.information.supportFitDetection)
                device.setSupportInEarDetection(dev.information.supportInEarDetection)
                device.setSupportFindEarphone(dev.information.supportFindEarphone)
                device.setEarphone(dev.information.isEarphone)
                device.setSupportGameMode(dev.information.supportGameMode)
                device.setSupportBatteryReminder(dev.information.supportBatteryReminder)
            }
            device.sn = sn
            device.triadId = triadId
            device.firmwareAuthToken = token
            DeviceConnectionManager.getInstance().setConnectionState(device, 2)
            // Reference comparison avoids re-selecting and re-notifying when this record is
            // already the selected one.
            if (DeviceConnectionManager.getInstance().selectedDevice !== device) {
                DeviceConnectionManager.getInstance().setSelectedAndNotify(device, false)
            }
        }
        // Dumps the selected record as JSON only in debuggable builds.
        if (AndroidUtils.isDebuggable()) {
            com.orhanobut.logger.Logger.t("BaseRuntimeDevice").json(JSON.toJSONString(DeviceConnectionManager.getInstance().selectedDevice))
        }
    }

    /**
     * Uses the default mode, without the focusFmSco flag.
     */
    fun ensureA2dpNormalWork() {
        ensureA2dpNormalWorkMode(false)
    }


    /**
     * Synchronized on this instance, so concurrent callers run one at a time. It does nothing
     * unless there is a selected device and the engine is connected. Otherwise it cancels any
     * speech from provider and passes the flag to the hardware profile's onFocus; soundMode is
     * only logged.
     */
    @Synchronized
    fun ensureA2dpNormalWorkMode(focusFmSco: Boolean) {
        com.orhanobut.logger.Logger.t("BaseRuntimeDevice").i("ensureA2dpNormalWork")
        val device = DeviceUtils.getSelectedDmaDevice() ?: return
        if (!DeviceUtils.isEngineConnected()) {
            return
        }
        com.orhanobut.logger.Logger.t("BaseRuntimeDevice").i("set soundMode to HWDevice:${device.soundMode}")
        provider?.let {
            it.cancelSpeech()
        }
        hardwareProfile?.let {
            it.onFocus(focusFmSco)
        }
    }

    /**
     * The VAD tags and the enable flag are applied even when the device is no longer active.
     * Applying product info, fetching TWS config by product id and initialising OTA happen only
     * while active, which release reverses with DmaOtaManager.unInit.
     */
    private fun handleProductInfo(productInfo: ProductResult.DmaConfigInfo) {
        FrontVadManager.handleVadTags(productInfo.sampleInfo)
        FrontVadManager.setEnabled(productInfo.dmaProductInfo.tapSettingLimitVoiceAssistant)
        Logger.d("BaseRuntimeDevice", "handleProductInfo:: isDeviceActive=" + deviceActive)
        if (deviceActive) {
            applyProductInfo(productInfo.dmaProductInfo)
            TwsConfigManager.getInstance().fetchConfig(dmaDevice?.information?.productId)
            DmaOtaManager.init()
        }
    }

    /**
     * Delivered on the main thread. A null event is ignored, and speech is requested only when a
     * device exists and is not already recording, using the cached query audio format and the
     * event's audio scene.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onAsrStartEvent(event: AsrStartEvent?) {
        if (event == null) {
            return
        }
        Logger.d("BaseRuntimeDevice", "onAsrStartEvent---")
        dmaDevice?.let {
            if (!it.isRecording) {
                provider?.let { speechProvider ->
                    speechProvider.provideSpeech(AudioformatCache.getInstance().audioformatQuery,
                            event.audioScene)
                }
            }
        }
    }

    /**
     * An empty or null OTA version leaves the local bar unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onNewOtaVersionEvent(newOtaVersionEvent: OtaVersionInfo) {
        Logger.d("BaseRuntimeDevice", "has NewOtaVersion:: version=${newOtaVersionEvent.otaVersion}")
        if (!TextUtils.isEmpty(newOtaVersionEvent.otaVersion)) {
            LocalBarUtil.checkLocalBar()
        }
    }

    /**
     * Builds a dial AT command from the label; for example, label "123" becomes "ATD123;". The
     * command is forwarded through the data gateway, and its acknowledgement is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onPhoneCallEvent(event: LabelHolder) {
        val callNumber = "ATD" + event.label + ";"
        dmaDevice?.let {
            it.dataGateway?.let { dataGateway ->
                dataGateway.forwardAtCommand(callNumber, {
                    onForwardAtCommandAck(it)
                })
            }
        }
    }

    /**
     * The event content is not read, so a null event still refreshes. Each format falls back to
     * its default when its config entry is missing or has an empty audioformat, and both end up in
     * the translation format cache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onTwsConfigEvent(event: TwsConfigUpdatedEvent?) {
        com.orhanobut.logger.Logger.t("BaseRuntimeDevice").i("#onTwsConfigEvent:")
        var dialogueInfo = TwsConfigManager.getInstance().getConfigInfo("dialogue-zh-en")

        var dialogueAudioFormat = "OPUS_16KHZ_16KBPS_CBR_0_20MS"
        if (dialogueInfo != null && !TextUtils.isEmpty(dialogueInfo.audioformat)) {
            dialogueAudioFormat = dialogueInfo.audioformat
        }

        var chatInfo = TwsConfigManager.getInstance().getConfigInfo("chat-zh-en")
        var chatBeamFormat = "MODEL_BEAMFORMING_ASR"
        if (chatInfo != null && !TextUtils.isEmpty(chatInfo.audioformat)) {
            chatBeamFormat = chatInfo.audioformat
        }
        storeAudioFormat(dialogueAudioFormat, chatBeamFormat)
    }

    /**
     * The device's reply goes to onVoiceCommandBootState together with this instance, which
     * applies the switch-off rule and reports the state.
     */
    open fun queryVoiceCommandBootState() {
        dmaDevice?.let {
            it.postGetBtVoiceCmdBootState({
                onVoiceCommandBootState(this, it)
            })
        }
    }

    /**
     * The cache name combines product id and app version; for example, id "abc" with version name
     * "1.2.0" gives "productId_abc.cache.1.2.0". A null id yields "productId_null...", and an app
     * update starts a fresh cache. Loading runs off the calling thread on a Captain mission.
     */
    private fun requestDmaProductInfo() {
        val mDeviceId = dmaDevice?.information?.productId
        Logger.d("BaseRuntimeDevice", "requestDmaProductInfo from server...id=" + mDeviceId)
        val cacheFile = "productId_" + mDeviceId + ".cache." + AppInfoHelper.getVersionName(BaseApplication.appContext)
        Captain.getInstance().newMissionFromRunnable {
            loadProductInfoCache(cacheFile, this)
        }.start()
    }

    /**
     * Writes to the record from DeviceUtils.getFirstDmaDevice. A non-empty query audio format is
     * cached and pushed to the device. Voice-command support needs both the local guide check and
     * the server flag.
     */
    @SuppressLint("WrongConstant")
    private fun applyProductInfo(info: ProductResult.ProductInfo) {
        val device = DeviceUtils.getFirstDmaDevice()
        device?.let {
            it.productInfo = info
            it.pid = info.queryData.pid
            it.asrKey = info.queryData.key
            if (!TextUtils.isEmpty(info.queryData.audioformat)) {
                AudioformatCache.getInstance().updateQueryAudioFormatCache(info.queryData.audioformat)
                sendAudioFormat(info.queryData.audioformat)
            }
            val voiceCmdGuidAvailable = VoiceCmdGuidCheck.isVoiceCmdGuidAvailable()
            val isSupportVoiceCmdGuid = voiceCmdGuidAvailable && info.voiceCmdSupport
            Logger.d("BaseRuntimeDevice", " current connected devic:: voiceCmdSupport=$isSupportVoiceCmdGuid")
            it.setSupportVoiceCmd(isSupportVoiceCmdGuid)
            val name = info.name
            DeviceConnectionManager.getInstance().setDeviceName(it, name)
            LocalBarUtil.checkLocalBar()
            Logger.d("BaseRuntimeDevice", " current connected devic:: soundEffectsSupport=${info.soundEffectsSupport}")
            if (info.soundEffectsSupport) {
                // Sound-effect state is saved under the record's serial, or an empty string when
                // it is null, together with the connected device's product id.
                dmaDevice?.let { connectedDmaDevice ->
                    Skeleton.getInstance().generateServiceInstance(DmaStateObserver::class.java)
                            ?.saveState(it.sn.orEmpty(), connectedDmaDevice.information.productId)
                }
            }
        }

        // Runs outside the record block, so the boot-state query is sent even when no app-side
        // record was found.
        if (info.voiceCmdSupport) {
            queryVoiceCommandBootState()
        }
    }

    /**
     * A null format returns at once. dmaDevice and its information must be non-null, or the !!
     * throws. Devices without beamforming support always get 3. Otherwise the match ignores case:
     * the combined format gives 2, "model_beamforming_asr" gives 1, and anything else gives 3.
     */
    private fun sendAudioFormat(audioFormat: String?) {
        audioFormat ?: return
        val supportBeamFormat = dmaDevice?.information?.supportModelBeamformingAsr!!
        val audioFormatNo = if (supportBeamFormat) {

            when {

                audioFormat.equals("MODEL_BEAMFORMING_ASR_AND_OPUS_16KHZ_16KBPS_CBR_0_20MS",
                        true) -> 2

                audioFormat.equals("MODEL_BEAMFORMING_ASR", true) -> 1

                else -> 3

            }

        } else {
            com.orhanobut.logger.Logger.t("BaseRuntimeDevice").i("the Peripheral Not support BEAM_FORMAT!!")
            3
        }
        com.orhanobut.logger.Logger.t("BaseRuntimeDevice").i("notifyAudioFormat2Peripheral:: $audioFormat")
        dmaDevice?.sendAudioFormatSetting(audioFormatNo, {
            onAudioFormatAck(it)
        })
    }

    /**
     * Writes the dialogue and chat formats into the translation slot of AudioformatCache, separate
     * from the query format that applyProductInfo updates.
     */
    private fun storeAudioFormat(dialogueFormat: String, chatFormat: String) {
        com.orhanobut.logger.Logger.t("BaseRuntimeDevice").i("#storeAudioformat :: " + " # dialogue=" + dialogueFormat + " # chat=" + chatFormat)
        AudioformatCache.getInstance().updateTransAudioFormatCache(dialogueFormat, chatFormat)
    }

    companion object {
        /**
         * Checks run in order, so an earphone is always the TWS kind, whatever its FM and A2DP
         * flags. Otherwise FM with A2DP gives the bracket kind, no FM with A2DP gives the soundbox
         * kind, and no FM and no A2DP gives the steering kind. FM without A2DP, or a null device,
         * returns null and registers nothing.
         */
        fun createRuntimeDevice(dmaDevice: DmaDevice?): BaseRuntimeDevice? {
            var baseRuntimeDevice: BaseRuntimeDevice? = null
            dmaDevice?.let {
                if (it.information.isEarphone) {
                    Logger.d("BaseRuntimeDevice", "TwsRuntimeDevice tws device")
                    baseRuntimeDevice = TwsRuntimeDeviceImp(it)
                } else if (it.information.supportFm && !it.information.noA2Dp) {
                    Logger.d("BaseRuntimeDevice", " BracketRuntimeDevice supportFm and a2dp")
                    baseRuntimeDevice = BracketRuntimeDeviceImp(it)
                } else if (!it.information.supportFm && !it.information.noA2Dp) {
                    Logger.d("BaseRuntimeDevice", "SoundboxRuntimeDevice not support Fm but support a2dp")
                    baseRuntimeDevice = SoundboxRuntimeDeviceImp(it)
                } else if (!it.information.supportFm && it.information.noA2Dp) {
                    Logger.d("BaseRuntimeDevice", "SteeringRuntimeDevice not support Fm and not support a2dp")
                    baseRuntimeDevice = SteeringRuntimeDeviceImp(it)
                } else {
                    Logger.d("BaseRuntimeDevice", "createRuntimeDevice not support type")
                }
            }
            baseRuntimeDevice?.registerDeviceEventBus()
            return baseRuntimeDevice
        }

        /**
         * Runs on the background mission. It passes 60 * 60 * 1000 = 3,600,000 ms, one hour, as
         * the age argument when reading the cache.
         */
        private fun loadProductInfoCache(cacheFile: String, device: BaseRuntimeDevice) {
            val productInfoCache = ObjectCache.readObjectFromFile(BaseApplication.appContext,
                    "info", cacheFile, 60 * 60 * 1000.toLong())
            // A cached entry is used only if it is a DmaConfigInfo whose product info is non-null
            // and valid; anything else falls through to a server request.
            if (productInfoCache != null && (productInfoCache is ProductResult.DmaConfigInfo)) {
                val dmaConfigInfo = productInfoCache as ProductResult.DmaConfigInfo
                if (dmaConfigInfo.dmaProductInfo != null && dmaConfigInfo.dmaProductInfo.isValid) {
                    Logger.d("BaseRuntimeDevice", "requestDmaProductInfo from:: cache success")
                    device.handleProductInfo(dmaConfigInfo)
                    return
                }
            }

            val request = object : GatewayRequest<ProductResult>("YOUR_APP_KEY", ProductResult::class.java,
                    "/appserver/gateway/app/v1", object : ResponseCallback<ProductResult> {
                // On success the config is written to the cache before it is handled. Only a
                // non-null product info is required here, not isValid, so a later cache read may
                // still reject the entry and go back to the server.
                override fun onSuccess(response: HttpResponse<ProductResult>) {
                    Logger.d("WeakAuthCommonRequest", "requestDmaProductInfo from:: Server success")
                    val entity = response.body
                    if (entity != null) {
                        val dmaConfigInfo = entity.getDmaConfigInfo()
                        Logger.d("WeakAuthCommonRequest", "requestDmaProductInfo from:: Server success == dmaConfigInfo" + dmaConfigInfo)
                        if (dmaConfigInfo != null && dmaConfigInfo.dmaProductInfo != null) {
                            ObjectCache.writeObjectToFile(BaseApplication.appContext,
                                    dmaConfigInfo, "info", cacheFile)
                            device.handleProductInfo(dmaConfigInfo)
                        } else
                            Logger.e("WeakAuthCommonRequest", "requestDmaProductInfo from:: Server failed:: dmaConfigInfo or productInfo null")
                    } else
                        Logger.e("WeakAuthCommonRequest", "requestDmaProductInfo from:: Server failed:: getEntity is null")
                }

                // Failures are only logged; nothing retries, so product info stays unapplied until
                // the next connect.
                override fun onFail(code: Int, e: Throwable) {
                    Logger.e("WeakAuthCommonRequest", "requestDmaProductInfo from:: Server failed:: HTTP Failed, code = $code")
                }
            }) {}

            // The request body is a JSON object with a single url field naming the config
            // endpoint, sent by POST.
            val jObject = JSONObject()
            try {
                jObject.put("url", "dueros://appserver/dma/Config")
            } catch (e: Exception) {
                Logger.e("BaseRuntimeDevice", "requestDmaProductInfo Exception = " + e)
            }

            request.bodyJson = jObject.toString()
            HttpManager.getInstance().post(request)
        }

        private fun onAudioFormatAck(value: BasePayload) {
            com.orhanobut.logger.Logger.t("BaseRuntimeDevice").i("notifyAudioFormat2Peripheral:: callback ACK!")
        }

        private fun onForwardAtCommandAck(value: BasePayload) {
            // do nothing
        }

        /**
         * Casts the reply to GetStatePayload, so any other payload type throws. It then applies
         * the switch-off rule, reports whether the state equals SWITCH_ON, and refreshes the local
         * bar.
         */
        private fun onVoiceCommandBootState(device: BaseRuntimeDevice, value: BasePayload) {
            var getBtStatePayload = value as GetStatePayload
            device.handleVoiceCommandState(getBtStatePayload)
            val hasVoiceCommand = getBtStatePayload.state.integer == VoiceCommandState.SWITCH_ON.number
            DeviceStatistics.reportSettingSwitchStatus("VOICECOMMAND", hasVoiceCommand)
            LocalBarUtil.checkLocalBar()
        }

        /**
         * The reply to the forced switch-off is stored as an integer switch state for later guide
         * checks.
         */
        private fun handleSwitchOffResult(payload: BasePayload) {
            val disableVoiceCommand = payload as SetStatePayload
            val intVal = disableVoiceCommand.state.integer
            Log.e("BaseRuntimeDevice", "关闭误开启的开关 : intVal = $intVal")
            VoiceCmdGuidCheck.saveVoiceCmdSwitchState(intVal)
        }
    }

    /**
     * NOT_SUPPORT leaves everything unchanged. A switch reported on while the local guide check
     * fails is turned off through the provider of DeviceManager's current runtime device. Any
     * other state needs no action.
     */
    private fun handleVoiceCommandState(getBtStatePayload: GetStatePayload) {
        val integer = getBtStatePayload.state.integer
        if (integer == VoiceCommandState.NOT_SUPPORT.number) {
        } else if (!VoiceCmdGuidCheck.isVoiceCmdGuidAvailable() &&
                integer == VoiceCommandState.SWITCH_ON.number) {
            DeviceManager.getInstance().runtimeDevice.provider?.let {
                it.sendVoiceCommand(VoiceCommandState.SWITCH_OFF, {
                    handleSwitchOffResult(it)
                })
            }
        }
    }
}
