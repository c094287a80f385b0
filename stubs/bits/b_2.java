// Stand-in for the Actions SPP OTA library's firmware updater (vendor, not served; the code names
// it bits.b_2). M() sends the package over the SPP stream it was made with, in blocks, and the
// earbuds answer each frame with a short (the stand-in earbuds' side is
// com.baidu.duer.dma.standin.ActionsOtaPeer; the frames are this stand-in's own):
//   0x01, length (4), CRC32 (4)       -> 0 ready
//   0x02, index (2), size (2), bytes  -> the index when kept (else the block is sent again, at most 3 times)
//   0x03                              -> 0 when the image has the length and CRC announced
// Progress is the blocks the earbuds kept of all blocks; then status 5 (transfer end), as
// SppOtaEngine expects from the real updater. A broken link or refused image is error 1 or 2.
package bits;

import app.bluetooth.device.DataStream;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.CRC32;

public class b_2 {
    /** Updater events: b progress, a block error, e firmware info, c error, d status. */
    public interface c_2 {
        void b(int progress, int total);

        void a(int blockIndex, int errCount, byte[] data);

        void e(f.a.a.a.c_2 info);

        void c(int code, String msg);

        void d(int status);
    }

    private static final int BLOCK = 4096;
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
        if (new File(path).length() <= 0) {
            l.c(1, "package is empty");
            return;
        }
        new Thread(() -> {
            try {
                send(l, Files.readAllBytes(new File(path).toPath()));
            } catch (Exception e) {
                if (!stopped) l.c(1, "link: " + e);
            }
        }, "spp-ota").start();
    }

    private void send(c_2 l, byte[] image) throws Exception {
        CRC32 crc = new CRC32();
        crc.update(image);
        if (frame(1, image.length, (int) crc.getValue(), null, 0, 0) != 0) {
            l.c(2, "earbuds not ready");
            return;
        }
        int blocks = (image.length + BLOCK - 1) / BLOCK;
        for (int i = 0; i < blocks && !stopped; i++) {
            int from = i * BLOCK, size = Math.min(BLOCK, image.length - from);
            for (int errors = 0; frame(2, i, size, image, from, size) != (short) i; ) {
                byte[] block = java.util.Arrays.copyOfRange(image, from, from + size);
                l.a(i, ++errors, block);
                if (errors == 3) {
                    l.c(2, "block " + i + " refused");
                    return;
                }
            }
            l.b(i + 1, blocks);
        }
        if (stopped) return;
        if (frame(3, 0, 0, null, 0, 0) == 0) {
            l.d(5);
        } else {
            l.c(2, "image refused");
        }
    }

    /** Writes one frame and reads the earbuds' answer. */
    private short frame(int type, int a, int b, byte[] data, int from, int size) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(type);
        if (type == 1) {
            out.writeInt(a);
            out.writeInt(b);
        } else if (type == 2) {
            out.writeShort(a);
            out.writeShort(b);
            out.write(data, from, size);
        }
        stream.write(bytes.toByteArray());
        stream.flush();
        int hi = stream.read(), lo = stream.read();
        if (hi < 0 || lo < 0) throw new java.io.EOFException("link closed");
        return (short) (hi << 8 | lo);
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
