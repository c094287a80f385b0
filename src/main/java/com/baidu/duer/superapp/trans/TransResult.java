/*
 * Holds one translation result: source and target languages with their texts.
 */
package com.baidu.duer.superapp.trans;

public class TransResult {
    /**
     * 源语言
     */
    public String sourceLang;

    /**
     * 原文
     */
    public String sourceText;
    /**
     * 目标语言
     */
    public String targetLang;

    /**
     * 译文
     */
    public String targetText;
}
