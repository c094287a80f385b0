// Stand-in for the earbuds' side of the BES OTA link (a device, not rebuilt), answering through the vendor
// connector's stand-in (lib.device.ota.core.connect.DeviceConnector.peer): file info 0x80 -> 0x81 with its
// versions, config 0x86 -> 0x87 ok, data 0x85 kept, group CRC 0x82 -> 0x83 1 (received) or 0 (send again),
// end 0x88 -> 0x84 1 when the image has the length and CRC the file info announced; the earbuds then run it
// (EarbudPeer.installed).
package com.baidu.duer.dma.standin;

import com.baidu.duer.dma.utils.ArrayUtil;
import java.io.ByteArrayOutputStream;

import lib.device.ota.core.connect.DeviceConnector;

public class BesOtaPeer implements DeviceConnector.Peer {
    private final EarbudPeer earbuds;
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();
    private int groupStart;
    private long length;
    private long crc;

    public BesOtaPeer(EarbudPeer earbuds) {
        this.earbuds = earbuds;
    }

    /** The image received so far. */
    public synchronized byte[] image() {
        return image.toByteArray();
    }

    @Override
    public synchronized byte[] answer(byte[] f) {
        switch (f[0] & 0xFF) {
            case 0x80: // 'BEST', length, CRC32 (little-endian): software 1.0, hardware 1.0, OTA version 1
                length = le(f, 5);
                crc = le(f, 9);
                image.reset();
                groupStart = 0;
                return new byte[]{(byte) 0x81, 0x42, 0x45, 0x53, 0x54, 0, 1, 0, 1, 1, 0};
            case 0x86:
                return new byte[]{(byte) 0x87, 1};
            case 0x85:
                image.write(f, 1, f.length - 1);
                return null;
            case 0x82: { // the group since the last CRC must match, else the phone sends it again
                byte[] all = image.toByteArray();
                boolean ok = ArrayUtil.crc32(all, groupStart, all.length - groupStart) == le(f, 5);
                if (ok) {
                    groupStart = all.length;
                } else {
                    image.reset();
                    image.write(all, 0, groupStart);
                }
                return new byte[]{(byte) 0x83, (byte) (ok ? 1 : 0)};
            }
            case 0x88: {
                byte[] all = image.toByteArray();
                boolean ok = all.length == length && ArrayUtil.crc32(all, 0, all.length) == crc;
                System.out.println("[earbuds] BES update image received: " + all.length + " bytes, CRC " + (ok ? "ok" : "wrong"));
                if (ok) {
                    earbuds.installed(all);
                }
                return new byte[]{(byte) 0x84, (byte) (ok ? 1 : 0)};
            }
            default:
                return null;
        }
    }

    private static long le(byte[] b, int at) {
        return (b[at] & 0xFFL) | (b[at + 1] & 0xFFL) << 8 | (b[at + 2] & 0xFFL) << 16 | (b[at + 3] & 0xFFL) << 24;
    }

}
