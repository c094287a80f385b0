/*
 * Takes events from the speech engine and replays each one on a private HandlerThread, so all
 * event handling runs one at a time off the caller's thread. Each event name becomes status
 * updates, results, TTS audio, progress or errors on the TransEngine. The `canceled` flag and
 * `finishParams` carry state across events within one round. `asr.ready` resets both, `asr.finish`
 * stores its params and `asr.cancel` sets `canceled`. On `asr.exit`, the code checks both values
 * to decide whether to report an error from the finish payload, then clears them. `release` stops
 * the thread and drops later events, and `reinitialize` starts a fresh thread only after a
 * release.
 */
package com.baidu.duer.superapp.trans.link.event;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.baidu.duer.superapp.trans.link.AsrEventStatus;
import com.baidu.duer.superapp.trans.link.TransEngine;
import com.baidu.speech.IEventListener;

import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TransEventListener implements IEventListener {
    /**
     * Receives every status, result, audio, progress and error callback produced here.
     */
    protected TransEngine sessionCallback;
    /**
     * Set on `asr.cancel` and cleared on `asr.ready`; while true, `asr.exit` skips error reporting
     * for the round.
     */
    volatile boolean canceled;
    /**
     * Volatile because `onEvent` reads it on the engine's calling thread, while `release` and
     * `reinitialize` write it.
     */
    private volatile boolean released;
    /**
     * Raw JSON of the latest `asr.finish` event, or empty after `asr.ready` and `asr.exit`;
     * `reportResultError` parses it.
     */
    public String finishParams;
    /**
     * Bound to the looper of `thread`, so every posted event runs serially on that one thread.
     */
    protected Handler handler;
    private HandlerThread thread;

    public TransEventListener(TransEngine session) {
        // The thread must be started before `getLooper()`, which has no looper to return for a
        // thread that is not running.
        this.thread = new HandlerThread("TransEvent");
        this.sessionCallback = session;
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());
    }

    // Skips the 12-byte header and wraps the rest as a "third_result" JSON object.
    private String buildThirdResult(byte[] data) {
        // Requires at least 12 bytes of data; with fewer, the computed array length is negative
        // and the allocation throws.
        byte[] realData = new byte[(data.length - 12)];
        System.arraycopy(data, 12, realData, 0, realData.length);
        Map<String, String> map = new HashMap();
        map.put("result_type", "third_result");
        // The payload bytes are decoded with the platform default charset.
        map.put("best_result", new String(realData));
        map.put("origin_result", "");
        return new JSONObject(map).toString();
    }

    /**
     * Does nothing unless `release` ran; a live thread is kept. The handler is replaced before
     * `released` is cleared, so `onEvent` never posts to the quit looper after this returns.
     */
    public void reinitialize() {
        if (this.released) {
            Logger.t("TransEventListener").i("#checkAndInit ~~~ ");
            this.thread = new HandlerThread("TransEvent");
            this.thread.start();
            this.handler = new Handler(this.thread.getLooper());
            this.released = false;
        }
    }

    /**
     * Maps the stored finish payload to an error code; `optInt` treats missing keys as 0. With a
     * nonzero error: sub_error 2000–2999 gives 20002, sub_error 3001 gives 20003, and any other
     * sub_error is passed through (error 1, sub_error 1005 notifies 1005). With error 0, only
     * sub_error 503 is reported, as 20004. Unparsable JSON is only logged.
     */
    public void reportResultError() {
        try {
            JSONObject finishResult = new JSONObject(this.finishParams);
            int error = finishResult.optInt("error");
            int subError = finishResult.optInt("sub_error");
            if (error != 0) {
                if (subError < 2000 || subError >= 3000) {
                    if (subError != 3001) {
                        this.sessionCallback.notifyError(subError);
                        return;
                    } else {
                        this.sessionCallback.notifyError(20003);
                        return;
                    }
                }
                this.sessionCallback.notifyError(20002);
                return;
            }
            if (subError == 503) {
                this.sessionCallback.notifyError(20004);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void notifyStatus(AsrEventStatus status) {
        this.sessionCallback.updateStatus(status);
    }

    /**
     * `quitSafely` lets events already queued run before the looper stops; once `released` is set,
     * `onEvent` drops new events instead of posting them.
     */
    public void release() {
        Logger.t("TransEventListener").i("#release ~~~ ");
        this.thread.quitSafely();
        this.released = true;
    }

    @Override
    public void onEvent(final String name, final String params, final byte[] data, final int offset, final int length) {
        if (this.released) {
            Logger.t("TransEventListener").i("# Engine has been release!!");
        } else {
            // Handling is deferred to the handler thread; the `params` and `data` references are
            // used later, when the runnable runs.
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Holds the TTS sample rate, and is reused below for the `asr.quality` value.
                    int sampleRate;
                    // The checks are separate `if`s, but the event names are distinct, so at most
                    // one branch runs per event.
                    if ("asr.ready".equals(name)) {
                        Logger.t("TransEventListener").i("#handleTransEvent: " + name + " params: " + params);
                        // A new recognition round starts with no cancel flag and no finish
                        // payload.
                        TransEventListener.this.canceled = false;
                        TransEventListener.this.finishParams = "";
                        TransEventListener.this.notifyStatus(AsrEventStatus.READY);
                    }
                    if ("asr.sn".equals(name)) {
                        Logger.t("TransEventListener").i("#handleTransEvent: ACL-SN: " + params);
                        // The serial-number params are passed through unparsed and cleared again
                        // on `asr.exit`.
                        TransEventListener.this.sessionCallback.setExtraInfo(params);
                    }
                    if ("asr.begin".equals(name)) {
                        Logger.t("TransEventListener").i("#handleTransEvent: " + name + " params: " + params);
                        TransEventListener.this.notifyStatus(AsrEventStatus.BEGIN);
                    }
                    if ("asr.end".equals(name)) {
                        Logger.t("TransEventListener").i("#handleTransEvent: " + name + " params: " + params);
                        TransEventListener.this.notifyStatus(AsrEventStatus.END);
                    }
                    if ("asr.partial".equals(name)) {
                        Logger.t("TransEventListener").i("#handleTransEvent: " + name + " params: " + params);
                        TransEventListener.this.notifyStatus(AsrEventStatus.PARTIAL);
                        try {
                            JSONObject partialResult = new JSONObject(params);
                            // A normal partial result is forwarded as-is. A "third_result" instead
                            // carries its text in the binary data, which is wrapped into the same
                            // JSON shape first.
                            if (partialResult.has("results_recognition")) {
                                TransEventListener.this.sessionCallback.handleResult(partialResult);
                            } else if (partialResult.has("result_type") && "third_result".equalsIgnoreCase(partialResult.getString("result_type")) && data != null) {
                                String thirdResult = TransEventListener.this.buildThirdResult(data);
                                if (!TextUtils.isEmpty(thirdResult)) {
                                    Logger.t("TransEventListener").i("#trans result :: third_result:: " + thirdResult);
                                    TransEventListener.this.sessionCallback.handleResult(new JSONObject(thirdResult));
                                }
                            }
                        } catch (JSONException e) {
                            Logger.t("TransEventListener").e(" trans response parse error!");
                            e.printStackTrace();
                            // Any parse failure in a partial result is reported to the session as
                            // error 10001.
                            TransEventListener.this.sessionCallback.notifyError(10001);
                        }
                    }
                    if ("asr.tts-result".equals(name)) {
                        Logger.t("TransEventListener").i("#handleTransEvent: " + name + " params: " + params);
                        TransEventListener.this.notifyStatus(AsrEventStatus.TTS_RESULT);
                        // Stays 0 when params are empty, lack `origin_result` or `samplerate`, or
                        // fail to parse; the audio is still pushed. For example, an
                        // `origin_result` string of `{"samplerate":16000}` is parsed a second time
                        // and yields 16000.
                        sampleRate = 0;
                        if (!TextUtils.isEmpty(params)) {
                            try {
                                JSONObject ttsParams = new JSONObject(params);
                                if (ttsParams.has("origin_result")) {
                                    String originResult = ttsParams.getString("origin_result");
                                    if (!TextUtils.isEmpty(originResult)) {
                                        JSONObject origin = new JSONObject(originResult);
                                        if (origin.has("samplerate")) {
                                            sampleRate = origin.getInt("samplerate");
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // `data` may be null here and is passed on unchanged.
                        Logger.t("TransEventListener").i("#handleTransEvent: TTS.bytes.length=" + (data == null ? "NULL" : data.length));
                        TransEventListener.this.sessionCallback.pushAudio(sampleRate, data);
                    }
                    if ("asr.finish".equals(name)) {
                        Logger.t("TransEventListener").i("#handleTransEvent: " + name + " params: " + params);
                        // Kept until `asr.exit`, which decides whether to turn it into an error
                        // report.
                        TransEventListener.this.finishParams = params;
                        TransEventListener.this.notifyStatus(AsrEventStatus.FINISH);
                    }
                    if ("asr.cancel".equals(name)) {
                        Logger.t("TransEventListener").i("#handleTransEvent: " + name + " params: " + params);
                        TransEventListener.this.canceled = true;
                        TransEventListener.this.notifyStatus(AsrEventStatus.CANCEL);
                    }
                    if ("asr.error".equals(name)) {
                        // Only logged here; errors reach the session through the finish payload
                        // when the round exits.
                        Logger.t("TransEventListener").e("#handleTransEvent: " + name + " params " + params);
                    }
                    if ("asr.exit".equals(name)) {
                        Logger.t("TransEventListener").i("#handleTransEvent: " + name + " params: " + params);
                        // Reports only when the round was not canceled and an `asr.finish` arrived
                        // since `asr.ready`.
                        if (!TransEventListener.this.canceled && !TextUtils.isEmpty(TransEventListener.this.finishParams)) {
                            TransEventListener.this.reportResultError();
                        }
                        // Cleared before `exit()` so that a later exit without a new finish cannot
                        // report the same payload twice.
                        TransEventListener.this.finishParams = "";
                        TransEventListener.this.sessionCallback.exit();
                        TransEventListener.this.sessionCallback.setExtraInfo("");
                    }
                    if ("asr.quality".equals(name)) {
                        Logger.t("TransEventListener").i("#handleTransEvent: " + name + " params: " + params);
                        try {
                            // The "quality" field is forwarded as progress; a missing field throws
                            // and is only logged.
                            sampleRate = new JSONObject(params).getInt("quality");
                            TransEventListener.this.sessionCallback.notifyProgress(sampleRate);
                        } catch (JSONException e) {
                            Logger.t("TransEventListener").e("#handleAgcResult ERROR " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }
}
