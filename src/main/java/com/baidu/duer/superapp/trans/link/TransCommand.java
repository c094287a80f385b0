/*
 * Drives one speech recognition and translation request through the speech SDK and keeps a single
 * status that is EXIT when idle. beginTransRequest starts only from EXIT: it builds parameters
 * with AsrParams, sets PREPARE and starts the SDK with the caller's event listener. After that,
 * the status changes only through updateAsrEventStatus. endTransRequest and cancelTransRequest ask
 * the SDK to stop or exit and store their listener until handleAsrExit fires it on the main
 * thread. The audio stream is held in a static field that is exposed through getmAudioDataStream.
 */
package com.baidu.duer.superapp.trans.link;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.duer.superapp.trans.SucceedListener;
import com.baidu.duer.superapp.trans.TwsTransConfig;
import com.baidu.duer.superapp.trans.ValueListener;
import com.baidu.duer.superapp.trans.link.event.TransEventListener;
import com.baidu.duer.superapp.trans.util.AppContextProvider;
import com.baidu.duer.superapp.trans.util.PcmFileHelper;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.baidu.speech.EventManager;
import com.baidu.speech.SpeechEventManager;
import com.baidu.speech.process.ProcessAudioManager;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class TransCommand implements AsrTransCommand {

    public static final String TAG = "TransCommand";

    private static final int AGC_CALLBACK_TIME_INTERVAL = 3000;
    /**
     * Volatile, so a status written on one thread is seen on the next check on another.
     */
    private volatile AsrEventStatus mEventStatus;
    /**
     * Static, so all instances share one stream, and each beginTransRequest replaces it.
     */
    private static InputStream mAudioDataStream;
    /**
     * This slot and the end slot below each hold at most one listener; fireExitSuccessListener
     * runs each one once and then clears it.
     */
    private SucceedListener cancelVoiceRequestListener;
    private SucceedListener endVoiceRequestListener;
    private ValueListener mErrorListener;
    private TwsTransConfig mTransConfigProvider;

    /**
     * Main-looper handler, so exit listeners run on the UI thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    public TransCommand(TwsTransConfig configProvider) {
        mTransConfigProvider = configProvider;
        mEventStatus = AsrEventStatus.EXIT;
    }

    /**
     * Runs on the main thread: the cancel listener runs first, then the end listener, and each is
     * nulled so a later exit does not fire it again.
     */
    private void fireExitSuccessListener() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelVoiceRequestListener != null) {
                    cancelVoiceRequestListener.onSucceed();
                    cancelVoiceRequestListener = null;
                }
                if (endVoiceRequestListener != null) {
                    endVoiceRequestListener.onSucceed();
                    endVoiceRequestListener = null;
                }
            }
        });
    }

    /**
     * Infile value for Opus input: a '#' followed by this package name and
     * ".TransCommand.getmAudioDataStream()", naming the static getter that returns the current
     * stream.
     */
    private String getInfilePath() {

        return "#" + TransCommand.class.getPackage().getName()
                + ".TransCommand.getmAudioDataStream()";
    }

    /**
     * For example, mode MEETING and pid 1600 give AudioAsr_MEETING_1600_<millis>.pcm in the PCM
     * directory; an empty or null mode becomes MEETING.
     */
    private String getPcmFilePath(int pid, String mode) {
        if (TextUtils.isEmpty(mode)) {
            mode = "MEETING";
        }

        String pcmDirectory = PcmFileHelper.getPcmDirectory();
        return pcmDirectory + File.separator + "AudioAsr_" + mode + "_" + pid + "_" + System
                .currentTimeMillis()
                + ".pcm";
    }

    public static InputStream getmAudioDataStream() {
        return mAudioDataStream;
    }

    /**
     * 用于测试asrEventManager在这个事件时的listeners 数量
     */
    private int testAsrManagerListeners() {
        int listeners = 0;
        EventManager asrEventManager = SpeechEventManager.getAsrEventManager();
        if (asrEventManager == null) {
            return -1;
        }
        try {
            // Reads the SDK manager's private listeners list by reflection. The method returns -1
            // when there is no manager, and 0 when the field is missing, unreadable or null,
            // because any exception leaves the initial 0.
            Field field = asrEventManager.getClass().getDeclaredField("listeners");
            field.setAccessible(true);
            List list = (List) field.get(asrEventManager);
            listeners = list.size();
        } catch (Exception e) {
            Logger.t(TAG).d("#testAsrManagerListeners :: " + e.getMessage());
            e.printStackTrace();
        }
        return listeners;
    }

    /**
     * A null config reports error 10003 and returns. A status other than EXIT reports 10000, asks
     * the SDK to exit, and returns without starting, so an overlapping begin never starts a second
     * request.
     */
    @Override
    public void beginTransRequest(final String savePath,

                                  final InputStream inputStream, final String audioFormat,
                                  final TransEventListener transEventListener,
                                  final TwsTransConfig transConfigProvider) {
        Logger.t(TAG).i("beginTransRequest");
        if (transConfigProvider == null) {
            if (mErrorListener != null) {
                mErrorListener.onValueChanged(10003);
            }
            Logger.t(TAG).d("TransConfigProvider is null, return !!");
            return;
        }

        if (mEventStatus != AsrEventStatus.EXIT) {
            if (mErrorListener != null) {
                mErrorListener.onValueChanged(10000);
            }
            Logger.t(TAG).d("AsrTrans SDK not exit return !!");
            SpeechEventManager.exitASR();
            return;
        }

        // Stored before the parameters are built, because both branches feed this stream to the
        // SDK: Opus through the getter named in the infile string, and other formats through
        // ProcessAudioManager.
        mAudioDataStream = inputStream;
        HashMap<String, Object> asrParams;
        if (audioFormat.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS")) {
            asrParams = AsrParams.buildAsrParams(transConfigProvider, TransCommand.this
                    .getInfilePath(), audioFormat);
        } else {
            ProcessAudioManager.getInstance().initInfileInputStream(mAudioDataStream, null);
            asrParams = AsrParams.buildAsrParams(transConfigProvider, ProcessAudioManager
                    .getInstance()
                    .getInfilePathBeam(), audioFormat);
        }

        if (mTransConfigProvider != null) {
            mTransConfigProvider.isMultiLanguage();
        }

        // Debuggable builds also record audio to a PCM file. The name uses this instance's source
        // language (or MEETING) and the argument config's pid; a null buildConfigInfo() throws
        // here.
        if (AndroidUtils.isDebuggable()) {
            String mode;
            if (mTransConfigProvider != null && !TextUtils.isEmpty(mTransConfigProvider
                    .getSourceLanguage())) {
                mode = mTransConfigProvider.getSourceLanguage();
            } else {
                mode = "MEETING";
            }
            asrParams.put("outfile", getPcmFilePath(transConfigProvider.buildConfigInfo().pid,
                    mode));
            asrParams.put("accept-audio-data", true);
        }

        // MEETING is tested on the constructor config, not the argument config, so the two must
        // agree for these extra options to match the request.
        if (mTransConfigProvider != null && !TextUtils.isEmpty(mTransConfigProvider
                .getSourceLanguage()) &&
                mTransConfigProvider.getSourceLanguage().equalsIgnoreCase("MEETING")) {
            asrParams.put("mic.enable-agc", true);
            asrParams.put("vad.speech-threshold", 0.2);
            asrParams.put("enable-early-return", true);
        }

        // Checked on the argument config; a null source language does not match. VOICE_NOTES
        // also switches the decoder URL.
        if ("VOICE_NOTES".equalsIgnoreCase(transConfigProvider.getSourceLanguage())) {
            asrParams.put("mic.enable-agc", true);
            asrParams.put("vad.speech-threshold", 0.2);
            asrParams.put("enable-early-return", true);
            asrParams.put("decoder-server.url", "wss://asr-service.example/ws/long_asr");
        }

        // 日志中不输出 key
        HashMap<String, Object> loggedParams = new HashMap<>(asrParams);
        // The copy is edited, so the key is removed only from the logged map and is still sent to
        // the SDK.
        loggedParams.remove("key");
        Logger.t(TAG).i("asrParams: " + loggedParams.toString());
        // PREPARE is set before startAsr, so a later begin call fails the EXIT check until the
        // status is set back to EXIT.
        updateAsrEventStatus(savePath, AsrEventStatus.PREPARE);
        Context appContext = AppContextProvider.getAppContext();
        JSONObject jsObjParams = new JSONObject(asrParams);
        // Listeners from an earlier request are removed before starting with transEventListener;
        // the count logged below shows how many the manager holds afterwards.
        SpeechEventManager.removeAsrListener();
        SpeechEventManager.startAsr(appContext, jsObjParams, transEventListener);

        int listeners = testAsrManagerListeners();
        Logger.t(TAG).i("#testAsrManagerListeners :: asrEventManager.listeners size = " +
                listeners);
    }

    /**
     * If the status is already EXIT, the listener fires at once on the calling thread. Otherwise
     * it replaces any stored end listener and fires on the main thread only when handleAsrExit
     * runs after stopASR.
     */
    @Override
    public void endTransRequest(String sendingMessageId, SucceedListener succeedListener) {
        Logger.t(TAG).i("#endTransRequest, mEventStatus: " + mEventStatus);
        if (mEventStatus == AsrEventStatus.EXIT) {
            Logger.t(TAG)
                    .i("endTransRequest :: early  return out caused by currentState is EXIT!");
            if (succeedListener != null) {
                succeedListener.onSucceed();
            }
            return;
        }
        endVoiceRequestListener = succeedListener;
        Logger.t(TAG).i("endTransRequest, SpeechEventManager.stopAsr()");
        SpeechEventManager.stopASR();
    }

    /**
     * Same pattern as endTransRequest, but it calls exitASR and uses the separate cancel slot, so
     * a pending end and a pending cancel both fire on the next exit.
     */
    public void cancelTransRequest(String sendingMessageId, SucceedListener succeedListener) {
        Logger.t(TAG).i("cancelTransRequest, mEventStatus: " + mEventStatus);
        if (mEventStatus == AsrEventStatus.EXIT) {
            if (succeedListener != null) {
                succeedListener.onSucceed();
            }
            return;
        }
        Logger.t(TAG).i("cancelTransRequest, SpeechEventManager.cancelAsr");
        this.cancelVoiceRequestListener = succeedListener;
        SpeechEventManager.exitASR();
    }

    /**
     * The status changes only here and in the constructor, so EXIT must be set through this method
     * before a new request can begin.
     */
    @Override
    public void updateAsrEventStatus(String savePath, AsrEventStatus status) {
        Logger.t(TAG).v("#updateAsrEventStatus# :: " + status);
        mEventStatus = status;
    }

    /**
     * Uninitialises ProcessAudioManager only when the constructor config's mode is MEETING or
     * VOICE_NOTES, then fires any stored end and cancel listeners. It does not change
     * mEventStatus.
     */
    @Override
    public void handleAsrExit(String savePath) {
        if (mTransConfigProvider != null && !TextUtils.isEmpty(mTransConfigProvider
                .getSourceLanguage()) && mTransConfigProvider.getSourceLanguage().equalsIgnoreCase
                ("MEETING")) {
            ProcessAudioManager.getInstance().uninit();
        }
        if (mTransConfigProvider != null && !TextUtils.isEmpty(mTransConfigProvider
                .getSourceLanguage()) && mTransConfigProvider.getSourceLanguage().equalsIgnoreCase
                ("VOICE_NOTES")) {
            ProcessAudioManager.getInstance().uninit();
        }
        fireExitSuccessListener();
    }

    /**
     * Releases the SDK only; mEventStatus and the static stream are left as they are.
     */
    @Override
    public void release() {
        SpeechEventManager.release();
    }

    /**
     * savePath is ignored; the listener receives codes 10003 and 10000 from beginTransRequest.
     */
    @Override
    public void setErrorListener(String savePath, ValueListener errorListener) {
        this.mErrorListener = errorListener;
    }
}
