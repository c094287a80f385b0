/*
 * Plays short WAV files from the app's assets through one MediaPlayer owned by a lazily created
 * singleton. playDing and playContinueAsr pick the asset and pass it to playAsset, which resets
 * the player, sets the data source and prepares it asynchronously; onPrepared then starts
 * playback, and onCompletion reports to the callback. Only the callback from the latest play call
 * is kept, so an earlier caller is not told when a new sound cuts its sound off.
 */
package com.baidu.duer.superapp.voice.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class SoundPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    /**
     * volatile makes the double-checked locking in getInstance work: without it, another thread
     * could see a non-null reference to a SoundPlayer that is not yet fully constructed.
     */
    private static volatile SoundPlayer instance;
    private final MediaPlayer mediaPlayer;
    private boolean playing;
    private PlayCallback callback;

    private SoundPlayer() {
        this.mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
    }

    private void notifyCompletion() {
        // Read into a local once, so a callback swapped by another play call between the null
        // check and the call cannot be read twice.
        PlayCallback callback = this.callback;
        if (callback != null) {
            callback.onCompletion();
        }
    }

    private void notifyError() {
        PlayCallback callback = this.callback;
        if (callback != null) {
            callback.onError();
        }
    }

    public static SoundPlayer getInstance() {
        if (instance == null) {
            synchronized (SoundPlayer.class) {
                if (instance == null) {
                    instance = new SoundPlayer();
                }
            }
        }
        return instance;
    }

    private void playAsset(Context context, String assetPath, PlayCallback callback) {
        this.callback = callback;
        AssetManager assets = context.getAssets();
        // The descriptor closes when the try block exits; MediaPlayer lets the caller close it as
        // soon as setDataSource has returned.
        try (AssetFileDescriptor fd = assets.openFd(assetPath)) {
            // reset puts the player back in the idle state, the only state in which setDataSource
            // is allowed, and it also stops any sound still playing.
            mediaPlayer.reset();
            playing = true;
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Failures from openFd, setDataSource or prepareAsync reach the callback synchronously
            // here, before playing is cleared.
            notifyError();
            playing = false;
        }
    }

    public void playContinueAsr(Context context, PlayCallback callback) {
        String assetPath = "continue_asr.wav";
        playAsset(context, assetPath, callback);
    }

    public void playDing(Context context, PlayCallback callback) {
        String assetPath = "ding.wav";
        playAsset(context, assetPath, callback);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        notifyCompletion();
        this.playing = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    public interface PlayCallback {
        void onCompletion();

        void onError();
    }
}
