package com.baidu.duer.superapp.device.test;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Plays one recorded wake-up word file (16 kHz, mono, 16-bit PCM) through the phone's speaker on
 * its own thread, for DmaDebugActivity's wake-up training: play() returns at once and the callback
 * gets onComplete() after the last sample, or onError(e).
 */
public class AudioPlayer {

    public interface PlaybackCallback {
        void onError(Exception e);

        void onComplete();
    }

    private static final int SAMPLE_RATE = 16000;

    private final String name;
    private final String path;
    private final PlaybackCallback callback;

    public AudioPlayer(String name, String path, PlaybackCallback callback) {
        this.name = name;
        this.path = path;
        this.callback = callback;
    }

    public void play() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int bufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                AudioTrack track = null;
                try (InputStream in = new FileInputStream(path)) {
                    track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 2048), AudioTrack.MODE_STREAM);
                    track.play();
                    byte[] buffer = new byte[Math.max(bufferSize, 2048)];
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        track.write(buffer, 0, read);
                    }
                    track.stop();
                    if (callback != null) {
                        callback.onComplete();
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                } finally {
                    if (track != null) {
                        track.release();
                    }
                }
            }
        }, "AudioPlayer-" + name).start();
    }
}
