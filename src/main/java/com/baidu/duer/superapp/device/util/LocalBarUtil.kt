/*
 * Decides which local bars to show and announces each choice as a LocalBarEvent on EventBus,
 * alongside VoiceCmdBarUtil show and hide events. checkLocalBar follows a fixed priority. A ready
 * TwsConnector ends the check with nothing posted, and without a DMA connection the OTA bar is
 * hidden. When connected, the OTA bar wins over the voice-command bar, which in turn wins over the
 * volume-control tip. isVolumeTipsClicked keeps the tip-clicked flag in preferences, so the tip
 * decision survives restarts.
 */
package com.baidu.duer.superapp.device.util

import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.dma.ConnectionStateEngine
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.event.LocalBarEvent
import com.baidu.duer.superapp.core.event.LocalBarEventType
import com.baidu.duer.superapp.device.extensions.getCurrentProductName
import com.baidu.duer.superapp.device.voicecmd.support.VoiceCmdBarUtil
import com.baidu.duer.superapp.service.dma.TwsConnector
import com.baidu.duer.supperapp.dmaota.DmaOtaManager
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus
import com.baidu.duer.superapp.utils.PrefsHelper

object LocalBarUtil {

    @JvmStatic
    fun checkLocalBar() {
        Logger.t("LocalBarUtil").v("checkLocalBar:: ")
        val connectTwsService = Skeleton.getInstance().generateServiceInstance(TwsConnector::class.java)
        // A ready TWS connection returns before any event is posted, so the bars keep whatever
        // state they last had.
        if (connectTwsService != null && connectTwsService.isReady) {
            return
        }
        // isEmpty is tested first, so getInstance is reached only when the engine reports that it
        // is not empty.
        if (!ConnectionStateEngine.isEmpty() && ConnectionStateEngine.getInstance().isConnected) {
            // With OTA disabled, the check ends without posting any event.
            if (!DmaOtaManager.isOtaEnabledValue()) {
                Logger.t("LocalBarUtil").v("checkLocalBar:: return DmaOtaManager not init")
                return
            }
            if (DmaOtaManager.shouldShowOtaBar()) {
                Logger.t("LocalBarUtil").v("DmaOtaManager.shouldShowOtaBar():: true")
                VoiceCmdBarUtil.postShowBarEvent()
                showOtaBar()
            } else {
                Logger.t("LocalBarUtil").v("DmaOtaManager.shouldShowOtaBar():: false")
                hideOtaBar()
                if (VoiceCmdBarUtil.shouldShowVoiceCmdTip()) {
                    Logger.t("LocalBarUtil").v("VoiceCmdBarUtil.isShowVoiceCmdBar():: true")
                    VoiceCmdBarUtil.postHideBarEvent()
                } else {
                    Logger.t("LocalBarUtil").v("VoiceCmdBarUtil.isShowVoiceCmdBar():: false")
                    VoiceCmdBarUtil.postShowBarEvent()
                    // The volume tip shows only if it was never clicked, DeviceUtils asks for it
                    // and the product name is exactly bluetooth_tws_2.
                    if (!isVolumeTipsClicked && DeviceUtils.isVoiceTipsNeeded() && getCurrentProductName() == "bluetooth_tws_2"){
                        Logger.t("LocalBarUtil").v("isNeedShowVolumeTips:: true")
                        EventBus.getDefault().post(LocalBarEvent(LocalBarEventType.VOLUME_CONTROL, true, ""))
                    } else {
                        Logger.t("LocalBarUtil").v("isNeedShowVolumeTips:: true isVolumeTipsClick = $isVolumeTipsClicked")
                        EventBus.getDefault().post(LocalBarEvent(LocalBarEventType.VOLUME_CONTROL, false, ""))
                    }
                }
            }
        } else {
            Logger.t("LocalBarUtil").v("checkLocalBar:: return ConnectionStateEngine not Connected")
            hideOtaBar()
            // While disconnected, the OTA bar is hidden and the voice-command bar is shown.
            VoiceCmdBarUtil.postShowBarEvent()
        }
    }

    @JvmStatic
    fun hideOtaBar() {
        EventBus.getDefault().post(LocalBarEvent(LocalBarEventType.OTA, false))
    }

    @JvmStatic
    fun showOtaBar() {
        EventBus.getDefault().post(LocalBarEvent(LocalBarEventType.OTA, true))
    }

    /**
     * Backed by the key_volume_control_tip preference with default false; every read and write
     * goes straight to PrefsHelper without caching.
     */
    var isVolumeTipsClicked: Boolean
        get() = PrefsHelper.getValue(BaseApplication.appContext, "key_volume_control_tip", false)
        set(isClicked) = PrefsHelper.putValue(BaseApplication.appContext, "key_volume_control_tip", isClicked)
}
