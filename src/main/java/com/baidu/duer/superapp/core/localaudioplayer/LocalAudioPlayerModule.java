/*
 * Bridges local-audio-player directives from the DCS engine to the app. handleDirective routes
 * each directive by its bare name. Nine remote-control kinds (the three search-and-play forms,
 * play, pause, stop, next, previous and playback mode) go to each PlaybackListener in
 * playbackListeners, while LocalPlay is played directly on the channel media player. Playing
 * attaches mediaPlayerListener at most once, guarded by playerListenerAdded, and records the
 * played token in currentToken. reset clears that token and detaches the listener, so the next
 * play attaches it again. clientContext reports playback state, built by an optional
 * ClientContextProvider.
 */
package com.baidu.duer.superapp.core.localaudioplayer;

import android.text.TextUtils;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IChannelMediaPlayer;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.superapp.core.dcs.devicemodule.audioplayer.AudioPlayerModule;
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.ClientContextPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.LocalPlayPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.NextPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.PausePayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.PlayPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.PreviousPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.SearchAndPlayMusicPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.SearchAndPlayRadioPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.SearchAndPlayUnicastPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.SetPlaybackModePayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.StopPayload;
import com.baidu.duer.superapp.core.image.DeviceModules;
import com.baidu.duer.superapp.core.log.AudioLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LocalAudioPlayerModule extends BaseDeviceModule {

    /**
     * Token of the last LocalPlay started by play(); release and reset set it to "" rather than
     * null. Being volatile, a write from the directive thread is seen by reads on any other
     * thread.
     */
    private volatile String currentToken;

    /**
     * Optional source of the PlaybackState payload; while it is null, clientContext reports a
     * default-constructed ClientContextPayload.
     */
    private ClientContextProvider clientContextProvider;

    /**
     * True while mediaPlayerListener is registered on mediaPlayer, so repeated plays do not
     * register it twice. It is read and written only inside the two synchronized attach and detach
     * methods.
     */
    private boolean playerListenerAdded;

    /**
     * Receivers of every forwarded remote-control directive, called in list order; release empties
     * it.
     */
    private List<PlaybackListener> playbackListeners = new ArrayList<>();

    private List<IMediaPlayer.IMediaPlayerListener> mediaPlayerListeners = new ArrayList<>();

    private IChannelMediaPlayer mediaPlayer;

    private IMediaPlayer.IMediaPlayerListener mediaPlayerListener;

    @Override
    public HashMap<String, Class<?>> supportPayload() {
        HashMap<String, Class<?>> map = new HashMap<>();
        map.put(getNameSpace() + "SearchAndPlayMusic", SearchAndPlayMusicPayload.class);
        map.put(getNameSpace() + "SearchAndPlayUnicast", SearchAndPlayUnicastPayload.class);
        map.put(getNameSpace() + "SearchAndPlayRadio", SearchAndPlayRadioPayload.class);
        map.put(getNameSpace() + "Next", NextPayload.class);
        map.put(getNameSpace() + "Previous", PreviousPayload.class);
        map.put(getNameSpace() + "Pause", PausePayload.class);
        map.put(getNameSpace() + "Stop", StopPayload.class);
        map.put(getNameSpace() + "Play", PlayPayload.class);
        map.put(getNameSpace() + "SetPlaybackMode", SetPlaybackModePayload.class);
        return map;
    }

    /**
     * Lets the host app build the payload that clientContext sends with each PlaybackState report.
     */
    public interface ClientContextProvider {
        ClientContextPayload createPayload();
    }

    /**
     * One callback per forwarded directive; the module only passes the parsed payload on and does
     * not act on these directives itself.
     */
    public interface PlaybackListener {
        void onSearchAndPlayMusic(SearchAndPlayMusicPayload payloadCarrier);

        void onSearchAndPlayUnicast(SearchAndPlayUnicastPayload payloadCarrier);

        void onSearchAndPlayRadio(SearchAndPlayRadioPayload payloadCarrier);

        void onPlay(PlayPayload payloadCarrier);

        void onPause(PausePayload payloadCarrier);

        void onStop(StopPayload payloadCarrier);

        void onNext(NextPayload payloadCarrier);

        void onSetPlaybackMode(SetPlaybackModePayload payloadCarrier);

        void onPrevious(PreviousPayload payloadCarrier);
    }

    protected LocalAudioPlayerModule() {
        super(null);
    }

    @Override
    public void release() {
        playbackListeners.clear();
        currentToken = "";
        mediaPlayerListeners.clear();
    }

    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {

        // Matching uses the bare directive name, without the namespace prefix used in
        // supportPayload. A known name whose payload has an unexpected type is ignored without
        // error; for example, "Pause" carrying a PausePayload reaches each listener's onPause.
        String name = directive.getName();
        Payload payload = directive.getPayload();
        if ("SearchAndPlayMusic".equals(name)) {
            if (payload instanceof SearchAndPlayMusicPayload) {
                dispatchSearchAndPlayMusic((SearchAndPlayMusicPayload) payload);
            }
        } else if ("SearchAndPlayUnicast".equals(name)) {
            if (payload instanceof SearchAndPlayUnicastPayload) {
                dispatchSearchAndPlayUnicast((SearchAndPlayUnicastPayload) payload);
            }
        } else if ("SearchAndPlayRadio".equals(name)) {
            if (payload instanceof SearchAndPlayRadioPayload) {
                dispatchSearchAndPlayRadio((SearchAndPlayRadioPayload) payload);
            }
        } else if ("Next".equals(name)) {
            if (payload instanceof NextPayload) {
                dispatchNext((NextPayload) payload);
            }
        } else if ("Previous".equals(name)) {
            if (payload instanceof PreviousPayload) {
                dispatchPrevious((PreviousPayload) payload);
            }
        } else if ("Pause".equals(name)) {
            if (payload instanceof PausePayload) {
                dispatchPause((PausePayload) payload);
            }
        } else if ("Stop".equals(name)) {
            if (payload instanceof StopPayload) {
                dispatchStop((StopPayload) payload);
            }
        } else if ("Play".equals(name)) {
            if (payload instanceof PlayPayload) {
                dispatchPlay((PlayPayload) payload);
            }
        } else if ("SetPlaybackMode".equals(name)) {
            if (payload instanceof SetPlaybackModePayload) {
                dispatchSetPlaybackMode((SetPlaybackModePayload) payload);
            }
        } else if ("LocalPlay".equals(name)) {
            if (payload instanceof LocalPlayPayload) {
                handleLocalPlay((LocalPlayPayload) payload);
            }
        } else {
            // Any other name is rejected as unsupported so the engine learns this module cannot
            // handle it.
            throw new HandleDirectiveException(HandleDirectiveException.ExceptionType.UNSUPPORTED_OPERATION,
                    "localAudioPlayer cannot handle the directive");
        }
    }

    private void handleLocalPlay(LocalPlayPayload payload) {
        // A null or empty URL is ignored, leaving the player and currentToken as they were.
        if (!TextUtils.isEmpty(payload.getUrl())) {
            play(payload);
        }
    }

    /**
     * Each dispatch method below follows the same pattern, calling one PlaybackListener callback
     * on every listener in order.
     */
    private void dispatchNext(NextPayload payloadCarrier) {
        for (PlaybackListener playbackListener : playbackListeners) {
            playbackListener.onNext(payloadCarrier);
        }
    }

    private void dispatchPause(PausePayload payloadCarrier) {
        for (PlaybackListener playbackListener : playbackListeners) {
            playbackListener.onPause(payloadCarrier);
        }
    }

    private void dispatchPlay(PlayPayload payloadCarrier) {
        for (PlaybackListener playbackListener : playbackListeners) {
            playbackListener.onPlay(payloadCarrier);
        }
    }

    private void dispatchPrevious(PreviousPayload payload) {
        for (PlaybackListener playbackListener : playbackListeners) {
            playbackListener.onPrevious(payload);
        }
    }

    private void dispatchSearchAndPlayMusic(SearchAndPlayMusicPayload payloadCarrier) {
        for (PlaybackListener playbackListener : playbackListeners) {
            playbackListener.onSearchAndPlayMusic(payloadCarrier);
        }
    }

    private void dispatchSearchAndPlayRadio(SearchAndPlayRadioPayload payloadCarrier) {
        for (PlaybackListener playbackListener : playbackListeners) {
            playbackListener.onSearchAndPlayRadio(payloadCarrier);
        }
    }

    private void dispatchSearchAndPlayUnicast(SearchAndPlayUnicastPayload payloadCarrier) {
        for (PlaybackListener playbackListener : playbackListeners) {
            playbackListener.onSearchAndPlayUnicast(payloadCarrier);
        }
    }

    private void dispatchSetPlaybackMode(SetPlaybackModePayload payloadCarrier) {
        for (PlaybackListener playbackListener : playbackListeners) {
            playbackListener.onSetPlaybackMode(payloadCarrier);
        }
    }

    private void dispatchStop(StopPayload payloadCarrier) {
        for (PlaybackListener playbackListener : playbackListeners) {
            playbackListener.onStop(payloadCarrier);
        }
    }

    /**
     * Synchronized on the module so the flag check and add happen as one step. The audio player
     * module is told that the local player is active on every call, even when the listener was
     * already attached.
     */
    private synchronized void attachPlayerListener() {
        if (mediaPlayer != null && !playerListenerAdded) {
            AudioLog.audioInfo("LocalAudioPlayerDeviceModule", "addMediaPlayerListener");
            mediaPlayer.addMediaPlayerListener(mediaPlayerListener);
            playerListenerAdded = true;
        }
        AudioPlayerModule audioPlayerModule = DeviceModules.getAudioPlayerModule();
        if (audioPlayerModule != null) {
            audioPlayerModule.onLocalPlayerActive();
        }
    }

    /**
     * Clearing the token and detaching the listener lets a later play start with a fresh attach.
     */
    public void reset() {
        currentToken = "";
        detachPlayerListener();
    }

    private synchronized void detachPlayerListener() {
        // With no media player there is nothing to detach, and the flag keeps its value.
        if (mediaPlayer != null) {
            AudioLog.audioInfo("LocalAudioPlayerDeviceModule", "removePlayerListener");
            mediaPlayer.removeMediaPlayerListener(mediaPlayerListener);
            playerListenerAdded = false;
        }
    }

    /**
     * The listener is attached and the player set active before play is called, so callbacks
     * raised by starting playback reach mediaPlayerListener.
     */
    private void play(LocalPlayPayload payload) {
        attachPlayerListener();
        mediaPlayer.setActive(true);
        mediaPlayer.play(new IMediaPlayer.MediaResource(payload.getUrl(),
            payload.getToken()));
        // 每次play一个新的音频url，都从头开始播放
        mediaPlayer.seekTo(0);
        // The token is recorded only after playback has been requested, so it names the resource
        // just sent to the player.
        currentToken = payload.getToken();
    }

    @Override
    public ClientContext clientContext() {
        // The header carries a fixed namespace and the name "PlaybackState"; only the payload
        // varies, through the provider.
        Header header = new Header("ai.dueros.device_interface.extensions.local_audio_player",
            "PlaybackState");
        ClientContextPayload payload;
        if (clientContextProvider != null) {
            payload = clientContextProvider.createPayload();
        } else {
            payload = new ClientContextPayload();
        }
        return new ClientContext(header, payload);
    }
}
