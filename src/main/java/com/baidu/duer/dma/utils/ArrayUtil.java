/*
 * Static helpers over byte arrays: hex text for logs, sub-array copy, equality and prefix tests,
 * CRC-32, and low-byte-first packing of 16-bit samples.
 */
package com.baidu.duer.dma.utils;

import java.util.zip.CRC32;

/**
 * Byte array helpers of the DMA module.
 */
public class ArrayUtil {

    public static String toHex(byte[] data) {
        if (data == null) {
            return "";
        }
        // Each byte takes three characters, two hex digits and a space; trim drops the last space,
        // so {0x0A, 0xFF} gives "0A FF" and an empty array gives "".
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (byte b : data) {
            sb.append(String.format("%02X ", b & 0xFF));
        }
        return sb.toString().trim();
    }

    /**
     * Copies length bytes from start; a range past the end of data makes System.arraycopy throw.
     */
    public static byte[] extractBytes(byte[] data, int start, int length) {
        byte[] result = new byte[length];
        System.arraycopy(data, start, result, 0, length);
        return result;
    }

    public static boolean isEqual(byte[] a, byte[] b) {
        return java.util.Arrays.equals(a, b);
    }

    /**
     * An empty prefix matches any non-null array.
     */
    public static boolean startsWith(byte[] data, byte[] prefix) {
        if (data == null || prefix == null || data.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (data[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * The CRC-32 value fits in the low 32 bits of the long, from 0 to 4294967295.
     */
    public static long crc32(byte[] data, int offset, int length) {
        CRC32 crc32 = new CRC32();
        crc32.update(data, offset, length);
        return crc32.getValue();
    }

    /** Little-endian 16-bit samples to bytes. */
    public static byte[] shorts2BytesSimply(short[] shorts) {
        // Example: the sample 0x1234 is written as 0x34, then 0x12.
        byte[] bytes = new byte[shorts.length * 2];
        for (int i = 0; i < shorts.length; i++) {
            bytes[i * 2] = (byte) (shorts[i] & 0xFF);
            bytes[i * 2 + 1] = (byte) ((shorts[i] >> 8) & 0xFF);
        }
        return bytes;
    }
}
