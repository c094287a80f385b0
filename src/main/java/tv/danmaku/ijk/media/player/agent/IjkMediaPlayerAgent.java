/*
 * Wraps one IjkMediaPlayer in a binder stub, so a remote client drives playback through
 * IIjkMediaPlayerAgent calls and gets the player's events back as IIjkMediaPlayerClient callbacks.
 * Most blocking calls are bracketed by sendMonitorMessage and removeMonitorMessage. A delayed
 * message goes to a per-instance monitor thread and is withdrawn when the call returns, so a call
 * still running after three seconds makes the monitor notify the client and exit the process.
 * Surface changes, track selection and release are posted as numbered messages to a per-instance
 * worker thread, and setStreamSelected blocks on a ConditionVariable until the worker opens it.
 */
package tv.danmaku.ijk.media.player.agent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.IIjkMediaPlayerAgent;
import tv.danmaku.ijk.media.player.IIjkMediaPlayerClient;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.MediaInfo;
import tv.danmaku.ijk.media.player.pragma.DebugLog;

/**
 * The agent registers itself as each player listener, so every callback below runs on the player's
 * side and is forwarded to the remote client.
 */
public class IjkMediaPlayerAgent extends IIjkMediaPlayerAgent.Stub implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnNativeInvokeListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnBufferingTimeUpdateListener, IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnInfoListener {
    public static final String TAG = "IjkMediaPlayerAgent";
    /**
     * Binder proxy for the remote client; cleared by _release, so every callback checks it for
     * null before forwarding.
     */
    private IIjkMediaPlayerClient mClient;
    /**
     * Read from binder threads and set to null on the worker thread by _release; null means
     * released, and each public method then does nothing or returns a default.
     */
    private volatile IjkMediaPlayer mPlayerImpl;
    /**
     * Kept so unlinkClientDeathHandler can pass the same recipient that linkClientDeathHandler
     * registered.
     */
    private IBinder.DeathRecipient mDeathHandler;
    /**
     * Runs WorkerHandler, which serializes surface changes, track selection and release on one
     * thread.
     */
    private HandlerThread mWorkderThread;
    private Handler mWorkerHandler;
    /**
     * Runs the handler that fires only when a monitored call has not removed its delayed message
     * in time.
     */
    private HandlerThread mMonitorThread;
    private Handler mMonitorHandler = null;
    private Integer mMessageCount = 0;
    /**
     * Set by release and cleared at the end of _release, so a second release call made while
     * teardown is queued returns early.
     */
    private Boolean mIsReleasing = false;
    private Context mContext;
    /**
     * Last surface handed to _setSurface; track selection checks it before selecting.
     */
    private Surface mSurface;

    /**
     * Closed by setStreamSelected before posting and opened by _setStreamSelected or releaseWoker;
     * the binder caller blocks on it in between.
     */
    private ConditionVariable mStreamSelectCondition = new ConditionVariable();
    /**
     * Shared counter giving each agent's two threads a distinct suffix, e.g. the second agent
     * built gets PlayerMonitor_1 and PlayerWorker_1.
     */
    private static volatile Long sThreadNum = 0L;
    private static final int MONITOR_MESSAGE = 1;
    /**
     * Last path passed to setDataSource, included in the report the monitor sends before exiting.
     */
    private String mDataSource;

    /**
     * Holds the agent only weakly, so messages still queued do not keep a dropped agent alive;
     * each case checks the reference before use.
     */
    static class WorkerHandler extends Handler {
        private WeakReference<IjkMediaPlayerAgent> ijkMediaPlayerAgentWeakReference;

        public WorkerHandler(Looper looper, IjkMediaPlayerAgent agent) {
            super(looper);
            ijkMediaPlayerAgentWeakReference = new WeakReference<IjkMediaPlayerAgent>(agent);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            DebugLog.i(TAG, "handleMessage: " + msg.what);
            // The codes match what the agent posts: 40011 and 40012 from setStreamSelected, 40007
            // from setSurface, 40006 from release.
            switch (msg.what) {
                case 40011:
                    try {
                        DebugLog.d(TAG, "SELECT_TRACK@" + ijkMediaPlayerAgentWeakReference.get().hashCode());
                        // arg1 carries the track index chosen by setStreamSelected.
                        int index = msg.arg1;
                        if (ijkMediaPlayerAgentWeakReference != null && ijkMediaPlayerAgentWeakReference.get() != null) {
                            // _setStreamSelected opens the condition itself, which wakes the
                            // binder thread waiting in setStreamSelected.
                            ijkMediaPlayerAgentWeakReference.get()._setStreamSelected(index, true);
                            DebugLog.d(TAG, "SELECT_TRACK@" + ijkMediaPlayerAgentWeakReference.get().hashCode() + " end");
                        }
                    } catch (Exception ijkException) {
                        DebugLog.e(TAG, "SELECT_TRACK failed");
                        ijkException.printStackTrace();
                    }
                    break;
                case 40007:
                    try {
                        // The surface travels in the message's data Bundle under the key
                        // "surface", as packed by setSurface.
                        Surface surface = msg.getData().getParcelable("surface");
                        if (ijkMediaPlayerAgentWeakReference != null && ijkMediaPlayerAgentWeakReference.get() != null) {
                            DebugLog.d(TAG, "SET_VIDEO_SURFACE: " + surface + "@" + ijkMediaPlayerAgentWeakReference.get().hashCode());
                            ijkMediaPlayerAgentWeakReference.get()._setSurface(surface);
                        }
                    } catch (Exception ijkException) {
                        ijkException.printStackTrace();
                    }
                    break;
                case 40006:

                    try {
                        if (ijkMediaPlayerAgentWeakReference != null && ijkMediaPlayerAgentWeakReference.get() != null) {
                            ijkMediaPlayerAgentWeakReference.get()._release();
                        }
                    } catch (Exception ijkException) {
                        ijkException.printStackTrace();
                    }
                    break;
                case 40012:
                    try {
                        DebugLog.d(TAG, "DESELECT_TRACK@" + ijkMediaPlayerAgentWeakReference.get().hashCode());
                        int index = msg.arg1;
                        if (ijkMediaPlayerAgentWeakReference != null && ijkMediaPlayerAgentWeakReference.get() != null) {
                            ijkMediaPlayerAgentWeakReference.get()._setStreamSelected(index, false);
                            DebugLog.d(TAG, "DESELECT_TRACK@" + ijkMediaPlayerAgentWeakReference.get().hashCode() + " end");
                        }
                    } catch (Exception ijkException) {
                        DebugLog.e(TAG, "DESELCT_TRACK failed");
                        ijkException.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Initializes the native network layer with the context, creates the player, applies default
     * options before any data source, registers listeners, then starts both threads and their
     * handlers.
     */
    public IjkMediaPlayerAgent(Context context, IBinder client) {
        super();
        IjkMediaPlayer.nativeInitTurboNet(context);
        mContext = context;
        mClient = IIjkMediaPlayerClient.Stub.asInterface(client);
        mPlayerImpl = new IjkMediaPlayer();
        // Default options fixed at construction; the client can change options afterwards through
        // setOption and setOptionLong.
        mPlayerImpl.setOption(4, "mediacodec-all-videos", 1L);
        mPlayerImpl.setOption(4, "overlay-format", 842225234L);
        mPlayerImpl.setOption(4, "framedrop", 1L);
        mPlayerImpl.setOption(4, "start-on-prepared", 0L);
        mPlayerImpl.setOption(1, "http-detect-range-support", 0L);
        mPlayerImpl.setOption(1, "reconnect", 1L);
        mPlayerImpl.setOption(2, "skip_loop_filter", 48L);
        initListeners();
        Long threadNo;
        // Reserves this agent's suffix number and advances the counter for the next agent.
        synchronized (sThreadNum) {
            threadNo = sThreadNum;
            sThreadNum++;
        }

        // Threads must be started before the handlers are built, because each handler takes its
        // thread's looper.
        if (null == mMonitorThread) {
            mMonitorThread = new HandlerThread("PlayerMonitor_" + threadNo, Process.THREAD_PRIORITY_DEFAULT);
            mMonitorThread.start();
        }

        if (null == mWorkderThread) {
            mWorkderThread = new HandlerThread("PlayerWorker_" + threadNo, Process.THREAD_PRIORITY_DEFAULT);
            mWorkderThread.start();
        }

        initMonitorHandler();
        initWorkerHandler();
    }

    /**
     * Runs on the worker thread for message 40006. The player release is watched by the monitor,
     * and the monitor message is removed before releaseWoker drops the monitor handler, since
     * removeMonitorMessage skips a null handler. Nulling the player afterwards makes later public
     * calls no-ops and makes release return early.
     */
    private void _release() {
        Log.d(TAG, "_release: @" + hashCode());
        sendMonitorMessage();
        if (null != mPlayerImpl) {
            mPlayerImpl.release();
        }
        removeMonitorMessage();
        Log.d(TAG, "_release end @" + hashCode());

        releaseWoker();
        mPlayerImpl = null;
        mClient = null;
        synchronized (mIsReleasing) {
            mIsReleasing = false;
        }
    }

    /**
     * Selecting needs a non-null, valid surface; with an invalid one only an error is logged and
     * nothing is selected, while deselecting needs no surface.
     */
    private void _setStreamSelected(int index, boolean isSelected) {
        DebugLog.d(TAG, "_setStreamSelected: " + index + " " + isSelected + "@" + hashCode());
        try {
            if (mPlayerImpl != null) {
                if (isSelected) {
                    if (mSurface != null) {
                        if (mSurface.isValid()) {
                            mPlayerImpl.selectTrack(index);
                        } else {
                            DebugLog.e(TAG, "Bsurface is invalid");
                        }
                    }
                } else {
                    mPlayerImpl.deselectTrack(index);
                }
            } else if (!mSurface.isValid()) {
                DebugLog.e(TAG, "Asurface is invalid");
            }
        } catch (Exception ijkException) {
            ijkException.printStackTrace();
        }
        // Opened on every path, including after a caught exception, so the caller blocked in
        // setStreamSelected always wakes.
        notifyStreamSelect();
        DebugLog.d(TAG, "_setStreamSelected end: " + index + " " + isSelected + "@" + hashCode());
    }

    /**
     * Runs on the worker thread for message 40007 under the three-second monitor. A valid surface
     * is passed to the player, an invalid one is ignored, and null detaches the current one.
     */
    @SuppressLint("NewApi")
    private void _setSurface(Surface surface) {
        DebugLog.d(TAG, "_setSurface: " + surface + "@" + hashCode());
        sendMonitorMessage();
        try {
            if (mPlayerImpl != null) {
                if (surface != null) {
                    if (surface.isValid()) {
                        mPlayerImpl.setSurface(surface);
                    } else {
                        DebugLog.e(TAG, "surface is invalid");
                    }
                } else {
                    mPlayerImpl.setSurface(null);
                    if (mSurface != null && mSurface.isValid()) {
                        DebugLog.i(TAG, "releaseSurface?");
                    }
                }
            }
        } catch (Exception ijkException) {
            ijkException.printStackTrace();
        }

        // Stored even when invalid or when the player is gone, so later track selection checks
        // this surface.
        mSurface = surface;
        removeMonitorMessage();
    }

    /**
     * Registers the agent for all nine player callbacks; resetListeners clears the same set.
     */
    private void initListeners() {
        mPlayerImpl.setOnPreparedListener(this);
        mPlayerImpl.setOnCompletionListener(this);
        mPlayerImpl.setOnErrorListener(this);
        mPlayerImpl.setOnNativeInvokeListener(this);
        mPlayerImpl.setOnBufferingUpdateListener(this);
        mPlayerImpl.setOnBufferingTimeUpdateListener(this);
        mPlayerImpl.setOnInfoListener(this);
        mPlayerImpl.setOnVideoSizeChangedListener(this);
        mPlayerImpl.setOnSeekCompleteListener(this);
    }

    /**
     * The handler receives MONITOR_MESSAGE only when a monitored call did not remove it within
     * three seconds.
     */
    private void initMonitorHandler() {
        if (mMonitorHandler == null) {
            mMonitorHandler = new Handler(mMonitorThread.getLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    if (msg == null) {
                        return;
                    }

                    // A monitored call did not finish in time: report it and kill the process
                    if (MONITOR_MESSAGE == msg.what) {
                        synchronized (mMonitorHandler) {
                            try {
                                DebugLog.e(TAG, "detect ANR@" + hashCode());
                                if (mClient != null) {
                                    DebugLog.e(TAG, "notify ANR");
                                    // Sends the current data source path so the client learns
                                    // which media was playing when the process exits.
                                    mClient.notifyAnr(0, 0, mDataSource);
                                }
                            } catch (Exception ijkException) {
                                ijkException.printStackTrace();
                            }
                            System.exit(0);
                        }
                    }
                }
            };
        }
    }

    /**
     * Creates the worker handler once, on the worker thread's looper.
     */
    private void initWorkerHandler() {
        if (mWorkerHandler == null) {
            mWorkerHandler = new WorkerHandler(mWorkderThread.getLooper(), this);
        }
    }

    private void notifyStreamSelect() {
        mStreamSelectCondition.open();
    }

    /**
     * Clears both queues and quits both loopers, letting the message in progress finish. Opening
     * the condition first keeps a caller waiting in setStreamSelected from blocking after the
     * queued selection is discarded. Nulling the fields makes later send and remove calls skip.
     */
    private void releaseWoker() {
        if (mMonitorThread != null) {
            mMonitorHandler.removeCallbacksAndMessages(null);
            mMonitorThread.quitSafely();
            mMonitorHandler = null;
            mMonitorThread = null;
        }

        if (mWorkderThread != null) {
            mWorkerHandler.removeCallbacksAndMessages(null);
            notifyStreamSelect();
            mWorkderThread.quitSafely();
            mWorkerHandler = null;
            mWorkderThread = null;
        }
    }

    /**
     * Shares the agent lock with sendMonitorMessage. It removes every pending monitor message,
     * including one posted by another call that is still running.
     */
    private synchronized void removeMonitorMessage() {
        if (mMonitorHandler != null) {
            DebugLog.d(TAG, "remove worker message");
            mMonitorHandler.removeMessages(MONITOR_MESSAGE);
        }
    }

    /**
     * Called by release before teardown is queued, so no further player events are forwarded to
     * the client while the worker releases the player.
     */
    private void resetListeners() {
        mPlayerImpl.setOnPreparedListener(null);
        mPlayerImpl.setOnCompletionListener(null);
        mPlayerImpl.setOnErrorListener(null);
        mPlayerImpl.setOnNativeInvokeListener(null);
        mPlayerImpl.setOnBufferingUpdateListener(null);
        mPlayerImpl.setOnBufferingTimeUpdateListener(null);
        mPlayerImpl.setOnInfoListener(null);
        mPlayerImpl.setOnVideoSizeChangedListener(null);
        mPlayerImpl.setOnSeekCompleteListener(null);
    }

    /**
     * Closing before posting makes the following block wait for this request's open, not one left
     * from an earlier call.
     */
    private void resetStreamSelectCond() {
        mStreamSelectCondition.close();
    }

    /**
     * Arms a 3 * 1000 = 3000 ms timer; if the matching removeMonitorMessage does not come first,
     * the monitor handler exits the process.
     */
    private synchronized void sendMonitorMessage() {
        if (mMonitorHandler != null) {
            DebugLog.d(TAG, "send worker message");

            mMonitorHandler.sendEmptyMessageDelayed(MONITOR_MESSAGE, 3 * 1000);
        }
    }

    /**
     * Blocks with no timeout; a stalled worker is caught by the monitor armed in
     * setStreamSelected.
     */
    private void waitStreamSelect() {
        mStreamSelectCondition.block();
    }

    /**
     * Releases the last stored surface if still valid and stops the threads; after _release the
     * thread fields are null, so releaseWoker does nothing here.
     */
    @Override
    @SuppressLint("NewApi")
    protected void finalize() throws Throwable {
        super.finalize();
        DebugLog.i(TAG, "finalize...");
        try {
            if (mSurface != null && mSurface.isValid()) {
                DebugLog.i(TAG, "finalize release surface...");
                mSurface.release();
            }
        } catch (Exception ijkException) {
            ijkException.printStackTrace();
        }

        releaseWoker();
    }

    @Override
    public long getAudioSessionId() {
        // Returns 0 once the player has been released.
        return mPlayerImpl != null ? mPlayerImpl.getAudioSessionId() : 0;
    }

    @Override
    public String getAudioTrackInfo() {
        // Always returns null.
        return null;
    }

    @Override
    public long getCurrentPosition() {
        try {
            return mPlayerImpl != null ? mPlayerImpl.getCurrentPosition() : 0;
        } catch (Exception ijkException) {
            ijkException.printStackTrace();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        // Copies the field once, so the null check and the call use the same player even if the
        // worker nulls the field in between.
        IjkMediaPlayer player = mPlayerImpl;
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public String getLastErrorMsg() {
        return mPlayerImpl != null ? mPlayerImpl.getLastErrorMsg() : "";
    }

    /**
     * Bundle keys match the MediaInfo field names; when released, each string is a single space
     * and the meta is an empty Bundle.
     */
    @Override
    public Bundle getMediaInfo() {
        Bundle bundle = new Bundle();
        if (mPlayerImpl != null) {
            MediaInfo mediaInfo = mPlayerImpl.getMediaInfo();
            if (mediaInfo != null) {
                bundle.putString("mMediaPlayerName", mediaInfo.mMediaPlayerName);
                bundle.putString("mVideoDecoder", mediaInfo.mVideoDecoder);
                bundle.putString("mVideoDecoderImpl", mediaInfo.mVideoDecoderImpl);
                bundle.putString("mAudioDecoder", mediaInfo.mAudioDecoder);
                bundle.putString("mAudioDecoderImpl", mediaInfo.mAudioDecoderImpl);
                bundle.putBundle("mMeta", mPlayerImpl.getMediaMeta());
            }
        } else {
            new MediaInfo();
            bundle.putString("mMediaPlayerName", " ");
            bundle.putString("mVideoDecoder", " ");
            bundle.putString("mVideoDecoderImpl", " ");
            bundle.putString("mAudioDecoder", " ");
            bundle.putString("mAudioDecoderImpl", " ");
            bundle.putBundle("mMeta", new Bundle());
        }
        return bundle;
    }

    @Override
    public Bundle getMediaMeta() {
        return mPlayerImpl != null ? mPlayerImpl.getMediaMeta() : new Bundle();
    }

    @Override
    public float getPropertyFloat(int id, float defaultValue) {
        // Returns 0, not defaultValue, once the player has been released.
        return mPlayerImpl != null ? mPlayerImpl._getPropertyFloat(id, defaultValue) : 0;
    }

    @Override
    public long getPropertyLong(int id, long defaultValue) {
        return mPlayerImpl != null ? mPlayerImpl._getPropertyLong(id, defaultValue) : 0;
    }

    @Override
    public String getVideoTrackInfo() {
        return null;
    }

    /**
     * Tears down through the same path as release.
     */
    public void handlePlayerClientDied() {
        release();
    }

    @Override
    public boolean isPlaying() {
        return mPlayerImpl != null ? mPlayerImpl.isPlaying() : false;
    }

    /**
     * Stores the recipient before linking, so unlinkClientDeathHandler has it even if linking
     * fails or the client is null.
     */
    public void linkClientDeathHandler(IBinder.DeathRecipient deathHandler) {
        mDeathHandler = deathHandler;
        try {
            if (mClient != null) {
                Log.d(TAG, "linkClientDeathHandler");
                mClient.asBinder().linkToDeath(deathHandler, 0);
            }
        } catch (Exception ijkException) {
            ijkException.printStackTrace();
        }
    }

    /**
     * Each callback forwards to the client only while mClient is set and catches exceptions from
     * the binder call, so a failed callback does not propagate into the player's callback thread.
     */
    @Override
    public void onBufferingTimeUpdate(IMediaPlayer iMediaPlayer, int percent, int position) {
        if (mClient != null) {
            try {
                mClient.notifyOnBufferingTimeUpdate(percent, position);
            } catch (Exception ijkException) {
                ijkException.printStackTrace();
            }
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        if (mClient != null) {
            try {
                mClient.notifyOnBufferingUpdate(percent);
            } catch (Exception ijkException) {
                ijkException.printStackTrace();
            }
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (mClient != null) {
            try {
                mClient.notifyOnCompletion();
            } catch (Exception ijkException) {
                ijkException.printStackTrace();
            }
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (mClient != null) {
            try {
                mClient.notifyOnError(what, extra);
            } catch (Exception ijkException) {
                ijkException.printStackTrace();
            }
        }
        // Returns true to report the error as handled to the player, whether or not the client was
        // reached.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (mClient != null) {
            try {
                mClient.notifyOnInfo(what, extra);
            } catch (Exception ijkException) {
                ijkException.printStackTrace();
            }
        }
        // Returns true even when no client is set.
        return true;
    }

    @Override
    public boolean onNativeInvoke(int what, Bundle args) {
        if (mClient != null) {
            try {
                mClient.onNativeInvoke(what, args);
            } catch (Exception ijkException) {
                ijkException.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (mClient != null) {
            try {
                mClient.notifyOnPrepared();
            } catch (Exception ijkException) {
                ijkException.printStackTrace();
            }
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        if (mClient != null) {
            try {
                mClient.notifyOnSeekComplete();
            } catch (Exception ijkException) {
                ijkException.printStackTrace();
            }
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sar_num, int sar_den) {
        if (mClient != null) {
            try {
                mClient.notifyOnVideoSizeChanged(width, height, sar_num, sar_den);
            } catch (Exception ijkException) {
                ijkException.printStackTrace();
            }
        }
    }

    /**
     * Calls into the player that can block are run under the three-second monitor.
     */
    @Override
    public void pause() {
        Log.d(TAG, "pause");
        sendMonitorMessage();
        if (mPlayerImpl != null) {
            mPlayerImpl.pause();
        }
        removeMonitorMessage();
    }

    @Override
    public void prepareAsync() {
        Log.d(TAG, "prepareAsync");
        sendMonitorMessage();
        if (mPlayerImpl != null) {
            mPlayerImpl.prepareAsync();
        }
        removeMonitorMessage();
    }

    /**
     * Returns as soon as teardown is queued; the player is released later on the worker thread. A
     * call after release, or a repeat while teardown is pending, returns at the flag check.
     */
    @Override
    public void release() {
        Log.d(TAG, "release");
        synchronized (mIsReleasing) {
            if (mIsReleasing || mPlayerImpl == null) {
                return;
            }
            mIsReleasing = true;
        }

        resetListeners();

        if (mWorkerHandler != null) {
            mWorkerHandler.sendEmptyMessage(40006);
        }
    }

    /**
     * Not monitored, unlike the other playback controls.
     */
    @Override
    public void reset() {
        DebugLog.d(TAG, "reset");
        if (mPlayerImpl != null) {
            mPlayerImpl.reset();
        }
    }

    @Override
    public void seek(long time) {
        Log.d(TAG, "seek");
        sendMonitorMessage();
        if (mPlayerImpl != null) {
            mPlayerImpl.seekTo(time);
        }
        removeMonitorMessage();
    }

    @Override
    public void setAudioEffect(long nEffect, boolean nEnable) {
        DebugLog.d(TAG, "setAudioEffect");
        sendMonitorMessage();
        try {
            if (mPlayerImpl != null) {
                mPlayerImpl._setAudioEffect(nEffect, nEnable);
            }
        } catch (Exception ijkException) {
            ijkException.printStackTrace();
        }
        removeMonitorMessage();
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setAudioStreamType(streamtype);
        }
    }

    /**
     * The path is saved before the monitored call, so the report sent on timeout names it even if
     * the call hangs.
     */
    @Override
    public void setDataSource(String path) throws RemoteException {
        Log.d(TAG, "setDataSource");
        mDataSource = path;
        sendMonitorMessage();
        try {
            if (mPlayerImpl != null) {
                mPlayerImpl.setDataSource(path, mContext);
            }
        } catch (Exception ijkException) {
            ijkException.printStackTrace();
        }
        removeMonitorMessage();
    }

    @Override
    public void setDataSourceFd(int fd) {
        Log.d(TAG, "setDataSourceFd");
        sendMonitorMessage();
        try {
            if (mPlayerImpl != null) {
                mPlayerImpl._setDataSourceFd(fd);
            }
        } catch (Exception ijkException) {
            ijkException.printStackTrace();
        }
        removeMonitorMessage();
    }

    /**
     * Only logs; the loop count is not applied.
     */
    @Override
    public void setLoopCount(int loopcount) {
        DebugLog.i(TAG, "not implemented setLoopCount");
    }

    @Override
    public void setMute(boolean mute) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setMute(mute);
        }
    }

    @Override
    public void setOption(int category, String name, String value) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setOption(category, name, value);
        }
    }

    @Override
    public void setOptionLong(int category, String name, long value) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setOption(category, name, value);
        }
    }

    @Override
    public void setPcdnAbTestParams(String abTestParams) {
        IjkMediaPlayer.setPcdnAbTestParams(mContext, abTestParams);
    }

    @Override
    public void setPropertyFloat(int id, float value) {
        if (mPlayerImpl != null) {
            mPlayerImpl._setPropertyFloat(id, value);
        }
    }

    @Override
    public void setPropertyLong(int id, long value) {
        if (mPlayerImpl != null) {
            mPlayerImpl._setPropertyLong(id, value);
        }
    }

    /**
     * Synchronous: posts the request to the worker and waits for it to finish. The monitor is
     * armed before blocking, so a worker stuck past three seconds ends the process instead of
     * leaving the caller waiting forever. After release the worker handler is null and this
     * returns at once.
     */
    @Override
    public void setStreamSelected(int index, boolean isSelected) {
        DebugLog.d(TAG, "setStreamSelected: @" + hashCode() + " start");
        if (mWorkerHandler != null) {
            sendMonitorMessage();
            resetStreamSelectCond();
            Message msg = Message.obtain(mWorkerHandler);
            if (isSelected) {
                msg.what = 40011;
            } else {
                msg.what = 40012;
            }
            msg.arg1 = index;
            mWorkerHandler.sendMessage(msg);
            waitStreamSelect();
            removeMonitorMessage();
        }
        DebugLog.d(TAG, "setStreamSelected: @" + hashCode() + " end");
    }

    /**
     * Asynchronous and not monitored here; the monitor is armed in _setSurface when the worker
     * runs it.
     */
    @Override
    public void setSurface(Surface surface) {
        DebugLog.d(TAG, "set Surface: " + surface + "@" + hashCode());
        if (mWorkerHandler != null) {
            Message msg = new Message();
            msg.what = 40007;
            Bundle bundle = new Bundle();
            bundle.putParcelable("surface", surface);
            msg.setData(bundle);
            mWorkerHandler.sendMessage(msg);
        }
    }

    @Override
    public void setUserAgent(String userAgent) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setUserAgent(userAgent);
        }
    }

    /**
     * Volume changes go through the native player and are watched by the monitor like other
     * playback calls.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        sendMonitorMessage();
        try {
            if (mPlayerImpl != null) {
                mPlayerImpl.setVolume(leftVolume, rightVolume);
            }
        } catch (Exception ijkException) {
            ijkException.printStackTrace();
        }
        removeMonitorMessage();
    }

    @Override
    public void start() {
        Log.d(TAG, "start");
        sendMonitorMessage();
        if (mPlayerImpl != null) {
            mPlayerImpl.start();
        }
        removeMonitorMessage();
    }

    @Override
    public void stop() {
        DebugLog.d(TAG, "stop");
        sendMonitorMessage();
        try {
            if (mPlayerImpl != null) {
                mPlayerImpl.stop();
            }
        } catch (Exception ijkException) {
            ijkException.printStackTrace();
        }
        removeMonitorMessage();
    }

    /**
     * Uses the recipient saved by linkClientDeathHandler; does nothing once _release has cleared
     * the client.
     */
    public void unlinkClientDeathHandler() {
        try {
            if (mClient != null) {
                Log.d(TAG, "unlinkClientDeathHandler");
                mClient.asBinder().unlinkToDeath(mDeathHandler, 0);
            }
        } catch (Exception ijkException) {
            ijkException.printStackTrace();
        }
    }

    /**
     * Returns the stub itself as the binder sent to the client.
     */
    @Override
    public IBinder asBinder() {
        return this;
    }
}
