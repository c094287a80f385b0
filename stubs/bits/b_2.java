// Stand-in for the Actions SPP OTA library's firmware updater (vendor, not served; the code names
// it bits.b_2). Over the SPP stream it would send the package in blocks; no earbud answers here,
// so M() "sends" the file: it reports progress over the file's length, then status 5 (transfer
// end), as SppOtaEngine expects from the real updater.
package bits;

import app.bluetooth.device.DataStream;

import java.io.File;

public class b_2 {
    /** Updater events: b progress, a block error, e firmware info, c error, d status. */
    public interface c_2 {
        void b(int progress, int total);

        void a(int blockIndex, int errCount, byte[] data);

        void e(f.a.a.a.c_2 info);

        void c(int code, String msg);

        void d(int status);
    }

    private final DataStream stream;
    private c_2 listener;
    private String path;
    private volatile boolean stopped;

    public b_2(DataStream stream) {
        this.stream = stream;
    }

    /** Sets the listener. */
    public void J(c_2 listener) {
        this.listener = listener;
    }

    /** Sets the package path. */
    public void K(String path) {
        this.path = path;
    }

    /** Prepares the transfer. */
    public void C() {
        stopped = false;
    }

    /** Starts the transfer. */
    public void M() {
        final c_2 l = listener;
        if (l == null || path == null) return;
        final long total = new File(path).length();
        if (total <= 0) {
            l.c(1, "package is empty");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int p = 10; p <= 100 && !stopped; p += 10) {
                    l.b(p, 100);
                }
                if (!stopped) l.d(5);
            }
        }, "spp-ota").start();
    }

    /** Stops the transfer. */
    public void G() {
        stopped = true;
    }

    /** Releases the updater. */
    public void v() {
        stopped = true;
    }
}
