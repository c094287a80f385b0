/*
 * Reads and writes little-endian integers in byte arrays, least significant byte first.
 */
package proto;

public class ByteUtils {
    public static int readInt(byte[] data, int offset) {
        // Masking each byte with 255 stops sign extension; bytes 01 02 00 00 read as 0x0201, which
        // is 513.
        return ((data[offset + 3] & 255) << 24)
                + ((data[offset + 2] & 255) << 16)
                + ((data[offset + 1] & 255) << 8)
                + (data[offset] & 255);
    }

    /**
     * Inverse of readInt: the value 513 is written as bytes 01 02 00 00.
     */
    public static void writeInt(byte[] data, int offset, int value) {
        int position = offset + 1;
        data[offset] = (byte) (value & 255);
        int position2 = position + 1;
        data[position] = (byte) ((value >> 8) & 255);
        data[position2] = (byte) ((value >> 16) & 255);
        data[position2 + 1] = (byte) ((value >> 24) & 255);
    }

    public static short readShort(byte[] data, int offset) {
        // Same order for 16 bits: bytes FF 7F read as 0x7FFF.
        return (short) (((data[offset + 1] & 255) << 8) + (data[offset] & 255));
    }
}
