/*
 * Wraps one public, mutable text string supplied at construction.
 */
package com.baidu.duer.superapp.service.speaker;

public class SpeakerText {
    public String text;

    public SpeakerText(String text) {
        this.text = text;
    }
}
