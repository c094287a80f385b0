/*
 * Carries the device configuration the earbuds return, next to the request id and error code kept
 * by BasePayload; the getter hands back exactly the object given to the constructor.
 */
package com.baidu.duer.dma.data.payload;

import com.baidu.duer.dma.protocol.Dma;

/**
 * Answer to GET_DEVICE_CONFIGURATION.
 */
public class GetDeviceConfigurationPayload extends BasePayload {
    private final Dma.DeviceConfiguration value;

    public GetDeviceConfigurationPayload(String requestId, Dma.ErrorCode errorCode, Dma.DeviceConfiguration value) {
        super(requestId, errorCode);
        this.value = value;
    }

    public Dma.DeviceConfiguration getDeviceConfiguration() {
        return value;
    }
}
