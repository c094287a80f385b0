/*
 * Declares a battery-status source: callers register a BatteryListener for results, trigger or
 * cancel a query, ask whether a new BatteryStatus should postpone the next query, build a
 * BatteryStatus for a channel mode, and release it when done.
 */
package com.baidu.duer.superapp.device.battery;

import com.baidu.duer.superapp.service.dma.battery.BatteryListener;
import com.baidu.duer.superapp.service.dma.battery.BatteryStatus;

import org.jetbrains.annotations.NotNull;

public interface BatteryController {
    void queryBattery();
    void setBatteryResultListener(@NotNull BatteryListener listener);
    boolean shouldDelayQuery(@NotNull BatteryStatus newBatteryStatus);
    @NotNull
    BatteryStatus buildStructure(int channel_mode);
    void cancelQuery();
    void release();
}
