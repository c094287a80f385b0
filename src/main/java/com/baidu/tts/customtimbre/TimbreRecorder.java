/*
 * Records audio and streams it to a server through AudioUploader while recording is still in
 * progress. startRecoder builds a session id and posts message 1 to start the uploader, then
 * starts the recorder. Each chunk is posted as message 2, and the handler thread uploads it and
 * reports data and volume. stopRecoder and cancel post messages 3 and 4 to stop or cancel the
 * uploader. Because every uploader call goes through one handler thread, the calls run in the
 * order they were posted. UploadResultHandler receives the upload outcome, stops recording and
 * reports onFinish or onError.
 */
package com.baidu.tts.customtimbre;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.customtimbre.upload.AudioUploader;
import com.baidu.tts.customtimbre.recorder.AudioChunk;
import com.baidu.tts.customtimbre.recorder.AudioRecorder2;
import com.baidu.tts.customtimbre.recorder.AudioRecorderCallback;
import com.baidu.tts.tools.CommonUtility;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TimbreRecorder {

    private static TimbreRecorder instance;
    /**
     * Used when params lack audio.sample_rate; nothing in this class changes the field.
     */
    private int sampleRate = 48000;

    private TimbreRecorderListener listener = null;
    private Context context = null;
    private AudioRecorder2 audioRecorder = null;
    private Handler handler = null;
    private HandlerThread handlerThread = null;
    /**
     * Created once in the constructor with UploadResultHandler as its listener. release sets it to
     * null, after which handler messages skip it.
     */
    private AudioUploader uploader = null;

    /**
     * Set by cancel and release; new chunks are then ignored, and network or server errors are not
     * reported.
     */
    private volatile boolean cancelled = false;
    /**
     * Blocks overlapping sessions; it is cleared by every upload outcome, by cancel, and by
     * recording errors.
     */
    private volatile boolean running = false;
    /**
     * Counted on the recorder callback side and reset to zero in startAudioRecorder for each
     * session.
     */
    private int totalBytes = 0;
    private String sessionId = null;
    /**
     * Counts chunks so that volume is computed for only every other chunk.
     */
    private int volumeCounter = 0;
    private boolean enableDataCallback = false;
    private boolean enableVolumeCallback = true;

    private class TimbreRecorderCallback implements AudioRecorderCallback {
        @Override
        public void onAudioChunk(AudioRecorder2 recorder, AudioChunk chunk) {
            LoggerProxy.d("TimbreRecorder", "call back size: " + chunk.data.length);

            if (cancelled) {
                return;
            }

            totalBytes += chunk.data.length;
            // The chunk is posted before the size check, so the chunk that crosses the limit is
            // still uploaded.
            handler.obtainMessage(2, chunk).sendToTarget();
            // stop once the maximum recording size in bytes is exceeded
            if (totalBytes > 28800000) {

                if (audioRecorder != null) {
                    stopRecoder();
                }
            }
        }

        @Override
        public void onRecordError(int errorCode) {
            running = false;
            // cancel clears running, stops the recorder and queues message 4 to cancel the upload.
            cancel();
            if (listener != null) {
                listener.onError(sessionId, CtrError.getTrError(errorCode));
            }
        }

        @Override
        public void onRecordFinished(AudioRecorder2 recorder) {
            if (listener != null) {
                listener.onRecordFinished(sessionId);
            }
        }

        @Override
        public void onRecordStarted(AudioRecorder2 recorder, boolean success) {
            if (!success) {
                // Clears running and cancels the upload that startRecoder began.
                cancel();
                if (listener != null) {
                    listener.onError(sessionId, CtrError.getTrError(1003));
                }
            } else {
                if (listener != null) {
                    listener.onRecordStart(sessionId);
                }
            }
        }

    }

    /**
     * A network or server error clears running and, unless the session was cancelled, stops
     * recording and reports the error. On success the result is parsed as JSON: an "error" field
     * of 0 reports onFinish, and any other value reports error 4001 with the body. A parse
     * failure, including a missing "error" field, is only printed.
     */
    private class UploadResultHandler implements AudioUploader.UploadListener {
        @Override
        public void onNetworkError(int errorCode, String msg) {
            // running is cleared even for a cancelled session, so a new session can start.
            running = false;
            if (cancelled) {
                return;
            }

            stopRecoder();

            if (listener != null) {
                listener.onError(sessionId, CtrError.getTrError(errorCode, msg));
            }
        }

        @Override
        public void onServerError(int errorCode, String msg) {
            running = false;
            if (cancelled) {
                return;
            }

            stopRecoder();

            if (listener != null) {
                listener.onError(sessionId, CtrError.getTrError(errorCode, msg));
            }
        }

        @Override
        public void onUploadSuccess(String result) {
            running = false;

            // Recording stops here whether or not the server result is an error.
            stopRecoder();

            try {
                JSONObject json = new JSONObject(result);

                if (listener != null) {
                    int error = json.getInt("error");
                    if (error == 0) {
                        listener.onFinish(sessionId, error, json.toString());
                    } else {
                        listener.onError(sessionId, CtrError.getTrError(4001,
                                json.toString()));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The uploader is built before the thread, and the thread is started before initHandler needs
     * its looper.
     */
    private TimbreRecorder(Context context) {
        this.context = context;
        uploader = new AudioUploader(context, new UploadResultHandler());
        handlerThread = new HandlerThread("audioUploadThread");
        handlerThread.start();
        initHandler();
    }

    /**
     * Only the context from the first call is kept.
     */
    public static synchronized TimbreRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new TimbreRecorder(context);
        }

        return instance;
    }

    /**
     * Message 4 is queued after any chunk messages already posted, so those chunks reach the
     * uploader before it is cancelled.
     */
    public void cancel() {
        cancelled = true;
        running = false;
        if (audioRecorder != null) {
            audioRecorder.stop();
            audioRecorder = null;
        }

        if (handler != null) {
            handler.obtainMessage(4, null).sendToTarget();
        }
    }

    /**
     * cancelled is set first so recorder callbacks stop posting. Quitting the HandlerThread
     * discards messages not yet handled.
     */
    public synchronized void release() {
        cancelled = true;

        if (instance != null) {
            instance = null;
        }

        if (listener != null) {
            listener = null;
        }

        if (audioRecorder != null) {
            audioRecorder.stop();
            audioRecorder = null;
        }

        if (uploader != null) {
            uploader = null;
        }

        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    public void setTimbreRecorderListener(TimbreRecorderListener listener) {
        this.listener = listener;
    }

    /**
     * params must not be null. While a session is running, the call only reports error 2002.
     * Message 1 is posted before the recorder starts, so uploader.start runs before any chunk
     * upload.
     */
    public void startRecoder(JSONObject params) {
        if (running) {
            if (listener != null) {
                listener.onError(sessionId, CtrError.getTrError(2002));
            }
            return;
        }

        cancelled = false;
        running = true;

        int index = params.optInt(SpeechConstants.PARAM_INT_INDEX, 1);
        // For example, session id "abc" with index 3 gives "abc_3"; with no session id, a random
        // UUID plus "_1" is used.
        sessionId = params.optString(SpeechConstants.PARAM_STRING_SESSIONID, UUID.randomUUID().toString()) + "_" + index;
        enableDataCallback = params.optBoolean(SpeechConstants.PARAM_BOOL_ENABLE_AUDIO_DATA_CALLBACK, false);
        enableVolumeCallback = params.optBoolean(SpeechConstants.PARAM_BOOL_ENABLE_AUDIO_VOLUME_CALLBACK, true);
        int sr = params.optInt(SpeechConstants.PARAM_INT_SAMPLE_RATE, sampleRate);

        if (handler != null) {
            handler.obtainMessage(1, params).sendToTarget();
        }

        startAudioRecorder(sr);
    }

    /**
     * Called by users, by the size limit and by every upload outcome. When no recorder is left, it
     * only posts message 3 again.
     */
    public void stopRecoder() {
        if (audioRecorder != null) {
            audioRecorder.stop();
            audioRecorder = null;
        }

        if (handler != null) {
            handler.obtainMessage(3, null).sendToTarget();
        }
    }

    /**
     * The handler runs on handlerThread and is the only place that calls into the uploader after
     * construction.
     */
    private void initHandler() {
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        JSONObject params = (JSONObject) msg.obj;
                        if (uploader != null) {
                            uploader.start(params);
                        }
                        break;
                    case 2:
                        AudioChunk chunk = (AudioChunk) msg.obj;
                        if (uploader != null) {
                            uploader.upload(chunk);
                        }

                        if (listener != null && enableDataCallback) {
                            listener.onRecordData(sessionId, chunk.data);
                        }

                        if (listener != null && enableVolumeCallback) {
                            // The counter starts at 0, so chunks 0, 2, 4 and so on get a volume
                            // report.
                            if (volumeCounter++ % 2 == 0) {
                                float volume = CommonUtility.computePower(chunk.data);
                                // Non-positive power values are not reported.
                                if (volume > 0) {
                                    listener.onRecordVolume(sessionId, (int) volume);
                                }
                            }
                        }
                        break;
                    case 3:
                        if (uploader != null) {
                            uploader.stop();
                        }
                        break;
                    case 4:
                        if (uploader != null) {
                            uploader.cancel();
                        }
                        break;
                }
            }
        };
    }

    /**
     * Reports error 1005 if the current recorder is still recording. If building or starting the
     * recorder throws, cancel clears running and cancels the upload, and then error 1002 is
     * reported with the exception.
     */
    private void startAudioRecorder(int sampleRate) {
        LoggerProxy.d("TimbreRecorder", "init Recorder begine");
        if (audioRecorder != null && audioRecorder.isRecording()) {
            if (listener != null) {
                listener.onError(sessionId, CtrError.getTrError(1005));
            }
            return;
        }

        // Both counters restart before the new recorder exists, so the size limit and the
        // alternating volume reports count from zero for each session.
        totalBytes = 0;
        volumeCounter = 0;

        try {
            audioRecorder = new AudioRecorder2(context, sampleRate);
            audioRecorder.setCallback(new TimbreRecorderCallback());
            audioRecorder.start();

        } catch (Exception e) {
            e.printStackTrace();
            LoggerProxy.e("TimbreRecorder", "init Recoder failed");
            cancel();

            if (listener != null) {
                listener.onError(sessionId, CtrError.getTrError(1002, "", e));
            }
        }
    }
}
