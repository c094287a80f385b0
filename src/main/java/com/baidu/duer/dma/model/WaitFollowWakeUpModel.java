package com.baidu.duer.dma.model;

import android.content.Context;

import com.baidu.duer.dma.data.dma.IDataGateway;

/**
 * Follow-up speech the earbuds start without a new wake-up, after an answer.
 */
public class WaitFollowWakeUpModel extends BaseModel {
    public WaitFollowWakeUpModel(Context context, IDataGateway dataGateway, OnStopSpeechListener stopSpeechListener) {
        super(context, dataGateway, stopSpeechListener);
    }
}
