// Stand-in for the TTS SDK (com.baidu.tts, not served): only the members the app calls.
// The timbre cloud is a host that is not rebuilt: chunks are counted and stop answers success.
package com.baidu.tts.customtimbre.upload;

import android.content.Context;

import com.baidu.tts.customtimbre.recorder.AudioChunk;

import org.json.JSONObject;

public class AudioUploader {
    public interface UploadListener {
        void onNetworkError(int errorCode, String msg);

        void onServerError(int errorCode, String msg);

        void onUploadSuccess(String result);
    }

    private final UploadListener listener;
    private long bytes;
    private boolean started;

    public AudioUploader(Context context, UploadListener listener) {
        this.listener = listener;
    }

    public void start(JSONObject params) {
        started = true;
        bytes = 0;
    }

    public void upload(AudioChunk chunk) {
        if (started) {
            bytes += chunk.data.length;
        }
    }

    public void stop() {
        if (started) {
            started = false;
            listener.onUploadSuccess("{\"error\":0,\"bytes\":" + bytes + "}");
        }
    }

    public void cancel() {
        started = false;
    }
}
