package com.baidu.duer.dma.model;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.duer.dma.data.dma.IDataGateway;
import com.baidu.duer.dma.utils.Logger;

/**
 * Speech started by tapping or pressing the earbud. Also runs the calling-ASR and dual
 * (translation) speech commands.
 */
public class TapModel extends BaseModel {
    private static final String TAG = "TapModel";
    private volatile boolean continuousAsr;
    /** A call's or a chat's stream runs, which ends with its own stop (a hang-up), not with a request. */
    private volatile boolean callStream;

    public TapModel(Context context, IDataGateway dataGateway, OnStopSpeechListener stopSpeechListener) {
        super(context, dataGateway, stopSpeechListener);
    }

    public boolean isContinuousAsr() {
        return continuousAsr;
    }

    public void setContinuousAsr(boolean continuousAsr) {
        this.continuousAsr = continuousAsr;
    }

    /**
     * The flag is SpeechProvider's needUpdateTts (named "begin" in DmaDeviceProviderImp, whose 2-argument
     * provideSpeech passes false): every caller asks for speech; the provide-speech request has no TTS field.
     */
    public void provideSpeech(String audioFormat, String audioScene, boolean needUpdateTts) {
        provideSpeech(audioFormat, audioScene);
    }

    @Override
    protected boolean requestOpensStream() {
        return !callStream;
    }

    @Override
    public void stopSpeech() {
        continuousAsr = false;
        callStream = false;
        super.stopSpeech();
    }

    public void callingAsrProvideSpeech(String audioFormat, String scene) {
        Logger.d(TAG, "callingAsrProvideSpeech::" + audioFormat + ", " + scene);
        mDataGateway.callingAsrProvideSpeech(formatOrDefault(audioFormat), null);
        callStream = true;
    }

    public void callingAsrStopSpeech() {
        mDataGateway.callingAsrStopSpeech(null);
        callStream = false;
        mDataGateway.stopListen();
    }

    public void dualProvideSpeech(String audioFormat) {
        mDataGateway.dualProvideSpeech(formatOrDefault(audioFormat), null);
        callStream = true;
    }

    private static String formatOrDefault(String audioFormat) {
        return TextUtils.isEmpty(audioFormat) ? AudioformatCache.getInstance().getAudioformatQuery() : audioFormat;
    }
}
