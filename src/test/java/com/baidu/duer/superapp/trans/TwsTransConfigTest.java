/*
 * Checks which built-in ASR config buildConfigInfo picks from a session's mode and its from and to
 * languages when the server supplied none. The helper answers the config's getters with fixed
 * values, and the assertions pin the pid, mode name and audio format per pair, including the
 * fallback to the meeting default.
 */
package com.baidu.duer.superapp.trans;

import static org.junit.Assert.assertEquals;

import com.baidu.duer.superapp.device.config.TwsConfigInfoList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ASR config a translation session asks for: chosen by mode and language direction. */
@RunWith(RobolectricTestRunner.class)
public class TwsTransConfigTest {

    /**
     * The anonymous TwsTransConfig returns the mode from getSourceLanguage, the from language from
     * getTargetLanguage and the to language from getCurrentLanguage, with LEFT as default and
     * single-language, and buildConfigInfo derives the config from these getters.
     */
    private static TwsConfigInfoList.TwsConfigInfo config(String mode, String from, String to) {
        return new TwsTransConfig() {
            public String getSourceLanguage() { return mode; }
            public String getTargetLanguage() { return from; }
            public String getCurrentLanguage() { return to; }
            public String getDefaultLanguage() { return "LEFT"; }
            public boolean isMultiLanguage() { return false; }
        }.buildConfigInfo();
    }

    @Test
    public void modeAndDirectionPickTheBuiltInConfigWhenTheServerSentNone() {
        TwsConfigInfoList.TwsConfigInfo chat = config("CHAT", "ENGLISH", "CHINESE");
        assertEquals(1507, chat.pid);
        assertEquals("chat-en-zh", chat.mode);
        assertEquals("MODEL_BEAMFORMING_ASR", chat.audioformat);
        assertEquals(1502, config("DIALOGUE", "CHINESE", "ENGLISH").pid);
        // A lowercase "dialogue" is expected to select the same dialogue family, so the mode match
        // must not depend on case.
        assertEquals("dialogue-jp-zh", config("dialogue", "JAPANESE", "CHINESE").mode);
        assertEquals("meeting-zh-en", config("MEETING", "CHINESE", "ENGLISH").mode);
        assertEquals(1501, config("MEETING", "ENGLISH", "CHINESE").pid);
        // A dialogue pair with no config, and an unknown mode, fall back to the meeting default.
        assertEquals("meeting-zh-en", config("DIALOGUE", "ENGLISH", "ENGLISH").mode);
        // The unknown mode is checked by pid; 1500 differs from the 1501 expected for the
        // English-to-Chinese meeting pair.
        assertEquals(1500, config("VOICE_NOTE", "ENGLISH", "CHINESE").pid);
    }
}
