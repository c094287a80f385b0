/*
 * A FrameLayout video view that implements MediaController.MediaPlayerControl on top of an
 * IMediaPlayer, picks a render view from Settings, builds and configures one player per URI, and
 * forwards player events to its own listener interfaces. setVideoPath and setVideoURI store the
 * URI and call createAndPrepare, which does nothing until a surface holder exists; in that case
 * onSurfaceCreated calls it later. Playback starts in onPlayerPrepared only once both the prepared
 * callback and surface creation have set their flags, so those two events may arrive in either
 * order. currentState records what the player has reached, while targetState records what the
 * caller asked for, so start, pause and seekTo issued early are applied after preparation. When
 * releaseAsync is true, a replaced player is parked in releaseQueue and freed later, for example
 * when the new player renders its first frame or when an error arrives.
 */
package tv.danmaku.ijk.media.videoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaMeta;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;
import tv.danmaku.ijk.media.player.MediaInfo;
import tv.danmaku.ijk.media.player.TextureMediaPlayer;
import tv.danmaku.ijk.media.player.client.IjkMediaPlayerClient;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.pragma.DebugLog;
import tv.danmaku.ijk.media.videoview.services.MediaPlayerService;

/**
 * 异步准备播放的视频视图，旧播放器可放入释放队列延后释放.
 */
public class IjkAsyncVideoView extends FrameLayout implements MediaController.MediaPlayerControl {
    /**
     * Log tag used for every message this view writes.
     */
    private String tag = "IjkAsyncVideoView";

    // settable by the client
    private Uri videoUri;
    /**
     * Passed to setDataSource only on the content-URI path; setVideoURI passes null here.
     */
    private Map<String, String> headers;

    // all possible internal states
    private static final int STATE_ERROR = -1;
    /**
     * isInPlaybackState treats ERROR, IDLE and PREPARING as not ready, and PREPARED, PLAYING,
     * PAUSED and PLAYBACK_COMPLETED as ready for start, pause, seek and position queries.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    // render types
    private static final int RENDER_NONE = 0;
    /**
     * Codes held in renderOrder and passed to setRender; RENDER_NONE leaves the view with no
     * render view at all.
     */
    private static final int RENDER_SURFACE_VIEW = 1;
    private static final int RENDER_TEXTURE_VIEW = 2;

    // 播放state
    private int currentState = STATE_IDLE;
    // 目标状态
    private int targetState = STATE_IDLE;

    // 用户指定seekTo位置
    private int pendingSeekPosition;

    // 当前 surface
    private IRenderView.ISurfaceHolder surfaceHolder = null;

    /**
     * Player currently owned by this view; null before the first createAndPrepare and after
     * releasePlayer or moveToReleaseQueue, but set right away by initPlayerService when the player
     * service is enabled.
     */
    private IMediaPlayer mediaPlayer = null;

    /**
     * Chooses between parking the old player in releaseQueue and releasing it at once; when true
     * it also makes the callbacks drop events from any player other than the current one and adds
     * the delay-release option in createPlayer.
     */
    private boolean releaseAsync = false;
    /**
     * Application context used to build Settings and for the content-URI data source.
     */
    private Context appContext;

    /**
     * When true, createPlayer sets the hls-short-cache player option to 1.
     */
    private boolean hlsShortCache = false;

    /**
     * Fixed answers returned by canPause, canSeekBackward and canSeekForward.
     */
    private boolean canPauseFlag = true;
    private boolean canSeekBackwardFlag = true;
    private boolean canSeekForwardFlag = true;
    /**
     * Players handed off by moveToReleaseQueue; created when first needed and set back to null
     * after releaseQueuedPlayers has released them all.
     */
    private ArrayList<IMediaPlayer> releaseQueue;
    /**
     * Wall-clock time in milliseconds taken just before prepareAsync.
     */
    private long prepareStartTime = 0;
    private long lastTimestamp = 0;
    /**
     * Wall-clock time in milliseconds of the last seek sent to the player.
     */
    private long seekStartTime = 0;
    // 视频旋转自适应
    private boolean autoRotate = false;

    //IjkplayerWrapper Should ensure the prepared invoke listener called after surfaceCreated
    IMediaPlayer.OnPreparedListener preparedCallback = new IMediaPlayer.OnPreparedListener() {
       // Marks the player PREPARED, sets preparedFlag and caches the video size, then hands over
       // to onPlayerPrepared, which goes further only if the surface has also been created.
       public void onPrepared(IMediaPlayer player) {
           currentState = STATE_PREPARED;
           preparedFlag = true;
           videoWidth = player.getVideoWidth();
           videoHeight = player.getVideoHeight();
           DebugLog.i(tag,"received onPrepared in IjkplayerWrapper");
           // If no surface exists yet this call returns early, and onSurfaceCreated calls
           // onPlayerPrepared again once a surface arrives.
           onPlayerPrepared(player);
       }
    };

    /**
     * Caller listeners, each set by its setter and possibly null; every callback below checks for
     * null before calling one.
     */
    private OnCompletionListener completionListener;
    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnBufferingUpdateListener bufferingUpdateListener;
    private OnPlayingBufferCacheListener playingBufferCacheListener;
    private OnVideoSizeChangedListener videoSizeChangedListener;
    private OnAnrListener anrListener;
    private IMediaPlayer.OnNativeInvokeListener nativeInvokeListener;
    /**
     * Wall-clock time in milliseconds of the last seek completion reported by the current player.
     */
    private long lastSeekCompleteTime = 0;
    /**
     * Last percentage reported by the player; reset to 0 for each new player and returned by
     * getBufferPercentage only while a player exists.
     */
    private int bufferPercentage;
    private float spareScaleX = 0;
    private float spareScaleY = 0;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the view;
     * progressTask reposts itself on it.
     */
    private Handler handler = new Handler();

    // 硬解码标志
    private int decodeMode = 2;
    /**
     * When true, createPlayer sets the "an" option to 1, logged as disabling audio.
     */
    private boolean audioDisabled = false;
    /**
     * onPlayerPrepared needs both preparedFlag and surfaceCreatedFlag to be true;
     * surfaceCreatedFlag is set in onSurfaceCreated and cleared in onSurfaceDestroyed.
     */
    private boolean preparedFlag = false;
    private boolean surfaceCreatedFlag = false;
    /**
     * True after onPlayerPrepared selects the video stream and false after onSurfaceDestroyed
     * deselects it.
     */
    private boolean selectedVideoTrack = false;

    IMediaPlayer.OnVideoSizeChangedListener videoSizeCallback = new IMediaPlayer.OnVideoSizeChangedListener() {
        // Forwards the raw reported size first, then compares the player's size with the cached
        // size to decide whether this is a change between two real sizes.
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            if (videoSizeChangedListener != null) {
                videoSizeChangedListener.onVideoSizeChanged2(width, height);
            }

            // Example: cached 1280x720 and player now 1920x1080 gives true; if either the cached
            // or the new size has a zero side, as on the first report, it is forced to false so
            // the mask only comes back on a real change.
            boolean reset_size = mp.getVideoWidth() != videoWidth || mp.getVideoHeight() != videoHeight;
            if (videoWidth == 0 || videoHeight == 0 || mp.getVideoWidth() == 0 || mp.getVideoHeight() == 0) {
                reset_size = false;
            }
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            // SAR is cached as well so setRenderView can apply it to a render view created later.
            videoSarNum = mp.getVideoSarNum();
            videoSarDen = mp.getVideoSarDen();
            if (videoWidth != 0 && videoHeight != 0) {
                if (renderView != null) {
                    if (reset_size) {
                        Log.d(tag, "reSetRender");
                        if (maskView != null) {
                            // Covers the render view while the size changes; infoCallback hides
                            // the mask again when video rendering starts (what 3).
                            maskView.setVisibility(VISIBLE);
                        }
                    }
                    // Logs the callback arguments, which may differ from the values just read back
                    // from the player.
                    Log.d("MeasureHelper", "video_width: " + width + " video_height: " +
                            height + " sarNum: " + sar_num + " sarDen: " + sar_den);
                    renderView.setVideoSize(videoWidth, videoHeight);
                    renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                }
                // Runs whenever the new size is nonzero, even with no render view.
                requestLayout();
            }
        }
    };

    /**
     * A null holder clears the player's display; otherwise the holder binds its own surface to the
     * player. A null player is ignored.
     */
    private void bindDisplay(IMediaPlayer mp, IRenderView.ISurfaceHolder holder){
        if(mp == null){
            return;
        }
        if (holder == null) {
            mp.setDisplay(null);
        } else {
            holder.bindToMediaPlayer(mp);
        }
    }

    /**
     * Read from the hasMask XML attribute in the constructors before init, because init creates
     * maskView only when this is true.
     */
    private boolean hasMask = false;

    public void setReleaseAsync(boolean async){
    }

    /**
     * Stored and applied by createAndPrepare to the next player created; a player already running
     * keeps its old looping setting.
     */
    public void setLoop(boolean loop) {
        looping = loop;
    }

    private boolean looping = false;
    private IMediaPlayer.OnCompletionListener completionCallback = new IMediaPlayer.OnCompletionListener() {
        public void onCompletion(IMediaPlayer mp) {
            // With releaseAsync on, completion from a queued old player is ignored so it cannot
            // change the state of the new one.
            if (releaseAsync && !mp.equals(mediaPlayer)) {
                Log.d(tag, "onCompletion:not current player!");
                return;
            }
            // PLAYBACK_COMPLETED still counts as a playback state, so start() can restart the same
            // player afterwards.
            currentState = STATE_PLAYBACK_COMPLETED;
            targetState = STATE_PLAYBACK_COMPLETED;
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        }
    };

    private IMediaPlayer.OnNativeInvokeListener nativeInvokeCallback = new IMediaPlayer.OnNativeInvokeListener() {
        // Forwards to the caller listener and returns true whether or not a listener is set.
        public boolean onNativeInvoke(int what, Bundle args) {
            if (nativeInvokeListener != null) {
                nativeInvokeListener.onNativeInvoke(what, args);
            }
            return true;
        }
    };

    private IMediaPlayer.OnAnrListener anrCallback = new IMediaPlayer.OnAnrListener() {
        // The what and extra codes are not passed on; the listener only learns that the event
        // happened.
        @Override
        public void onAnr(IMediaPlayer mp, int what, int extra) {
            if (anrListener != null) {
                anrListener.onAnr2();
            }
        }
    };

    private IMediaPlayer.OnErrorListener errorCallback = new IMediaPlayer.OnErrorListener() {
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            Log.d(tag, "Error: " + what + "," + extra);
            // Queued players are released before the current-player check, so an error from any
            // player, even a queued one, empties the queue; this call does nothing when
            // releaseAsync is false.
            releaseQueuedPlayers();
            if (releaseAsync && !mp.equals(mediaPlayer)) {
                Log.d(tag, "onError:not current player!");
                return false;
            }
            // Both states go to ERROR so isInPlaybackState is false and a later start() only
            // records the target.
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (errorListener != null) {
                // true is returned whether or not a listener is set and whatever onError2 answers.
                if (errorListener.onError2(what, extra)) {
                    return true;
                }
            }
            return true;
        }
    };

    private IMediaPlayer.OnBufferingUpdateListener bufferingUpdateCallback = new IMediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            // Updates from a queued old player are dropped so they do not overwrite the current
            // buffer percentage.
            if (releaseAsync && !mp.equals(mediaPlayer)) {
                Log.d(tag, "onError:not current player!");
                return;
            }
            bufferPercentage = percent;
            if (bufferingUpdateListener != null) {
                bufferingUpdateListener.onBufferingUpdate(bufferPercentage);
            }
        }
    };

    private IMediaPlayer.OnSeekCompleteListener seekCompleteCallback = new IMediaPlayer.OnSeekCompleteListener() {
        public void onSeekComplete(IMediaPlayer mp) {
            if (releaseAsync && !mp.equals(mediaPlayer)) {
                Log.d(tag, "onError:not current player!");
                return;
            }
            // The listener is called before the completion time is recorded.
            if (seekCompleteListener != null) {
                seekCompleteListener.onSeekComplete2();
            }
            lastSeekCompleteTime = System.currentTimeMillis();
        }
    };

    /**
     * Target for timed subtitle text; nothing is shown while it is null.
     */
    private TextView subtitleView;

    private IMediaPlayer.OnTimedTextListener timedTextCallback = new IMediaPlayer.OnTimedTextListener() {
        public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
            // A null text is ignored, so the previous subtitle stays on screen.
            if (text != null) {
                if (subtitleView != null) {
                    subtitleView.setText(text.getText());
                }
            }
        }
    };

    // 每 300ms 通过 infoListener 上报播放位置 (what = 903)
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Sends the position in milliseconds as extra with what 903, e.g. a position of 4500
            // ms gives onInfo2(903, 4500); once mediaPlayer is null the task does not repost, so
            // the loop stops until it is posted again.
            if (mediaPlayer != null) {
                long cTime = mediaPlayer.getCurrentPosition();
                if (infoListener != null) {
                    infoListener.onInfo2(903, (int)cTime);
                }else{
                    Log.d(tag, "run: getProcessTask: mOnInfoListener is null");
                }
                // Reposting only inside the non-null branch is what keeps the 300 ms cycle going.
                handler.postDelayed(progressTask, 300);
            } else {
                Log.d(tag, "run: getProcessTask: mediaPlayer is null");
            }
        }
    };

    IMediaPlayer.OnInfoListener infoCallback = new IMediaPlayer.OnInfoListener() {
        public boolean onInfo(IMediaPlayer mp, int arg1, int arg2) {
            // With releaseAsync on, info from a queued old player is dropped and false is
            // returned.
            if (releaseAsync && !mp.equals(mediaPlayer)) {
                Log.e(tag, "onInfo: not current player!");
                return false;
            }
            // The caller listener sees every code, including ones not handled below, before any
            // local handling.
            if (infoListener != null) {
                infoListener.onInfo2(arg1, arg2);
            }
            switch (arg1) {
                case 700: {
                    Log.d(tag, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                    break;
                }
                // First video frame: hides the mask, makes the view opaque if
                // transparentBeforeFirstFrame is set, and frees the queued players now that the
                // new player is showing video.
                case 3: {
                    Log.d(tag, "MEDIA_INFO_VIDEO_RENDERING_START:");
                    if (maskView != null) {
                        maskView.setVisibility(INVISIBLE);
                    }
                    IjkAsyncVideoView.this.setVideoViewOpaque(true);
                    releaseQueuedPlayers();
                    break;
                }
                case 701: {
                    Log.d(tag, "MEDIA_INFO_BUFFERING_START:");
                    break;
                }
                case 702: {
                    Log.d(tag, "MEDIA_INFO_BUFFERING_END:");
                    break;
                }
                case 703: {
                    Log.d(tag, "MEDIA_INFO_NETWORK_BANDWIDTH: " + arg2);
                    break;
                }
                case 800: {
                    Log.d(tag, "MEDIA_INFO_BAD_INTERLEAVING:");
                    break;
                }
                case 801: {
                    Log.d(tag, "MEDIA_INFO_NOT_SEEKABLE:");
                    break;
                }
                case 802: {
                    Log.d(tag, "MEDIA_INFO_METADATA_UPDATE:");
                    break;
                }
                // Audio start also frees the queued players, covering the case where a video frame
                // event has not arrived.
                case 10002: {
                    Log.d(tag, "MEDIA_INFO_AUDIO_RENDERING_START:");
                    releaseQueuedPlayers();
                    break;
                }
                // Rotation is cached in videoRotation so setRenderView can apply it to a render
                // view created later.
                case 10001: {
                    videoRotation = arg2;
                    Log.d(tag, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + arg2);
                    if (renderView != null) {
                        renderView.setVideoRotation(arg2);
                    }
                    break;
                }
                case 902: {
                    Log.d(tag, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                    break;
                }
                case 901: {
                    Log.d(tag, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                    break;
                }
            }
            // true is returned for every code once the current-player check has passed.
            return true;
        }
    };

    public IjkAsyncVideoView(Context context) {
        // Created from code with no attributes, so no mask view is made.
        super(context);
        hasMask = false;
        init(context);
    }

    public IjkAsyncVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray is recycled right after reading, before init runs.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IjkVideoView);
        hasMask = ta.getBoolean(R.styleable.IjkVideoView_hasMask, false);
        ta.recycle();
        init(context);
    }

    public IjkAsyncVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IjkVideoView);
        hasMask = ta.getBoolean(R.styleable.IjkVideoView_hasMask, false);
        ta.recycle();
        init(context);
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    /**
     * Register a callback to be invoked when the media file
     * is loaded and ready to go.
     *
     * @param l The callback that will be run
     */
    public void setOnPreparedListener(OnPreparedListener l) {
        this.preparedListener = l;
    }

    public interface OnAnrListener{
        void onAnr2();
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    /**
     * Register a callback to be invoked when the end of a media file
     * has been reached during playback.
     *
     * @param l The callback that will be run
     */
    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    /**
     * Register a callback to be invoked when an error occurs
     * during playback or setup.
     *
     * @param l The callback that will be run
     */
    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    public void setOnAnrListener(OnAnrListener listener) {
        anrListener = listener;
    }

    /**
     * errorCallback does not use the value returned by onError2.
     */
    public interface OnErrorListener {
        boolean onError2(int what, int extra);
    }

    /**
     * Register a callback to be invoked when an informational event
     * occurs during playback or setup.
     *
     * @param l The callback that will be run
     */
    public void setOnInfoListener(OnInfoListener l) {
        infoListener = l;
    }

    public interface OnInfoListener {
        boolean onInfo2(int what, int extra);
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        bufferingUpdateListener = l;
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(int percent);
    }

    public void setOnPlayingBufferCacheListener(OnPlayingBufferCacheListener l) {
        playingBufferCacheListener = l;
    }

    public interface OnPlayingBufferCacheListener {
    }

    public void setOnNativeInvokeListener(IMediaPlayer.OnNativeInvokeListener l) {
        this.nativeInvokeListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        this.seekCompleteListener = l;
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete2();
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.videoSizeChangedListener = listener;
    }

    public interface OnVideoSizeChangedListener {

        void onVideoSizeChanged2(int width, int height);
    }

    private void initPlayerService() {
        // When settings enable the service, the service is started and its player becomes
        // mediaPlayer, so a player can exist before any URI is set.
        useMediaPlayerService = settings.isUseMediaPlayerService();
        if (useMediaPlayerService) {
            MediaPlayerService.start(getContext());
            mediaPlayer = MediaPlayerService.getMediaPlayer();
        }
    }

    // 按设置生成可用的 render 列表，并选用其中一个
    private void initRenderType() {
        // Cleared first so rebuilding the list does not add duplicates.
        renderOrder.clear();

        if (settings.isSurfaceRenderEnabled()) {
            renderOrder.add(RENDER_SURFACE_VIEW);
        }

        // Texture rendering is added only on API 14 (ICE_CREAM_SANDWICH) and later.
        if (settings.isTextureRenderEnabled() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            renderOrder.add(RENDER_TEXTURE_VIEW);
        }

        if (settings.isDummyRenderEnabled()) {
            renderOrder.add(RENDER_NONE);
        }

        // With nothing enabled, texture rendering is used as the fallback.
        if (renderOrder.isEmpty()) {
            renderOrder.add(RENDER_TEXTURE_VIEW);
        }

        // renderOrderIndex starts at 0, so the first enabled type wins: with surface and texture
        // both enabled the order is [1, 2] and a SurfaceRenderView is made; with none enabled the
        // order is [2].
        renderType = renderOrder.get(renderOrderIndex);
        setRender(renderType);
    }

    private void init(Context context) {
        appContext = context.getApplicationContext();
        // These overrides must come before initPlayerService and initRenderType, which read the
        // same Settings.
        settings = new Settings(appContext);
        settings.setMediaCodecEnabled(true);
        settings.setOpenSlesEnabled(false);
        settings.setRenderDefaultEnabled(true);
        // The service runs first so setRender(RENDER_TEXTURE_VIEW) can bind a player that came
        // from the service.
        initPlayerService();
        initRenderType();
        videoWidth = 0;
        videoHeight = 0;
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
        // initRenderType has already added the render view, so the mask, added later, is drawn
        // above it in the FrameLayout.
        if (hasMask) {
            Log.e(tag, "set Mask to black!");
            maskView = new ImageView(context);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // Opaque black fill covering the whole view.
            maskView.setBackgroundColor(0xff000000);
            addView(maskView);

        }
    }

    private void afterInit() {
    }

    private Settings settings;

    /**
     * A player must exist and have passed preparation; the state codes are listed with the
     * constants above.
     */
    private boolean isInPlaybackState() {
        return (mediaPlayer != null &&
                currentState != STATE_ERROR &&
                currentState != STATE_IDLE &&
                currentState != STATE_PREPARING);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void createAndPrepare() {
        // Both a URI and a surface are needed; openVideoUri and onSurfaceCreated both call here,
        // so whichever comes second does the work.
        if (videoUri == null || surfaceHolder == null) {
            return;
        }
        // The old player is parked or released before a new one is made; passing false keeps
        // targetState, so a start() issued earlier still applies to the new player.
        if (releaseAsync) {
            moveToReleaseQueue(false);
        } else {
            releasePlayer(false);
        }

        try {
            mediaPlayer = createPlayer(settings.getPlayerType());
            Log.d(tag, "createPlayer: " + mediaPlayer);
            // createPlayer returns null for type 3 or when no URI is set; this is reported as
            // MEDIA_ERROR_UNKNOWN with extra 0.
            if (mediaPlayer == null) {
                currentState = STATE_ERROR;
                targetState = STATE_ERROR;
                if (errorListener != null) {
                    errorListener.onError2(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
                return;
            }
            final Context context = getContext();

            // Looping and all callbacks are set before prepareAsync, so preparation events reach
            // this view.
            mediaPlayer.setLooping(looping);
            mediaPlayer.setOnPreparedListener(preparedCallback);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeCallback);
            mediaPlayer.setOnCompletionListener(completionCallback);
            mediaPlayer.setOnErrorListener(errorCallback);
            mediaPlayer.setOnInfoListener(infoCallback);
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateCallback);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteCallback);
            mediaPlayer.setOnTimedTextListener(timedTextCallback);
            mediaPlayer.setOnNativeInvokeListener(nativeInvokeCallback);

            mediaPlayer.setOnAnrListener(anrCallback);

            // Each new player starts from 0 percent buffered.
            bufferPercentage = 0;

            String scheme = videoUri.getScheme();
            // The file data source is used only on API 23 (M) or later, with the setting on, and
            // with no scheme or a "file" scheme, as for a bare path passed to setVideoPath;
            // otherwise the URI and headers go to the player, or on API below 14 its string form
            // does.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    settings.isUseFileDataSource() && (TextUtils.isEmpty(scheme) || scheme.equalsIgnoreCase("file"))) {
                FileMediaDataSource dataSource = new FileMediaDataSource(new File(videoUri.getPath()));
                mediaPlayer.setDataSource(dataSource);
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                mediaPlayer.setDataSource(appContext, videoUri, headers);
            else mediaPlayer.setDataSource(videoUri.toString(), appContext);

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The player is told not to keep the screen on during playback.
            mediaPlayer.setScreenOnWhilePlaying(false);
            prepareStartTime = System.currentTimeMillis();
            // prepareAsync returns at once and preparedCallback fires later; the state moves to
            // PREPARING only after the call has not thrown.
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
            afterInit();
        } catch (IOException ex) {
            Log.w(tag, "Unable to open content: " + videoUri, ex);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            // errorCallback is called directly, so queued players are freed and errorListener is
            // told, just as for a player-reported error.
            errorCallback.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException ex) {
            Log.w(tag, "Unable to open content: " + videoUri, ex);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorCallback.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Reached from preparedCallback and from onSurfaceCreated; does nothing unless the player is
     * prepared and the surface exists, so the final start happens on whichever of the two events
     * comes last.
     */
    private void onPlayerPrepared(IMediaPlayer player) {
        DebugLog.i(tag, "mPrepared: " + preparedFlag + " mSurfaceCreated: " + surfaceCreatedFlag);
        if(player == null){
            DebugLog.i(tag, "mPlayer is null");
            return;
        }
        if (preparedFlag && surfaceCreatedFlag) {
            // The display is bound only here, once both conditions hold.
            bindDisplay(mediaPlayer, surfaceHolder);
            // For an IjkMediaPlayerClient, the video stream index from the media meta is selected;
            // onSurfaceDestroyed deselects the same index, so a returning surface turns video back
            // on.
            if (player instanceof IjkMediaPlayerClient) {
                MediaInfo mediaInfo = player.getMediaInfo();
                if (mediaInfo != null) {
                    IjkMediaMeta meta = mediaInfo.mMeta;
                    if (meta != null) {
                        IjkMediaMeta.IjkStreamMeta videoStream = meta.mVideoStream;
                        if (videoStream != null) {
                            int videoStreamIndex = videoStream.mIndex;
                            DebugLog.i(tag, "call selectVideoTrack: " + videoStreamIndex);
                            ((IjkMediaPlayerClient) player).selectTrack(videoStreamIndex);
                            selectedVideoTrack = true;
                        }
                    }
                }
            }

            videoWidth = player.getVideoWidth();
            videoHeight = player.getVideoHeight();
            // A seek stored while preparing is applied now; the state is PREPARED here, so seekTo
            // reaches the player and clears pendingSeekPosition.
            int seekToPosition = pendingSeekPosition;
            if (seekToPosition != 0) {
                Log.d(tag, "call seek function in ijkplayerWrapper");
                seekTo(seekToPosition);
            }

            // We don't know the video size yet, but should start anyway.
            // The video size might be reported to us later.
            if (videoWidth == 0 || videoHeight == 0) {
                // Starts only if the caller has asked for playback; otherwise the player stays
                // prepared.
                if (targetState == STATE_PLAYING) {
                    Log.d(tag, "call start!");
                    start();
                }
            } else {
                if (renderView != null) {
                    renderView.setVideoSize(videoWidth, videoHeight);
                    renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                    // Starts only when the render view does not need a size match or the surface
                    // already matches, e.g. video and surface both 1920x1080; otherwise
                    // onSurfaceChanged starts playback once the surface is resized.
                    if (!renderView.needsSurfaceSizeMatch() ||
                            (surfaceWidth == videoWidth && surfaceHeight == videoHeight)) {
                        if (targetState == STATE_PLAYING) {
                            Log.d(tag, "call start");
                            start();
                        } else if (!isPlaying() && seekToPosition == 0) {
                            getCurrentPosition();
                        }
                    }
                }
            }
            // The prepared listener fires only if the state is still PREPARED: if targetState was
            // PLAYING, start() above moved it to PLAYING and the listener is not called.
            if(currentState == STATE_PREPARED) {
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        }
    }

    /**
     * Any players already queued are released first, so after this call the queue holds only the
     * player just parked; clearStatus only affects targetState.
     */
    private void moveToReleaseQueue(boolean clearStatus) {
        if (mediaPlayer != null) {
            Log.d(tag, "releaseAsync: " + mediaPlayer);
            if (releaseQueue != null && releaseQueue.size() > 0) {
                releaseQueuedPlayers();
            }
            if (releaseQueue == null) {
                releaseQueue = new ArrayList<IMediaPlayer>();
            }

            IMediaPlayer ijkMediaPlayer = mediaPlayer;
            // 先解除并释放 surface
            Surface s = ijkMediaPlayer.getSurface();
            ijkMediaPlayer.setSurface(null);
            if (s != null) {
                Log.d(tag, "releaseAsync release Surface");
                s.release();
            }
            releaseQueue.add(ijkMediaPlayer);
            // Clearing the field makes the next createPlayer result the current player, and events
            // from the parked one then fail the equals checks.
            mediaPlayer = null;
            if (clearStatus) {
                targetState = STATE_IDLE;
            }
            Log.d(tag, "releaseAsync: " + ijkMediaPlayer + " end");
        }
    }

    /**
     * Does nothing unless releaseAsync is true; releases each non-null queued player in order,
     * then drops the list.
     */
    private void releaseQueuedPlayers() {
        if (!releaseAsync) {
            return;
        }
        if (releaseQueue != null && releaseQueue.size() > 0) {
            Log.e(tag, "freePlayerInReleseQueue-mReleaseQueue.size: " + releaseQueue.size());
            for (IMediaPlayer ijkMi : releaseQueue) {
                if (ijkMi != null) {
                    Log.d(tag, "start release player: " + ijkMi);
                    ijkMi.release();
                    Log.d(tag, "end release player: " + ijkMi);
                }
            }

            releaseQueue.clear();
            releaseQueue = null;
            Log.e(tag, "freePlayerInReleseQueue end");
        }
    }

    private boolean useMediaPlayerService;

    private void openVideoUri(Uri uri, Map<String, String> headers) {

        // Stored before createAndPrepare, which reads videoUri and headers.
        videoUri = uri;
        this.headers = headers;

        // A seek stored for a previous URI is dropped so it is not applied to the new one.
        pendingSeekPosition = 0;

        // Hides the view until the first frame when transparentBeforeFirstFrame is set.
        setVideoViewOpaque(false);

        // With no surface, the current player is released now and createAndPrepare returns early;
        // the new player is made in onSurfaceCreated.
        if (surfaceHolder == null) {
            releasePlayer(false);
        }
        createAndPrepare();

        // Layout and redraw are requested whether or not a player was created.
        requestLayout();
        invalidate();
    }

    private boolean transparentBeforeFirstFrame = false;
    /**
     * Acts only when transparentBeforeFirstFrame is set: alpha goes to 0 when a URI is opened and
     * back to 1 when the first video frame is reported.
     */
    private void setVideoViewOpaque(boolean isOpaque) {
        if(transparentBeforeFirstFrame) {
            Log.i(tag, "set videoview opaque: " + isOpaque);
            if (isOpaque) {
                this.setAlpha(1.0f);
            } else {
                this.setAlpha(0.0f);
            }
        }
        else{
            Log.i(tag, "user control video view opaque");
        }
    }

    /**
     * Turning the option on hides the view at once; turning it off only logs and leaves the alpha
     * as it is.
     */
    public void setTransparentBeforeFirstFrame(boolean beforeFirstFrame) {
        Log.i(tag, "enable transparent before first frame: " + beforeFirstFrame);
        transparentBeforeFirstFrame = beforeFirstFrame;
        setVideoViewOpaque(false);
    }

    public void setVideoPath(String path) {
        // A null or empty path only logs and leaves the current player running.
        if (path != null && path.length() > 0) {
            setVideoURI(Uri.parse(path));
        } else {
            Log.e(tag, "video path is null!");
        }
    }

    public void setVideoURI(Uri uri) {
        // No headers can be given through this method.
        openVideoUri(uri, null);
    }

    public void setAutoRotate(boolean autoRotate) {
        // Read by createPlayer on the hardware codec path, so it affects only players created
        // afterwards.
        this.autoRotate = autoRotate;
    }

    // 1: AndroidMediaPlayer，3: 不支持，其他: IjkMediaPlayerClient
    public IMediaPlayer createPlayer(int playerType) {
        // Builds the player for the type, then wraps it in TextureMediaPlayer when the setting
        // asks; the default branch returns null if no URI is set, since its options are meant for
        // a player about to open one.
        IMediaPlayer mediaPlayer = null;
        switch (playerType) {
            case 1:
                AndroidMediaPlayer androidMediaPlayer = new AndroidMediaPlayer();
                mediaPlayer = androidMediaPlayer;

                break;
            case 3:
                Log.e(tag, "not support exo player");
                break;
            default:
                if(videoUri == null){
                    break;
                }
                IjkMediaPlayerClient ijkMediaPlayer = new IjkMediaPlayerClient(getContext());
                // decodeMode starts at 2 and init turns media codec on, so the hardware branch is
                // taken unless those change; auto-rotate comes from setAutoRotate and resolution
                // handling from settings.
                if (decodeMode == 2 || decodeMode == 0 || settings.isMediaCodecEnabled()) {
                    Log.i(tag, "using hw codec");
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-all-videos", 1);
                    if(autoRotate){
                        DebugLog.i(tag, "auto_rotate to true");
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
                    } else{
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
                    }
                    if (settings.isHandleResolutionChange()) {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
                    } else {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0);
                    }
                } else {
                    Log.i(tag, "using sw codec");
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-all-videos", 0);
                }

                if (settings.isOpenSlesEnabled()) {
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 1);
                } else {
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
                }

                String pixelFormat = settings.getOverlayFormat();
                if (TextUtils.isEmpty(pixelFormat)) {
                    // An empty overlay format setting falls back to SDL_FCC_RV32.
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format",
                            IjkMediaPlayer.SDL_FCC_RV32);
                } else {
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format",
                            pixelFormat);
                }
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 10);
                // The player waits for an explicit start(), which onPlayerPrepared or
                // onSurfaceChanged issues only when the surface and targetState allow.
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

                // 跳过帧率计算
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "skip-calc-frame-rate", 1);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "first-high-water-mark-ms", 200);

                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);

                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);

                // Every option is set on the new player before it is returned and given a data
                // source.
                if (releaseAsync) {
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "delay-release", 1);
                }
                if (hlsShortCache) {
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "hls-short-cache", 1);
                }
                if (audioDisabled) {
                    Log.i(tag, "disable audio!");
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "an", 1);
                }
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                        "start-media-codec-after-prepared", 1);

                mediaPlayer = ijkMediaPlayer;
                break;
        }
        // Wrapping happens last, so the wrapper applies to either player type.
        if (mediaPlayer != null && settings.isUseTextureMediaPlayer()) {
            mediaPlayer = new TextureMediaPlayer(mediaPlayer);
        }
        return mediaPlayer;
    }

    /**
     * The player is reset and then released; targetState is kept unless cleartargetstate is true.
     * Queued players are then freed, which does nothing when releaseAsync is false.
     */
    public void releasePlayer(boolean cleartargetstate) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            if (cleartargetstate) {
                targetState = STATE_IDLE;
            }
        }
        releaseQueuedPlayers();
    }

    /**
     * 跳到指定位置
     *
     * @param position 时间，毫秒
     */
    @Override
    public void seekTo(int position) {
        // Position is in milliseconds; when the player is not ready it is stored in
        // pendingSeekPosition and applied later by onPlayerPrepared or onSurfaceChanged.
        if (isInPlaybackState()) {
            seekStartTime = System.currentTimeMillis();
            mediaPlayer.seekTo(position);
            pendingSeekPosition = 0;
        } else {
            pendingSeekPosition = position;
        }
    }

    @Override
    public void start() {
        // targetState is set even when the player is not ready, so onPlayerPrepared or
        // onSurfaceChanged can start it later.
        if (isInPlaybackState()) {
          mediaPlayer.start();
          currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // The player is paused only if it is playing; targetState becomes PAUSED either way, which
        // cancels a pending start.
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                currentState = STATE_PAUSED;
            }
        }
        targetState = STATE_PAUSED;
    }

    private IRenderView renderView;
    private int videoWidth;
    private int videoHeight;
    private int surfaceWidth;
    private int surfaceHeight;
    private int videoSarNum;
    private int videoSarDen;
    private int videoRotation;
    /**
     * The first entry becomes currentAspectRatio, which is applied to each render view.
     */
    private static final int aspectRatios[] = {0, 1, 2, 4, 5};
    private int spareIndex = 0;
    private int currentAspectRatio = aspectRatios[0];
    /**
     * Render types enabled by Settings, built by initRenderType; renderOrderIndex picks the one
     * used.
     */
    private List<Integer> renderOrder = new ArrayList<>();
    private int renderOrderIndex = 0;
    private int renderType = 0;
    /**
     * Created only when hasMask is true; stays null otherwise, and every use checks for null.
     */
    private ImageView maskView;
    @Override
    public int getCurrentPosition() {
        // Returns seconds, not milliseconds: the player's millisecond value is cast to int and
        // then divided, e.g. 12,345 ms gives 12; 0 when not ready.
        if (isInPlaybackState()) {
            return (int) mediaPlayer.getCurrentPosition() / 1000;
        } else {
            return 0;
        }
    }

    @Override
    public int getDuration() {
        // Long.MAX_VALUE maps to Integer.MAX_VALUE; any other duration is given in whole seconds,
        // e.g. 90,500 ms gives 90; -1 when not ready.
        if (isInPlaybackState()) {
            if (mediaPlayer.getDuration() == Long.MAX_VALUE) {
                return Integer.MAX_VALUE;
            } else {
                return (int) mediaPlayer.getDuration() / 1000;
            }
        }

        return -1;
    }

    @Override
    public int getAudioSessionId() {
        // Returns 0 whatever player is in use.
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Returns the last reported percentage only while a player exists, otherwise 0.
        if (mediaPlayer != null) {
            return bufferPercentage;
        }
        return 0;
    }

    @Override
    public boolean canPause() {
        return canPauseFlag;
    }

    @Override
    public boolean canSeekBackward() {
        return canSeekBackwardFlag;
    }

    @Override
    public boolean canSeekForward() {
        return canSeekForwardFlag;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    IRenderView.RenderCallback renderCallback = new IRenderView.RenderCallback() {
        // Each callback first ignores holders whose render view is not the current one, so events
        // from a replaced render view cannot change this view's state.
        @Override
        public void onSurfaceChanged(@NonNull IRenderView.ISurfaceHolder holder, int format, int w, int h) {
            if (holder.getRenderView() != renderView) {
                Log.e(tag, "onSurfaceChanged: unmatched render callback\n");
                return;
            }
            // Stored so onPlayerPrepared can check whether the surface matches the video size.
            surfaceWidth = w;
            surfaceHeight = h;

            // Auto-start needs a player, a request to play and an acceptable size, e.g. a render
            // view needing a match with video 1280x720 starts only when w is 1280 and h is 720.
            boolean isValidState = (targetState == STATE_PLAYING);
            boolean hasValidSize = !renderView.needsSurfaceSizeMatch() || (videoWidth == w && videoHeight == h);
            if (mediaPlayer != null && isValidState && hasValidSize) {
                if (pendingSeekPosition != 0) {
                    Log.d(tag, "call seekTo");
                    // If the player is still preparing, seekTo just keeps the position pending.
                    seekTo(pendingSeekPosition);
                }
                Log.d(tag, "call start");
                // start() also only records the target if the player is not yet ready.
                start();
            }
        }

        @Override
        public void onSurfaceCreated(@NonNull IRenderView.ISurfaceHolder holder, int width, int height) {
            if (holder.getRenderView() != renderView) {
                DebugLog.e(tag, "onSurfaceCreated: unmatched render callback\n");
                return;
            }
            DebugLog.i(tag, "onSurfaceCreated mMediaPlayer");
            // The flag and holder are set before onPlayerPrepared so its check can pass when
            // preparation has already finished.
            surfaceCreatedFlag = true;
            surfaceHolder = holder;
            // With a null player this returns at once; with a player that has not prepared, the
            // flag check stops it.
            onPlayerPrepared(mediaPlayer);
            if(mediaPlayer != null) {
                DebugLog.i(tag, "onSurfaceCreated mMediaPlayer isnot null");
            }else{
                DebugLog.i(tag, "onSurfaceCreated mMediaPlayer is null");
                // No player yet, so one is made now that a surface exists, provided a URI has been
                // set.
                createAndPrepare();
            }
        }

        @Override
        public void onSurfaceDestroyed(@NonNull IRenderView.ISurfaceHolder holder) {
            if (holder.getRenderView() != renderView) {
                Log.e(tag, "onSurfaceDestroyed: unmatched render callback\n");
                return;
            }
            // Clearing the flag stops onPlayerPrepared from binding a display until a new surface
            // is created.
            surfaceCreatedFlag = false;
            DebugLog.i(tag, "onSurfaceDestroyed");

            // after we return from this we can't use the surface any more
            surfaceHolder = null;
            try {
                if (mediaPlayer != null) {
                    DebugLog.i(tag, "onSurfaceDestroyed: pause first");
                    // The player is paused and detached without changing currentState or
                    // targetState; for an IjkMediaPlayerClient the video track is also deselected,
                    // and onSurfaceCreated's call to onPlayerPrepared selects it again.
                    mediaPlayer.pause();
                    mediaPlayer.setDisplay(null);
                    if (mediaPlayer instanceof IjkMediaPlayerClient) {
                        MediaInfo mediaInfo = mediaPlayer.getMediaInfo();
                        if (mediaInfo != null) {
                            IjkMediaMeta meta = mediaInfo.mMeta;
                            if (meta != null) {
                                IjkMediaMeta.IjkStreamMeta videoStream = meta.mVideoStream;
                                if (videoStream != null) {
                                    int videoStreamIndex = videoStream.mIndex;
                                    DebugLog.i(tag, "call deselectVideoTrack: " + videoStreamIndex);
                                    ((IjkMediaPlayerClient) mediaPlayer).deselectTrack(videoStreamIndex);
                                    selectedVideoTrack = false;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception is printed and swallowed, so the callback returns normally after
                // the holder is cleared.
                e.printStackTrace();
            }
        }

        @Override
        public void onSurfaceUpdated(@NonNull IRenderView.ISurfaceHolder holder) {
        }
    };

    public void setRenderView(IRenderView renderView) {
        // The old render view is detached first: display cleared, callback removed, field nulled,
        // then its view removed from the layout.
        if (this.renderView != null) {
            if (mediaPlayer != null){
                mediaPlayer.setDisplay(null);
            }

            View renderUIView = this.renderView.getView();
            this.renderView.removeRenderCallback(renderCallback);
            this.renderView = null;
            removeView(renderUIView);
        }

        // A null argument leaves the view with no render view.
        if (renderView == null)
            return;

        this.renderView = renderView;
        // Cached size and SAR are applied only when positive, so a render view made before the
        // first size report keeps its defaults.
        renderView.setAspectRatio(currentAspectRatio);
        if (videoWidth > 0 && videoHeight > 0)
            renderView.setVideoSize(videoWidth, videoHeight);
        if (videoSarNum > 0 && videoSarDen > 0)
            renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);

        View renderUIView = this.renderView.getView();
        // The render view is centered at wrap-content size; setVideoGravity can replace the
        // gravity later.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        renderUIView.setLayoutParams(lp);
        addView(renderUIView);

        // Once attached, this view's surface callbacks drive binding and start; rotation is
        // reapplied from the cached value.
        this.renderView.addRenderCallback(renderCallback);
        this.renderView.setVideoRotation(videoRotation);
    }

    public void setRender(int renderViewType) {
        // A texture view binds an existing player straight away with its size, SAR and aspect
        // ratio; a surface view waits for onSurfaceCreated. An unknown type only logs and keeps
        // the current render view.
        switch (renderViewType) {
            case RENDER_NONE:
                setRenderView(null);
                break;
            case RENDER_TEXTURE_VIEW: {
                TextureRenderView renderView = new TextureRenderView(getContext());
                if (mediaPlayer != null) {
                    renderView.getSurfaceHolder().bindToMediaPlayer(mediaPlayer);
                    renderView.setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
                    renderView.setVideoSampleAspectRatio(mediaPlayer.getVideoSarNum(), mediaPlayer.getVideoSarDen());
                    renderView.setAspectRatio(currentAspectRatio);
                }
                setRenderView(renderView);
                break;
            }
            case RENDER_SURFACE_VIEW: {
                SurfaceRenderView renderView = new SurfaceRenderView(getContext());
                setRenderView(renderView);
                break;
            }
            default:
                Log.e(tag, String.format(Locale.getDefault(), "invalid render %d\n", renderViewType));
                break;
        }
    }

    public void setVideoGravity(int aspectRationType) {
        // The value is used as the FrameLayout gravity of the render view; with no render view
        // nothing happens.
        if (renderView != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT,
                    aspectRationType);
            renderView.getView().setLayoutParams(lp);
        }
    }

    public void setHudView(TableLayout tableLayout) {
    }

    public void setMediaController(IMediaController controller) {
    }

    public IMediaPlayer getCurrentMediaPlayer() {
        // May be null, or a TextureMediaPlayer wrapping the real player.
        return mediaPlayer;
    }

    public String getCurrentPlayingUrl() {
        // null before any URI has been set.
        if (videoUri != null)
            return videoUri.toString();
        return null;
    }

    public String getLastErrorMsg() {
        // null when no player exists.
        if (mediaPlayer != null)
            return mediaPlayer.getLastErrorMsg();
        return null;
    }

    public long getVideoCacheDuration() {
        if (mediaPlayer instanceof IjkMediaPlayerClient) {
            // The cast is made only when the current player is an IjkMediaPlayerClient. Other
            // IMediaPlayer types, including the TextureMediaPlayer wrapper, give 0.
            return ((IjkMediaPlayerClient) mediaPlayer).getVideoCachedDuration();
        }
        return 0;
    }

    public long getAudioCacheDuration() {
        if (mediaPlayer instanceof IjkMediaPlayerClient) {
            return ((IjkMediaPlayerClient) mediaPlayer).getAudioCachedDuration();
        }
        return 0;
    }

    public long getVideoFrameCount() {
        if (mediaPlayer instanceof IjkMediaPlayerClient) {
            return ((IjkMediaPlayerClient) mediaPlayer).getVideoFrameCount();
        }
        return 0;
    }

    public long getDropFrameCount() {
        // Other player types log "not supported" and give 0.
        if (mediaPlayer != null && (mediaPlayer instanceof IjkMediaPlayerClient)) {
            return ((IjkMediaPlayerClient) mediaPlayer).getDropFrameCount();
        }
        Log.i(tag, "not supported");
        return 0;
    }

    public long getAudioFrameCount() {
        if (mediaPlayer instanceof IjkMediaPlayerClient) {
            return ((IjkMediaPlayerClient) mediaPlayer).getAudioFrameCount();
        }
        return 0L;
    }

    public long getTcpSpeed() {
        if (mediaPlayer != null) {
            return ((IjkMediaPlayerClient) mediaPlayer).getTcpSpeed();
        }
        return 0;
    }

    /**
     * The Android view behind the current render view, or null with no render view.
     */
    public View getRenderView() {
        if (renderView != null) {
            return renderView.getView();
        }
        return null;
    }

    public int getCurrentState() {
        // Raw state code, from STATE_ERROR (-1) to STATE_PLAYBACK_COMPLETED (5).
        return currentState;
    }

    public int getDurationInMsec() {
        // Same rules as getDuration but in milliseconds, e.g. 90,500 ms stays 90500; -1 when not
        // ready.
        if (isInPlaybackState()) {
            if (mediaPlayer.getDuration() == Long.MAX_VALUE) {
                return Integer.MAX_VALUE;
            } else {
                return (int) mediaPlayer.getDuration();
            }
        }
        return -1;
    }

    public int getDurationIgnorPlaybackState() {
        // Reads the duration whenever a player exists, even while it is preparing; 0 when there is
        // no player.
        if (mediaPlayer != null) {
            if (mediaPlayer.getDuration() == Long.MAX_VALUE) {
                return Integer.MAX_VALUE;
            } else {
                return (int) mediaPlayer.getDuration();
            }
        }
        return 0;
    }

    public int getCurrentPositionInMsec(){
        // Millisecond position while ready, otherwise 0.
        if (isInPlaybackState()) {
            return (int) mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public ITrackInfo[] getTrackInfo() {
        // null when no player exists; otherwise whatever the player reports.
        if (mediaPlayer == null)
            return null;
        return mediaPlayer.getTrackInfo();
    }

}
