/*
 * Presents an IMediaPlayer that forwards each control and query call to an IjkMediaPlayerImpl2
 * delegate and fans the delegate's callbacks out to its own listener list. The delegate is given
 * playerListener, whose methods each call a dispatch method that loops over listeners, dropping
 * the MEDIA_TYPE argument the notify callbacks carry. The same listeners list object is handed to
 * the delegate as well. release tears down the delegate first and then empties the list.
 */
package com.baidu.duer.superapp.dcs.framework.mediaplayer;

import android.content.Context;

import com.baidu.duer.dcs.api.player.IMediaPlayer;

import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogicMediaPlayerImpl implements IMediaPlayer {
    /**
     * Copy-on-write list: each dispatch loop iterates a snapshot, so a listener that adds or
     * removes listeners inside a callback does not disturb the loop in progress.
     */
    private List<IMediaPlayerListener> listeners = new CopyOnWriteArrayList<>();
    private IMediaPlayer delegate;

    public LogicMediaPlayerImpl(Context context) {
        // playerListener is declared below the constructor, but as a field initializer it is
        // assigned before this body runs, so the delegate never receives null.
        delegate = new IjkMediaPlayerImpl2(playerListener, listeners);
    }

    /**
     * Maps the delegate's callback interface onto IMediaPlayerListener. notifyPlaying,
     * notifyDuration, notifyPaused and notifyStopped become onPlaying, onDuration, onPaused and
     * onStopped, while the buffering, error, init, prepared and release callbacks keep their
     * names.
     */
    private LogicMediaPlayerListener playerListener = new LogicMediaPlayerListener() {

        @Override
        public void notifyPlaying(MEDIA_TYPE type) {
            dispatchPlaying();
        }

        @Override
        public void notifyDuration(MEDIA_TYPE type, long duration) {
            dispatchDuration(duration);
        }

        @Override
        public void notifyPaused(MEDIA_TYPE type) {
            dispatchPaused();
        }

        @Override
        public void notifyStopped(MEDIA_TYPE type) {
            dispatchStopped();
        }

        @Override
        public void onBufferingEnd() {
            dispatchBufferingEnd();
        }

        @Override
        public void onBufferingStart() {
            dispatchBufferingStart();
        }

        @Override
        public void onBufferingUpdate(int percent) {
            dispatchBufferingUpdate(percent);
        }

        @Override
        public void onError(String utteranceId, ErrorType errorType) {
            dispatchError(utteranceId, errorType);
        }

        @Override
        public void onInit() {
            dispatchInit();
        }

        @Override
        public void onPrepared() {
            dispatchPrepared();
        }

        @Override
        public void onRelease() {
            dispatchRelease();
        }
    };

    /**
     * Each dispatch method skips null entries, because addMediaPlayerListener does not reject null
     * and the list accepts it.
     */
    private void dispatchBufferingEnd() {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onBufferingEnd();
            }
        }
    }

    private void dispatchBufferingStart() {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onBufferingStart();
            }
        }
    }

    private void dispatchBufferingUpdate(int percent) {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onBufferingUpdate(percent);
            }
        }
    }

    private void dispatchDuration(long duration) {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onDuration(duration);
            }
        }
    }

    private void dispatchError(String utteranceId, ErrorType errorType) {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onError(utteranceId, errorType);
            }
        }
    }

    private void dispatchInit() {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onInit();
            }
        }
    }

    private void dispatchPaused() {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onPaused();
            }
        }
    }

    private void dispatchPrepared() {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onPrepared();
            }
        }
    }

    private void dispatchRelease() {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onRelease();
            }
        }
    }

    private void dispatchPlaying() {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onPlaying();
            }
        }
    }

    private void dispatchStopped() {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onStopped();
            }
        }
    }

    @Override
    public void addMediaPlayerListener(IMediaPlayerListener iMediaPlayerListener) {
        // Deduplicates by equals, so registering the same listener twice still yields one callback
        // per event.
        if (!listeners.contains(iMediaPlayerListener)) {
            listeners.add(iMediaPlayerListener);
        }
    }

    @Override
    public float getBufferPercentage() {
        return delegate.getBufferPercentage();
    }

    @Override
    public long getCurrentPosition() {
        return delegate.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return delegate.getDuration();
    }

    @Override
    public boolean getMute() {
        return delegate.getMute();
    }

    @Override
    public PlayState getPlayState() {
        return delegate.getPlayState();
    }

    @Override
    public float getVolume() {
        return delegate.getVolume();
    }

    @Override
    public void pause() {
        // Transport calls are logged under the LogicMediaPlayerImpl tag before delegating; volume,
        // mute and query calls are not logged.
        Logger.t("LogicMediaPlayerImpl").d("pause::");
        delegate.pause();
    }

    @Override
    public void play(MediaResource mediaResource) {
        Logger.t("LogicMediaPlayerImpl").d("play::mediaResource=" + mediaResource);
        delegate.play(mediaResource);
    }

    @Override
    public void release() {
        // The delegate is released before the list is cleared, so callbacks it issues while
        // releasing can still reach current listeners. Afterwards, previously registered listeners
        // receive nothing.
        delegate.release();
        listeners.clear();
    }

    @Override
    public void removeMediaPlayerListener(IMediaPlayerListener iMediaPlayerListener) {
        listeners.remove(iMediaPlayerListener);
    }

    @Override
    public void reset() {
        delegate.reset();
    }

    @Override
    public void resume() {
        Logger.t("LogicMediaPlayerImpl").d("resume::");
        delegate.resume();
    }

    @Override
    public void seekTo(int i) {
        Logger.t("LogicMediaPlayerImpl").d("seekTo::" + i);
        delegate.seekTo(i);
    }

    @Override
    public void setMute(boolean mute) {
        delegate.setMute(mute);
    }

    @Override
    public void setVolume(float volume) {
        delegate.setVolume(volume);
    }

    @Override
    public void stop() {
        Logger.t("LogicMediaPlayerImpl").d("stop::mediaPlayer=" + delegate);
        delegate.stop();
    }
}
