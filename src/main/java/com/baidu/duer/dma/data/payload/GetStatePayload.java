package com.baidu.duer.dma.data.payload;

import com.baidu.duer.dma.protocol.Dma;

/**
 * Answer to a GetState request: the feature's state as the earbuds report it.
 */
public class GetStatePayload extends BasePayload {
    private final Dma.State state;

    public GetStatePayload(String requestId, Dma.ErrorCode errorCode, Dma.State state) {
        super(requestId, errorCode);
        this.state = state;
    }

    public Dma.State getState() {
        return state;
    }
}
