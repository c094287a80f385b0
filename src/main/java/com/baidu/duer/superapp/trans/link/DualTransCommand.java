/*
 * Runs two speech-translation recognitions at once from one shared singleton, one per engine key.
 * Requests wait in pendingRequests until a second key arrives. startDualTrans then checks that
 * both use the same audio format, feeds both input streams to ProcessAudioManager, and starts the
 * primary and secondary EventManager on the left and right processed audio paths. eventManagers
 * holds the keys that are running, so it also serves as the busy flag checked before any new
 * start. handleAsrExit later removes a key, cancels the peer unless an end was requested, and
 * posts the end callback to the main thread.
 */
package com.baidu.duer.superapp.trans.link;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.superapp.trans.SucceedListener;
import com.baidu.duer.superapp.trans.TwsTransConfig;
import com.baidu.duer.superapp.trans.ValueListener;
import com.baidu.duer.superapp.trans.link.event.TransEventListener;
import com.baidu.duer.superapp.trans.util.AppContextProvider;
import com.baidu.duer.superapp.trans.util.PcmFileHelper;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.baidu.speech.process.ProcessAudioManager;

import com.orhanobut.logger.Logger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DualTransCommand implements AsrTransCommand {
    /**
     * Set by endTransRequest and cleared when a pair starts or the last engine exits; while it is
     * set, one engine exiting does not cancel the other.
     */
    private volatile boolean endRequested;
    /**
     * Replaced by the pair's shared format on each start. The OPUS value selects the left/right
     * paths and an init of the audio processor; any other value selects the beam paths.
     */
    private String audioFormat = "OPUS_16KHZ_16KBPS_CBR_0_20MS";
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Requests keyed by engine key, at most two; reaching two triggers the start, and an entry
     * stays until that key exits or release runs.
     */
    private ConcurrentHashMap<String, TransRequest> pendingRequests = new ConcurrentHashMap<>(2);
    /**
     * Keys whose recognizer has been started; a non-empty map means the pair is busy. It is filled
     * only after both asr.start messages are sent.
     */
    private ConcurrentHashMap<String, EventManager> eventManagers = new ConcurrentHashMap<>(2);
    private ConcurrentHashMap<String, SucceedListener> successCallbacks = new ConcurrentHashMap<>(2);
    /**
     * End callbacks stored by endTransRequest; each runs once and is removed when its key exits.
     */
    private ConcurrentHashMap<String, SucceedListener> endCallbacks = new ConcurrentHashMap<>(2);
    /**
     * Last status per key; handleAsrExit reads EXIT here to skip cancelling a peer that has
     * already gone.
     */
    private ConcurrentHashMap<String, AsrEventStatus> asrStatuses = new ConcurrentHashMap<>(2);
    /**
     * Per-key error listeners; busy and missing-config rejections report through them, and release
     * clears them all.
     */
    private ConcurrentHashMap<String, ValueListener> errorListeners = new ConcurrentHashMap<>(2);
    private Context context = AppContextProvider.getAppContext();
    /**
     * Both recognizers are created once with the singleton and reused for every pair; the primary
     * always takes the left channel.
     */
    private EventManager primaryEventManager = EventManagerFactory.create(context, "asr");
    private EventManager secondaryEventManager = EventManagerFactory.create(context, "asr");

    private static final class TransRequest {
        public TransEventListener listener;
        public TwsTransConfig config;
        public InputStream audioStream;
    }

    /**
     * Holder idiom: the JVM builds the single instance lazily and thread-safely on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private static final DualTransCommand instance = new DualTransCommand();
    }

    public static DualTransCommand getInstance() {
        return InstanceHolder.instance;
    }

    private DualTransCommand() {
    }

    /**
     * Reached only from beginTransRequest, under its lock, once two requests are waiting.
     */
    private void startDualTrans() {
        Logger.t("DualTransCommand").d("#beginDualTransRequest#");

        if (pendingRequests.size() != 2) {
            Logger.t("DualTransCommand").e("#TransCommandDual must two transEngines#");
            throw new RuntimeException("# TransCommandDual must two transEngines");
        }
        // A running pair blocks a new one: the running recognizers are sent cancel, the new
        // requests are dropped and every error listener gets 10000.
        if (eventManagers.keySet().size() > 0) {
            cancelAllEngines();
            pendingRequests.clear();
            for (ValueListener listener : errorListeners.values()) {
                listener.onValueChanged(10000);
            }
            Logger.t("DualTransCommand").e("#TransCommandDual trans engine is busy#");
            return;
        }
        endRequested = false;
        // Which key becomes primary follows the ConcurrentHashMap iteration order, not the order
        // in which the requests arrived.
        Iterator iterator = pendingRequests.keySet().iterator();
        String firstKey = (String) iterator.next();
        String secondKey = (String) iterator.next();

        TransRequest firstRequest = pendingRequests.get(firstKey);
        TransRequest secondRequest = pendingRequests.get(secondKey);

        // Both streams are processed together, so mismatched formats are rejected; the pending
        // pair is cleared before the throw, so the next begin starts fresh.
        if (!firstRequest.config.getAudioFormat().equalsIgnoreCase(secondRequest.config.getAudioFormat())) {
            Logger.t("DualTransCommand").d("#TransCommandDual two audioFormat different#");
            pendingRequests.clear();
            throw new RuntimeException("#TransCommandDual two audioFormat different#");
        }
        audioFormat = firstRequest.config.getAudioFormat();
        // Stops any earlier processing before the new streams are fed in.
        releaseAudioProcessor();
        processAudioStreams(firstRequest.audioStream, secondRequest.audioStream, firstRequest.config.getAudioFormat());

        primaryEventManager.registerListener(firstRequest.listener);

        String firstAudioPath;

        if (audioFormat.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS")) {
            firstAudioPath = ProcessAudioManager.getInstance().getLeftPath();
        } else {
            firstAudioPath = ProcessAudioManager.getInstance().getBeamLeftPath();
        }
        HashMap firstParams = AsrParams.buildAsrParams(firstRequest.config, firstAudioPath, audioFormat);
        // Debug builds also save each channel's audio to a file whose path is built from the
        // config pid.
        if (AndroidUtils.isDebuggable()) {
            String firstfilePath = PcmFileHelper.buildPcmFilePath(firstRequest.config.buildConfigInfo().pid, "CHAT");
            firstParams.put("outfile", firstfilePath);
            firstParams.put("accept-audio-data", true);
        }
        // Both keys start as PREPARE; later statuses arrive through updateAsrEventStatus.
        AsrEventStatus eventStatus = AsrEventStatus.PREPARE;
        this.updateAsrEventStatus(firstKey, eventStatus);
        this.primaryEventManager.send("asr.start", (new JSONObject(firstParams)).toString(),
                null, 0, 0);
        Logger.t("DualTransCommand").d("##EventManage_Monitor ::start ::first：##" +
                this.primaryEventManager +
                " param::" + (new JSONObject(firstParams)).toString());

        secondaryEventManager.registerListener(secondRequest.listener);

        String secondAudioPath;
        if (audioFormat.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS")) {
            secondAudioPath = ProcessAudioManager.getInstance().getRightPath();
        } else {
            secondAudioPath = ProcessAudioManager.getInstance().getBeamRightPath();
        }

        HashMap secondParams = AsrParams.buildAsrParams(secondRequest.config, secondAudioPath, audioFormat);
        if (AndroidUtils.isDebuggable()) {
            String secondFilePath = PcmFileHelper.buildPcmFilePath(secondRequest.config.buildConfigInfo().pid, "CHAT");
            secondParams.put("outfile", secondFilePath);
            secondParams.put("accept-audio-data", true);
        }
        // Only the secondary start carries websocket-double.
        secondParams.put("websocket-double", true);
        this.updateAsrEventStatus(secondKey, eventStatus);
        this.secondaryEventManager.send(
                "asr.start", (new JSONObject(secondParams)).toString(),
                null, 0, 0);

        Logger.t("DualTransCommand").d(
                "##EventManage_Monitor ::start ::sec：##" + this.secondaryEventManager +
                        " param::" + (new JSONObject(secondParams)).toString() + "SDK VERSION: 3.6.3.225");
        // The keys are marked busy last, after both recognizers have been told to start.
        this.eventManagers.put(firstKey, this.primaryEventManager);
        this.eventManagers.put(secondKey, this.secondaryEventManager);
    }

    private void notifySucceed(final String engineKey) {
        // Callbacks run on the main thread; each is removed after one call, so it fires once.
        this.mainHandler.post(new Runnable() {
            public void run() {
                if (successCallbacks.get(engineKey) != null) {
                    successCallbacks.get(engineKey).onSucceed();
                    successCallbacks.remove(engineKey);
                }

                if (endCallbacks.get(engineKey) != null) {
                    endCallbacks.get(engineKey).onSucceed();
                    endCallbacks.remove(engineKey);
                }

            }
        });
    }

    private void processAudioStreams(InputStream firstAudioStream, InputStream secondAudioStream, String audioFormat) {
        // Only the OPUS format needs init before processing; other formats go straight to
        // processData.
        if (audioFormat.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS")) {
            ProcessAudioManager.getInstance().init();
        }

        // Failures are printed and swallowed, so startDualTrans carries on and starts both
        // recognizers.
        try {
            ProcessAudioManager.getInstance().processData(firstAudioStream, secondAudioStream, AsrParams.getModelId(audioFormat));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends asr.cancel to every running recognizer but leaves eventManagers unchanged; keys are
     * removed only as each exit reaches handleAsrExit.
     */
    private void cancelAllEngines() {
        Iterator iterator = this.eventManagers.keySet().iterator();

        while(iterator.hasNext()) {
            String engineKey = (String)iterator.next();
            EventManager eventManager = this.eventManagers.get(engineKey);
            eventManager.send("asr.cancel", null, null, 0, 0);
            Logger.t("DualTransCommand").d("##EventManage_Monitor ::stopEventManager::  send stop ##" + eventManager);
        }

    }

    @Override
    public synchronized void beginTransRequest(String engineKey, InputStream audioStream, String requestInfo, TransEventListener listener, TwsTransConfig config) {
        // Rejections report to this key's error listener only if one was set, and nothing is
        // stored. A request that arrives while two are already waiting gets 10000.
        if (pendingRequests.size() >= 2) {
            Logger.t("DualTransCommand").d("#DualTransCommand can't more than two transEngines#");
            if (errorListeners.containsKey(engineKey)) {
                errorListeners.get(engineKey).onValueChanged(10000);
            }
            return;
        }
        // A null config is rejected with 10003 before anything is stored.
        if (config == null) {
            if (errorListeners.containsKey(engineKey)) {
                errorListeners.get(engineKey).onValueChanged(10003);
            }
            Logger.e("DualTransCommand", "TransConfigProvider is null, return !!");
            return;
        }

        // A key that is still running cannot begin again until its exit has been handled.
        if (eventManagers.containsKey(engineKey)) {
            if (errorListeners.containsKey(engineKey)) {
                errorListeners.get(engineKey).onValueChanged(10000);
            }
            Logger.e("DualTransCommand", "beginTransRequest return :: ERROR_CODE_TRANS_ENGINE_BUSY~");
            return;
        }
        TransRequest request = new TransRequest();
        request.audioStream = audioStream;
        request.listener = listener;
        request.config = config;

        pendingRequests.put(engineKey, request);
        // The first caller's request only waits here; the second call starts both, so the first
        // begin returns before any recognizer runs.
        if (pendingRequests.size() == 2) {
            startDualTrans();
        }
    }

    @Override
    public synchronized void endTransRequest(String engineKey, SucceedListener successCallback) {
        Logger.t("DualTransCommand").d(
                "#endTransRequest#");
        // The flag is shared, so ending one key also stops handleAsrExit from cancelling the
        // other.
        endRequested = true;
        // For a running key the callback waits for the exit: asr.cancel goes out now, and
        // handleAsrExit later posts the callback to the main thread.
        if (eventManagers.containsKey(engineKey)) {
            if (successCallback != null) {
                endCallbacks.put(engineKey, successCallback);
            }
            EventManager eventManager = eventManagers.get(engineKey);
            eventManager.send("asr.cancel", null, null, 0, 0);
            Logger.t("DualTransCommand").d(
                    "##EventManage_Monitor ::endRequest:: send cancel ##" + eventManager);
        } else if (successCallback != null) {
            successCallback.onSucceed();
        }

    }

    public void releaseAudioProcessor() {
        ProcessAudioManager.getInstance().uninit();
    }

    @Override
    public synchronized void handleAsrExit(String engineKey) {
        Logger.t("DualTransCommand").d(
                "##EventManage_Monitor :: exit ##" + eventManagers.get(engineKey));

        // When one side exits without an end request, the other running side is cancelled too,
        // unless its status already reads EXIT. Example: the left key exits on its own while the
        // right is PARTIAL and endRequested is false, so the right key gets asr.cancel and later
        // its own exit.
        for (String currentKey : eventManagers.keySet()) {
            if (!engineKey.equalsIgnoreCase(currentKey) && !(asrStatuses.containsKey(currentKey) && asrStatuses.get(currentKey) == AsrEventStatus.EXIT) && !endRequested) {
                EventManager eventManager = eventManagers.get(currentKey);
                eventManager.send("asr.cancel", null, null, 0, 0);
                Logger.t("DualTransCommand").d(
                        "##EventManage_Monitor :: handleexit send cancel ##" + eventManager);
            }
        }
        // Removing the key frees it for a new begin, and the pair stops being busy once both keys
        // are gone.
        TransRequest request = pendingRequests.remove(engineKey);
        EventManager eventManager = eventManagers.remove(engineKey);
        if (eventManager != null && request != null) {
            TransEventListener listener = request.listener;
            if (listener != null) {
                 eventManager.unregisterListener(listener);
            }
        }
        asrStatuses.put(engineKey, AsrEventStatus.EXIT);

        // Audio processing stops on every exit, so the first side to exit also ends the shared
        // processing.
        this.releaseAudioProcessor();
        Logger.t("DualTransCommand").d(
                "#handleAsrExit#");
        // The end flag is reset only after the last key exits.
        if (eventManagers.values().size() == 0) {
            endRequested = false;
        }
        notifySucceed(engineKey);
    }

    @Override
    public synchronized void release() {
        releaseAudioProcessor();
       // For each running key, endTransRequest sends asr.cancel, and with a null callback nothing
       // is stored. The listener is unregistered here because no exit is waited for.
       for (String engineKey: eventManagers.keySet()) {
           endTransRequest(engineKey, null);
           TransRequest request = pendingRequests.get(engineKey);
           if (request != null && request.listener != null) {
               eventManagers.get(engineKey).unregisterListener(request.listener);
           }
       }
        // Every map is cleared, error listeners included, so engines must set them again after
        // release.
        eventManagers.clear();
        pendingRequests.clear();
        successCallbacks.clear();
        endCallbacks.clear();
        asrStatuses.clear();
        errorListeners.clear();
    }

    @Override
    public void setErrorListener(String engineKey, ValueListener listener) {
        errorListeners.put(engineKey, listener);
    }

    @Override
    public void updateAsrEventStatus(String engineKey, AsrEventStatus status) {
        Logger.t("DualTransCommand").d("##EventManage_Monitor ::updateAsrEventStatus ：##" +
                "engineKey##" + engineKey + " ::eventStatus: " + status);
        // Overwrites the previous status; handleAsrExit compares against EXIT.
        this.asrStatuses.put(engineKey, status);
    }
}
