/*
 * Checks background noise by recording 16 kHz audio for a set time and passing the collected PCM
 * to a native detector that returns a mean noise level, which is then compared with a threshold.
 * performEnvDetection reads the options and calls startRecorder, which builds the recorder, and
 * then starts recording. The recorder callback posts each chunk as message 1 to a handler on its
 * own thread, where chunks are appended until enough bytes are collected; the handler then stops
 * recording, runs the native detector and reports onComplete. The volatile flags cancelled and
 * detecting are shared between the caller, the recorder callback and the handler thread.
 */
package com.baidu.tts.customtimbre;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.customtimbre.recorder.AudioChunk;
import com.baidu.tts.customtimbre.recorder.AudioRecorder2;
import com.baidu.tts.customtimbre.recorder.AudioRecorderCallback;
import com.baidu.tts.jni.EnvDetectorJNI;
import com.baidu.tts.tools.CommonUtility;

import org.json.JSONObject;

public class EnvironmentDetector {

    /**
     * Process-wide singleton; release sets it to null, so the next getInstance call builds a new
     * detector with a new thread.
     */
    private static EnvironmentDetector instance;
    private final int sampleRate = 16000;
    /**
     * Valid only between createEnvDetector and destroyEnvDetector inside a single evaluation on
     * the handler thread.
     */
    private long detectorHandle;

    private EnvDetectorListener listener = null;
    private AudioRecorder2 recorder = null;

    private Context context = null;
    /**
     * Set by cancel and also once a result has been computed, so the recorder callback drops
     * further chunks and a late chunk cannot trigger a second evaluation.
     */
    private volatile boolean cancelled = false;
    /**
     * Guards against overlapping runs; it is cleared on a recorder error, a failed start, cancel,
     * or once the result is ready.
     */
    private volatile boolean detecting = false;

    /**
     * Grows by one chunk at a time on the handler thread and is reset to null by startRecorder
     * before each run.
     */
    private byte[] pcmBuffer;
    private HandlerThread detectorThread = null;
    private Handler handler = null;
    /**
     * Two bytes per sample, so one second of audio is 16000 * 2 = 32000 bytes, the default.
     */
    private int bytesNeeded = sampleRate * 2;
    private int bytesRecorded = 0;
    /**
     * A mean noise level above this value gives result 0, otherwise 1; because the option defaults
     * to the current value, an override stays in effect for later runs.
     */
    private int noiseThreshold = -50;
    private boolean enableDataCallback = false;
    private boolean enableVolumeCallback = true;

    /**
     * Runs on the recorder's side and only forwards work, so that accumulation and native
     * detection all happen on the handler thread.
     */
    private class DetectorRecorderCallback implements AudioRecorderCallback {
        @Override
        public void onAudioChunk(AudioRecorder2 recorder, AudioChunk chunk) {
            // Chunks arriving after cancel or after the result are dropped here.
            if (cancelled) {
                return;
            }

            // Message 1 is the only code the handler acts on.
            handler.obtainMessage(1, chunk).sendToTarget();
        }

        @Override
        public void onRecordError(int errorCode) {
            // Clearing detecting lets a later performEnvDetection call start again after a
            // recording error.
            detecting = false;
            if (listener != null) {
                listener.onError(CtrError.getTrError(errorCode));
            }
        }

        @Override
        public void onRecordFinished(AudioRecorder2 recorder) {
            if (listener != null) {
                listener.onRecordFinished();
            }
        }

        @Override
        public void onRecordStarted(AudioRecorder2 recorder, boolean success) {
            if (!success) {
                detecting = false;
                if (listener != null) {
                    listener.onError(CtrError.getTrError(1003));
                }
            } else {
                if (listener != null) {
                    listener.onRecordStart();
                }
            }
        }
    }

    /**
     * The thread must be started before initHandler, because the handler is bound to its looper.
     */
    private EnvironmentDetector(Context context) {
        this.context = context;
        this.detectorThread = new HandlerThread("bdtts-EevDetectorThread");
        this.detectorThread.start();
        initHandler();
    }

    /**
     * Only the context from the first call is kept; contexts passed later are ignored while the
     * instance exists.
     */
    public static synchronized EnvironmentDetector getInstance(Context context) {
        if (instance == null) {
            instance = new EnvironmentDetector(context);
        }

        return instance;
    }

    /**
     * Chunks already queued still reach the handler, but because cancelled is set, reaching the
     * byte target there only resets the counter and no result is reported.
     */
    public void cancel() {
        cancelled = true;
        detecting = false;
        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }
    }

    /**
     * params must not be null. A second call while a run is active only reports error 2002.
     */
    public void performEnvDetection(JSONObject params) {
        if (detecting) {
            if (listener != null) {
                listener.onError(CtrError.getTrError(2002));
            }
            return;
        }

        cancelled = false;
        detecting = true;
        enableDataCallback = params.optBoolean(SpeechConstants.PARAM_BOOL_ENABLE_AUDIO_DATA_CALLBACK, false);
        enableVolumeCallback = params.optBoolean(SpeechConstants.PARAM_BOOL_ENABLE_AUDIO_VOLUME_CALLBACK, true);
        // The detect time scales the byte target; for example, a value of 3 gives 16000 * 2 * 3 =
        // 96000 bytes.
        bytesNeeded = sampleRate * 2 * params.optInt(SpeechConstants.PARAM_INT_DETECT_TIME, 1);
        noiseThreshold = params.optInt(SpeechConstants.PARAM_INT_NOISE_THRESHOLD, noiseThreshold);
        // startRecorder can fail and report an error, so start is only attempted when a recorder
        // reference exists.
        startRecorder();

        if (recorder != null) {
            recorder.start();
        }
    }

    /**
     * After this call the handler thread has quit, so this object can no longer process chunks;
     * getInstance has to build a new one.
     */
    public synchronized void release() {
        if (instance != null) {
            instance = null;
        }

        if (listener != null) {
            listener = null;
        }

        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }

        if (detectorThread != null) {
            detectorThread.quit();
        }
    }

    public void setEnvDetectorListener(EnvDetectorListener listener) {
        this.listener = listener;
    }

    /**
     * Reports error 1005 if the current recorder is still recording. If building the new recorder
     * throws, it reports error 1002 with the exception and clears detecting.
     */
    private void startRecorder() {
        LoggerProxy.d("EnvironmentDetector", "init Recorder ");
        if (recorder != null && recorder.isRecording()) {
            detecting = false;
            if (listener != null) {
                listener.onError(CtrError.getTrError(1005));
            }
            return;
        }

        try {
            recorder = new AudioRecorder2(context, sampleRate);
            recorder.setCallback(new DetectorRecorderCallback());
            LoggerProxy.d("EnvironmentDetector", "create SpeechRecorder after");
            // Resetting the counter and buffer keeps audio from an earlier run out of this one.
            bytesRecorded = 0;
            pcmBuffer = null;
        } catch (Exception e) {
            e.printStackTrace();
            detecting = false;
            if (listener != null) {
                listener.onError(CtrError.getTrError(1002, "", e));
            }
        }
    }

    /**
     * The handler lives on detectorThread, so the byte count, buffer and native calls are only
     * touched from that single thread.
     */
    private void initHandler() {
        handler = new Handler(detectorThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 1:
                        AudioChunk chunk = (AudioChunk) msg.obj;
                        bytesRecorded += chunk.data.length;
                        pcmBuffer = CommonUtility.addAll(pcmBuffer, chunk.data);
                        // Chunks are added until the total reaches the target; with the default
                        // 32000 bytes, ten chunks of 3200 bytes would trigger evaluation on the
                        // tenth.
                        if (bytesRecorded >= bytesNeeded) {
                            // A local copy is used because cancel on another thread can set the
                            // field to null between the check and the call.
                            AudioRecorder2 currentRecorder = recorder;
                            if (currentRecorder != null) {
                                currentRecorder.stop();
                            }
                            // Data and volume are reported only for chunks handled after the byte
                            // target has been reached, including the chunk that reaches it.
                            if (listener != null && enableDataCallback) {
                                listener.onRecordData(chunk.data);
                            }

                            if (listener != null && enableVolumeCallback) {
                                float volume = CommonUtility.computePower(chunk.data);
                                // Non-positive power values are not reported.
                                if (volume > 0) {
                                    listener.onRecordVolume((int) volume);
                                }
                            }

                            // the flag also marks that this detection has already been evaluated
                            if (cancelled) {
                                bytesRecorded = 0;
                                break;
                            }
                            // Marking the run as evaluated here means that any chunk still queued
                            // takes the cancelled branch above.
                            cancelled = true;
                            if (pcmBuffer == null) {
                                break;
                            }
                            // Sample count at two bytes per sample; for example, 32000 bytes gives
                            // 16000 samples.
                            int pcmSize = pcmBuffer.length / 2;
                            LoggerProxy.d("EnvironmentDetector", "Env DetectorJNI SO Version:" + EnvDetectorJNI.getEnvDetectorVersion());
                            detectorHandle = EnvDetectorJNI.createEnvDetector(pcmBuffer, pcmSize, sampleRate, 1);
                            float meanNoiseLevel = EnvDetectorJNI.getNoiseMeanLevel(detectorHandle);
                            LoggerProxy.d("EnvironmentDetector", "noise mean level: " + meanNoiseLevel);
                            // The native detector is destroyed as soon as the level is read, so no
                            // handle outlives a single evaluation.
                            EnvDetectorJNI.destroyEnvDetector(detectorHandle);
                            // Cleared before onComplete, so the listener can start a new detection
                            // from inside the callback.
                            detecting = false;
                            if (listener != null) {
                                int result = 1;

                                // For example, with threshold -50 a level of -40 gives result 0,
                                // and a level of -60 gives result 1.
                                if (meanNoiseLevel > noiseThreshold) {
                                    result = 0;
                                }

                                listener.onComplete(result, meanNoiseLevel);
                            }
                            bytesRecorded = 0;
                        }
                        break;
                }
            }
        };
    }

}
