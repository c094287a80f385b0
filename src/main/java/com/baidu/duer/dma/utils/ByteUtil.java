/*
 * Static conversions between bytes and numbers. The short helpers put the high byte first, while
 * bytesToInt and int2bytes keep the low byte first; the nibble helpers split one byte in two.
 */
package com.baidu.duer.dma.utils;

/**
 * Byte/short/int conversions of the DMA frames (big-endian on the wire).
 */
public class ByteUtil {

    /**
     * 0x1234 gives {0x12, 0x34}; byteToShort reads the first two bytes back the same way.
     */
    public static byte[] short2Byte(short value) {
        return new byte[]{(byte) ((value >> 8) & 0xFF), (byte) (value & 0xFF)};
    }

    public static short byteToShort(byte[] bytes) {
        return (short) (((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF));
    }

    /**
     * Masks off the sign, so (short) -1 gives 65535.
     */
    public static int short2Int(short value) {
        return value & 0xFFFF;
    }

    public static int bytesToInt(byte[] bytes, int offset) {
        int value = 0;
        // Bytes past the end of the array count as zero: {0x01, 0x02} at offset 0 gives 0x0201,
        // that is 513.
        for (int i = 0; i < 4 && offset + i < bytes.length; i++) {
            value |= (bytes[offset + i] & 0xFF) << (8 * i);
        }
        return value;
    }

    public static int bytes2int(byte[] bytes, int offset) {
        return bytesToInt(bytes, offset);
    }

    public static byte[] int2bytes(int value) {
        return new byte[]{(byte) (value & 0xFF), (byte) ((value >> 8) & 0xFF),
                (byte) ((value >> 16) & 0xFF), (byte) ((value >> 24) & 0xFF)};
    }

    /**
     * 0xAB gives 10 here and 11 from getLow4.
     */
    public static int getHeight4(byte b) {
        return (b & 0xF0) >> 4;
    }

    public static int getLow4(byte b) {
        return b & 0x0F;
    }

    public static String printBytes(byte[] bytes) {
        return ArrayUtil.toHex(bytes);
    }
}
