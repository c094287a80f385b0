/*
 * Builds the state payload for the selected peripheral. getPayload picks one of three payload
 * classes by device type and passes each through fillPayload, which copies in the firmware
 * version, the authentication fields and a sound-mode name. fillPayload fetches the authentication
 * info again on each call and keeps it in authInfo, so each payload uses the latest value. When no
 * device is selected, a bare Payload is returned instead. Only the earphone branch adds extra
 * headset fields, read from the runtime device's SpeechProvider.
 */
package com.baidu.duer.superapp.device.peripheral;

import android.text.TextUtils;

import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.dma.authentication.message.PeripheralAuthenticationInfo;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.devicemodule.message.DmaPeripheralStatePayload;
import com.baidu.duer.superapp.device.devicemodule.message.SoundBoxPeripheralStatePayload;
import com.baidu.duer.superapp.device.devicemodule.message.TwsPeripheralStatePayload;
import com.baidu.duer.superapp.device.extensions.DeviceStateKt;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.runtime.RuntimeModules;
import com.baidu.duer.superapp.device.runtime.provider.SpeechProvider;
import com.baidu.duer.superapp.device.util.DeviceUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.orhanobut.logger.Logger;

/**
 * 构造以“xxxPeripheralState” 为messageId的各类消息
 */
public final class PeripheralStatePayloadFactory implements DmaPeripheralDeviceModule.PayloadSupplier {

    // 外设认证信息
    @Nullable
    private PeripheralAuthenticationInfo authInfo;

    private void fillPayload(DmaPeripheralStatePayload dmaPeripheralStatePayload) {
        // Refreshed on every fill. When it is null, product id, rand, serial number, signature and
        // signature method are all set to null instead of keeping older values.
        authInfo = DeviceUtils.getPeripheralAuthenticationInfo();

        dmaPeripheralStatePayload.setFirmwareVersion(getFirmwareVersion());
        dmaPeripheralStatePayload.setProductId(authInfo == null ? null : authInfo.getProductId());
        dmaPeripheralStatePayload.setRand(authInfo == null ? null : authInfo.getRand());
        dmaPeripheralStatePayload.setSoundMode(getSoundModeName());
        dmaPeripheralStatePayload.setSerialNumber(authInfo == null ? null : authInfo.getSerialNumber());
        dmaPeripheralStatePayload.setSignature(authInfo == null ? null : authInfo.getSign());
        // The sign method enum is sent by its constant name, or as null when either the info or
        // its method is missing.
        Dma.SignMethod signMethod = authInfo == null ? null : authInfo.getSignMethod();
        dmaPeripheralStatePayload.setSignatureMethod(signMethod == null ? null : signMethod.name());
    }

    /**
     * An empty version string is reported as null, so the payload never carries a blank firmware
     * version.
     */
    private String getFirmwareVersion() {
        String version = DeviceUtils.getFirmwareVersion();
        return TextUtils.isEmpty(version) ? null : version;
    }

    /**
     * Returns false when the product info or its extend info is missing, so an unknown product
     * counts as unable to switch A2DP.
     */
    private boolean isA2dpSupported(DmaDevice dmaDevice) {
        ProductResult.ProductInfo productInfo = dmaDevice.getProductInfo();
        if (productInfo == null) {
            return false;
        }
        return productInfo.getExtendInfo() == null ? false : productInfo.getExtendInfo().isSupportA2DPSwitch();
    }

    private String getSoundModeName() {
        DmaDevice dmaDevice = DeviceUtils.getSelectedDmaDevice();
        // Stays -1 unless the selected device is a DMA device that supports both FM and A2DP
        // switching; only then is its real mode read.
        int soundMode = -1;
        if (dmaDevice != null && dmaDevice.isDmaDevice()
                && dmaDevice.isSupportFm() && isA2dpSupported(dmaDevice)) {
            soundMode = dmaDevice.getSoundMode();
        }

        // -1 maps to an empty name, 0 to FM and 1 to BT, and any other value falls back to FM; for
        // example, a mode of 2 is reported as FM.
        switch (soundMode) {
            case -1:
                return "";
            case 0:
                return "FM";
            case 1:
                return "BT";
            default:
                return "FM";
        }
    }

    @NotNull
    @Override
    public Payload getPayload() {
        if (DeviceUtils.getSelectedDmaDevice() == null) {
            // 尚未选中设备时返回空消息
            return new Payload();
        }

        DmaPeripheralStatePayload payload = null;
        if (DeviceStateKt.isCurrentDeviceEarphone()) {
            TwsPeripheralStatePayload twsPeripheralStatePayload = new TwsPeripheralStatePayload();
            payload = twsPeripheralStatePayload;

            fillPayload(payload);

            // The runtime device and its provider are each checked for null, and either one
            // missing leaves the headset field null.
            RuntimeModules runtimeDevice = DeviceManager.getInstance().getRuntimeDevice();
            SpeechProvider provider = runtimeDevice == null ? null : runtimeDevice.getProvider();
            twsPeripheralStatePayload.setHeadsetNoiseControlMode(provider == null ? null : provider.getCurrentText());

            // Fetched again here, so the wearing mode comes from whichever runtime device is
            // current at this point.
            runtimeDevice = DeviceManager.getInstance().getRuntimeDevice();
            provider = runtimeDevice == null ? null : runtimeDevice.getProvider();
            twsPeripheralStatePayload.setHeadsetWearingMode(provider == null ? null : provider.getSessionId());

            Logger.t("TwsPeripheralStatePayload").d("TwsPeripheralStatePayload::"
                    + twsPeripheralStatePayload.getHeadsetNoiseControlMode()
                    + " --"
                    + twsPeripheralStatePayload.getHeadsetWearingMode());

        } else if (DeviceStateKt.isCurrentDeviceTws()) {
            // This branch and the fallback below get only the common fields from fillPayload;
            // nothing type-specific is added.
            SoundBoxPeripheralStatePayload soundBoxPeripheralStatePayload = new SoundBoxPeripheralStatePayload();
            payload = soundBoxPeripheralStatePayload;
            fillPayload(payload);
        } else {
            payload = new DmaPeripheralStatePayload();
            fillPayload(payload);
        }

        return payload;
    }

}
