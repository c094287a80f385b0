/*
 * Configures the parent transport for the SPP link by supplying a fixed service UUID and a fixed
 * transfer-mode byte. The constructor passes its arguments straight to the parent.
 */
package com.baidu.duer.supperapp.dmaota.otaengine.bluetooth.spp;

import android.content.Context;

import com.baidu.duer.supperapp.dmaota.OtaListener;

import java.util.UUID;

public class SppOtaEngine extends DmaOtaTransport {

    private final static UUID DMA_UUID=UUID.fromString("66666666-6666-6666-6666-666666666666");

    public SppOtaEngine(Context context, OtaListener listener, String productId) {
        super(context, listener, productId);
    }

    @Override
    protected UUID getServiceUuid() {
        return DMA_UUID;
    }

    @Override
    protected byte getTransferMode() {
        return 0x02;
    }
}
