/*
 * Exposes part of a media player to callers: data source, headers, offsets and start position,
 * prepare and playback control, seeking, volume and mute, surface or display output, and queries
 * for position, duration, state, track names and video size and SAR. Events come back through the
 * single VideoEventListener given to setPlayerListener. setDataSource can throw IOException.
 */
package com.baidu.duer.superapp.player.event;

import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.baidu.duer.superapp.player.SuperVideoView;

import java.io.IOException;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 视频播放外放methods,暴露部分MediaPlayer方法
 */
public interface VideoPlayer {

    /**
     * A NullPlayerHolder marker, not a VideoPlayer, so none of the player methods can be called on
     * it.
     */
    @NotNull
    public static final NullPlayerHolder NULL_PLAYER = NullPlayerHolder.INSTANCE;

    @NotNull
    public String[] getTrackNames();

    public boolean isPlaying();

    public void pause();

    public void reset();

    public void stop();

    public void seekTo(long timeMs);

    public void release();

    public void prepareAsync();

    public void setDataSource(@NotNull Uri uri) throws IOException;

    public void setStartPosition(long timeMs);

    public void start();

    public long getCurrentPosition();

    public long getDuration();

    public void setDisplay(@Nullable SurfaceHolder sh);

    public void setSurface(@NotNull Surface surface);

    public void setHeaders(@Nullable Map<String, String> headers);

    public void setLooping(boolean looping);

    public void setVolume(float left, float right);

    public void setMute(boolean mute);

    @NotNull
    public SuperVideoView.PlayerState getState();

    public void setPlayerListener(@Nullable VideoEventListener listener);

    public void setOffsets(@NotNull Map<String, Long> offsets);

    public int getVideoWidth();

    public int getVideoHeight();

    public int getVideoSarNum();

    public int getVideoSarDen();

    public static final class NullPlayerHolder {
        static final NullPlayerHolder INSTANCE = new NullPlayerHolder();

        /**
         * The private constructor leaves INSTANCE as the only instance, so the marker can be
         * compared by identity.
         */
        private NullPlayerHolder() {
        }
    }
}
