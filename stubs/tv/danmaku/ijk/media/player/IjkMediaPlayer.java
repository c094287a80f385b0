// Stand-in for the ijkplayer fork (tv.danmaku.ijk.media.player, not served): only the members the app calls.
// The native player cannot load on the JVM: playback hands on to Android's MediaPlayer and the
// native options are kept but not applied.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    public static final int IJK_LOG_UNKNOWN = 0;
    public static final int IJK_LOG_DEFAULT = 1;
    public static final int IJK_LOG_VERBOSE = 2;
    public static final int IJK_LOG_DEBUG = 3;
    public static final int IJK_LOG_INFO = 4;
    public static final int IJK_LOG_WARN = 5;
    public static final int IJK_LOG_ERROR = 6;

    public static final int SDL_FCC_RV16 = 0x36315652;
    public static final int SDL_FCC_RV32 = 0x32335652;

    private static int logLevel = IJK_LOG_DEFAULT;
    private final Map<Integer, Object> properties = new HashMap<>();
    private String lastErrorMsg = "";

    private final MediaPlayer player = new MediaPlayer();
    private final Map<String, Object> options = new HashMap<>();
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    /**
     * No native layer exists here, so this listener is stored and never called.
     */
    private OnNativeInvokeListener onNativeInvokeListener;
    // Android's MediaPlayer reports no buffering time, so this one is kept and never called.
    private OnBufferingTimeUpdateListener onBufferingTimeUpdateListener;

    public IjkMediaPlayer() {
        player.setOnPreparedListener(mp -> {
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(this);
            }
        });
        player.setOnCompletionListener(mp -> {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(this);
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (onBufferingUpdateListener != null) {
                onBufferingUpdateListener.onBufferingUpdate(this, percent);
            }
        });
        player.setOnSeekCompleteListener(mp -> {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(this);
            }
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (onVideoSizeChangedListener != null) {
                // The sample aspect ratio is always passed as 1:1, where ijkplayer passes the
                // stream's own numerator and denominator.
                onVideoSizeChangedListener.onVideoSizeChanged(this, width, height, 1, 1);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            lastErrorMsg = "what=" + what + ", extra=" + extra;
            return onErrorListener != null && onErrorListener.onError(this, what, extra);
        });
        player.setOnInfoListener((mp, what, extra) ->
                onInfoListener != null && onInfoListener.onInfo(this, what, extra));
    }

    public static void native_setLogLevel(int level) {
        logLevel = level;
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    /** The fork's network library is native; nothing to set up here. */
    public static void nativeInitTurboNet(Context context) {
    }

    public static void setPcdnAbTestParams(Context context, String params) {
    }

    /**
     * Only values that _setPropertyFloat or _setPropertyLong stored are read back, so an id never
     * set gives the default, while ijkplayer asks its native player.
     */
    public float _getPropertyFloat(int id, float defaultValue) {
        Object v = properties.get(id);
        return v instanceof Float ? (Float) v : defaultValue;
    }

    public long _getPropertyLong(int id, long defaultValue) {
        Object v = properties.get(id);
        return v instanceof Long ? (Long) v : defaultValue;
    }

    public void _setPropertyFloat(int id, float value) {
        properties.put(id, value);
    }

    public void _setPropertyLong(int id, long value) {
        properties.put(id, value);
    }

    public void _setAudioEffect(long effect, boolean enable) {
    }

    public void _setDataSourceFd(int fd) throws IOException {
        // Always throws, while ijkplayer hands the descriptor number to its native player.
        throw new IOException("file descriptor numbers are not supported");
    }

    public void selectTrack(int index) {
        player.selectTrack(index);
    }

    public void deselectTrack(int index) {
        player.deselectTrack(index);
    }

    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    public String getLastErrorMsg() {
        return lastErrorMsg;
    }

    public MediaInfo getMediaInfo() {
        MediaInfo info = new MediaInfo();
        // Only the player name is filled in, so the decoder fields stay null and the meta holds no
        // streams, unlike ijkplayer, which fills them from the native player.
        info.mMediaPlayerName = "android";
        info.mMeta = new IjkMediaMeta();
        return info;
    }

    public android.os.Bundle getMediaMeta() {
        // Always an empty bundle, while ijkplayer returns the stream meta read by its native
        // player.
        return new android.os.Bundle();
    }

    public void setMute(boolean mute) {
        float v = mute ? 0f : 1f;
        player.setVolume(v, v);
    }

    public void setUserAgent(String userAgent) {
        setOption(OPT_CATEGORY_FORMAT, "user_agent", userAgent);
    }

    public long getTcpSpeed() {
        // Always 0 here; ijkplayer reports the measured network speed.
        return 0;
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
        onNativeInvokeListener = listener;
    }

    public void setOnBufferingTimeUpdateListener(OnBufferingTimeUpdateListener listener) {
        onBufferingTimeUpdateListener = listener;
    }

    public void resetListeners() {
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onNativeInvokeListener = null;
        onBufferingTimeUpdateListener = null;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        player.setDisplay(sh);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        player.setDataSource(context, uri);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        player.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        player.setDataSource(fd);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    /** The fork's overload that takes the app context along with the path. */
    public void setDataSource(String path, Context context) throws IOException {
        player.setDataSource(context, Uri.parse(path));
    }

    /** Android's MediaPlayer reads the file or the resource's descriptor itself; other sources are not supported. */
    @Override
    public void setDataSource(tv.danmaku.ijk.media.player.misc.IMediaDataSource dataSource) {
        // Only these two source types play, through a path or a descriptor, and readAt is never
        // called, while ijkplayer takes any IMediaDataSource and reads it through readAt.
        if (dataSource instanceof tv.danmaku.ijk.media.videoview.FileMediaDataSource) {
            try {
                player.setDataSource(((tv.danmaku.ijk.media.videoview.FileMediaDataSource) dataSource).file.getPath());
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        } else if (dataSource instanceof tv.danmaku.ijk.media.videoview.RawDataSourceProvider) {
            android.content.res.AssetFileDescriptor d = ((tv.danmaku.ijk.media.videoview.RawDataSourceProvider) dataSource).descriptor;
            try {
                player.setDataSource(d.getFileDescriptor(), d.getStartOffset(), d.getLength());
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        } else {
            throw new UnsupportedOperationException("data source " + dataSource);
        }
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public int getVideoSarNum() {
        // Fixed at 1, as is getVideoSarDen below, while ijkplayer returns the stream's sample
        // aspect ratio.
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        player.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(streamtype).build());
    }

    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
