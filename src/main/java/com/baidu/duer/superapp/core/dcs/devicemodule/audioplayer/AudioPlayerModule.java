/*
 * Turns Play, Stop and ClearQueue directives into calls on the given IMediaPlayer and reports each
 * step back to the cloud as a Playback event. Play stores the stream's token and item id first, so
 * those two fields tie every later event, the completion callback and clientContext to the last
 * stream played. The listener added in the constructor sends PlaybackFinished, and
 * onLocalPlayerActive pauses with PlaybackPaused. supportPayload tells the framework which payload
 * class each directive parses into, and the casts in handleDirective rely on that mapping.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.audioplayer;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.framework.DcsSdkImpl;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.dcs.util.message.MessageIdHeader;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.superapp.dcs.framework.mediaplayer.MediaPlayerListenerAdapter;
import com.baidu.duer.superapp.service.audio.AudioCallbackHandler;
import com.baidu.duer.superapp.service.audio.AudioEventCallback;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Audio player interface: plays the streams of Play directives on the AUDIO channel's player,
 * stops on Stop and ClearQueue, and reports playback (to a song's end) as events and as its client
 * context. Each stream it takes is registered with the app's AudioCallbackHandler under its token.
 */
public class AudioPlayerModule extends BaseDeviceModule implements AudioEventCallback {

    /**
     * Source of a Play: the url handed to the player, the token that names this audio in every
     * later event and context, and the offset to start from.
     */
    public static class Stream implements Serializable {
        public String url;
        public String token;
        public long offsetInMilliseconds;
    }

    public static class AudioItem implements Serializable {
        public String audioItemId;
        public Stream stream;
    }

    public static class PlayPayload extends Payload {
        public String playBehavior;
        public AudioItem audioItem;
    }

    /**
     * Body of every Playback event and of the PlaybackState context; only clientContext fills
     * playerActivity, so the events send it as null.
     */
    public static class PlaybackPayload extends Payload {
        public String token;
        public long offsetInMilliseconds;
        public String playerActivity;
    }

    private final IMediaPlayer mediaPlayer;
    private final DcsSdkImpl.DcsFramework framework;
    private final AudioCallbackHandler audioCallbackHandler;
    /**
     * Token of the last accepted Play; null until the first one, and kept after Stop, so
     * PlaybackStopped and the context still name that stream.
     */
    private String currentToken;
    private String currentItemId;

    public AudioPlayerModule(IMediaPlayer mediaPlayer, IMessageSender messageSender,
                             DcsSdkImpl.DcsFramework framework, AudioCallbackHandler audioCallbackHandler) {
        super(ApiConstants.NAMESPACE, messageSender);
        this.mediaPlayer = mediaPlayer;
        this.framework = framework;
        this.audioCallbackHandler = audioCallbackHandler;
        // Added once for the module's life; on completion it sends PlaybackFinished with the
        // player's current position and the token the last Play left.
        mediaPlayer.addMediaPlayerListener(new MediaPlayerListenerAdapter() {
            @Override
            public void onCompletion() {
                sendPlaybackEvent("PlaybackFinished");
            }
        });
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /** The audio item of the last Play (its audioItemId). */
    public String getCurrentItemId() {
        return currentItemId;
    }

    public void addAudioPlayListener(IMediaPlayer.IMediaPlayerListener listener) {
        mediaPlayer.addMediaPlayerListener(listener);
    }

    public void removeAudioPlayListener(IMediaPlayer.IMediaPlayerListener listener) {
        mediaPlayer.removeMediaPlayerListener(listener);
    }

    /** The local player took over: the cloud's audio pauses. */
    public void onLocalPlayerActive() {
        // Pauses only while PLAYING, so a player that is already paused or stopped sends no
        // PlaybackPaused.
        if (mediaPlayer.getPlayState() == IMediaPlayer.PlayState.PLAYING) {
            mediaPlayer.pause();
            sendPlaybackEvent("PlaybackPaused");
        }
    }

    private String activity() {
        IMediaPlayer.PlayState state = mediaPlayer.getPlayState();
        // A player that reports no state counts as IDLE; otherwise the enum constant's name is
        // sent as is, e.g. PLAYING.
        return state == null ? "IDLE" : state.name();
    }

    private void sendPlaybackEvent(String name) {
        // The offset is the player's position at the moment the event is built.
        sendPlaybackEvent(name, mediaPlayer.getCurrentPosition());
    }

    private void sendPlaybackEvent(String name, long offsetInMilliseconds) {
        PlaybackPayload payload = new PlaybackPayload();
        payload.token = currentToken;
        payload.offsetInMilliseconds = offsetInMilliseconds;
        // No response listener is passed, so nothing here sees the reply to these events.
        messageSender.sendEvent(new Event(new MessageIdHeader(getNameSpace(), name), payload), null);
    }

    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {
        String name = directive.getName();
        if ("Play".equals(name)) {
            PlayPayload payload = (PlayPayload) directive.getPayload();
            // A Play with no item or no stream is refused before any field changes, so the
            // previous token and item id stay in place.
            if (payload.audioItem == null || payload.audioItem.stream == null) {
                throw new HandleDirectiveException(
                        HandleDirectiveException.ExceptionType.UNEXPECTED_INFORMATION_RECEIVED,
                        "Play without a stream");
            }
            Stream stream = payload.audioItem.stream;
            // Token and item id are set before playback starts so the PlaybackStarted below and
            // any clientContext already carry the new stream.
            currentToken = stream.token;
            currentItemId = payload.audioItem.audioItemId;
            // Without a handler or a token the stream still plays but is not registered; with
            // both, this module is the callback for that token.
            if (audioCallbackHandler != null && stream.token != null) {
                audioCallbackHandler.registerCallback(stream.token, this);
            }
            mediaPlayer.play(new IMediaPlayer.MediaResource(stream.url, stream.token));
            // Only a positive offset seeks; 0 or less plays from the start, e.g. offset 30000
            // seeks to 30 s.
            if (stream.offsetInMilliseconds > 0) {
                mediaPlayer.seekTo((int) stream.offsetInMilliseconds);
            }
            // the player seeks once it has prepared the stream: its position is still 0 here
            sendPlaybackEvent("PlaybackStarted", stream.offsetInMilliseconds);
        } else if ("Stop".equals(name) || "ClearQueue".equals(name)) {
            // Stop and ClearQueue are handled alike: the player stops and PlaybackStopped reports
            // the position at that moment, keeping the token.
            mediaPlayer.stop();
            sendPlaybackEvent("PlaybackStopped");
        } else {
            // Any other directive name in this namespace is refused as UNSUPPORTED_OPERATION and
            // changes no state.
            throw new HandleDirectiveException(HandleDirectiveException.ExceptionType.UNSUPPORTED_OPERATION,
                    "audio_player cannot handle the command");
        }
    }

    @Override
    public ClientContext clientContext() {
        // Built fresh on each call from the live player, e.g. token t1 at 5000 ms while PLAYING
        // gives t1, 5000, PLAYING.
        PlaybackPayload payload = new PlaybackPayload();
        payload.token = currentToken;
        payload.offsetInMilliseconds = mediaPlayer.getCurrentPosition();
        payload.playerActivity = activity();
        return new ClientContext(new Header(getNameSpace(), "PlaybackState"), payload);
    }

    @Override
    public void release() {
        // Only stops playback; the listeners added to the player stay registered.
        mediaPlayer.stop();
    }

    @Override
    public HashMap<String, Class<?>> supportPayload() {
        // Keys are the namespace followed directly by the directive name; Stop and ClearQueue
        // carry no fields, so they parse into the plain Payload class.
        HashMap<String, Class<?>> map = new HashMap<>();
        map.put(getNameSpace() + "Play", PlayPayload.class);
        map.put(getNameSpace() + "Stop", Payload.class);
        map.put(getNameSpace() + "ClearQueue", Payload.class);
        return map;
    }
}
