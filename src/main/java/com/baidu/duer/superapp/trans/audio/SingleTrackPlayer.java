/*
 * Wraps one mono ByteAudioTrackPlayer at a fixed sample rate; write() hands each chunk to feed(),
 * and stop() releases the track.
 */
package com.baidu.duer.superapp.trans.audio;

/**
 * 单轨道播放器
 */
public class SingleTrackPlayer {
    private int sampleRate;
    private ByteAudioTrackPlayer player;
    public SingleTrackPlayer() {
        this(16000);
    }

    public void stop() {
        player.stop();
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    public void write(byte[] data) {
        player.feed(data);
    }

    public SingleTrackPlayer(int sampleRate) {
        // Rates under 8000, including 0 or negative values, fall back to 16000.
        if (sampleRate < 8000) {
            sampleRate = 16000;
        }
        this.sampleRate = sampleRate;
        player = new ByteAudioTrackPlayer(sampleRate, null, 1);
    }

}
