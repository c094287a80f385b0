/*
 * Matches speak payloads to speech progress calculations that share a TTS token: whichever arrives
 * first is parked in its map until the other side's call removes and returns it.
 */
package com.baidu.duer.dcs.link.puffer.dispatcher;

import android.text.TextUtils;

import com.baidu.duer.dcs.devicemodule.voiceoutput.message.SpeakPayload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Speak消息匹配更新器
 *
 */

public class SpeakPayloadMatcher {

    private Map<String, SpeakPayload> speakPayloads;
    private Map<String, SpeechProgressCalculation> progressCalculations;

    public SpeakPayloadMatcher() {
        speakPayloads = new ConcurrentHashMap<>();
        progressCalculations = new ConcurrentHashMap<>();
    }

    public synchronized SpeakPayload fetchPayload(String ttsToken, SpeechProgressCalculation calculation) {
        SpeakPayload payload = null;
        if (!TextUtils.isEmpty(ttsToken)) {
            // Removing consumes the match, so each parked payload is returned at most once.
            payload = speakPayloads.remove(ttsToken);
            if (payload == null) {
                progressCalculations.put(ttsToken, calculation);
            }
        }
        return payload;
    }

    public synchronized SpeechProgressCalculation fetchCalculation(String ttsToken, SpeakPayload payload) {
        SpeechProgressCalculation calculation = null;
        if (!TextUtils.isEmpty(ttsToken)) {
            calculation = progressCalculations.remove(ttsToken);
            if (calculation == null) {
                // No calculation is parked yet, so the payload waits; a repeat token overwrites
                // it, and an empty token parks nothing.
                speakPayloads.put(ttsToken, payload);
            }
        }
        return calculation;
    }
}
