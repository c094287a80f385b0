/*
 * Process-wide holder of three audio format names, shared through getInstance. Each starts at the
 * default Opus format, and an update with a null or empty name sets that use back to the default,
 * so the getters never return null or empty.
 */
package com.baidu.duer.dma.model;

import android.text.TextUtils;

/**
 * The audio formats (Dma.AudioFormat names) the product's configuration asks for, per use:
 * queries, dialogue translation and chat translation.
 */
public class AudioformatCache {
    private static final String DEFAULT_FORMAT = "OPUS_16KHZ_16KBPS_CBR_0_20MS";
    private static final AudioformatCache INSTANCE = new AudioformatCache();

    /**
     * Volatile, so a format written on one thread is what the next getter reads on any other
     * thread.
     */
    private volatile String audioformatQuery = DEFAULT_FORMAT;
    private volatile String audioformatTransDialogue = DEFAULT_FORMAT;
    private volatile String audioformatTransChat = DEFAULT_FORMAT;

    public static AudioformatCache getInstance() {
        return INSTANCE;
    }

    public String getAudioformatQuery() {
        return audioformatQuery;
    }

    public String getAudioformatTransDialogue() {
        return audioformatTransDialogue;
    }

    public String getAudioformatTransChat() {
        return audioformatTransChat;
    }

    public void updateQueryAudioFormatCache(String queryFormat) {
        audioformatQuery = TextUtils.isEmpty(queryFormat) ? DEFAULT_FORMAT : queryFormat;
    }

    /**
     * Each argument falls back on its own: an empty dialogue format with a chat format given
     * resets only the dialogue format to the default.
     */
    public void updateTransAudioFormatCache(String dialogueFormat, String chatFormat) {
        audioformatTransDialogue = TextUtils.isEmpty(dialogueFormat) ? DEFAULT_FORMAT : dialogueFormat;
        audioformatTransChat = TextUtils.isEmpty(chatFormat) ? DEFAULT_FORMAT : chatFormat;
    }
}
