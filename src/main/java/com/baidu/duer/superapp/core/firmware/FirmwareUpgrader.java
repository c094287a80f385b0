package com.baidu.duer.superapp.core.firmware;

import com.baidu.duer.superapp.core.device.bean.BaseDevice;

/** Starts a firmware upgrade of a device. */
public interface FirmwareUpgrader {
    void performFirmwareUpgrade(BaseDevice device);
}
