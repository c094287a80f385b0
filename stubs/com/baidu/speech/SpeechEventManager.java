// Stand-in for the speech engine SDK (com.baidu.speech, not served): only the members the app calls.
// The engine's model files come from its own assets, which are not here: the copy reports failure.
// The ASR calls drive one shared EventManagerFactory stand-in.
package com.baidu.speech;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

public class SpeechEventManager {
    private static EventManager asrEventManager;
    private static IEventListener asrListener;

    public static void initModelFile(Map<String, String> resources, IModelFileInitListener listener) {
        listener.onFinished(false, "{\"error\":\"speech engine models not available\"}");
    }

    public static EventManager getAsrEventManager() {
        return asrEventManager;
    }

    public static void startAsr(Context context, JSONObject params, IEventListener listener) {
        if (asrEventManager == null) {
            asrEventManager = EventManagerFactory.create(context, "asr");
        }
        asrListener = listener;
        asrEventManager.registerListener(listener);
        asrEventManager.send("asr.start", params == null ? "{}" : params.toString(), null, 0, 0);
    }

    public static void removeAsrListener() {
        if (asrEventManager != null && asrListener != null) {
            asrEventManager.unregisterListener(asrListener);
        }
        asrListener = null;
    }

    public static void stopASR() {
        if (asrEventManager != null) {
            asrEventManager.send("asr.stop", null, null, 0, 0);
        }
    }

    public static void exitASR() {
        if (asrEventManager != null) {
            asrEventManager.send("asr.cancel", null, null, 0, 0);
        }
    }

    public static void release() {
        removeAsrListener();
        asrEventManager = null;
    }
}
