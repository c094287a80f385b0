/*
 * Protocol.buildFrame writes its header with these helpers. Reads and writes index the array
 * directly and throw when the offset runs past its end.
 */
package app.ota.update.protocol;

/**
 * Byte helpers of the update frame protocol. Frame header fields (head, length, key) are read
 * big-endian by ArrayReader; the fields inside are little-endian, read by FieldReader.
 */
public final class Utils {
    private Utils() {
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static String toHexString(byte[] data, int length) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Stops at whichever is shorter, length or the array. Each byte prints as two upper-case
        // hex digits separated by spaces, and the trailing space is trimmed.
        for (int i = 0; i < length && i < data.length; i++) {
            sb.append(String.format("%02X ", data[i] & 0xFF));
        }
        return sb.toString().trim();
    }

    public static final class ArrayReader {
        public static short readShort(byte[] data, int offset) {
            // Bytes 0x12 0x34 read as 0x1234 here and as 0x3412 from FieldReader.readShort.
            return (short) (((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF));
        }

        public static char[] readChars(byte[] data, int offset, int count) {
            char[] chars = new char[count];
            // Each byte becomes one char from 0 to 255, and slots past the array's end stay zero
            // chars.
            for (int i = 0; i < count && offset + i < data.length; i++) {
                chars[i] = (char) (data[offset + i] & 0xFF);
            }
            return chars;
        }

        public static void writeShort(byte[] data, int offset, int value) {
            data[offset] = (byte) (value >> 8);
            // Only the low 16 bits of value are written, and any higher bits are dropped.
            data[offset + 1] = (byte) value;
        }
    }

    public static final class FieldReader {
        public static short readShort(byte[] data, int offset) {
            return (short) ((data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8));
        }

        public static int readInt(byte[] data, int offset) {
            // Bytes 01 00 00 80 read as 0x80000001, which is a negative int because the top byte
            // sets the sign bit.
            return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8)
                    | ((data[offset + 2] & 0xFF) << 16) | ((data[offset + 3] & 0xFF) << 24);
        }

        public static void writeShort(byte[] data, int offset, int value) {
            data[offset] = (byte) value;
            data[offset + 1] = (byte) (value >> 8);
        }
    }
}
