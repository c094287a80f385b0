package com.baidu.duer.superapp.core.firmware;

/** The upgrader service for other devices (routers). */
public interface SecondaryFirmwareUpgrader extends FirmwareUpgrader {
}
