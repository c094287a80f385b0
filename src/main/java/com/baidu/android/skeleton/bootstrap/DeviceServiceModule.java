package com.baidu.android.skeleton.bootstrap;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.registry.Reloadable;
import com.baidu.duer.superapp.flag.Selector;
import com.baidu.duer.superapp.core.device.DeviceDmaService;
import com.baidu.duer.superapp.core.firmware.PrimaryFirmwareUpgrader;
import com.baidu.duer.superapp.core.firmware.SecondaryFirmwareUpgrader;
import com.baidu.duer.superapp.service.dma.DmaListener;
import com.baidu.duer.superapp.service.dma.PassThroughController;

/**
 * Registers seven device services. Each implementation is named by a string, so renaming or moving
 * one of these classes must be mirrored here by hand, because nothing fails at compile time. Each
 * line pairs exactly one interface with one class name.
 */
public final class DeviceServiceModule implements Reloadable {

    @Override
    public void reload() {
        Skeleton.getInstance().registerService(PrimaryFirmwareUpgrader.class, "com.baidu.duer.superapp.device.provider.DmaSettingShortcutProviderImpl");
        Skeleton.getInstance().registerService(Selector.class, "com.baidu.duer.superapp.device.provider.BluetoothUtilProviderImpl");
        Skeleton.getInstance().registerService(DeviceDmaService.class, "com.baidu.duer.superapp.device.provider.DmaDeviceProviderProxyImpl");
        Skeleton.getInstance().registerService(DmaListener.class, "com.baidu.duer.superapp.device.provider.TwsFindProviderImpl");
        Skeleton.getInstance().registerService(SecondaryFirmwareUpgrader.class, "com.baidu.duer.superapp.device.provider.DuerRouterSettingShortcutProviderImpl");
        Skeleton.getInstance().registerService(PassThroughController.class, "com.baidu.duer.superapp.device.provider.AvrcpProviderImpl");
        Skeleton.getInstance().registerService(com.baidu.duer.superapp.service.dma.TwsConnector.class, "com.baidu.duer.superapp.device.provider.CallTransConnectorProviderImpl");
    }
}
