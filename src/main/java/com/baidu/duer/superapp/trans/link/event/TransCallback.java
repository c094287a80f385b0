/*
 * Callback contract that delivers a translation result, or a chunk of TTS audio along with its bit
 * rate.
 */
package com.baidu.duer.superapp.trans.link.event;

import com.baidu.duer.superapp.trans.TransResult;

public interface TransCallback {
    void onResult(TransResult result);
    void onTtsAudio(int bitRate, byte[] audio);
}
