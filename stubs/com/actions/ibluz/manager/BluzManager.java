// Stand-in for the Actions Bluetooth SDK (com.actions.ibluz, vendor, not served): only what
// ActionsOtaEngine calls, under the names the code uses.
// The manager reports itself ready once built, writes custom data to the connection's stream and
// forwards nothing else (no earbud answers here).
package com.actions.ibluz.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.bluetooth.device.ShortDataStream;
import app.bluetooth.device.SppConnection;

public class BluzManager {
    private final SppConnection connection;
    private volatile h_2 customListener;

    public BluzManager(Context context, SppConnection connection, final l readyListener) {
        this.connection = connection;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (readyListener != null) readyListener.a();
            }
        });
    }

    /** Asks the device for its status. */
    public void e0() {
    }

    /** Forward-mode switch. */
    public void Y(boolean enable) {
    }

    public void d0(m listener) {
    }

    public void c0(k_2 listener) {
    }

    public void b0(j_2 listener) {
    }

    public void a0(i_2 listener) {
    }

    /** Sets the listener for custom data from the device. */
    public void Z(h_2 listener) {
        customListener = listener;
    }

    /** Sends custom data to the device. */
    public void X(byte[] data) {
        ShortDataStream stream = connection == null ? null : connection.getStream();
        if (stream == null) return;
        try {
            stream.write(data);
            stream.flush();
        } catch (Exception ignored) {
        }
    }

    /** Releases the manager. */
    public void W() {
        customListener = null;
    }
}
