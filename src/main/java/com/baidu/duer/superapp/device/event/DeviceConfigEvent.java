/*
 * Immutable event carrying a DMA device configuration that may be null, so subscribers must check
 * getConfiguration's result before using it.
 */
package com.baidu.duer.superapp.device.event;

import com.baidu.duer.dma.protocol.Dma;

import org.jetbrains.annotations.Nullable;

public final class DeviceConfigEvent {
    @Nullable
    private final Dma.DeviceConfiguration configuration;

    public DeviceConfigEvent(@Nullable Dma.DeviceConfiguration configuration) {
        this.configuration = configuration;
    }

    @Nullable
    public final Dma.DeviceConfiguration getConfiguration() {
        return this.configuration;
    }
}
