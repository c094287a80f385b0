/*
 * Implements AudioInputProcessor's stream-controller contract by forwarding stream start and stop
 * straight to a TransEngine, so the processor does not depend on the engine directly.
 */
package com.baidu.duer.superapp.trans.audioinput;

import com.baidu.duer.superapp.trans.SucceedListener;
import com.baidu.duer.superapp.trans.link.TransEngine;

import java.io.InputStream;

/**
 * 将音频流的开始和结束转交给 TransEngine
 */
public class AsrInputAdapter implements AudioInputProcessor.AsrStreamController {


    private TransEngine asrLink;

    public AsrInputAdapter(TransEngine asrLink) {
        this.asrLink = asrLink;
    }

    @Override
    public void startStream(InputStream inputStream, String sdk, TransEngine.AsrStatusListener asrStatusListener) {
        // The stream, sdk string and listener are passed to startRequest unchanged.
        asrLink.startRequest(inputStream, sdk, asrStatusListener);
    }

    @Override
    public void stopStream(SucceedListener stopListener) {
        asrLink.endRequest(stopListener);
    }

}
