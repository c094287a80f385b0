// Stand-in for the speech engine SDK (com.baidu.speech, not served): only the members the app calls.
// The recognizer is a cloud/native host that is not rebuilt. The stand-in answers the ASR commands
// with the events the app reads: asr.start -> asr.ready; asr.stop -> asr.partial (final_result,
// text from -Dasr.result when set), asr.finish, asr.exit; asr.cancel -> asr.cancel, asr.exit.
package com.baidu.speech;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class EventManagerFactory {
    public static EventManager create(Context context, String type) {
        return new AsrEventManager();
    }

    static class AsrEventManager implements EventManager {
        final List<IEventListener> listeners = new ArrayList<>();
        private int sn;

        private void fire(String name, String params) {
            for (IEventListener l : new ArrayList<>(listeners)) {
                l.onEvent(name, params, null, 0, 0);
            }
        }

        @Override
        public void send(String name, String params, byte[] data, int offset, int length) {
            if ("asr.start".equals(name)) {
                sn++;
                fire("asr.ready", "{}");
            } else if ("asr.stop".equals(name)) {
                String text = System.getProperty("asr.result");
                if (text != null) {
                    org.json.JSONObject result = new org.json.JSONObject();
                    try {
                        result.put("result_type", "final_result");
                        result.put("best_result", text);
                        result.put("results_recognition", new org.json.JSONArray().put(text));
                        result.put("origin_result", new org.json.JSONObject().put("sn", String.valueOf(sn)));
                    } catch (org.json.JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    fire("asr.partial", result.toString());
                }
                fire("asr.finish", "{\"error\":0}");
                fire("asr.exit", "{}");
            } else if ("asr.cancel".equals(name)) {
                fire("asr.cancel", "{}");
                fire("asr.exit", "{}");
            }
        }

        @Override
        public void registerListener(IEventListener listener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public void unregisterListener(IEventListener listener) {
            listeners.remove(listener);
        }
    }
}
