/*
 * Pairs the device information from the answer with the request id and error code held by
 * BasePayload; the constructor's value is returned unchanged by the getter.
 */
package com.baidu.duer.dma.data.payload;

import com.baidu.duer.dma.protocol.Dma;

/**
 * Answer to GET_DEVICE_INFORMATION.
 */
public class GetDeviceInformationPayload extends BasePayload {
    private final Dma.DeviceInformation value;

    public GetDeviceInformationPayload(String requestId, Dma.ErrorCode errorCode, Dma.DeviceInformation value) {
        super(requestId, errorCode);
        this.value = value;
    }

    public Dma.DeviceInformation getDeviceInformation() {
        return value;
    }
}
