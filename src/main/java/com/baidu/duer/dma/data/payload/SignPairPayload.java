package com.baidu.duer.dma.data.payload;

import com.baidu.duer.dma.protocol.Dma;

/**
 * Answer to PAIR: the earbuds' rand, sign and sign method.
 */
public class SignPairPayload extends BasePayload {
    private final Dma.PairInformation value;

    public SignPairPayload(String requestId, Dma.ErrorCode errorCode, Dma.PairInformation value) {
        super(requestId, errorCode);
        this.value = value;
    }

    public Dma.PairInformation getPairInformation() {
        return value;
    }
}
