/*
 * Acts as the primary firmware upgrader for DMA devices. performFirmwareUpgrade opens the OTA
 * screen only when the engine is connected and the device's product info supports OTA, and
 * performDefaultSetting routes to the DMA settings screen. Both accept any BaseDevice but act only
 * on a DmaDevice. The OTA launch combines the app model's name, mac, serial and OTA mode with the
 * channel, product id and firmware version of the SDK device held by DeviceManager.
 */
package com.baidu.duer.superapp.device.provider;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.ProductResult;
import com.baidu.duer.superapp.core.firmware.PrimaryFirmwareUpgrader;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.device.tracking.DeviceStatistics;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.supperapp.dmaota.ui.OtaActivity;
import com.baidu.duer.supperapp.dmaota.util.OtaUtils;

public class DmaSettingShortcutProviderImpl implements PrimaryFirmwareUpgrader {
    private static final String TAG = "DhfSettingShortcutProvider";

    private boolean isDeviceConnect() {
        return DeviceUtils.isEngineConnected();
    }

    /**
     * This returns false for every device, so upgrades start here only when performFirmwareUpgrade
     * is called directly.
     */
    public boolean isFirmwareNeedUpgrade(BaseDevice device) {
        return false;
    }

    @Override
    public void performFirmwareUpgrade(BaseDevice device) {
        // The page-displayed statistic is reported even when startOtaActivity returns early on
        // invalid parameters, because that method reports no outcome.
        if (isDeviceConnect() && isOtaSupport(device)) {
            startOtaActivity(BaseApplication.Companion.getContext(), device);
            DeviceStatistics.reportOtaPageDisplayed("PERSONAL_HINT");
        }
    }

    public void performDefaultSetting(BaseDevice device) {
        // 默认设置项通用
        startTwsSettingActivity(device);
    }

    /**
     * Returns false for every setting name and device.
     */
    public boolean isSettingNameShow(String settingName, BaseDevice device) {
        return false;
    }

    private boolean isOtaSupport(BaseDevice baseDevice) {
        boolean result = false;
        if (baseDevice instanceof DmaDevice) {
            DmaDevice device = (DmaDevice) baseDevice;
            ProductResult.ProductInfo productInfo = device.getProductInfo();
            // The product info goes to OtaUtils as is, even when it is null.
            result = OtaUtils.isOtaSupported(BaseApplication.Companion.getContext(), productInfo);
        }
        return result;
    }

    private void startTwsSettingActivity(BaseDevice device) {
        if (device instanceof DmaDevice) {
            // The whole device is passed as a Serializable extra under key_device_info; any other
            // device type does nothing.
            ARouter.getInstance().build("/device/DmaSettingActivity").withSerializable("key_device_info", device).navigation();
        }
    }

    private void startOtaActivity(Context context, BaseDevice device) {
        if (device instanceof DmaDevice) {
            DmaDevice deviceTemp = (DmaDevice) device;
            ProductResult.ProductInfo productInfo = deviceTemp.getProductInfo();
            if (productInfo != null && productInfo.getExtendInfo() != null) {
                final ProductResult.OtaMode otaModeEnum = productInfo.getExtendInfo().getOtaModeEnum();
                String connectMac = deviceTemp.getConnectMac();
                // Aborts when the connect mac is empty, the OTA mode is missing, or the mode is
                // UNKNOWN.
                if (TextUtils.isEmpty(connectMac) || otaModeEnum == null || ProductResult.OtaMode.UNKNOWN.equals(otaModeEnum)) {
                    Logger.e(TAG, "参数不合法");
                    return;
                }

                // The fully qualified name is used because the SDK class shares the simple name
                // DmaDevice with the imported app model.
                final com.baidu.duer.dma.DmaDevice dmaDevice = DeviceManager.getInstance().getDmaDevice();
                if (dmaDevice == null || dmaDevice.getInformation() == null) {
                    return;
                }

                Intent intent = new Intent(context, OtaActivity.class);
                intent.putExtra("intent_name", deviceTemp.getName());
                intent.putExtra("intent_mac", connectMac);
                intent.putExtra("intent_sn", deviceTemp.getSn());
                // The channel, product id and firmware version come from the SDK device, not the
                // app model.
                intent.putExtra("intent_channel", dmaDevice.getChannelManage().getCurrentChannel());
                intent.putExtra("intent_productId", dmaDevice.getInformation().getProductId());
                intent.putExtra("intent_firmware_version", dmaDevice.getInformation().getFirmwareVersion());
                intent.putExtra("intent_ota_mode", otaModeEnum);
                // The context comes from the application, not an Activity, and starting an
                // Activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
