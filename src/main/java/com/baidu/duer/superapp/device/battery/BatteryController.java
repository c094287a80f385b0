package com.baidu.duer.superapp.device.battery;

import com.baidu.duer.superapp.service.dma.battery.BatteryListener;
import com.baidu.duer.superapp.service.dma.battery.BatteryStatus;

import org.jetbrains.annotations.NotNull;

public interface BatteryController {
    void start();
    void addListener(@NotNull BatteryListener listener);
    boolean shouldReport(@NotNull BatteryStatus newBatteryStatus);
    @NotNull
    BatteryStatus getBatteryStatus(int channel_mode);
    void stop();
    void release();
}
