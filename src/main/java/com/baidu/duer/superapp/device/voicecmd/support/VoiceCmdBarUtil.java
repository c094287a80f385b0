/*
 * Decides whether the voice-command hint bar should show and posts EventBus events to show or hide
 * it. shouldShowVoiceCmdTip runs a chain of gates that ends in the device's boot-time
 * voice-command state. The post methods send a LocalBarEvent carrying the product's home tip text.
 */
package com.baidu.duer.superapp.device.voicecmd.support;

import com.baidu.duer.dma.model.VoiceCommandState;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.superapp.core.event.LocalBarEvent;
import com.baidu.duer.superapp.core.event.LocalBarEventType;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.utils.PrefsHelper;
import com.baidu.duer.superapp.di.VoiceManager;

import org.greenrobot.eventbus.EventBus;

import com.orhanobut.logger.Logger;

public class VoiceCmdBarUtil {
    /**
     * 展示纠偏引导提示条
     */
    public static void postShowBarEvent() {
        // Nothing is posted when no DMA device is selected or it lacks product info.
        if (DeviceUtils.getSelectedDmaDevice() != null) {
            ProductResult.ProductInfo productInfo = DeviceUtils.getSelectedDmaDevice().getProductInfo();
            if (productInfo == null) {
                return;
            }
            // The boolean is false here and true in postHideBarEvent; the event type and text are
            // otherwise the same.
            EventBus.getDefault().post(new LocalBarEvent(LocalBarEventType.VOICE_CMD, false, productInfo.voiceCmdSupportNew.homeTitleTips));

        }
    }


    /**
     * Returns the selected device cast to the app's DmaDevice model only if its type is
     * "bluetooth_dma"; otherwise returns null.
     */
    public static DmaDevice getActiveDmaDevice() {
        BaseDevice baseDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (baseDevice == null) {
            return null;
        }
        if (!"bluetooth_dma".equals(baseDevice.getType())) {
            return null;
        }
        return (DmaDevice) baseDevice;
    }

    public static boolean shouldShowVoiceCmdTip() {
        // A stored true under "key_voice_cmd_tip" hides the tip for good. A missing key defaults
        // to false.
        boolean permanentHide = PrefsHelper.get(BaseApplication.Companion.getAppContext(), "key_voice_cmd_tip", Boolean.FALSE).booleanValue();
        if (permanentHide) {
            return false;
        }
        if (!VoiceManager.getInstance().isInitialized()) {
            return false;
        }
        // Two device objects are consulted: the DMA library device supplies the boot state, and
        // the app model decides support. Both must exist.
        com.baidu.duer.dma.DmaDevice dmaDevice = DeviceManager.getInstance().getDmaDevice();
        if (dmaDevice == null) {
            return false;
        }
        boolean isShow = false;
        DmaDevice device = getActiveDmaDevice();
        if (device == null) {
            return false;
        }
        if (!device.isSupportVoiceCmd()) {
            Logger.t("VoiceCmdBarUtil").d("the device not support VOICECOMMAND");
            return false;
        }
        VoiceCommandState btVoiceCmdState = dmaDevice.getBtVoiceCmdBootState();
        // Shows the tip only when the feature was SWITCH_OFF at boot, so a device that booted with
        // it on gets no tip.
        isShow = btVoiceCmdState == VoiceCommandState.SWITCH_OFF;
        Logger.t("VoiceCmdBarUtil").d("isShow:: " + isShow);
        return isShow;
    }

    public static void postHideBarEvent() {
        if (DeviceUtils.getSelectedDmaDevice() != null) {
            ProductResult.ProductInfo productInfo = DeviceUtils.getSelectedDmaDevice().getProductInfo();
            if (productInfo == null) {
                return;
            }
            EventBus.getDefault().post(new LocalBarEvent(LocalBarEventType.VOICE_CMD, true, productInfo.voiceCmdSupportNew.homeTitleTips));
        }
    }
}
