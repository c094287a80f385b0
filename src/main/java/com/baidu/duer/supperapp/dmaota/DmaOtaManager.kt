/*
 * Coordinates firmware over-the-air updates for a connected DMA earphone from one process-wide
 * object. init caches the DMA module, device and product info from the device service, registers
 * for EventBus events and, when the network is up, starts a version check; unInit clears the flags
 * and pending tasks. A version check goes through the XBU SDK or through the cached product info.
 * When it finds an update, it schedules the silent update service after a delay, and that run
 * checks the block flag, connections and batteries again. All delayed work runs on one main-looper
 * Handler, and init, unInit and onDmaDisconnect drop its pending tasks together.
 */
package com.baidu.duer.supperapp.dmaota

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.IDmaModule
import com.baidu.duer.dma.IOtaCmdCallback
import com.baidu.duer.dma.data.payload.BasePayload
import com.baidu.duer.dma.data.payload.GetStatePayload
import com.baidu.duer.dma.protocol.Dma
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType
import com.baidu.duer.dma.utils.CommonUtils
import com.baidu.duer.dma.utils.Logger
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.DeviceDmaService
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.BluetoothDevice
import com.baidu.duer.superapp.core.device.bean.ProductResult
import com.baidu.duer.superapp.core.device.bean.ProductResult.ProductInfo
import com.baidu.duer.superapp.empty.EmptyState
import com.baidu.duer.superapp.ids.ResourceIds
import com.baidu.duer.superapp.utils.AndroidUtils
import com.baidu.duer.superapp.utils.AppInfoHelper
import com.baidu.duer.superapp.utils.PrefsHelper
import com.baidu.duer.supperapp.dmaota.event.OtaSwitchEvent
import com.baidu.duer.supperapp.dmaota.event.OtaVersionInfo
import com.baidu.duer.supperapp.dmaota.callback.OtaCallback
import com.baidu.duer.supperapp.dmaota.service.SilentOtaService
import com.baidu.duer.supperapp.dmaota.ui.OtaActivity
import com.baidu.duer.supperapp.dmaota.util.OtaPrefs
import com.baidu.duer.supperapp.dmaota.util.OtaUtils
import com.baidu.duer.supperapp.dmaota.xbu.UpdateCheckCallback
import com.baidu.duer.supperapp.dmaota.xbu.XbuSdkHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 处理OTA相关事务
 */
object DmaOtaManager {
    /**
     * All timers post here, so every delayed check runs on the main thread, and one
     * removeCallbacksAndMessages(null) call cancels all of them at once.
     */
    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Resolved on first access; the !! throws at that point if the skeleton returns no service
     * instance.
     */
    private val deviceProvider: DeviceDmaService by lazy {
        Skeleton.getInstance().generateServiceInstance(DeviceDmaService::class.java)!!
    }

    //定时器
    private var checkUpdateRunnable: Runnable? = null
    /**
     * Each delayed task keeps its Runnable so that a new post can cancel the previous one first,
     * leaving at most one pending task of each kind.
     */
    private var silentOtaRunnable: Runnable? = null
    private var otaStateRunnable: Runnable? = null

    //DMA
    private var dmaModule: IDmaModule? = null
    /**
     * Both DMA references are replaced on every init and are not cleared by unInit.
     */
    private var dmaDevice: DmaDevice? = null

    //能力相关
    private var productInfo: ProductInfo? = null
    //设备是否支持OTA
    @Volatile
    private var isOtaEnabled = false

    //是否被定义禁用静默OTA
    @Volatile
    private var silentOtaBlocked = false

    //是否需要在网络恢复后重新进行版本查询
    @Volatile
    private var pendingNetworkCheck = false

    //是否已进入OTA模式
    @Volatile
    private var otaModeActive = false

    /**
     * Unlike setOtaModeActive, this also posts an OtaSwitchEvent carrying the new value, so
     * subscribers learn of the change.
     */
    fun setOtaModeAndNotify(otaModeActive: Boolean) {
        this.otaModeActive = otaModeActive
        EventBus.getDefault().post(OtaSwitchEvent(otaModeActive))
    }

    /**
     * Reads the shared OtaStateEngine and not this object's otaModeActive flag, so the two can
     * disagree.
     */
    fun isOtaInProgress(): Boolean {
        return OtaStateEngine.otaState == OtaStateEngine.OtaState.STATE_OTA_ING
    }

    /**
     * 是否显示OTA条，OTA条显示的前提：设备能力支持OTA，设备已连接且版本可读，目标OTA版本大于设备当前版本
     */
    fun shouldShowOtaBar(): Boolean {
        // Every check below must pass. Any missing piece of data, such as no product info, no
        // device information or an empty version, gives false rather than an error.
        com.orhanobut.logger.Logger.t("DmaOtaManager").d("shouldShowOtaBar: $isOtaEnabled")
        if (!isOtaEnabled) {
            return false
        }
        val productInfo = this.productInfo
        if (productInfo == null || !productInfo.isShowReward) {
            return false
        }
        val dmaDevice = this.dmaDevice
        val information = dmaDevice?.information ?: return false
        if (!OtaUtils.isTwsSelected(deviceProvider)) {
            return false
        }
        val context = BaseApplication.getAppContext()
        if (!OtaUtils.isOtaSupported(context, productInfo)) {
            return false
        }

        val curVersion = information.firmwareVersion
        val newVersion = productInfo.otaFirmwareVersion
        com.orhanobut.logger.Logger.t("DmaOtaManager").d("curVersion: $curVersion |newVersion: $newVersion")
        if (!curVersion.isNullOrEmpty() && !newVersion.isNullOrEmpty()) {
            val supportCheckVersion: Boolean
            // For TWS earphones the two ears can run different firmware. When both versions are
            // known, the lower one is compared, so the bar stays up until both ears are current.
            // For example, left 1.2.0, right 1.1.0 and target 1.2.0 picks 1.1.0 and shows the bar.
            if (deviceProvider.isTwsSelected) {
                supportCheckVersion = OtaUtils.isFirmwareInfoComplete(deviceProvider)
                if (supportCheckVersion) {
                    val firmwareVersionLeft = deviceProvider.twsLeftFirmwareVersion
                    val firmwareVersionRight = deviceProvider.twsRightFirmwareVersion
                    val leftBigger = OtaUtils.verionCompare(
                        firmwareVersionLeft,
                        firmwareVersionRight
                    ) >= 0
                    //左耳比右耳版本号新时取右耳版本
                    val currentFirmwareVersion =
                        if (leftBigger) firmwareVersionRight else firmwareVersionLeft
                    return OtaUtils.verionCompare(newVersion, currentFirmwareVersion) > 0
                } else {
                    // Without both ear versions, falls back to the version reported in the device
                    // information.
                    return OtaUtils.verionCompare(newVersion, curVersion) > 0
                }
            } else {
                // A non-TWS device uses the full check, which also applies the app-version gate
                // and the SOTA support flag.
                return hasNewOtaVersion()
            }
        }
        return false
    }

    /**
     * 是否有新版本
     */
    fun hasNewOtaVersion(): Boolean {
        // Same early exits as shouldShowOtaBar for disabled OTA, missing product info, empty
        // target version and missing device information.
        com.orhanobut.logger.Logger.t("DmaOtaManager").d("hasNewOtaVersion:: $isOtaEnabled")
        if (!isOtaEnabled) {
            return false
        }
        val productInfo = this.productInfo ?: return false
        val newVersion: String?  = productInfo.otaFirmwareVersion
        if (newVersion.isNullOrEmpty()) {
            return false
        }
        val dmaDevice = this.dmaDevice ?: return false
        val information = dmaDevice.getInformation() ?: return false
        try {
            // Read first but applied only in the final return, so a product without SOTA support
            // still goes through the app-version gate and the version comparison.
            val supportSota = productInfo.extendInfo.isOtaSupport

            // 读取版本信息
            val appVersion = AppInfoHelper.getVersionName(BaseApplication.getAppContext())
            val otaFromVersion = productInfo.extendInfo.otaFromVersionAndroid
            com.orhanobut.logger.Logger.t("DmaOtaManager").d("versionName: $appVersion" + "otaFromVersion: $otaFromVersion")
            // If the product sets a minimum app version, an app older than it never sees the
            // update. For example, app 3.1.0 against a minimum of 3.2.0 compares below zero and
            // returns false. An empty minimum disables this gate.
            if (!otaFromVersion.isNullOrEmpty()) {
                if (CommonUtils.versionCompare(appVersion, otaFromVersion) < 0) {
                    return false
                }
            }
            var currentFirmwareVersion = information.firmwareVersion

            // With both ear versions known, the lower of the two replaces the device-reported
            // version. On a tie the left ear is used, which is the same value.
            if (OtaUtils.isFirmwareInfoComplete(deviceProvider)) {
                val currentFirmwareVersionLeft = deviceProvider.twsLeftFirmwareVersion
                val currentFirmwareVersionRight = deviceProvider.twsRightFirmwareVersion
                val rightBigger = OtaUtils.verionCompare(
                    currentFirmwareVersionRight,
                    currentFirmwareVersionLeft
                ) >= 0

                currentFirmwareVersion =
                    if (rightBigger) currentFirmwareVersionLeft else currentFirmwareVersionRight
            }
            //需要版本升级并且版本号要更大
            return supportSota && OtaUtils.isNewerVersion(
                currentFirmwareVersion,
                productInfo.otaFirmwareVersion
            )
        } catch (e: Exception) {
            // Any exception while reading product info or comparing versions is logged and treated
            // as "no update".
            com.orhanobut.logger.Logger.e(e, "hasNewOtaVersion Exception")
            return false
        }
    }

    /**
     * 手动ota
     */
    fun startManualOta(context: Context) {
        // Each guard returns silently with no callback. Only a selected Bluetooth DMA device with
        // product info, a non-empty MAC and a known OTA mode reaches the activity.
        com.orhanobut.logger.Logger.t("DmaOtaManager").d("startManualOta: $isOtaEnabled")
        if (!isOtaEnabled) {
            return
        }
        val device =DeviceConnectionManager.getInstance().selectedDevice ?: return
        if (device !is BluetoothDevice) {
            return
        }
        if (!device.isDmaDevice) {
            return
        }
        val productInfo = this.productInfo ?: return
        val extendInfo = productInfo.extendInfo ?: return
        val mode = extendInfo.otaModeEnum
        val name = device.name
        val mac = device.connectMac

        if (TextUtils.isEmpty(mac) || mode == null || ProductResult.OtaMode.UNKNOWN == mode) {
            Logger.e("DmaOtaManager", "参数不合法")
            return
        }
        // Device information must exist before the intent is built. The dmaDevice!! below relies
        // on this line having returned when the device was null.
        val information = dmaDevice?.information ?: return

        val intent = Intent(context, OtaActivity::class.java)
        intent.putExtra("intent_name", name)
        intent.putExtra("intent_mac", mac)
        intent.putExtra("intent_sn", device.sn)
        intent.putExtra("intent_channel", dmaDevice!!.channelManage.currentChannel)
        intent.putExtra("intent_productId", information.productId)
        intent.putExtra("intent_firmware_version", information.firmwareVersion)
        intent.putExtra("intent_ota_mode", mode)
        // Needed because the caller's context may not be an Activity, and starting an activity
        // from such a context requires a new task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * 初始化OTA相关状态并检查更新
     */
    fun init() {
        com.orhanobut.logger.Logger.t("DmaOtaManager").d("init")
        // Drops timers left from an earlier session before the cached references are replaced, so
        // no stale task fires against the new device.
        handler.removeCallbacksAndMessages(null)
        dmaModule = deviceProvider.getDmaModule()
        dmaDevice = if (dmaModule != null) dmaModule!!.getDmaDevice() else null
        productInfo = deviceProvider.getDmaProductInfo()
        // EventBus throws if the same subscriber registers twice, hence the check. Registration
        // happens even when the early return below leaves OTA disabled.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Any missing piece leaves isOtaEnabled unchanged and skips the check. This line never
        // resets the flag to false.
        if (dmaModule == null || dmaDevice == null || productInfo == null) {
            return
        }
        isOtaEnabled = true
        otaModeActive = false
        if (AndroidUtils.isNetworkConnected(BaseApplication.getAppContext())) {
            checkUpdateAndInvokeSilentOta()
        } else {
            // The check is deferred to onNetworkConnectedEvent, which runs it once when the next
            // network event arrives.
            pendingNetworkCheck = true
            com.orhanobut.logger.Logger.t("DmaOtaManager").d("Checkupdate after network available")
        }
    }

    /**
     * 重置OTA相关状态
     */
    fun unInit() {
        com.orhanobut.logger.Logger.t("DmaOtaManager").d("unInit")
        // Cached module, device and product info are kept. Only the flags are reset, so every
        // public entry point that tests isOtaEnabled stops working.
        isOtaEnabled = false
        silentOtaBlocked = false
        pendingNetworkCheck = false
        otaModeActive = false
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    /**
     * 恢复静默OTA
     */
    fun resumeSilentOta() {
        com.orhanobut.logger.Logger.t("DmaOtaManager").d("resumeSilentOta--")
        // Only clears the flag. Nothing is scheduled, so silent OTA happens only at the next
        // scheduled run.
        silentOtaBlocked = false
    }

    /**
     * 禁用静默OTA
     */
    fun blockSilentOta() {
        com.orhanobut.logger.Logger.t("DmaOtaManager").d("blockSilentOta--")
        // The flag is read only in invokeSilentOta and only for TWS devices, so it does not stop a
        // run that has already started.
        silentOtaBlocked = true
    }

    /**
     * 检查TWS耳机状态：左右耳均已连接，且电量均不低于20
     */
    fun checkTwsDeviceState(callback: OtaCallback?, shouldRetry: Boolean) {
        // A null callback skips every check. Otherwise the callback gets exactly one onSuccess or
        // onFail, possibly one second later on the main thread.
        if (callback == null) return

        // Non-TWS devices have no per-ear state to check, so they pass at once.
        if (!deviceProvider.isTwsSelected) {
            callback.onSuccess()
            return
        }
        val debugOtaLowPowerLimit = PrefsHelper.getValue(
            BaseApplication.getAppContext(),
            "debug_ota_low_power_limit",
            false
        )
        if (!deviceProvider.twsLeftConnect || !deviceProvider.twsRightConnect) {
            com.orhanobut.logger.Logger.t("DmaOtaManager")
                .d("checkTwsDeviceState fail:: disconnect  Left::" + deviceProvider.twsLeftConnect + ":: Right::" + deviceProvider.twsRightConnect)
            callback.onFail(BaseApplication.getAppContext().getString(ResourceIds.dma_ota_connect_tips))
        } else {
            // Battery limits are skipped only when the build is debuggable and the debug
            // preference is on. Connection is still required.
            val isDebugSkip = AndroidUtils.isDebuggable() && debugOtaLowPowerLimit
            if (isDebugSkip) {
                com.orhanobut.logger.Logger.t("DmaOtaManager")
                    .d("checkTwsDeviceState:: debug mode not check battery")
                callback.onSuccess()
                return
            }
            if (deviceProvider.twsLeftBatteryPercent < 20 ||
                deviceProvider.twsRightBatteryPercent < 20
            ) {
                // Low battery can be a stale reading, so one retry runs one second later with
                // retry disabled, which means at most two checks. If init, unInit or
                // onDmaDisconnect clears the handler first, the callback is never called.
                if (shouldRetry) {
                    handler.postDelayed(
                        Runnable { checkTwsDeviceStateRetry(callback) },
                        1000L
                    )
                } else {
                    com.orhanobut.logger.Logger.t("DmaOtaManager")
                        .d("checkTwsDeviceState fail:: low battery Left::" + deviceProvider.twsLeftBatteryPercent + " :: Right::" + deviceProvider.twsRightBatteryPercent)
                    callback.onFail(BaseApplication.getAppContext().getString(ResourceIds.dma_ota_battery_tips))
                }
            } else {
                callback.onSuccess()
            }
        }
    }

    private fun checkTwsDeviceStateRetry(callback: OtaCallback?) {
        checkTwsDeviceState(callback, false)
    }

    /**
     * 设置OTA模式
     */
    fun setDeviceOtaMode(enable: Boolean) {
        com.orhanobut.logger.Logger.t("DmaOtaManager").d("setOTAMode: $enable")
        // Ignored silently when there is no module, and when OTA is disabled unless the mode is turned
        // off (an update that ends after the device went away, which disables OTA, leaves no mode behind).
        if ((isOtaEnabled || !enable) && dmaModule != null) {
            dmaModule!!.setOTAMode(enable)
        }
    }

    /**
     * 开始OTA模式
     */
    fun startOtaMode(callback: IOtaCmdCallback?) {
        // When OTA is disabled the callback gets false. When the module is null, nothing calls the
        // callback at all.
        com.orhanobut.logger.Logger.t("DmaOtaManager").d("startOTAMode: $isOtaEnabled")
        if (!isOtaEnabled) {
            callback?.onCallback(false)
            return
        }
        if (dmaModule != null) {
            dmaModule!!.startOTAMode(callback)
        }
    }

    /**
     * 延迟发送OTA状态查询请求
     */
    private fun postRequestOtaState() {
        // Cancelling first means reconnects within five seconds collapse into one state request.
        if (otaStateRunnable != null) {
            handler.removeCallbacks(otaStateRunnable!!)
        }
        otaStateRunnable = Runnable { this.runRequestOtaState() }
        com.orhanobut.logger.Logger.t("DmaOtaManager").d("post to request ota state.")
        handler.postDelayed(otaStateRunnable!!, (5 * 1000).toLong())
    }

    private fun runRequestOtaState() {
        requestOtaState()
    }

    /**
     * 清除所有待执行的消息
     */
    fun onDmaDisconnect() {
        com.orhanobut.logger.Logger.t("DmaOtaManager").d("onDmaDisconnect")
        // Cancels every pending timer, including a battery retry, so its OtaCallback never fires,
        // and a pending silent OTA run.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 静默检查升级
     */
    private fun checkUpdateAndInvokeSilentOta() {
        com.orhanobut.logger.Logger.t("DmaOtaManager").d("checkUpdateAndInvokeSilentOta")
        if (!isOtaEnabled) {
            return
        }
        // Both ear versions are read before the null checks and used only on the TWS path with
        // complete firmware info.
        val leftVersion = deviceProvider.twsLeftFirmwareVersion
        val rightVersion = deviceProvider.twsRightFirmwareVersion
        if (productInfo == null || dmaDevice == null || dmaDevice!!.information == null) {
            return
        }
        val information = dmaDevice!!.information
        // After five seconds, asks the device for the result of an earlier update so that it can
        // be reported to XBU.
        if (OtaUtils.isTwsSelected(deviceProvider) && information!!.supportSota) {
            com.orhanobut.logger.Logger.t("DmaOtaManager").d("connected to request ota state.")
            postRequestOtaState()
        }
        // The XBU path queries the server with the lowest known firmware. If TWS ear versions are
        // not yet complete, it retries once after one second and falls back to the device version.
        // Without XBU, a locally known newer version schedules silent OTA after ten seconds. That
        // run is still subject to the checks in postSilentOtaDelayed and runSilentOta.
        if (productInfo!!.supportXbuOTA()) { //支持XBU新版本升级
            com.orhanobut.logger.Logger.t("DmaOtaManager").d("support xbu ota.")
            if (!deviceProvider.isTwsSelected) {
                checkUpdate(information!!.firmwareVersion)
            }
            // true 如果版本号支持查询条件 否则 延迟时间
            else
                if (OtaUtils.isFirmwareInfoComplete(deviceProvider)) {
                    com.orhanobut.logger.Logger.t("DmaOtaManager").d("support check version.")
                    checkUpdate(
                        if (OtaUtils.verionCompare(
                                rightVersion,
                                leftVersion
                            ) < 0
                        ) rightVersion else leftVersion
                    )
                } else {
                    com.orhanobut.logger.Logger.t("DmaOtaManager").d("post check update.")
                    checkUpdateDelay(information!!.firmwareVersion, 1000)
                }
        } else {
            if (!deviceProvider.isTwsSelected) {
                if (hasNewOtaVersion()) {
                    postSilentOtaDelayed(10000L)
                }
            }

        }
    }

    private fun checkUpdateDelay(version: String, delay: Int) {
        com.orhanobut.logger.Logger.t("DmaOtaManager").d("checkUpdateDelay delaytime：$delay")
        // Replaces any earlier pending check, so only the most recent version argument is used.
        if (checkUpdateRunnable != null) {
            handler.removeCallbacks(checkUpdateRunnable!!)
        }
        checkUpdateRunnable = Runnable { this.runDelayedCheckUpdate(version) }
        handler.postDelayed(checkUpdateRunnable!!, delay.toLong())
    }

    private fun runDelayedCheckUpdate(version: String) {
        com.orhanobut.logger.Logger.t("DmaOtaManager").d("post check update run")
        // Ear versions may have arrived during the delay, so this checks again. The captured
        // version is used only if they still have not.
        if (OtaUtils.isFirmwareInfoComplete(deviceProvider!!)) {
            com.orhanobut.logger.Logger.t("DmaOtaManager")
                .d("post check update:: support check version")
            checkUpdate(
                if (OtaUtils.verionCompare(
                        deviceProvider!!.twsRightFirmwareVersion,
                        deviceProvider!!.twsLeftFirmwareVersion
                    ) >= 0
                ) deviceProvider!!.twsLeftFirmwareVersion else deviceProvider!!.twsRightFirmwareVersion
            )
        } else {
            checkUpdate(version)
        }
    }

    /**
     * 通过XBU SDK进行OTA版本查询
     */
    private fun checkUpdate(firmwareVersion: String?) {
        com.orhanobut.logger.Logger.t("DmaOtaManager").d("checkUpdate firmwareVersion：$firmwareVersion")
        // An empty or null version stops here before the SDK is touched.
        if (firmwareVersion.isNullOrEmpty()) {
            return
        }
        val productInfo = this.productInfo ?: return
        val dmaDevice = this.dmaDevice
        val information = dmaDevice?.information ?: return

        // 初始化XBUSdk
        val xbuSdkHelper = XbuSdkHelper.getInstance()
        // The SDK agent is set up from the device serial, the version being checked and the
        // product's XBU credentials before the two calls below. Both calls use the same singleton.
        xbuSdkHelper.initAgent(
            BaseApplication.getAppContext(),
            information.serialNumber,
            firmwareVersion,
            productInfo.extendInfo.xbuProductId,
            productInfo.extendInfo.xbuProductSecret
        )

        checkDeviceUpdate(firmwareVersion)
        // Runs right after the update query is started, so a firmware change since the last stored
        // version is reported on every check.
        reportOtaSuccess(BaseApplication.getAppContext(), firmwareVersion)
    }

    /**
     * 如果升级成功，上报XBU SDK
     */
    private fun reportOtaSuccess(context: Context, curVersion: String) {
        // The stored version makes each newer firmware be reported once. For example, a stored
        // 1.0.0 and a current 1.1.0 reports and stores 1.1.0. The next check at 1.1.0 is not newer
        // and reports nothing.
        val oldVersion = OtaPrefs.getOldFvVersion(context)
        if (OtaUtils.isNewerVersion(oldVersion, curVersion)) {
            com.orhanobut.logger.Logger.t("DmaOtaManager").d("reportOtaState, success.")
            val xbuSdkHelper = XbuSdkHelper.getInstance()
            xbuSdkHelper.reportUpgrade("com.android.system", curVersion)
            OtaPrefs.setOldFvVersion(context, curVersion)
        }
    }

    /**
     * 通过XBU SDK检查固件更新，成功后延迟进行静默OTA，并将新的固件版本号发送给耳机
     */
    private fun checkDeviceUpdate(firmwareVersion: String?) {
        val xbuSdkHelper = XbuSdkHelper.getInstance()
        com.orhanobut.logger.Logger.t("DmaOtaManager").d("checkDeviceUpdate xbu ota $firmwareVersion")
        // The product info passed to onSuccess comes from the SDK and shadows the cached field,
        // which is not updated here. The later silent OTA run still decides through
        // hasNewOtaVersion on the cached field.
        xbuSdkHelper.checkUpdate(object : UpdateCheckCallback {
            override fun onSuccess(productInfo: ProductInfo) {
                // Posted sticky so that a screen subscribing later still receives the latest
                // target version.
                EventBus.getDefault().postSticky(OtaVersionInfo(productInfo.otaFirmwareVersion))
                com.orhanobut.logger.Logger.t("DmaOtaManager").d("checkDeviceUpdate xbu ota success.")
                postSilentOtaDelayed(10000L)
                sendTwsXbuVersion(productInfo.otaFirmwareVersion)

            }

            override fun onFailed(errCode: Int) {
                com.orhanobut.logger.Logger.t("DmaOtaManager").d("checkDeviceUpdate:failed code = $errCode")
                // Only this error code marks the check for a rerun on the next network event.
                // Every failure asks the device service to refresh the local bar.
                if (errCode == 2) {
                    pendingNetworkCheck = true
                }
                deviceProvider.checkLocalBar()
            }
        }, null)
    }

    /**
     * 向耳机发送查询到的OTA固件版本号
     */
    private fun sendTwsXbuVersion(firmwareVersion: String) {
        // The earphone takes the target as an integer state, so the version string is converted
        // first. If the device or its data gateway is null, nothing is sent.
        val value = OtaUtils.parseVersionCode(firmwareVersion)
        com.orhanobut.logger.Logger.t("DmaOtaManager")
            .d("sendTwsXbuVersion: $firmwareVersion |value: $value")
        if (dmaDevice != null) {
            val dataGateway = dmaDevice!!.dataGateway
            dataGateway?.setState(
                FeatureIntegerType.SILENT_OTA_VERSION,
                value
            ) { basePayload: BasePayload? -> this.onTwsXbuVersionSent(basePayload) }
        }
    }

    /**
     * The reply is only logged. A failure to deliver it is not retried.
     */
    private fun onTwsXbuVersionSent(basePayload: BasePayload?) {
        com.orhanobut.logger.Logger.t("DmaOtaManager").d("sendTwsXbuVersionToDevice success")
    }

    /**
     * 请求获取设备OTA状态
     */
    private fun requestOtaState() {
        com.orhanobut.logger.Logger.t("DmaOtaManager").d("requestOtaState.")
        if (dmaDevice == null) {
            return
        }
        // Without a data gateway, the request is dropped and nothing is retried.
        val dataGateway = dmaDevice!!.dataGateway ?: return
        com.orhanobut.logger.Logger.t("DmaOtaManager").d("requestOtaState, 61541.")
        dataGateway.getState(FeatureIntegerType.OTA_STATE
        ) { basePayload: BasePayload? -> this.onOtaStateReceived(basePayload) }
    }

    private fun onOtaStateReceived(basePayload: BasePayload?) {
        // Any payload that is not a state reply, or a reply with no state, is ignored.
        if (basePayload !is GetStatePayload) {
            return
        }
        val state = basePayload.state ?: return
        val value = state.integer
        // The integer is the device's update result: 1 counts as success, anything above 1 as
        // failure, and 0 or less means no update was recorded.
        if (value == 1) {
            com.orhanobut.logger.Logger.t("DmaOtaManager").d("ota success")
            onOtaSucceeded()
        } else if (value > 1) {
            com.orhanobut.logger.Logger.t("DmaOtaManager").d("ota failed")
            onOtaFailed()
        } else {
            com.orhanobut.logger.Logger.t("DmaOtaManager").d("no ota")
        }
    }

    /**
     * Success and failure both report the firmware the device now runs. They differ only in the
     * log, and the elapsed time since the stored start is logged only.
     */
    private fun onOtaSucceeded() {
        if (dmaDevice == null) {
            return
        }
        val information = dmaDevice!!.information ?: return
        val time = System.currentTimeMillis()
        val cpTime = time - OtaPrefs.getSotaBegin(BaseApplication.getAppContext())
        com.orhanobut.logger.Logger.t("DmaOtaManager").d("silent ota in : $cpTime" + "ms")
        val xbuSdkHelper = XbuSdkHelper.getInstance()
        xbuSdkHelper.reportUpgrade("com.android.system", information.firmwareVersion)

    }

    private fun onOtaFailed() {
        if (dmaDevice == null) {
            return
        }
        val information = dmaDevice!!.information ?: return
        val time = System.currentTimeMillis()
        val cpTime = time - OtaPrefs.getSotaBegin(BaseApplication.getAppContext())
        com.orhanobut.logger.Logger.t("DmaOtaManager").d("silent ota in : $cpTime" + "ms")
        val xbuSdkHelper = XbuSdkHelper.getInstance()
        xbuSdkHelper.reportUpgrade("com.android.system", information.firmwareVersion)
    }

    /**
     * 延迟进行静默OTA
     */
    private fun postSilentOtaDelayed(delay: Long) {
        com.orhanobut.logger.Logger.t("DmaOtaManager").d("postInvokeSilentOta")
        // The old pending run is cancelled before the null check, so calling this without product
        // info still cancels a scheduled run.
        if (silentOtaRunnable != null) {
            handler.removeCallbacks(silentOtaRunnable!!)
        }
        if (productInfo == null) {
            return
        }
        // Schedules a run only for TWS products that support silent OTA. Any other device just has
        // its pending run cancelled.
        if (OtaUtils.isTwsSelected(deviceProvider) && productInfo!!.supportSilentOTA()) {
            silentOtaRunnable = Runnable { this.runSilentOta() }
            handler.postDelayed(silentOtaRunnable!!, delay)
        }
    }

    private fun runSilentOta() {
        // Checked again when the timer fires, because the connection, versions or enabled flag may
        // have changed during the delay.
        if (!hasNewOtaVersion()) {
            return
        }
        invokeSilentOta(BaseApplication.getAppContext())
    }

    /**
     * 检查条件后，启动静默OTA服务
     */
    private fun invokeSilentOta(context: Context) {
        com.orhanobut.logger.Logger.t("DmaOtaManager").d("invokeSilenceOta")
        val mDeviceInfo: BaseDevice =
            DeviceConnectionManager.getInstance().selectedDevice ?: return
        // For TWS devices the run is blocked while blockSilentOta is in effect, while either ear
        // is disconnected, while either ear is below 20 percent (unless the debug skip applies)
        // and while the box reports a nonzero level below 3.
        if (deviceProvider.isTwsSelected && silentOtaBlocked) {
            com.orhanobut.logger.Logger.t("DmaOtaManager").d("isBlockTwsEarphoneSilentOta --")
            return
        }
        if (deviceProvider.isTwsSelected) {
            if (!deviceProvider.twsLeftConnect || !deviceProvider.twsRightConnect) {
                com.orhanobut.logger.Logger.t("DmaOtaManager").d("isBlockSilentOta need two Earphone Connected")
                return
            }
            val debugOtaLowPowerLimit = PrefsHelper.getValue(
                BaseApplication.getAppContext(),
                "debug_ota_low_power_limit", false
            )
            val isDebugSkip = AndroidUtils.isDebuggable() && debugOtaLowPowerLimit
            if (isDebugSkip) {
                com.orhanobut.logger.Logger.t("DmaOtaManager")
                    .d("invokeSilenceOta:: debug mode not check battery")
            } else if (deviceProvider.twsLeftBatteryPercent < 20 || deviceProvider.twsRightBatteryPercent < 20) {
                com.orhanobut.logger.Logger.t("DmaOtaManager").d("isBlockSilentOta low battery")
                return
            }
            if (deviceProvider.twsBoxBatteryPercent != 0 && deviceProvider.twsBoxBatteryPercent < 3) {
                com.orhanobut.logger.Logger.t("DmaOtaManager")
                    .d("isBlockSilentOta return :: tws box battery is:: " + deviceProvider.twsBoxBatteryPercent)
                return
            }
        }
        if (dmaDevice == null) {
            return
        }
        val information: Dma.DeviceInformation = dmaDevice!!.information ?: return
        // The device itself must report SOTA support, separately from the product's silent OTA
        // flag checked when the run was scheduled.
        if (!information.supportSota) {
            com.orhanobut.logger.Logger.t("DmaOtaManager").d("device no supportSota")
            return
        }

        val sn: String? = mDeviceInfo.sn
        val intent = Intent(context, SilentOtaService::class.java)
        intent.putExtra("intent_sn", sn)
        intent.putExtra("intent_productId", information.productId)
        intent.putExtra("intent_firmware_version", information.firmwareVersion)
        // Starting a service while the app is in the background can throw on newer Android
        // versions. The attempt is then only logged and not rescheduled.
        try {
            context.startService(intent)
        } catch (e: Exception) {
            com.orhanobut.logger.Logger.t("DmaOtaManager").d("app is background, start ota service failed.")
        }
    }

    /**
     * These getters return whatever the last init cached. unInit does not clear it.
     */
    fun getDmaDeviceValue(): DmaDevice? {
        return dmaDevice
    }

    fun getDeviceService(): DeviceDmaService? {
        return deviceProvider
    }

    fun getProductInfo(): ProductInfo? {
        return productInfo
    }

    fun isOtaEnabledValue(): Boolean {
        return isOtaEnabled
    }

    /**
     * 网络连接正常后，如果需要，进行OTA版本查询和条件检查
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkConnectedEvent(event: EmptyState?) {
        com.orhanobut.logger.Logger.t("DmaOtaManager")
            .d("onNetworkConnectedEvent: mCheckFailNetworkDisconnect = $pendingNetworkCheck")
        if (pendingNetworkCheck) {
            checkUpdateAndInvokeSilentOta()
            // Cleared after the call, so a check that fails again must set the flag through its
            // failure callback to be retried.
            pendingNetworkCheck = false
        }
    }

    fun isOtaModeActive(): Boolean {
        return otaModeActive
    }

    val otaVersion: String
        get() {
            // Gives an empty string when there is no device or no device information, never null.
            val information = dmaDevice?.information ?: return ""
            return information.otaVersion
        }

    /**
     * Unlike setOtaModeAndNotify, this updates the flag without posting any event.
     */
    fun setOtaModeActive(otaModeActive: Boolean) {
        this.otaModeActive = otaModeActive
    }
}
