package com.baidu.duer.superapp.core.firmware;

/** The upgrader service for the app's own (DMA) devices. */
public interface PrimaryFirmwareUpgrader extends FirmwareUpgrader {
}
