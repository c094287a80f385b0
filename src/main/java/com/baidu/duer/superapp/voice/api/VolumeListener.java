package com.baidu.duer.superapp.voice.api;

/**
 * Receives the current volume together with the maximum, so callers can scale it.
 */
public interface VolumeListener {
    /**
     * 音量回调
     *
     * @param currVolume
     * @param maxVolume
     */
    void onVolume(int currVolume, int maxVolume);
}
