/*
 * Produces the 32-character lowercase hex MD5 digest of a string's UTF-8 bytes.
 */
package com.baidu.dueros.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    /**
     * Lower-case hex MD5 of the UTF-8 bytes of str.
     */
    public static String EncoderByMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask makes the byte unsigned, so -1 prints as ff. %02x pads 0x0a to 0a,
                // giving two characters for each of the 16 bytes.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path signals a broken runtime.
            throw new IllegalStateException(e);
        }
    }
}
