package com.baidu.duer.dma.data.payload;

import com.baidu.duer.dma.protocol.Dma;

/**
 * The answer to one DMA request, matched to it by request id. Subclasses carry the response's
 * content; a plain BasePayload is an acknowledgement with only an error code.
 */
public class BasePayload {
    private final String requestId;
    private final Dma.ErrorCode errorCode;

    public BasePayload(String requestId, Dma.ErrorCode errorCode) {
        this.requestId = requestId;
        this.errorCode = errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public Dma.ErrorCode getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{requestId=" + requestId + ", errorCode=" + errorCode + "}";
    }
}
