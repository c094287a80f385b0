// Stand-in for the ijkplayer fork (tv.danmaku.ijk.media, not served): only the members the app calls.
// The fork's binder interface to a player living in another process; here it stays in-process.
package tv.danmaku.ijk.media.player;

import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.Surface;

public interface IIjkMediaPlayerAgent extends IInterface {
    abstract class Stub extends Binder implements IIjkMediaPlayerAgent {
        public static final String DESCRIPTOR = "tv.danmaku.ijk.media.player.IIjkMediaPlayerAgent";

        /**
         * Unlike an AIDL-generated Stub, this one has no onTransact, asInterface or proxy, so
         * implementers are reached only by direct Java calls; a Binder transaction from another
         * process gets Binder's default handling, which knows none of these methods.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }
    }

    long getAudioSessionId() throws RemoteException;

    String getAudioTrackInfo() throws RemoteException;

    long getCurrentPosition() throws RemoteException;

    long getDuration() throws RemoteException;

    String getLastErrorMsg() throws RemoteException;

    Bundle getMediaInfo() throws RemoteException;

    Bundle getMediaMeta() throws RemoteException;

    float getPropertyFloat(int id, float defaultValue) throws RemoteException;

    long getPropertyLong(int id, long defaultValue) throws RemoteException;

    String getVideoTrackInfo() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    void pause() throws RemoteException;

    void prepareAsync() throws RemoteException;

    void release() throws RemoteException;

    void reset() throws RemoteException;

    void seek(long time) throws RemoteException;

    void setAudioEffect(long effect, boolean enable) throws RemoteException;

    void setAudioStreamType(int streamtype) throws RemoteException;

    void setDataSource(String path) throws RemoteException;

    void setDataSourceFd(int fd) throws RemoteException;

    void setLoopCount(int loopcount) throws RemoteException;

    void setMute(boolean mute) throws RemoteException;

    void setOption(int category, String name, String value) throws RemoteException;

    void setOptionLong(int category, String name, long value) throws RemoteException;

    void setPcdnAbTestParams(String abTestParams) throws RemoteException;

    void setPropertyFloat(int id, float value) throws RemoteException;

    void setPropertyLong(int id, long value) throws RemoteException;

    void setStreamSelected(int index, boolean isSelected) throws RemoteException;

    void setSurface(Surface surface) throws RemoteException;

    void setUserAgent(String userAgent) throws RemoteException;

    void setVolume(float leftVolume, float rightVolume) throws RemoteException;

    void start() throws RemoteException;

    void stop() throws RemoteException;
}
