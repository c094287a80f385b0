/*
 * Static helpers with no shared state. The Numbers methods pass straight through to
 * proto.ByteUtils, while the text helpers read the given array directly.
 */
package util;

import proto.ByteUtils;

import java.nio.charset.StandardCharsets;

/**
 * Byte helpers RemoteFoldersStatus reads the folder status with: little-endian numbers (as
 * proto.ByteUtils), a zero-terminated string and a hex dump for logs.
 */
public final class ByteFormat {
    public static final class Numbers {
        public static byte[] toBytes(int value) {
            // A new four-byte array is allocated on each call and ByteUtils fills it from offset
            // 0.
            byte[] out = new byte[4];
            ByteUtils.writeInt(out, 0, value);
            return out;
        }

        public static short readShort(byte[] data, int offset) {
            return ByteUtils.readShort(data, offset);
        }

        public static int readInt(byte[] data, int offset) {
            return ByteUtils.readInt(data, offset);
        }
    }

    public static String toText(byte[] data, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each byte becomes two uppercase hex digits and a space, so bytes 0x0A and 0xFF give
            // "0A FF" once trim drops the last space. The length must not exceed data.length.
            sb.append(String.format("%02X ", data[i]));
        }
        return sb.toString().trim();
    }

    public static String readString(byte[] data, int offset) {
        // Scans forward to the first zero byte or the array's end. With no terminator the rest of
        // the array is decoded, and if offset already sits on a zero the result is empty.
        int end = offset;
        while (end < data.length && data[end] != 0) end++;
        return new String(data, offset, end - offset, StandardCharsets.UTF_8);
    }
}
