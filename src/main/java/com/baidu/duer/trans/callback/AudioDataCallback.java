/*
 * Callback that receives a chunk of audio bytes along with two size values.
 */
package com.baidu.duer.trans.callback;

import org.jetbrains.annotations.NotNull;

public interface AudioDataCallback {
    void onAudioData(@NotNull byte[] data,int size,int byteSize);
}
