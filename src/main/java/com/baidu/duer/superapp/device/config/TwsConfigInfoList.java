/*
 * Serializable shape of the TWS recognition config that TwsConfigManager parses from JSON: a data
 * list of per-mode entries. Each entry's constructor fills defaults for mode, audio format, key
 * and a TtsControl. The TtsControl constructor sets vocal 100, volume 6, speed 6 and pitch 5.
 */
package com.baidu.duer.superapp.device.config;

import java.io.Serializable;
import java.util.List;

public class TwsConfigInfoList implements Serializable {
    public static class TtsControl implements Serializable {
        public int tts_vocal;
        public int tts_volume;
        public int tts_speed;
        public int tts_pitch;

        public TtsControl() {
            tts_vocal = 100;
            tts_volume = 6;
            tts_speed = 6;
            tts_pitch = 5;
        }
    }

    public static class TwsConfigInfo implements Serializable {
        public String mode;
        public String audioformat;
        public String key;
        public int pid;
        public String desc;
        public TtsControl ttscontrol;

        public TwsConfigInfo() {
            mode = "meeting-zh-en";
            audioformat = "OPUS_16KHZ_16KBPS_CBR_0_20MS";
            key = "YOUR_APP_KEY";
            ttscontrol = new TtsControl();
        }
    }

    public List<TwsConfigInfo> data;
}
