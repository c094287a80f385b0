// Stand-in for the ijkplayer fork (tv.danmaku.ijk.media, not served): only the members the app calls.
// The fork's binder callback interface; here the client is found in-process through its binder.
package tv.danmaku.ijk.media.player;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IIjkMediaPlayerClient extends IInterface {
    abstract class Stub extends Binder implements IIjkMediaPlayerClient {
        public static final String DESCRIPTOR = "tv.danmaku.ijk.media.player.IIjkMediaPlayerClient";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IIjkMediaPlayerClient asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A binder from another process has no local interface, so this gives null for it,
            // where an AIDL-generated asInterface would wrap it in a proxy.
            return (IIjkMediaPlayerClient) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void notifyAnr(int what, int extra, String dataSource) throws RemoteException;

    void notifyOnBufferingTimeUpdate(int percent, int position) throws RemoteException;

    void notifyOnBufferingUpdate(int percent) throws RemoteException;

    void notifyOnCompletion() throws RemoteException;

    void notifyOnError(int what, int extra) throws RemoteException;

    void notifyOnInfo(int what, int extra) throws RemoteException;

    boolean onNativeInvoke(int what, Bundle args) throws RemoteException;

    void notifyOnPrepared() throws RemoteException;

    void notifyOnSeekComplete() throws RemoteException;

    void notifyOnVideoSizeChanged(int width, int height, int sarNum, int sarDen) throws RemoteException;
}
