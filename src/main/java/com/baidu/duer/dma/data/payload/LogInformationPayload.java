/*
 * Wraps the log information of the answer next to BasePayload's request id and error code; the
 * value is stored once and returned as given.
 */
package com.baidu.duer.dma.data.payload;

import com.baidu.duer.dma.protocol.Dma;

/**
 * Answer to GET_LOG: the earbuds' usage counters.
 */
public class LogInformationPayload extends BasePayload {
    private final Dma.LogInformation value;

    public LogInformationPayload(String requestId, Dma.ErrorCode errorCode, Dma.LogInformation value) {
        super(requestId, errorCode);
        this.value = value;
    }

    public Dma.LogInformation getLogInformation() {
        return value;
    }
}
