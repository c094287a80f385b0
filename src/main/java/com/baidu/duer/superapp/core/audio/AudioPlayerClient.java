/*
 * Lazily created process-wide wrapper around an AudioPlayerController obtained from Skeleton,
 * forwarding playback-state queries and play requests to it. Every method checks the controller
 * for null, so if none was produced the queries answer false and the play calls do nothing.
 */
package com.baidu.duer.superapp.core.audio;

import android.text.TextUtils;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.service.audio.AudioPlayerController;

public class AudioPlayerClient {
    private AudioPlayerController audioService;
    /**
     * volatile together with the second null check under lock means getInstance takes the lock
     * only while no instance exists, and no thread can see a half-built client.
     */
    private static volatile AudioPlayerClient instance;
    private static final Object lock = new Object();

    private AudioPlayerClient() {
        audioService = Skeleton.getInstance().generateServiceInstance(AudioPlayerController.class);
    }

    public static AudioPlayerClient getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AudioPlayerClient();
                }
            }
        }
        return instance;
    }

    public boolean isPlaying() {
        return audioService != null && audioService.isPlaying();
    }

    /**
     * Starts no playback. It returns the controller's isPlayingAudio answer for this url and
     * sourceId.
     */
    public boolean playUrl(String url, String sourceId, boolean isUseAudioTrack, boolean isImportant) {
        return audioService != null && audioService.isPlayingAudio(url, sourceId);
    }

    public boolean isPaused() {
        return audioService != null && audioService.isPaused();
    }

    public void playAudio(String sourceId, String sourceName, String audioUrl,
                             boolean useAudioTrack, boolean isImportant) {
        playAudioWithFlags(sourceId, sourceName, audioUrl, useAudioTrack, isImportant, false);
    }

    public void playAudioWithFlags(String sourceId, String sourceName, String audioUrl,
                                      boolean useAudioTrack, boolean isImportant, boolean needToast) {

        // The source-tagged play call is used only when both source id and name are non-empty.
        // Otherwise only the URL and flags go out, so a null sourceName leads to playWithOptions.
        if (!TextUtils.isEmpty(sourceId) && !TextUtils.isEmpty(sourceName)) {
            if (audioService != null) {
                audioService.play(sourceId, sourceName, audioUrl, true, useAudioTrack, isImportant, needToast);
            }
        } else {
            if (audioService != null) {
                audioService.playWithOptions(audioUrl, true, useAudioTrack, isImportant, needToast);
            }
        }
    }
}
