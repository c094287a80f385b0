/*
 * String keys for the JSON options read by the recorders: server.* keys describe the upload
 * session, audio.* keys control capture and callbacks, and envdetect.* keys control the noise
 * check. EnvironmentDetector reads the detect time, the noise threshold and both callback flags.
 * TimbreRecorder reads the index, session id, sample rate and flags, and passes the whole object
 * on to the uploader.
 */
package com.baidu.tts.customtimbre;

public class SpeechConstants {
    public static final String PARAM_STRING_URL = "server.url";
    public static final String PARAM_STRING_KEY = "server.key";
    public static final String PARAM_STRING_MODEL_ID = "server.mid";
    public static final String PARAM_STRING_DEVICE_ID = "server.cuid";
    public static final String PARAM_STRING_PARAM_PLATFORM = "server.platform";
    public static final String PARAM_STRING_SESSIONID = "server.sessionid";
    public static final String PARAM_STRING_OUT_FILE = "audio.outfile";
    public static final String PARAM_STRING_LABEL_TEXT = "server.label_text";
    public static final String PARAM_STRING_LABEL_VERSION = "server.label_version";

    public static final String PARAM_INT_PID = "server.pid";
    public static final String PARAM_INT_INDEX = "server.index";
    public static final String PARAM_INT_REPEAT = "server.repeat";
    public static final String PARAM_INT_LABEL_INDEX = "server.label_idx";
    public static final String PARAM_INT_SPEAKER_SEX = "server.sex";
    public static final String PARAM_INT_SAMPLE_RATE = "audio.sample_rate";
    /**
     * EnvironmentDetector multiplies this by 32000 bytes, the size of one second of its 16 kHz
     * audio.
     */
    public static final String PARAM_INT_DETECT_TIME = "audio.detect_time";
    public static final String PARAM_INT_NOISE_THRESHOLD = "envdetect.noise_thresholdInDB";

    public static final String PARAM_BOOL_ENABLE_AUDIO_DATA_CALLBACK = "audio.enable_audio_data_callback";
    public static final String PARAM_BOOL_ENABLE_AUDIO_VOLUME_CALLBACK = "audio.enable_audio_volume_callback";
}
