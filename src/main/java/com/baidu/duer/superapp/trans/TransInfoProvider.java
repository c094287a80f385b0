package com.baidu.duer.superapp.trans;

/**
 * Read-only access to the translation mode (getSourceLanguage), the two languages, the channel
 * (getDefaultLanguage) and the ASR request settings.
 */
public interface TransInfoProvider {
    String getCurrentLanguage();
    String getDefaultLanguage();
    String getSourceLanguage();
    String getTargetLanguage();
    boolean isMultiLanguage();
    String getKey();
    int getPid();
    String getExtraParam();
    String getAudioFormat();
    int getTimeoutMs();
}
