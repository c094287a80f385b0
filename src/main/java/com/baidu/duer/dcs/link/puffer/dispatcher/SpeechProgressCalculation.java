package com.baidu.duer.dcs.link.puffer.dispatcher;

/**
 * Progress of one spoken answer, matched with its Speak payload by TTS token.
 */
public interface SpeechProgressCalculation {
}
