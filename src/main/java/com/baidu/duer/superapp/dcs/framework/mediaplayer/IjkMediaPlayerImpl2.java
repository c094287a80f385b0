package com.baidu.duer.superapp.dcs.framework.mediaplayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.util.mediaplayer.MediaPlayerPreferenceUtil;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.NetWorkUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;
import com.baidu.duer.superapp.dcs.framework.mediaplayer.c.PerformanceMonitor;
import com.baidu.duer.superapp.utils.AndroidUtils;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkMediaPlayerImpl2 implements IMediaPlayer {
    private static final String TAG = "MediaPlayerImpl";

    /**
     * Shared by the public methods, the ijk callbacks and PlayerHandler; the handler's progress
     * loop ends itself as soon as this is no longer PLAYING.
     */
    private IMediaPlayer.PlayState playState = IMediaPlayer.PlayState.IDLE;
    private LogicMediaPlayerListener listener;
    private String url;
    private boolean buffering;
    /**
     * Pending seek target. A seekTo before preparation is stored here and replayed by
     * startPlayback; progress ticks overwrite it with the current position, and completion or
     * resetState zero it.
     */
    private int seekPositionMs;
    /**
     * -1 after resetState means no update has arrived, so the first onBufferingUpdate always
     * differs and is reported.
     */
    private float bufferPercentage;
    private boolean prepared;
    private boolean mute;
    /**
     * The 0.8 default is replaced in the constructor by the persisted "currentVolume" preference.
     */
    private float volume = 0.8f;
    /**
     * The list is supplied by the caller and is cleared in place by release().
     */
    private List<IMediaPlayerListener> listeners;
    private IjkMediaPlayer mediaPlayer;
    private Context context = SystemServiceManager.getAppContext();
    private PlayerHandler handler;
    private AssetFileDescriptor assetFd = null;

    /**
     * Last string given to initMediaPlayer; resume() and the weak-network retry rebuild the player
     * from it.
     */
    private String dataSource;
    private Thread assetThread;
    /**
     * Armed by every play() and consumed by the first weak-network error, so each play gets at
     * most one automatic retry.
     */
    private boolean needRetry = false;

    private PerformanceMonitor playbackReporter;

    /**
     * Set by any native-invoke callback and cleared on each error; together with tcpSpeed it feeds
     * the weak-network test in onError.
     */
    private boolean nativeInvoked = false;
    private long tcpSpeed = 0;

    /**
     * Volume and mute are restored from the preferences that setVolume and setMute write. The
     * handler is bound to the main looper, so progress and stall messages run on the main thread.
     */
    public IjkMediaPlayerImpl2(LogicMediaPlayerListener listener, List<IMediaPlayerListener> listeners) {
        this.listener = listener;
        volume = (float) MediaPlayerPreferenceUtil.get(context, "currentVolume", 0.8f);
        mute = (boolean) MediaPlayerPreferenceUtil.get(context, "isMute", false);
        this.listeners = listeners;
        handler = new PlayerHandler(Looper.getMainLooper());
    }

    /**
     * The states in which scheduleBufferCheck arms a stall check.
     */
    private boolean isActive() {
        return playState == IMediaPlayer.PlayState.PLAYING
                || playState == IMediaPlayer.PlayState.PREPARED
                || playState == IMediaPlayer.PlayState.PREPARING;
    }

    /**
     * Returns false, keeping the existing player, only when the same string is already loaded, a
     * player exists and the state is not ERROR. Playing X again while X is PLAYING returns false;
     * after an error it returns true. Otherwise the old player is released and a new one is
     * configured with listeners and options.
     */
    private boolean initMediaPlayer(@NonNull String url) {
        if (url.equals(this.dataSource) && mediaPlayer != null && playState != PlayState.ERROR) {
            LogUtil.dc(TAG, "initMediaPlayer return");
            return false;
        }
        this.dataSource = url;
        releaseMediaPlayer();
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnNativeInvokeListener(nativeInvokeListener);
        mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
        // Asks ijkplayer to reconnect dropped network streams.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 1);
        if (AndroidUtils.isDebuggable()) {
            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);
        }

        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        // "vn" and "nodisp" turn off video decoding and display, so only the audio track is
        // handled.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "vn", 1);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "nodisp", 1);

        // The previous monitor is released before a new one is bound to the new data source and
        // this player.
        if (playbackReporter != null) {
            playbackReporter.release();
        }
        playbackReporter = new PerformanceMonitor(dataSource, this);
        return true;
    }

    /**
     * Null entries in the shared list are skipped rather than removed.
     */
    private void notifyCompletion() {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onCompletion();
            }
        }
    }

    private void notifyProgress(int progress) {
        for (IMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.onUpdateProgress(progress);
            }
        }
    }

    /**
     * seekAtPrepared is true only on the resume and retry paths, where the performance monitor is
     * neither marked nor restarted. An empty stored url or an empty argument reports an internal
     * device error, sets ERROR and creates no player.
     */
    private void playUrl(String url, boolean seekAtPrepared) {
        if (TextUtils.isEmpty(this.url) || TextUtils.isEmpty(url)) {
            Logger.t(TAG).d("play-url is empty");
            if (listener != null) {
                listener.onError("play-url is empty.", IMediaPlayer.ErrorType.MEDIA_ERROR_INTERNAL_DEVICE_ERROR);
            }
            playState = IMediaPlayer.PlayState.ERROR;
            return;
        }

        if (listener != null) {
            listener.onInit();
        }

        boolean isNewPlayer = initMediaPlayer(url);
        Logger.t(TAG).d("play-url:" + this.url + ",isNewPlayer:" + isNewPlayer);

        // Relies on initMediaPlayer having run, so playbackReporter is non-null here.
        if (!seekAtPrepared) {
            playbackReporter.markStart();
            playbackReporter.startMonitoring();
        }

        if (isNewPlayer) {
            if (this.url.startsWith("assets://") && this.url.length() > "assets://".length()) {
                playAsset(this.url.substring("assets://".length()));
            } else {
                playState = PlayState.PREPARING;
                scheduleBufferCheck();
                playUrlAsync(this.url);
            }
        } else {
            // A reused player that is already prepared starts without prepareAsync. One still
            // preparing is started by onPrepared.
            playState = PlayState.PREPARING;
            scheduleBufferCheck();
            if (prepared) {
                startPlayback(mediaPlayer);
            }
        }
    }

    /**
     * Opens the asset and prepares the player on a new thread. The descriptor is kept in assetFd
     * so releaseMediaPlayer or release can close it. Failures set ERROR and call listener.onError
     * from this background thread.
     */
    private void playAsset(final String asset) {
        assetThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.t(TAG).d("playAsset:" + asset);
                try {
                    AssetManager assetManager = context.getAssets();
                    assetFd = assetManager.openFd(asset);
                    mediaPlayer.setDataSource(assetFd.getFileDescriptor());
                    Logger.t(TAG).d("-------playAsset, prepareAsync");
                    mediaPlayer.prepareAsync();
                    playState = PlayState.PREPARING;
                } catch (Exception e) {
                    Logger.t(TAG).d("playAsset", e);
                    playState = IMediaPlayer.PlayState.ERROR;
                    if (listener != null) {
                        listener.onError("IOException play playAsset", IMediaPlayer.ErrorType.MEDIA_ERROR_INTERNAL_DEVICE_ERROR);
                    }
                }
            }
        });
        assetThread.start();
    }

    /**
     * Reads the player into a local and returns early when none exists. setDataSource or
     * prepareAsync exceptions set ERROR and report an internal device error; on success onPrepared
     * later drives startPlayback.
     */
    private void playUrlAsync(String url) {
        IjkMediaPlayer mp = mediaPlayer;
        if (mp == null) {
            Logger.t(TAG).e("#playWithResetAsync return ,mediaplayer is null!");
            return;
        }
        try {
            mp.setDataSource(url);
            mediaPlayer.prepareAsync();
            Logger.t(TAG).d("-------setDataSource prepareAsync");
        } catch (Exception e) {
            Logger.e(e, "playWithResetAsync");
            playState = PlayState.ERROR;
            if (listener != null) {
                listener.onError("IOException play playAsset url:" + url, IMediaPlayer.ErrorType.MEDIA_ERROR_INTERNAL_DEVICE_ERROR);
            }
        }
    }

    /**
     * No-op when no player exists. Otherwise it clears the per-player flags, detaches the
     * callbacks before release so the dying player cannot call back into this object, closes any
     * asset descriptor and returns to IDLE. Pending progress messages stop themselves on the next
     * tick because the state is no longer PLAYING.
     */
    private void releaseMediaPlayer() {
        Logger.t(TAG).d("releaseIjkMedia::" + mediaPlayer + "::" + playState);
        if (mediaPlayer == null) {
            return;
        }
        resetState();

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }

        mediaPlayer.resetListeners();
        mediaPlayer.release();
        mediaPlayer = null;
        if (assetFd != null) {
            try {
                assetFd.close();
            } catch (IOException e) {
                Logger.e(e, "get exception here");
            }
            assetFd = null;
        }

        playState = PlayState.IDLE;
    }

    private void resetState() {
        seekPositionMs = 0;
        bufferPercentage = -1;
        prepared = false;
        buffering = false;
    }

    /**
     * Arms a stall check only while active and not already buffering, replacing any pending check.
     * The current position travels in message.obj. If it was 42000 ms and is still 42000 ms after
     * 1500 ms, the handler reports buffering start.
     */
    private void scheduleBufferCheck() {
        if (isActive() && !buffering) {
            handler.removeMessages(MSG_DETECT_BUFFERING_UNDERRUN);
            Message message = handler.obtainMessage(MSG_DETECT_BUFFERING_UNDERRUN);
            message.obj = getCurrentPosition();
            handler.sendMessageDelayed(message, MSG_DETECT_BUFFERING_UNDERRUN_DELAY);
        }
    }

    /**
     * Runs when preparation finishes, or directly for a reused player that is already prepared. A
     * pause() during preparation leaves PAUSED, so the player is marked prepared and given its
     * volume but not started; resume() starts it later.
     */
    private void startPlayback(tv.danmaku.ijk.media.player.IMediaPlayer mp) {
        Logger.t(TAG).d("onPrepared-mCurrentState:" + playState);
        boolean pausedBeforeStart = playState == IMediaPlayer.PlayState.PAUSED;

        playState = IMediaPlayer.PlayState.PREPARED;
        prepared = true;

        if (listener != null) {
            listener.onPrepared();
        }
        LogUtil.dc(TAG, "currentVolume:" + volume);
        LogUtil.dc(TAG, "currentSeekMilliseconds:" + seekPositionMs);

        // When not muted, setVolume applies the stored volume and persists it again; mute is
        // already false on that path.
        if (mute) {
            mediaPlayer.setVolume(0, 0);
        } else {
            setVolume(volume);
        }
        if (pausedBeforeStart) {
            playState = IMediaPlayer.PlayState.PAUSED;
            return;
        }

        Logger.t(TAG).d("-------startRealPlay, mp.start");
        if (mp != null) {
            Logger.t(TAG).d("#startRealPlay success...");
            mp.start();
        } else {
            Logger.t(TAG).e("#startRealPlay failed... coursed by imediaplayer is null!");
        }

        playState = PlayState.PLAYING;
        if (listener != null) {
            Logger.t(TAG).d("-----startRealPlay  mp.getDuration()");
            listener.notifyDuration(LogicMediaPlayerListener.MEDIA_TYPE.MEDIA_TYPE_NORMAL, mp.getDuration());
        }
        if (listener != null) {
            listener.notifyPlaying(LogicMediaPlayerListener.MEDIA_TYPE.MEDIA_TYPE_NORMAL);
        }
        // Starts the one-second progress loop in PlayerHandler.
        handler.obtainMessage(MSG_UPDATE_PROGRESS).sendToTarget();
        // Replays a seek requested before preparation, for example seekTo(30000) while PREPARING.
        if (seekPositionMs > 0) {
            seekTo(seekPositionMs);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // implement IMediaPlayer interface
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public float getBufferPercentage() {
        // 0 before any player, -1 after a reset until the first buffering update, then the last
        // percent reported.
        return bufferPercentage;
    }

    /**
     * Returns 0 with no player or in IDLE or ERROR, so the stall check compares 0 with 0 in those
     * states.
     */
    @Override
    public long getCurrentPosition() {
        if (mediaPlayer == null) {
            LogUtil.dc(TAG, "getCurrentPosition mMediaPlayer == null");
            return 0;
        }
        if (playState == PlayState.IDLE || playState == PlayState.ERROR) {
            LogUtil.dc(TAG, "getCurrentPosition mCurrentState: " + playState);
            return 0;
        }
        long position = mediaPlayer.getCurrentPosition();
        LogUtil.dc(TAG, "getCurrentPosition: " + position);
        return position;
    }

    /**
     * Returns 0 with no player or in IDLE or ERROR; resume() treats 0 as the sign that the player
     * must be rebuilt.
     */
    @Override
    public long getDuration() {
        if (mediaPlayer == null) {
            LogUtil.dc(TAG, "getDuration mMediaPlayer == null");
            return 0;
        }
        if (playState == PlayState.IDLE || playState == PlayState.ERROR) {
            LogUtil.dc(TAG, "getDuration mCurrentState: " + playState);
            return 0;
        }
        long duration = mediaPlayer.getDuration();
        LogUtil.dc(TAG, "getDuration:" + duration);
        return duration;
    }

    @Override
    public boolean getMute() {
        return mute;
    }

    @Override
    public PlayState getPlayState() {
        return playState;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void pause() {
        Logger.t(TAG).v("MediaPlayerImpl#pause");

        // Progress and the underrun check stop first. PREPARING and PREPARED only change state,
        // because the player has not started yet.
        handler.removeMessages(MSG_UPDATE_PROGRESS);
        handler.removeMessages(MSG_DETECT_BUFFERING_UNDERRUN);
        Logger.t(TAG).d("pause-mCurrentState = " + playState);
        // Only a playing player is natively paused and reported as paused; other states are left
        // unchanged.
        if (playState == IMediaPlayer.PlayState.PLAYING) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            playState = IMediaPlayer.PlayState.PAUSED;
            if (listener != null) {
                listener.notifyPaused(LogicMediaPlayerListener.MEDIA_TYPE.MEDIA_TYPE_NORMAL);
            }
        } else if (playState == IMediaPlayer.PlayState.PREPARED || playState == PlayState.PREPARING) {
            playState = IMediaPlayer.PlayState.PAUSED;
        }
    }

    /**
     * Stream resources are ignored entirely. For others the retry is re-armed, the url stored and
     * the token used as the reuse key.
     */
    @Override
    public synchronized void play(IMediaPlayer.MediaResource mps) {
        Logger.t(TAG).v("MediaPlayerImpl#play");
        if (!mps.isStream) {
            needRetry = true;
            this.url = mps.url;
            playUrl(mps.token, false);
        }
    }

    /**
     * Unlike releaseMediaPlayer, this stops and releases the player directly, and onRelease is
     * reported only if a player existed.
     */
    @Override
    public void release() {
        Logger.t(TAG).v("MediaPlayerImpl#release");
        if (assetThread != null) {
            assetThread.interrupt();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            playState = IMediaPlayer.PlayState.IDLE;
            if (listener != null) {
                listener.onRelease();
            }
        }
        listeners.clear();
        handler.removeMessages(MSG_UPDATE_PROGRESS);

        if (assetFd != null) {
            try {
                assetFd.close();
            } catch (IOException e) {
                Logger.e(e, "get exception here");
            }
        }
    }

    /**
     * Keeps the shared list free of duplicates; null can be added but is skipped when notifying.
     */
    @Override
    public void addMediaPlayerListener(IMediaPlayer.IMediaPlayerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeMediaPlayerListener(IMediaPlayerListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Changes only the state; the player, flags and pending messages are untouched.
     */
    @Override
    public void reset() {
        playState = IMediaPlayer.PlayState.IDLE;
    }

    /**
     * From PAUSED, PREPARED, STOPPED or COMPLETED with a known duration, this restarts the
     * existing player and the progress and stall loops. With a zero duration, or from ERROR, it
     * rebuilds the player from dataSource. The two branches never both run, because the first
     * leaves PLAYING or returns.
     */
    @Override
    public void resume() {
        Logger.t(TAG).v("MediaPlayerImpl#resume ::" + playState);
        if (playState == IMediaPlayer.PlayState.PAUSED
                || playState == IMediaPlayer.PlayState.PREPARED
                || playState == IMediaPlayer.PlayState.STOPPED
                || playState == IMediaPlayer.PlayState.COMPLETED) {
            if (getDuration() == 0) {
                releaseMediaPlayer();
                playUrl(dataSource, true);
                return;
            }
            Logger.t(TAG).d("-------resume, mMediaPlayer.start");
            if (mediaPlayer != null) {
                mediaPlayer.start();
                playbackReporter.markStart();
            }
            playState = IMediaPlayer.PlayState.PLAYING;
            if (listener != null) {
                listener.notifyPlaying(LogicMediaPlayerListener.MEDIA_TYPE.MEDIA_TYPE_NORMAL);
            }
            scheduleBufferCheck();
            handler.removeMessages(MSG_UPDATE_PROGRESS);
            handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        }
        if (playState == IMediaPlayer.PlayState.ERROR) {
            releaseMediaPlayer();
            playUrl(dataSource, true);
        }
    }

    /**
     * The target is stored before the prepared check so an early seek survives until
     * startPlayback. Negative values are stored but never sent. Progress polling pauses during the
     * seek, and onSeekComplete restarts it.
     */
    @Override
    public void seekTo(int milliseconds) {
        seekPositionMs = milliseconds;
        if (!prepared) {
            return;
        }
        Logger.t(TAG).d("seekTo,currentSeekMilliseconds:" + seekPositionMs);
        if (mediaPlayer != null) {
            if (playState == IMediaPlayer.PlayState.ERROR || playState == IMediaPlayer.PlayState.IDLE) {
                return;
            }

            if (milliseconds >= 0) {
                handler.removeMessages(MSG_UPDATE_PROGRESS);
                mediaPlayer.seekTo(milliseconds);
                scheduleBufferCheck();
            }
        }
    }

    /**
     * Unmuting restores the stored volume rather than a fixed level; the flag is persisted either
     * way.
     */
    @Override
    public void setMute(boolean mute) {
        Logger.t(TAG).v("MediaPlayerImpl#setMute mute=" + mute);
        this.mute = mute;
        if (mediaPlayer != null) {
            if (mute) {
                mediaPlayer.setVolume(0, 0);
            } else {
                mediaPlayer.setVolume(volume, volume);
            }
        }
        MediaPlayerPreferenceUtil.put(context, "isMute", this.mute);
    }

    /**
     * Any explicit volume also clears mute, and both values are persisted for the next instance.
     * Native exceptions are logged and do not block persisting.
     */
    @Override
    public void setVolume(float v) {
        Logger.t(TAG).v("setVolume:: volume=" + v);
        this.mute = false;
        this.volume = v;
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(v, v);
            }
        } catch (Exception e) {
            Logger.e(e, "setVolume Exception");
        }
        MediaPlayerPreferenceUtil.put(context, "currentVolume", this.volume);
        MediaPlayerPreferenceUtil.put(context, "isMute", this.mute);
    }

    /**
     * The native player is paused rather than stopped, so resume() can call start() on it again.
     * STOPPED is set and reported only when a player exists.
     */
    @Override
    public void stop() {
        Logger.t(TAG).v("MediaPlayerImpl#stop");
        if (assetThread != null) {
            assetThread.interrupt();
        }
        handler.removeMessages(MSG_UPDATE_PROGRESS);
        handler.removeMessages(MSG_DETECT_BUFFERING_UNDERRUN);
        if (mediaPlayer != null) {
            buffering = false;

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            playState = IMediaPlayer.PlayState.STOPPED;
            if (listener != null) {
                listener.notifyStopped(LogicMediaPlayerListener.MEDIA_TYPE.MEDIA_TYPE_NORMAL);
            }
        }
    }

    /**
     * Every info event goes to the monitor. Buffering start does not report immediately; it only
     * arms a stall check. Buffering end clears the flag only when a logic listener is set.
     */
    private IjkMediaPlayer.OnInfoListener infoListener = new IjkMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer, int what, int extra) {
            playbackReporter.onInfo(what, extra);
            if (what == IjkMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                scheduleBufferCheck();
            } else if (what == IjkMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                if (listener != null) {
                    Logger.t("sendBufferUnderRunMessage").d("onBufferingEnd");
                    listener.onBufferingEnd();
                    buffering = false;
                }
            }
            return false;
        }
    };

    private IjkMediaPlayer.OnPreparedListener preparedListener = new IjkMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(tv.danmaku.ijk.media.player.IMediaPlayer mp) {
            startPlayback(mp);
        }
    };

    /**
     * Forwards the percent to the logic listener only when it changes.
     */
    private IjkMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new IjkMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(tv.danmaku.ijk.media.player.IMediaPlayer mp, int percent) {
            float bufferPercent = percent * 1.0f;
            if (bufferPercentage != bufferPercent) {
                bufferPercentage = bufferPercent;
                if (listener != null) {
                    listener.onBufferingUpdate((int) bufferPercentage);
                }
            }
        }
    };

    /**
     * Records the current TCP speed and that a native event happened, for the weak-network test in
     * onError.
     */
    private IjkMediaPlayer.OnNativeInvokeListener nativeInvokeListener = new IjkMediaPlayer.OnNativeInvokeListener() {
        @Override
        public synchronized boolean onNativeInvoke(int what, Bundle args) {
            tcpSpeed = mediaPlayer.getTcpSpeed();
            Logger.t(TAG).d("what:" + what + ", args:" + args + ", mTcpSpeed:" + tcpSpeed);
            nativeInvoked = true;
            playbackReporter.onErrorInfo(what, args);
            return false;
        }
    };

    /**
     * Error -38 is swallowed without changing state. A network counts as weak when it is connected
     * and either a native event has occurred since the last error or the TCP speed is below 50000.
     * For example, a speed of 20000 while connected with retry armed rebuilds the player once
     * instead of reporting.
     */
    private IjkMediaPlayer.OnErrorListener errorListener = new IjkMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer, int what, int extra) {
            Logger.t(TAG).d("onError:" + what + ", extra:" + extra);

            if (what == -38) {
                return true;
            }

            handler.removeMessages(MSG_UPDATE_PROGRESS);
            boolean netWorkAvailable = NetWorkUtil.isNetworkConnected(context);
            boolean isWeakNet = (nativeInvoked || tcpSpeed < 50000) && netWorkAvailable;
            Logger.t(TAG).d("isWeakNet:" + isWeakNet + ", isNeedRetry:" + needRetry + ", netWorkAvailable:" + netWorkAvailable);
            nativeInvoked = false;
            if (isWeakNet && needRetry) {
                needRetry = false;
                releaseMediaPlayer();
                playUrl(dataSource, true);
                return true;
            }

            playState = IMediaPlayer.PlayState.ERROR;
            IMediaPlayer.ErrorType errorType;
            JSONObject json = new JSONObject();
            try {
                // isWeakNet implies the network is available, so at most one statisticsType value
                // is written.
                if (isWeakNet) {
                    json.put("statisticsType", -1);
                }
                if (!netWorkAvailable) {
                    json.put("statisticsType", -2);
                }
                json.put("msg", "what: " + what + "; extra:" + extra);
                json.put("url", url);
            } catch (JSONException e) {
                Logger.e(e, "get exception here");
            }
            // Maps ijkplayer error codes onto IMediaPlayer error types; unlisted codes become
            // MEDIA_ERROR_UNKNOWN.
            switch (what) {
                case IjkMediaPlayer.MEDIA_ERROR_UNSUPPORTED: {
                    errorType = IMediaPlayer.ErrorType.MEDIA_ERROR_INTERNAL_DEVICE_ERROR;
                    break;
                }
                case IjkMediaPlayer.MEDIA_ERROR_MALFORMED: {
                    errorType = IMediaPlayer.ErrorType.MEDIA_ERROR_INTERNAL_SERVER_ERROR;
                    break;
                }
                case IjkMediaPlayer.MEDIA_ERROR_IO: {
                    errorType = IMediaPlayer.ErrorType.MEDIA_ERROR_INVALID_REQUEST;
                    break;
                }
                case IjkMediaPlayer.MEDIA_ERROR_TIMED_OUT: {
                    errorType = IMediaPlayer.ErrorType.MEDIA_ERROR_SERVICE_UNAVAILABLE;
                    break;
                }
                default: {
                    errorType = IMediaPlayer.ErrorType.MEDIA_ERROR_UNKNOWN;
                    break;
                }
            }
            if (listener != null) {
                Logger.t(TAG).d("onError::" + json + "::errorType::" + errorType);
                listener.onError(json.toString(), errorType);
            }
            return true;
        }
    };

    /**
     * Ignored in ERROR. Otherwise it reports 100% progress, clears the pending seek and sets
     * COMPLETED before notifying, so resume() from COMPLETED calls start() again.
     */
    private IjkMediaPlayer.OnCompletionListener completionListener = new IjkMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(tv.danmaku.ijk.media.player.IMediaPlayer mp) {
            if (playState != IMediaPlayer.PlayState.ERROR) {
                handler.removeMessages(MSG_UPDATE_PROGRESS);
                notifyProgress(100);
                Logger.t(TAG).d("#onCompletion:");
                seekPositionMs = 0;
                playState = IMediaPlayer.PlayState.COMPLETED;

                notifyCompletion();
            }
        }
    };

    /**
     * Restarts the progress loop immediately, since seekTo stopped it.
     */
    private IjkMediaPlayer.OnSeekCompleteListener seekCompleteListener = new IjkMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(tv.danmaku.ijk.media.player.IMediaPlayer mp) {
            handler.removeMessages(MSG_UPDATE_PROGRESS);
            handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        }
    };

    /**
     * Message codes for PlayerHandler; the delay is the stall window in milliseconds.
     */
    static final int MSG_UPDATE_PROGRESS = 1;
    static final int MSG_DETECT_BUFFERING_UNDERRUN = 6;
    static final int MSG_DETECT_BUFFERING_UNDERRUN_DELAY = 1500;

    /**
     * lastPosition holds the position seen on the previous progress tick; movement since then ends
     * a stall detected earlier.
     */
    private final class PlayerHandler extends Handler {
        private long lastPosition;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS: {
                    LogUtil.dc(TAG, "MSG_UPDATE_PROGRESS");
                    // The loop ends itself outside PLAYING and is restarted only by startPlayback,
                    // resume or onSeekComplete.
                    if (playState != IMediaPlayer.PlayState.PLAYING) {
                        Logger.t(TAG).d("mCurrentState is not PLAYING !");
                        removeMessages(MSG_UPDATE_PROGRESS);
                        return;
                    }
                    long duration = getDuration();
                    long currentPosition = getCurrentPosition();
                    if (buffering && lastPosition != currentPosition) {
                        buffering = false;
                        if (listener != null) {
                            Logger.t("sendBufferUnderRunMessage").d("onBufferingEnd");
                            listener.onBufferingEnd();
                        }
                    }
                    lastPosition = currentPosition;
                    if (AndroidUtils.isDebuggable()) {
                        Logger.t(TAG).d("MSG_UPDATE_PROGRESS:: duration=" + duration + ":" + "currentPosition=" + currentPosition);
                    }
                    if (duration > 0 && currentPosition >= 0) {
                        seekPositionMs = (int) currentPosition;
                        // Percent of duration: a position of 50000 ms in a 200000 ms track gives
                        // 25. Only values from 0 to 100 reach listeners, but the monitor gets
                        // every value.
                        int seekPostion = (int) (100 * currentPosition / duration);
                        if (seekPostion >= 0 && seekPostion <= 100) {
                            notifyProgress(seekPostion);
                        }
                        playbackReporter.onProgress(seekPostion);
                    }
                    // Clearing before re-sending keeps a single one-second chain even if another
                    // path queued a tick.
                    removeMessages(MSG_UPDATE_PROGRESS);
                    sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
                    break;
                }
                // Does not reschedule itself; further checks come only from scheduleBufferCheck.
                // Buffering start is reported once per stall and only when a logic listener is
                // set.
                case MSG_DETECT_BUFFERING_UNDERRUN: {
                    handler.removeMessages(MSG_DETECT_BUFFERING_UNDERRUN);
                    long preCurrentPos = (long) msg.obj;
                    long currentPos = getCurrentPosition();
                    boolean isError = playState == PlayState.ERROR;
                    if (preCurrentPos == currentPos) {
                        if (!buffering && !isError) {
                            if (listener != null) {
                                buffering = true;
                                listener.onBufferingStart();
                            }
                        }
                    }
                    LogUtil.dc(TAG, "MSG_DETECT_BUFFERING_UNDERRUN preCurrentPos:" + preCurrentPos + ", currentPos:" + currentPos);
                }
            }
        }

        // constructor
        PlayerHandler(Looper looper) {
            // The constructor passes the main looper here.
            super(looper);
        }
    }
}
