/*
 * Builds one packet: a 16-byte header followed by the body, with the total padded up to a multiple
 * of 4.
 */
package proto;

public class PacketEncoder {
    public static byte[] encode(int type, int startValue, int endValue, byte[] body) {
        int total;
        if (body != null) {
            total = 16 + body.length;
            // Example: a 5-byte body gives 21, and 21 & 3 = 1, so 3 padding bytes make 24.
            int pad = total & 3;
            if (pad != 0) {
                total += 4 - pad;
            }
        } else {
            // Without a body the packet is just the header.
            total = 16;
        }
        byte[] packet = new byte[total];
        packet[0] = (byte) 1;
        // -2 is the byte 0xFE, the same marker ChunkSender writes; bytes 2 and 3 stay zero here.
        packet[1] = (byte) -2;
        // type goes big-endian into bytes 4 and 5, while the length in bytes 6 and 7 is
        // little-endian.
        packet[4] = (byte) ((type >> 8) & 255);
        packet[5] = (byte) (type & 255);
        packet[6] = (byte) (total & 255);
        packet[7] = (byte) ((total >> 8) & 255);
        ByteUtils.writeInt(packet, 8, startValue);
        ByteUtils.writeInt(packet, 12, endValue);
        if (body != null) {
            System.arraycopy(body, 0, packet, 16, body.length);
        }
        return packet;
    }
}
