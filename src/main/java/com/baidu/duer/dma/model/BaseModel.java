package com.baidu.duer.dma.model;

import android.content.Context;

import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.dma.IDataGateway;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.data.payload.GetStatePayload;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.dma.utils.Logger;

/**
 * Shared behaviour of the speech strategies: commands go to the device through the data gateway,
 * and the dialog state is told to the device.
 */
public abstract class BaseModel implements IModelStrategy {
    private static final String TAG = "BaseModel";

    /** Told when a speech session of this model ends on the device side. */
    public interface OnStopSpeechListener {
        void onStopSpeech(IModelStrategy model);
    }

    protected final Context mContext;
    protected final IDataGateway mDataGateway;
    protected final OnStopSpeechListener mStopSpeechListener;
    private VoiceCommandState mBtVoiceCmdBootState = VoiceCommandState.NOT_SUPPORT;

    public BaseModel(Context context, IDataGateway dataGateway, OnStopSpeechListener stopSpeechListener) {
        mContext = context;
        mDataGateway = dataGateway;
        mStopSpeechListener = stopSpeechListener;
    }

    @Override
    public void provideSpeech(String audioFormat, String audioScene) {
        Logger.d(TAG, "provideSpeech::" + audioFormat + " " + audioScene);
        if (mDataGateway != null) {
            mDataGateway.provideSpeech(audioFormat, audioScene, null);
        }
    }

    @Override
    public void stopSpeech() {
        if (mDataGateway != null) {
            mDataGateway.stopSpeech(null);
            mDataGateway.stopListen();
        }
        if (mStopSpeechListener != null) {
            mStopSpeechListener.onStopSpeech(this);
        }
    }

    @Override
    public void cancelRecognize() {
        if (mDataGateway != null && requestOpensStream()) {
            mDataGateway.stopListen();
        }
    }

    @Override
    public void notifyDialogState(Dma.SpeechState state, IAudioRecognizeStateListener listener) {
        if (mDataGateway != null) {
            mDataGateway.notifySpeechState(state, null);
            // the end of listening (recognition ended or cancelled, as read below) ends the stream the request opened
            if ((state == Dma.SpeechState.PROCESSING || state == Dma.SpeechState.IDLE) && requestOpensStream()) {
                mDataGateway.stopListen();
            }
        }
        if (listener == null) {
            return;
        }
        switch (state) {
            case LISTENING:
                listener.startRecognize();
                break;
            case PROCESSING:
                listener.endRecognize();
                break;
            case IDLE:
                listener.cancelRecognize();
                break;
            default:
                break;
        }
    }

    /** Whether the running stream is the request's own (a tap's, a voice command's), which ends or is cancelled with it. */
    protected boolean requestOpensStream() {
        return true;
    }

    @Override
    public void onMediaPlayerPlaying() {
    }

    @Override
    public void onMediaPlayerStopped() {
    }

    @Override
    public void onVoiceOutputStarted() {
    }

    @Override
    public void onVoiceOutputFinished(boolean isRecording) {
    }

    public VoiceCommandState getBtVoiceCmdBootState() {
        return mBtVoiceCmdBootState;
    }

    public void setBtVoiceCmdBootState(VoiceCommandState state) {
        mBtVoiceCmdBootState = state;
    }

    /** Reads VOICE_COMMAND_STATE, keeps it as the boot state and passes the answer on. */
    public void postGetBtVoiceCmdBootState(final IDmaRequestCmdCallback callback) {
        mDataGateway.getState(FeatureIntegerType.VOICE_COMMAND_STATE, new IDmaRequestCmdCallback() {
            @Override
            public void callback(BasePayload payload) {
                if (payload instanceof GetStatePayload && ((GetStatePayload) payload).getState() != null) {
                    mBtVoiceCmdBootState = VoiceCommandState.forNumber(((GetStatePayload) payload).getState().getInteger());
                }
                if (callback != null) {
                    callback.callback(payload);
                }
            }
        });
    }

    public void postGetBtBatteryState(IDmaRequestCmdCallback callback) {
        mDataGateway.getState(FeatureIntegerType.BATTERY, callback);
    }
}
