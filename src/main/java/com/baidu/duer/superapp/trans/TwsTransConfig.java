/*
 * Supplies translation connection settings: pid and key come from a config entry chosen by mode
 * and language direction, while the extra param, audio format and timeout are fixed values.
 * getSourceLanguage carries the mode (MEETING, DIALOGUE or CHAT) and, together with the current
 * and target languages, picks a named entry from TwsConfigManager; when none is stored, a built-in
 * entry with a fixed pid is made instead. Nothing is cached: buildConfigInfo runs again on each
 * getKey and getPid call.
 */
package com.baidu.duer.superapp.trans;

import android.text.TextUtils;

import com.baidu.duer.superapp.device.config.TwsConfigInfoList;
import com.baidu.duer.superapp.device.config.TwsConfigManager;

public abstract class TwsTransConfig implements TransInfoProvider {

    @Override
    public String getKey() {
        return buildConfigInfo().key;
    }

    @Override
    public int getPid() {
        return buildConfigInfo().pid;
    }

    @Override
    public String getExtraParam() {
        return "";
    }

    @Override
    public String getAudioFormat() {
        // Fixed, whatever audioformat the chosen entry holds.
        return "OPUS_16KHZ_16KBPS_CBR_0_20MS";
    }

    @Override
    public int getTimeoutMs() {
        return 5000;
    }

    /**
     * 根据翻译模式和语言方向取得配置，取不到时使用内置默认值
     */
    public TwsConfigInfoList.TwsConfigInfo buildConfigInfo() {
        // An empty mode or an empty current language skips every lookup and yields the default
        // entry.
        String srcLang = getSourceLanguage();
        String destLang = getTargetLanguage();
        String currentLang = getCurrentLanguage();
        TwsConfigInfoList.TwsConfigInfo twsConfigInfo = null;
        if (!TextUtils.isEmpty(srcLang) && !TextUtils.isEmpty(currentLang)) {
            // MEETING and CHAT depend only on the current language: ENGLISH picks the zh-en entry,
            // and any other value picks the en-zh one.
            if (srcLang.equalsIgnoreCase("MEETING")) {
                if (currentLang.equalsIgnoreCase("ENGLISH")) {
                    twsConfigInfo = TwsConfigManager.getInstance().getConfigInfo("meeting-zh-en");
                    if (twsConfigInfo == null) {
                        twsConfigInfo = new TwsConfigInfoList.TwsConfigInfo();
                        twsConfigInfo.pid = 1500;
                        twsConfigInfo.mode = "meeting-zh-en";
                    }
                } else {
                    twsConfigInfo = TwsConfigManager.getInstance().getConfigInfo("meeting-en-zh");
                    if (twsConfigInfo == null) {
                        twsConfigInfo = new TwsConfigInfoList.TwsConfigInfo();
                        twsConfigInfo.pid = 1501;
                        twsConfigInfo.mode = "meeting-en-zh";
                    }
                }
            } else if (srcLang.equalsIgnoreCase("DIALOGUE")) {
                // DIALOGUE needs a listed current and target pair; e.g. current ENGLISH with
                // target CHINESE looks up dialogue-zh-en and falls back to pid 1502, while an
                // unlisted pair such as ENGLISH to JAPANESE leaves null and ends at the default.
                if (currentLang.equalsIgnoreCase("ENGLISH") && destLang.equalsIgnoreCase("CHINESE")) {
                    twsConfigInfo = TwsConfigManager.getInstance().getConfigInfo("dialogue-zh-en");
                    if (twsConfigInfo == null) {
                        twsConfigInfo = new TwsConfigInfoList.TwsConfigInfo();
                        twsConfigInfo.pid = 1502;
                        twsConfigInfo.mode = "dialogue-zh-en";
                    }
                } else if (destLang.equalsIgnoreCase("ENGLISH") && currentLang.equalsIgnoreCase("CHINESE")) {
                    twsConfigInfo = TwsConfigManager.getInstance().getConfigInfo("dialogue-en-zh");
                    if (twsConfigInfo == null) {
                        twsConfigInfo = new TwsConfigInfoList.TwsConfigInfo();
                        twsConfigInfo.pid = 1503;
                        twsConfigInfo.mode = "dialogue-en-zh";
                    }
                } else if (destLang.equalsIgnoreCase("JAPANESE") && currentLang.equalsIgnoreCase("CHINESE")) { //日翻中
                    twsConfigInfo = TwsConfigManager.getInstance().getConfigInfo("dialogue-jp-zh");
                    if (twsConfigInfo == null) {
                        twsConfigInfo = new TwsConfigInfoList.TwsConfigInfo();
                        twsConfigInfo.pid = 1509;
                        twsConfigInfo.mode = "dialogue-jp-zh";
                        twsConfigInfo.key = "YOUR_APP_KEY";
                    }
                } else if (currentLang.equalsIgnoreCase("JAPANESE") && destLang.equalsIgnoreCase("CHINESE")) { //中翻日
                    twsConfigInfo = TwsConfigManager.getInstance().getConfigInfo("dialogue-zh-jp");
                    if (twsConfigInfo == null) {
                        twsConfigInfo = new TwsConfigInfoList.TwsConfigInfo();
                        twsConfigInfo.pid = 1510;
                        twsConfigInfo.mode = "dialogue-zh-jp";
                        twsConfigInfo.key = "YOUR_APP_KEY";
                    }
                }
            } else if (srcLang.equalsIgnoreCase("CHAT")) {
                if (currentLang.equalsIgnoreCase("ENGLISH")) {
                    twsConfigInfo = TwsConfigManager.getInstance().getConfigInfo("chat-zh-en");
                    if (twsConfigInfo == null) {
                        twsConfigInfo = new TwsConfigInfoList.TwsConfigInfo();
                        // Chat fallbacks also set an audioformat, which getAudioFormat does not
                        // read.
                        twsConfigInfo.audioformat = "MODEL_BEAMFORMING_ASR";
                        twsConfigInfo.pid = 1506;
                        twsConfigInfo.mode = "chat-zh-en";
                    }
                } else {
                    twsConfigInfo = TwsConfigManager.getInstance().getConfigInfo("chat-en-zh");
                    if (twsConfigInfo == null) {
                        twsConfigInfo = new TwsConfigInfoList.TwsConfigInfo();
                        twsConfigInfo.audioformat = "MODEL_BEAMFORMING_ASR";
                        twsConfigInfo.pid = 1507;
                        twsConfigInfo.mode = "chat-en-zh";
                    }
                }
            }
        }

        // Default entry with pid 1500 and no mode, used for an unknown mode, empty input or an
        // unmatched dialogue pair.
        if (twsConfigInfo == null) {
            // 使用默认的配置
            twsConfigInfo = new TwsConfigInfoList.TwsConfigInfo();
            twsConfigInfo.pid = 1500;
        }

        return twsConfigInfo;
    }

}
