// Stand-in for the speech engine SDK (com.baidu.speech, not served) and the long-ASR websocket host it
// streams to (decoder-server.long.ws-url / decoder-server.url, cloud recognizers that are not rebuilt).
// asr.start -> asr.ready; then the audio of the "infile" param (a file path, or "#pkg.Class.method()": a
// static accessor returning the InputStream, as the SDK reads it) is read on a worker thread. It recognises
// no words: at the pace of real time, the text of each sentence says how much audio (16 kHz 16-bit PCM) came
// and how loud it was, e.g. "2.0 s of audio, 48 dB". An asr.partial "partial_result" for every second of a
// sentence; a "final_result" after 3 s of audio, after a pause of 600 ms, and at asr.stop / end of the
// audio. Results are plain (results_recognition + best_result text, origin_result.sn per sentence), or, for
// translation requests (pam cmd "fixed_direction_asr_translate" and no plain-ASR decoder-server.url),
// "third_result" events whose data is a 12-byte header and the result JSON: {"asr"} while partial,
// {"trans_from","trans_to"} when final, trans_to marked with the request's pid (its language pair). Then
// asr.finish {"error":0} and asr.exit. When the audio stops coming for the request's "asr.stream.timeout" (ms)
// after its last sentence, with nothing left to recognise: asr.finish {"error":3,"sub_error":3001} (the stream
// read timed out) and asr.exit. asr.cancel -> asr.cancel, asr.exit. Events after asr.ready reach the
// listeners on the main thread, as the SDK posts them (an asr.stop sent on the main thread gets the results
// so far before it returns; finish and exit follow).
package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventManagerFactory {
    static final int SECOND = 32000;

    public static EventManager create(Context context, String type) {
        return new AsrEventManager();
    }

    static class AsrEventManager implements EventManager {
        final List<IEventListener> listeners = new CopyOnWriteArrayList<>();
        private final Handler main = new Handler(Looper.getMainLooper());
        private volatile Recognition current;

        void fire(String name, String params) {
            fire(name, params, null);
        }

        void fire(String name, String params, byte[] data) {
            for (IEventListener l : listeners) {
                l.onEvent(name, params, data, 0, data == null ? 0 : data.length);
            }
        }

        private final java.util.Queue<Object[]> pending = new java.util.concurrent.ConcurrentLinkedQueue<>();

        void post(String name, String params) {
            post(name, params, null);
        }

        void post(String name, String params, byte[] data) {
            pending.add(new Object[] {name, params, data});
            main.post(this::drain);
        }

        /** On the main thread: the events posted so far, in order. */
        void drain() {
            for (Object[] e; (e = pending.poll()) != null; ) {
                fire((String) e[0], (String) e[1], (byte[]) e[2]);
            }
        }

        @Override
        public void send(String name, String params, byte[] data, int offset, int length) {
            Recognition r = current;
            if ("asr.start".equals(name)) {
                if (r != null) {
                    r.end(false);
                }
                fire("asr.ready", "{}");
                current = new Recognition(this, params);
            } else if ("asr.stop".equals(name)) {
                if (r == null) {
                    post("asr.finish", "{\"error\":0}");
                    post("asr.exit", "{}");
                } else {
                    r.end(true);
                }
            } else if ("asr.cancel".equals(name)) {
                if (r != null) {
                    r.end(false);
                }
                post("asr.cancel", "{}");
                post("asr.exit", "{}");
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

    /** One request: reads its infile to the end (after it ended too, so writers never block) and reports sentences. */
    static class Recognition implements Runnable {
        private final AsrEventManager manager;
        private final JSONObject params;
        private final boolean translate;
        private final String id = java.util.UUID.randomUUID().toString(); // sentence ids are unique, as the server's
        private int sentence = 1;
        private long bytes, partials;
        private double energy;
        private long lastAudio;
        private boolean ended;

        Recognition(AsrEventManager manager, String json) {
            this.manager = manager;
            JSONObject p;
            try {
                p = new JSONObject(json == null ? "{}" : json);
            } catch (JSONException e) {
                p = new JSONObject();
            }
            params = p;
            JSONObject pam = p.optJSONObject("decoder-server.pam");
            translate = pam != null && "fixed_direction_asr_translate".equals(pam.optString("cmd")) && !p.has("decoder-server.url");
            Thread t = new Thread(this, "asr-stand-in");
            t.setDaemon(true);
            t.start();
        }

        private InputStream infile() throws Exception {
            String infile = params.optString("infile");
            if (!infile.startsWith("#")) {
                return infile.isEmpty() ? null : new FileInputStream(infile);
            }
            String ref = infile.substring(1).replace("()", "");
            int dot = ref.lastIndexOf('.');
            return (InputStream) Class.forName(ref.substring(0, dot)).getMethod(ref.substring(dot + 1)).invoke(null);
        }

        @Override
        public void run() {
            InputStream in;
            try {
                in = infile();
            } catch (Exception e) {
                in = null;
            }
            if (in == null) {
                manager.post("asr.finish", "{\"error\":2,\"sub_error\":2100,\"desc\":\"infile not readable\"}");
                manager.post("asr.exit", "{}");
                return;
            }
            Thread endpoint = new Thread(this::watchPauses, "asr-stand-in-vad");
            endpoint.setDaemon(true);
            endpoint.start();
            byte[] buf = new byte[3200];
            long start = System.currentTimeMillis(), total = 0;
            try {
                for (int n; (n = in.read(buf)) >= 0; total += n) {
                    // recognised as fast as it is spoken: audio that comes faster waits its turn
                    Thread.sleep(isEnded() ? 0 : Math.max(0, start + total * 1000 / SECOND - System.currentTimeMillis()));
                    heard(buf, n);
                }
            } catch (IOException | InterruptedException e) {
                // the writer went away: the audio ends
            }
            end(true);
        }

        private synchronized void heard(byte[] buf, int n) {
            if (ended) {
                return;
            }
            for (int i = 0; i + 1 < n; i += 2) {
                double s = (short) ((buf[i] & 0xff) | buf[i + 1] << 8);
                energy += s * s;
            }
            bytes += n;
            lastAudio = System.currentTimeMillis();
            if (bytes >= 3 * SECOND) {
                result(true);
            } else if (bytes / SECOND > partials) {
                partials = bytes / SECOND;
                result(false);
            }
        }

        private void watchPauses() {
            long timeout = params.optLong("asr.stream.timeout");
            while (!isEnded()) {
                synchronized (this) {
                    long quiet = System.currentTimeMillis() - lastAudio;
                    if (bytes > 0 && quiet > 600) {
                        result(true);
                    } else if (bytes == 0 && lastAudio > 0 && timeout > 0 && quiet > timeout) {
                        ended = true;
                        manager.post("asr.finish", "{\"error\":3,\"sub_error\":3001,\"desc\":\"audio stream read timeout\"}");
                        manager.post("asr.exit", "{}");
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        private synchronized boolean isEnded() {
            return ended;
        }

        synchronized void end(boolean finish) {
            if (ended) {
                return;
            }
            ended = true;
            if (finish) {
                if (bytes > 0) {
                    result(true);
                }
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    manager.drain(); // asr.stop on the main thread: the results so far reach it before it returns
                }
                manager.post("asr.finish", "{\"error\":0}");
                manager.post("asr.exit", "{}");
            }
        }

        private void result(boolean last) {
            long samples = bytes / 2;
            int db = samples == 0 || energy == 0 ? 0 : (int) Math.round(10 * Math.log10(energy / samples));
            String text = String.format(java.util.Locale.US, "%.1f s of audio, %d dB", bytes / (double) SECOND, db);
            JSONObject r = new JSONObject();
            try {
                r.put("result_type", translate ? "third_result" : last ? "final_result" : "partial_result");
                r.put("origin_result", new JSONObject().put("sn", id + "-" + sentence).put("err_no", 0));
                if (translate) {
                    String best = (last ? new JSONObject().put("trans_from", text)
                            .put("trans_to", "[" + params.optInt("pid") + "] " + text) : new JSONObject().put("asr", text)).toString();
                    byte[] json = best.getBytes(java.nio.charset.StandardCharsets.UTF_8);
                    byte[] data = new byte[12 + json.length]; // a 12-byte frame header, then the result
                    System.arraycopy(json, 0, data, 12, json.length);
                    manager.post("asr.partial", r.toString(), data);
                } else {
                    r.put("best_result", text);
                    r.put("results_recognition", new JSONArray().put(text));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            if (!translate) {
                manager.post("asr.partial", r.toString());
            }
            if (last) {
                sentence++;
                bytes = 0;
                partials = 0;
                energy = 0;
            }
        }
    }
}
