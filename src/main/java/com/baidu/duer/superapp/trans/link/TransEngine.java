/*
 * Wraps one recognition session and turns recognizer results, statuses and errors into calls on
 * app-level listeners. A CHAT config shares the two-engine DualTransCommand singleton, while any
 * other source language gets its own TransCommand. Every call to the command passes engineKey, and
 * every listener lookup goes to TransListenerRegistry under the same key. Callers must set a
 * result listener before startRequest, which rearms the TransEventListener and hands it with the
 * config to the command.
 */
package com.baidu.duer.superapp.trans.link;

import android.text.TextUtils;

import com.baidu.duer.superapp.trans.LevelListener;
import com.baidu.duer.superapp.trans.MessageListener;
import com.baidu.duer.superapp.trans.SucceedListener;
import com.baidu.duer.superapp.trans.TransResult;
import com.baidu.duer.superapp.trans.TwsTransConfig;
import com.baidu.duer.superapp.trans.ValueListener;
import com.baidu.duer.superapp.trans.link.event.TransCallback;
import com.baidu.duer.superapp.trans.link.event.TransEventListener;

import com.orhanobut.logger.Logger;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class TransEngine {
    private LevelListener callback;
    private TwsTransConfig transConfig;
    private AsrStatusListener statusListener;
    private TransEventListener eventHandler;
    private AsrTransCommand transCommand;
    /**
     * Volatile so a value set from another thread is seen by the next dispatched result; it is
     * copied into every result's targetLang.
     */
    private volatile String extraInfo = "";
    private String engineKey;

    public TransEngine(TwsTransConfig config) {
        this.transConfig = config;
        if ("CHAT".equals(config.getSourceLanguage())) {
            this.transCommand = DualTransCommand.getInstance();
        } else {
            this.transCommand = new TransCommand(config);
        }

        this.eventHandler = new TransEventListener(this);
        // Uses the default Object.toString, the class name plus an identity hash, so each engine
        // instance gets its own key in the command and the registry.
        this.engineKey = this.toString();
    }

    /**
     * As every result listener reads it (TransSession, the voice-note and test pages): sourceText
     * is the state ("FINAL", "INTERMEDIATE"), targetText the recognised text (trans_from), sourceLang
     * trans_to. targetLang always carries extraInfo.
     */
    private void dispatchResult(String sourceText, String sourceLang, String fromLang) {
        // Without a registered result listener the result is dropped silently.
        if (TransListenerRegistry.getInstance().getResultListener(engineKey) != null) {
            TransResult result = new TransResult();
            result.sourceText = fromLang;
            result.targetText = sourceText;
            result.sourceLang = sourceLang;
            result.targetLang = extraInfo;
            TransListenerRegistry.getInstance().getResultListener(engineKey).onResult(result);
        }
    }

    public void endRequest(SucceedListener successlistener) {
        this.transCommand.endTransRequest(engineKey, successlistener);
    }

    public void notifyProgress(int level) {
        if (null != this.callback) {
            this.callback.onValueChanged(level);
        }

    }

    public void notifyError(int errorCode) {
        if (TransListenerRegistry.getInstance().getErrorListener(engineKey) != null) {
            TransListenerRegistry.getInstance().getErrorListener(engineKey).onValueChanged(errorCode);
        }
    }

    public void exit() {
        // The command frees the key first; updateStatus then records EXIT and reports it to the
        // status listener and as IDLE.
        this.transCommand.handleAsrExit(engineKey);
        this.updateStatus(AsrEventStatus.EXIT);
    }

    public void handleResult(JSONObject params) throws JSONException {
        if (TransListenerRegistry.getInstance().getResultListener(engineKey) != null) {
            // VOICE_NOTES results come as plain recognition: best_result is the text and
            // result_type picks the state. For example, result_type final_result gives FINAL and
            // anything else gives INTERMEDIATE; the translation stays empty.
            if (transConfig != null && "VOICE_NOTES".equalsIgnoreCase(transConfig.getSourceLanguage())
                    && params != null && params.has("results_recognition")) {
                if (params.has("best_result") && params.has("result_type")) {
                    String appendType = params.optString("result_type");
                    String result_type;
                    if (!appendType.equalsIgnoreCase("final_result")) {
                        result_type = "INTERMEDIATE";
                    } else {
                        result_type = "FINAL";
                    }
                    dispatchResult(params.optString("best_result"), "", result_type);
                }
            } else if (params != null && !params.has("results_recognition") && params.has("best_result")) {
                String bestResult = params.getString("best_result");
                if (!TextUtils.isEmpty(bestResult)) {
                    // Parsing throws JSONException to the caller if best_result is not a JSON
                    // object.
                    JSONObject resultObj = new JSONObject(bestResult);
                    // Error code 501 is reported as the TRANS_LINK_ERROR state with empty text.
                    if (resultObj.has("error_code") && resultObj.getInt("error_code") == 501) {
                        dispatchResult("", "", "TRANS_LINK_ERROR");
                        return;
                    }
                    // A full translation needs both sides non-empty. Example: {trans_from: hello,
                    // trans_to: hola} yields state FINAL, text hello and translation hola.
                    if (resultObj.has("trans_from") && !TextUtils.isEmpty(resultObj.getString("trans_from")) && resultObj.has("trans_to") && !TextUtils.isEmpty(resultObj.getString("trans_to"))) {
                        String transFrom = resultObj.getString("trans_from");
                        String transTo = resultObj.getString("trans_to");
                        this.dispatchResult(transFrom, transTo, "FINAL");
                        Logger.t("TransEngine").d(
                                "transResult| TRANS |final:    |from: " + transFrom + " |to: " + transTo);
                    } else if (resultObj.has("asr") && !TextUtils.isEmpty(resultObj.getString("asr"))) {
                        String asrText = resultObj.getString("asr");
                        this.dispatchResult(asrText, "", "INTERMEDIATE");
                        Logger.t("TransEngine").d(
                                "transResult| TRANS |partial: " + asrText);
                    } else if (resultObj.has("tail") && !TextUtils.isEmpty(resultObj.getString("tail"))) {
                        Logger.t("TransEngine").d(
                                "transResult| ASR   |partial: " + resultObj.getString("tail"));
                    } else if (resultObj.has("head") && !TextUtils.isEmpty(resultObj.getString("head"))) {
                        Logger.t("TransEngine").d(
                                "transResult| ASR   |final:   " + resultObj.getString("head"));
                    }
                }
            }
        }
    }

    public void pushAudio(int code, byte[] audioData) {
        if (TransListenerRegistry.getInstance().getResultListener(engineKey) != null) {
            TransListenerRegistry.getInstance().getResultListener(engineKey).onTtsAudio(code, audioData);
        }
    }

    public void destroy() {
        // For a CHAT engine this releases the shared DualTransCommand, which cancels and forgets
        // both keys, not only this one.
        this.transCommand.release();
        TransListenerRegistry.getInstance().removeTransCallback(engineKey);
        TransListenerRegistry.getInstance().removeResultListener(engineKey);
        TransListenerRegistry.getInstance().removeErrorListener(engineKey);
        // The handler is dropped, so startRequest must not be called on this engine after destroy.
        this.eventHandler.release();
        this.eventHandler = null;
    }

    public void startRequest(InputStream audioStream, String requestInfo, AsrStatusListener asrStatusListener) {
        // Results have nowhere to go without a listener, so starting without one throws.
        if (TransListenerRegistry.getInstance().getResultListener(engineKey) == null) {
            throw new RuntimeException("# TransResultListener is not inited, Please call setTransResultListener first!!!");
        }
        this.statusListener = asrStatusListener;
        Logger.t("TransEngine").d("#sendRequest#");
        // Rearms the same handler for the new request before the command, which may start
        // recognition right away.
        this.eventHandler.reinitialize();
        this.transCommand.beginTransRequest(engineKey, audioStream, requestInfo, this.eventHandler, this.transConfig);
    }

    public void setProgressListener(LevelListener progressListener) {
        this.callback = progressListener;
    }

    public void setTransCallback(MessageListener messageListener) {
        TransListenerRegistry.getInstance().putTransCallback(engineKey, messageListener);

    }

    public void setErrorCallback(ValueListener errorListener) {
        TransListenerRegistry.getInstance().putErrorListener(engineKey, errorListener);

        // The command gets a wrapper that looks the listener up on each error, so once destroy
        // removes it from the registry, later errors are ignored. The registry keeps the first
        // listener set for a key.
        this.transCommand.setErrorListener(engineKey, new ValueListener() {
            @Override
            public void onValueChanged(int errorCode) {
                ValueListener current = TransListenerRegistry.getInstance().getErrorListener(engineKey);
                if (current != null) {
                    current.onValueChanged(errorCode);
                }
            }
        });
    }

    public void setResultListener(TransCallback resultListener) {
        TransListenerRegistry.getInstance().putResultListener(engineKey, resultListener);

    }

    public void updateStatus(AsrEventStatus asrEventStatus) {
        this.transCommand.updateAsrEventStatus(engineKey, asrEventStatus);
        // Nothing is reported unless a trans callback is registered, and that includes the EXIT
        // call to the status listener; the status is still recorded in the command.
        if (TransListenerRegistry.getInstance().getTransCallback(engineKey) != null) {
            // EXIT maps to IDLE and READY to LISTENING, while FINISH and PARTIAL keep their names;
            // other statuses such as PREPARE are only recorded.
            if (asrEventStatus == AsrEventStatus.EXIT) {
                if (this.statusListener != null) {
                    this.statusListener.onStatusChanged(AsrEventStatus.EXIT);
                }

                TransListenerRegistry.getInstance().getTransCallback(engineKey).onResult("IDLE");
            } else if (asrEventStatus == AsrEventStatus.FINISH) {
                TransListenerRegistry.getInstance().getTransCallback(engineKey).onResult("FINISH");
            } else if (asrEventStatus == AsrEventStatus.READY) {
                TransListenerRegistry.getInstance().getTransCallback(engineKey).onResult("LISTENING");
            } else if (asrEventStatus == AsrEventStatus.PARTIAL) {
                TransListenerRegistry.getInstance().getTransCallback(engineKey).onResult("PARTIAL");
            }
        }

    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public interface AsrStatusListener {
        void onStatusChanged(AsrEventStatus status);
    }
}
