package com.baidu.duer.dma.model;

import android.content.Context;

import com.baidu.duer.dma.data.dma.IDataGateway;

/**
 * Speech started by the phone's own wake-up word; the earbuds only provide the audio.
 */
public class PhoneWakeUpModel extends BaseModel {
    public PhoneWakeUpModel(Context context, IDataGateway dataGateway, OnStopSpeechListener stopSpeechListener) {
        super(context, dataGateway, stopSpeechListener);
    }

    /** The stream is the wake-up engine's, asked for once at pairing: it runs until the earbuds go. */
    @Override
    protected boolean requestOpensStream() {
        return false;
    }
}
