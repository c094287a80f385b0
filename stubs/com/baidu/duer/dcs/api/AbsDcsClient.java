// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AbsDcsClient {
    public interface IVolumeListener {
        void onVolume(int volume, int max);
    }

    private final List<IVolumeListener> volumeListeners = new CopyOnWriteArrayList<>();
    private boolean connected;

    public void addVolumeListener(IVolumeListener listener) {
        volumeListeners.add(listener);
    }

    public void startConnect() {
        connected = true;
    }

    public void endConnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
