/*
 * Serializable message that builds the START frame of a streamed audio translation. It carries the
 * source and target language, the app id and key, and the audio format. The format is PCM at a
 * 16000 Hz sample rate, with the TTS flag set to 1.
 */
package com.baidu.duer.trans.model;

import java.io.Serializable;

public class FrameData implements Serializable {
    public String type;
    public String src;
    public String tgt;
    public String appid;
    public String appkey;
    //音频格式
    public String format;
    //音频流的采样率
    public int sample;
    //是否需要合成
    public int is_need_tts;

    /**
     * Reads the language pair from LanguageList's current from/to selection. Otherwise it is
     * identical to the two-argument overload.
     */
    public static FrameData getStartFrame() {
        FrameData frameData = new FrameData();
        frameData.type = "START";
        frameData.src = LanguageList.Companion.getTransFromLanguage();
        frameData.tgt = LanguageList.Companion.getTransToLanguage();
        frameData.appid = "YOUR_APP_ID";
        frameData.appkey = "YOUR_APP_KEY";
        frameData.format = "pcm";
        frameData.sample = 16000;
        frameData.is_need_tts = 1;
        return frameData;
    }

    /**
     * Stores src and tgt exactly as passed, so a null argument ends up in the frame unchanged.
     */
    public static FrameData getStartFrame(String src, String tgt) {
        FrameData frameData = new FrameData();
        frameData.type = "START";
        frameData.src = src;
        frameData.tgt = tgt;
        frameData.appid = "YOUR_APP_ID";
        frameData.appkey = "YOUR_APP_KEY";
        frameData.format = "pcm";
        frameData.sample = 16000;
        frameData.is_need_tts = 1;
        return frameData;
    }
}
