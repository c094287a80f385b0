/*
 * Callback that receives a non-null BatteryStatus on a battery update.
 */
package com.baidu.duer.superapp.service.dma.battery;

import org.jetbrains.annotations.NotNull;

/**
 * 电量更新监听
 */
public interface BatteryListener {
    void onBatteryUpdate(@NotNull BatteryStatus batteryStatus);
}
