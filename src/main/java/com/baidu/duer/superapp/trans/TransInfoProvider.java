package com.baidu.duer.superapp.trans;

/**
 * Read-only access to the current, default, source and target languages.
 */
public interface TransInfoProvider {
    String getCurrentLanguage();
    String getDefaultLanguage();
    String getSourceLanguage();
    String getTargetLanguage();
    boolean isMultiLanguage();
}
