// Stand-in for the earbuds' side of the Actions SPP update link (a device, not rebuilt), on the RFCOMM socket
// the update's SPP channel opens. It reads the frames of the updater stand-in (bits.b_2) and answers each
// with a short: begin 0x01 (length, CRC32) -> 0; block 0x02 (index, size, bytes) -> the index when it is
// the next one and kept, else -1 (the phone sends it again); end 0x03 -> 0 when the image has the announced
// length and CRC, else 1. The image is kept (image()); the earbuds then run a whole one (EarbudPeer.installed).
package com.baidu.duer.dma.standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.CRC32;

public class ActionsOtaPeer implements Runnable {
    private final EarbudPeer earbuds;
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();
    private DataInputStream in;
    private DataOutputStream out;

    public ActionsOtaPeer(EarbudPeer earbuds) {
        this.earbuds = earbuds;
    }

    /** The phone opened the update's link (an RFCOMM socket's two streams): the earbuds answer it from now on. */
    public void link(InputStream fromPhone, OutputStream toPhone) {
        in = new DataInputStream(fromPhone);
        out = new DataOutputStream(toPhone);
        Thread t = new Thread(this, "earbuds-actions-ota");
        t.setDaemon(true);
        t.start();
    }

    /** The image received so far. */
    public synchronized byte[] image() {
        return image.toByteArray();
    }

    @Override
    public void run() {
        long length = 0, crc = 0;
        int next = 0;
        try {
            for (int type; (type = in.read()) >= 0; ) {
                if (type == 1) {
                    length = in.readInt() & 0xFFFFFFFFL;
                    crc = in.readInt() & 0xFFFFFFFFL;
                    synchronized (this) {
                        image.reset();
                    }
                    next = 0;
                    answer(0);
                } else if (type == 2) {
                    int index = in.readShort();
                    byte[] block = new byte[in.readUnsignedShort()];
                    in.readFully(block);
                    boolean ok = index == (short) next;
                    if (ok) {
                        synchronized (this) {
                            image.write(block, 0, block.length);
                        }
                        next++;
                    }
                    answer(ok ? index : -1);
                } else if (type == 3) {
                    byte[] all = image();
                    CRC32 sum = new CRC32();
                    sum.update(all);
                    boolean ok = all.length == length && sum.getValue() == crc;
                    System.out.println("[earbuds] Actions update image received: " + all.length + " bytes, CRC " + (ok ? "ok" : "wrong"));
                    answer(ok ? 0 : 1);
                    if (ok) {
                        earbuds.installed(all);
                    }
                }
            }
        } catch (Exception e) {
            // the phone closed the link
        }
    }

    private void answer(int value) throws java.io.IOException {
        out.writeShort(value);
        out.flush();
    }
}
