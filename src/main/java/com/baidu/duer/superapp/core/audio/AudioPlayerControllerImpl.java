package com.baidu.duer.superapp.core.audio;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.superapp.core.dcs.devicemodule.audioplayer.AudioPlayerModule;
import com.baidu.duer.superapp.core.image.DeviceModules;
import com.baidu.duer.superapp.di.VoiceManager;
import com.baidu.duer.superapp.service.audio.AudioBean;
import com.baidu.duer.superapp.service.audio.AudioListener;
import com.baidu.duer.superapp.service.audio.AudioPlayerController;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * AudioPlayerController (looked up through Skeleton) on the voice engine's audio player: the DCS
 * audio_player module and its AUDIO channel player. Play state is the player's PlayState ordinal;
 * the current audio is the module's stream token and audio item. A play request for a token the
 * player has taken (AudioCallbackHandler) pauses or resumes it; any other goes to the cloud as a link
 * click, which the cloud answers with the audio player's Play directive. Every lookup shares the same
 * state.
 */
public class AudioPlayerControllerImpl implements AudioPlayerController {
    private static final List<AudioListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static final Set<String> FAVORITES = new CopyOnWriteArraySet<>();

    private static AudioPlayerModule.PlaybackPayload playback() {
        AudioPlayerModule module = DeviceModules.getAudioPlayerModule();
        return module == null ? null : (AudioPlayerModule.PlaybackPayload) module.clientContext().getPayload();
    }

    private static boolean inState(IMediaPlayer.PlayState state) {
        IMediaPlayer player = DeviceModules.getMediaPlayer2();
        return player != null && player.getPlayState() == state;
    }

    @Override
    public void playFromPage(Activity activity, String audioId) {
        play(audioId, null, audioId, false, true, false, true);
    }

    @Override
    public boolean isReady() {
        return DeviceModules.getAudioPlayerModule() != null;
    }

    @Override
    public int getPlayState() {
        IMediaPlayer player = DeviceModules.getMediaPlayer2();
        return player == null || player.getPlayState() == null ? 0 : player.getPlayState().ordinal();
    }

    /** The audio player plays the cloud's queue in order; it has no other mode. */
    @Override
    public int getPlayMode() {
        return 0;
    }

    @Override
    public void play(String audioId, String audioAlbumId, String token, boolean toggle, boolean autoStartBySwitchPage, boolean fromSchemeCall, boolean isPlay) {
        IMediaPlayer player = DeviceModules.getMediaPlayer2();
        if (player == null || TextUtils.isEmpty(token)) {
            return;
        }
        AudioPlayerModule.PlaybackPayload playback = playback();
        if (new AudioCallbackHandlerImpl().isValid(token) && playback != null && token.equals(playback.token)) {
            if (toggle && player.getPlayState() == IMediaPlayer.PlayState.PLAYING) {
                player.pause();
            } else if (player.getPlayState() == IMediaPlayer.PlayState.PAUSED) {
                player.resume();
            }
            return;
        }
        VoiceManager.getInstance().getEngine().sendText(token, null);
    }

    @Override
    public void playWithOptions(String siriCommand, boolean isCollect, boolean isRandom, boolean fromThridPartySchema, boolean isPlay) {
        play(null, null, siriCommand, false, false, fromThridPartySchema, isPlay);
    }

    @Override
    public AudioBean getCurrentAudio() {
        AudioBean bean = new AudioBean();
        AudioPlayerModule.PlaybackPayload playback = playback();
        if (playback != null && !TextUtils.isEmpty(playback.token)) {
            bean.token = playback.token;
            bean.audioItemId = DeviceModules.getAudioPlayerModule().getCurrentItemId();
            bean.isPlaying = IMediaPlayer.PlayState.PLAYING.name().equals(playback.playerActivity);
            bean.isFavorite = FAVORITES.contains(bean.audioItemId);
        }
        return bean;
    }

    /** Sets the current audio's favourite state; false when nothing is current. */
    @Override
    public boolean toggleFavorite(boolean isState) {
        String id = getCurrentAudio().audioItemId;
        if (id == null) {
            return false;
        }
        if (isState) {
            FAVORITES.add(id);
        } else {
            FAVORITES.remove(id);
        }
        return true;
    }

    @Override
    public boolean isPlayingAudio(String audioId, String audioAlbumId) {
        AudioBean current = getCurrentAudio();
        return current.isPlaying && current.audioItemId != null
                && (current.audioItemId.equals(audioId) || current.audioItemId.equals(audioAlbumId));
    }

    @Override
    public boolean isPlaying() {
        return inState(IMediaPlayer.PlayState.PLAYING);
    }

    @Override
    public boolean isPaused() {
        return inState(IMediaPlayer.PlayState.PAUSED);
    }

    @Override
    public void addListener(AudioListener firstListener) {
        if (firstListener != null && !LISTENERS.contains(firstListener)) {
            LISTENERS.add(firstListener);
        }
    }

    @Override
    public void removeListener(AudioListener audioListener) {
        LISTENERS.remove(audioListener);
    }
}
