// Stand-in for the earbud vendor OTA SDK's device connector (not served; it opens the BES OTA
// link to the earbuds). No earbud link exists here: connect() reports the link up while the peer
// (the stand-in earbuds set it) is there, and down (returning false) while no earbuds are on;
// write() hands each frame to the peer, whose answers go back to the listeners on the link's own
// thread, after the write returns, as a radio delivers them. The earbuds going off drop the link.
package lib.device.ota.core.connect;

import android.bluetooth.BluetoothDevice;

import lib.device.ota.core.connect.callback.ConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DeviceConnector {
    /** Answers frames written to the earbuds; null means nothing answers. */
    public interface Peer {
        byte[] answer(byte[] frame);
    }

    private static final DeviceConnector INSTANCE = new DeviceConnector();
    public static volatile Peer peer;
    private final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean connected;
    private final java.util.concurrent.ExecutorService link = java.util.concurrent.Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ota-link");
        t.setDaemon(true);
        return t;
    });

    public static DeviceConnector getInstance() {
        return INSTANCE;
    }

    public void addListener(ConnectionListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(ConnectionListener listener) {
        listeners.remove(listener);
    }

    public boolean connect(BluetoothDevice device, boolean useSpp) {
        if (peer == null) { // no earbuds on: the connect fails
            for (ConnectionListener l : listeners) l.onConnectionStateChanged(false);
            return false;
        }
        connected = true;
        for (ConnectionListener l : listeners) l.onConnectionStateChanged(true);
        return true;
    }

    public void disconnect() {
        if (!connected) return;
        connected = false;
        for (ConnectionListener l : listeners) l.onConnectionStateChanged(false);
    }

    public boolean write(byte[] data) {
        if (!connected) return false;
        Peer p = peer;
        byte[] reply = p == null ? null : p.answer(data);
        if (reply != null) {
            link.execute(() -> {
                for (ConnectionListener l : listeners) l.onDataReceived(reply);
            });
        }
        return true;
    }
}
