/*
 * Callback run by ByteAudioTrackPlayer when its playback thread ends and nothing is left queued.
 */
package com.baidu.duer.superapp.trans.audio;

public interface CompletionListener {
    void onCompletion();
}
