// Stand-in for the earbud vendor OTA SDK's packet-size helper (not served): the payload per
// packet (packet size less the one-byte command and the reserved bytes) and the bytes per one
// percent of progress.
package lib.device.ota.core.util;

public final class DataSpliter {
    public static int getPacketSize(int totalLength, int maxPacketSize, boolean withCrc, int reserved) {
        int size = maxPacketSize - 1 - reserved - (withCrc ? 4 : 0);
        return Math.max(1, Math.min(size, Math.max(1, totalLength)));
    }

    public static int getOnePercentBytes(int totalLength, boolean withCrc, int reserved) {
        return Math.max(1, (totalLength + 99) / 100);
    }
}
