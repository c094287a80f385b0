package com.baidu.duer.dma.channel;

import com.baidu.duer.dma.protocol.Dma;

/**
 * An error of the DMA link: the app's numeric code, the device's protocol error code when the
 * earbuds reported one, and a message.
 */
public class DmaError {
    private final int errorCode;
    private final Dma.ErrorCode dmaError;
    private final String errorMessage;
    private boolean ignoreError;

    public DmaError(int errorCode, String errorMessage) {
        this(errorCode, null, errorMessage);
    }

    public DmaError(int errorCode, Dma.ErrorCode dmaError, String errorMessage) {
        this.errorCode = errorCode;
        this.dmaError = dmaError;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Dma.ErrorCode getDmaError() {
        return dmaError;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isIgnoreError() {
        return ignoreError;
    }

    public void setIgnoreError(boolean ignoreError) {
        this.ignoreError = ignoreError;
    }

    @Override
    public String toString() {
        return "DmaError{errorCode=" + errorCode + ", dmaError=" + dmaError + ", errorMessage='" + errorMessage + "'}";
    }
}
