// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
// Playback hands on to Android's MediaPlayer.
package com.baidu.duer.dcs.androidsystemimpl.player;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.baidu.duer.dcs.api.IChannelMediaPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaPlayerImpl implements IChannelMediaPlayer {
    private final int streamType;
    private final List<IMediaPlayerListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer player;
    private PlayState state = PlayState.IDLE;
    private float volume = 1.0f;
    private boolean mute;
    private boolean active;

    public MediaPlayerImpl(int streamType) {
        this.streamType = streamType;
    }

    private void applyVolume() {
        if (player != null) {
            float v = mute ? 0f : volume;
            player.setVolume(v, v);
        }
    }

    @Override
    public void play(MediaResource mediaResource) {
        release();
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(streamType).build());
        player.setOnPreparedListener(mp -> {
            state = PlayState.PREPARED;
            for (IMediaPlayerListener l : listeners) {
                l.onPrepared();
            }
            applyVolume();
            mp.start();
            state = PlayState.PLAYING;
            for (IMediaPlayerListener l : listeners) {
                l.onPlaying();
            }
        });
        player.setOnCompletionListener(mp -> {
            state = PlayState.COMPLETED;
            for (IMediaPlayerListener l : listeners) {
                l.onCompletion();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            state = PlayState.ERROR;
            for (IMediaPlayerListener l : listeners) {
                l.onError("what=" + what + ",extra=" + extra, ErrorType.MEDIA_ERROR_UNKNOWN);
            }
            return true;
        });
        try {
            player.setDataSource(mediaResource.url);
            state = PlayState.PREPARING;
            player.prepareAsync();
        } catch (Exception e) {
            state = PlayState.ERROR;
            for (IMediaPlayerListener l : listeners) {
                l.onError(e.getMessage(), ErrorType.MEDIA_ERROR_INVALID_REQUEST);
            }
        }
    }

    @Override
    public void pause() {
        if (player != null && state == PlayState.PLAYING) {
            player.pause();
            state = PlayState.PAUSED;
            for (IMediaPlayerListener l : listeners) {
                l.onPaused();
            }
        }
    }

    @Override
    public void resume() {
        if (player != null && state == PlayState.PAUSED) {
            player.start();
            state = PlayState.PLAYING;
            for (IMediaPlayerListener l : listeners) {
                l.onResume();
            }
        }
    }

    @Override
    public void stop() {
        if (player != null && state != PlayState.IDLE && state != PlayState.STOPPED) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            state = PlayState.STOPPED;
            for (IMediaPlayerListener l : listeners) {
                l.onStopped();
            }
        }
    }

    @Override
    public void reset() {
        if (player != null) {
            player.reset();
        }
        state = PlayState.IDLE;
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            player = null;
            for (IMediaPlayerListener l : listeners) {
                l.onRelease();
            }
        }
        state = PlayState.IDLE;
    }

    @Override
    public void seekTo(int milliseconds) {
        if (player != null) {
            player.seekTo(milliseconds);
        }
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
        applyVolume();
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void setMute(boolean mute) {
        this.mute = mute;
        applyVolume();
    }

    @Override
    public boolean getMute() {
        return mute;
    }

    @Override
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public float getBufferPercentage() {
        return 0;
    }

    @Override
    public PlayState getPlayState() {
        return state;
    }

    @Override
    public void addMediaPlayerListener(IMediaPlayerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeMediaPlayerListener(IMediaPlayerListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            pause();
        }
    }
}
