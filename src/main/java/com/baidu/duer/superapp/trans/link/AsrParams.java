/*
 * Builds the parameter map passed to the speech SDK when a long recognition and translation
 * request starts. The server URL, key and pid come from fixed test values when the test-server
 * switch is on in a debuggable build, and from the config otherwise. Logging, audio-format,
 * timeout and fixed decoder options are added on top. Two nested JSON objects are attached:
 * translation and TTS settings from buildPamParams, and TTS output settings from buildTtsParams.
 */
package com.baidu.duer.superapp.trans.link;

import android.text.TextUtils;

import com.baidu.duer.superapp.trans.TwsTransConfig;
import com.baidu.duer.superapp.trans.debug.LoggerManager;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.baidu.speech.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONObject;

/*
 * asr的参数
 * */
public class AsrParams {

    /**
     * Test decoder endpoint, used only when isTestServerEnabled() returns true; it is public and
     * mutable, so it can be repointed before a request is built.
     */
    public static String earphoneAsrUrl = "wss://asr-test.example/earphone_v2/long_asr2";

    /**
     * Volatile, so a write on one thread is seen by the next build on another; it has no effect in
     * non-debuggable builds.
     */
    public static volatile boolean useTestServer;

    public static HashMap<String, Object> buildAsrParams(
            TwsTransConfig transConfigProvider, String infilePath, String audioFormat) {
        // URL, key and pid all follow the same test-server decision; in test mode the pid comes
        // from getPid instead of the config.
        String serverUrl = isTestServerEnabled() ? earphoneAsrUrl
                : "wss://asr-ws.example/ws/long_asr";
        String key = isTestServerEnabled() ? "YOUR_ASR_APP_KEY" : transConfigProvider.getKey();
        int pid = isTestServerEnabled() ? AsrParams.getPid(transConfigProvider)
                : transConfigProvider.getPid();

        HashMap<String, Object> asrParams = new HashMap<>();

        // An enabled logger wins and turns on verbose SDK logging even in release builds; with the
        // logger off, only debuggable builds set a level, and release builds leave log_level out
        // of the map.
        if (LoggerManager.getInstance().isEnabled()) {
            asrParams.put("log_level", 0);
            LogUtil.setLogLevel(7);
        } else {
            if (AndroidUtils.isDebuggable()) {
                asrParams.put("log_level", 6);
                LogUtil.setLogLevel(0);
            }
        }
        asrParams.put("pid", pid);
        asrParams.put("decoder-server.long.ws-url", serverUrl);
        asrParams.put("key", key);
        asrParams.put("dec-type", 2);

        // Any format other than the exact Opus name (case-insensitive) gets touch VAD and the
        // stream beam options, while Opus gets dnn VAD; a null audioFormat throws
        // NullPointerException here.
        if (!audioFormat.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS")) {
            asrParams.put("vad", "touch");
            asrParams.put("audio_compression_type", 4);
            asrParams.put("asr.stream.beam", true);
            asrParams.put("online_beam_pack_response_timeout", 2000);
        } else {
            asrParams.put("vad", "dnn");
            asrParams.put("audio_compression_type", 2);  // 如果是使用opus上传
        }
        asrParams.put("asr.stream.timeout", 5000);  // 长语音超时
        asrParams.put("kws-type", 2);
        asrParams.put("feedback-log", true);
        asrParams.put("enable_combined.tts", true);
        asrParams.put("auth", false);
        asrParams.put("nlu", "enable");
        asrParams.put("vad.endpoint-timeout", 0);
        asrParams.put("decoder", 0);
        asrParams.put("infile", infilePath);
        asrParams.put("enable-early-return", true);
        asrParams.put("accept-audio-volume", true);  // 开启asr音量反馈

        asrParams.put("decoder-server.pam", AsrParams.buildPamParams
                (transConfigProvider));
        asrParams.put("enable_config.tts", AsrParams.buildTtsParams());

        asrParams.put("accept-audio-data", true);

        // A zero or negative config timeout keeps the 5000 ms default; for example, a
        // getTimeoutMs() of 8000 overwrites the entry with 8000.
        if (transConfigProvider.getTimeoutMs() > 0) {
            asrParams.put("asr.stream.timeout", transConfigProvider
                    .getTimeoutMs());
        }

        return asrParams;
    }

    /**
     * Config values are used only when the config, its buildConfigInfo() result and ttscontrol are
     * all non-null; otherwise fixed defaults are written. ssid and cmd are written in both cases.
     * On any exception the trace is printed and the partly filled object is returned.
     */
    private static JSONObject buildPamParams(TwsTransConfig transConfigProvider) {
        JSONObject pamObj = new JSONObject();
        try {
            if (transConfigProvider != null && transConfigProvider.buildConfigInfo() != null &&
                    transConfigProvider.buildConfigInfo().ttscontrol != null) {
                pamObj.put("trans-mode", transConfigProvider.buildConfigInfo().mode);
                pamObj.put("tts-speed", transConfigProvider.buildConfigInfo().ttscontrol.tts_speed);
                pamObj.put("tts-pitch", transConfigProvider.buildConfigInfo().ttscontrol.tts_pitch);
                pamObj.put("tts-volume", transConfigProvider.buildConfigInfo().ttscontrol
                        .tts_volume);
                pamObj.put("tts-vocal", transConfigProvider.buildConfigInfo().ttscontrol.tts_vocal);

            } else {
                // default
                pamObj.put("trans-mode", 1500);
                pamObj.put("tts-speed", 6);
                pamObj.put("tts-pitch", 5);
                pamObj.put("tts-volume", 6);
                pamObj.put("tts-vocal", 100);
            }
            pamObj.put("ssid", "dm_device_id_oem");
            pamObj.put("cmd", "fixed_direction_asr_translate");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pamObj;
    }

    private static JSONObject buildTtsParams() {
        JSONObject ttsParams = new JSONObject();
        try {
            ttsParams.put("ctp", 10);
            ttsParams.put("aue", 4);
            ttsParams.put("rate", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ttsParams;
    }

    /**
     * Case-insensitive match on the model name: the beamforming name gives 2, the
     * beamforming-plus-Opus name gives 3, and anything else, including null, gives 1.
     */
    public static int getModelId(String model) {
        if ("MODEL_BEAMFORMING_ASR".equalsIgnoreCase(model)) {
            return 2;
        } else if ("MODEL_BEAMFORMING_ASR_AND_OPUS_16KHZ_16KBPS_CBR_0_20MS"
                .equalsIgnoreCase(model)) {
            return 3;
        } else {
            return 1;
        }
    }

    /**
     * The scene is read from getSourceLanguage and the language from getCurrentLanguage. MEETING,
     * DIALOGUE and CHAT each give one pid for ENGLISH and another for every other language; for
     * example, DIALOGUE with ENGLISH gives 1602, and DIALOGUE with CHINESE gives 1603. An empty
     * value or any other scene falls back to 1600.
     */
    private static int getPid(TwsTransConfig transConfigProvider) {
        String scene = transConfigProvider.getSourceLanguage();
        String language = transConfigProvider.getCurrentLanguage();
        if (!TextUtils.isEmpty(scene) && !TextUtils.isEmpty(language)) {
            if (scene.equalsIgnoreCase("MEETING")) {
                if (language.equalsIgnoreCase("ENGLISH")) {
                    return 1600;
                }
                return 1601;
            } else if (scene.equalsIgnoreCase("DIALOGUE")) {
                if (language.equalsIgnoreCase("ENGLISH")) {
                    return 1602;
                }
                return 1603;
            } else if (scene.equalsIgnoreCase("CHAT")) {
                if (language.equalsIgnoreCase("ENGLISH")) {
                    return 1606;
                }
                return 1607;
            }
        }

        return 1600;
    }

    /**
     * Both conditions are needed, so the flag alone never selects the test server in a
     * non-debuggable build.
     */
    private static boolean isTestServerEnabled() {
        if (!useTestServer) {
            return false;
        }
        return AndroidUtils.isDebuggable();
    }
}
