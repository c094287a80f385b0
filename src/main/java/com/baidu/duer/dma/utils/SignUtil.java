/*
 * Hashes the UTF-8 bytes of a text and returns the digest as lower-case hex with two characters
 * per byte: 64 characters for SHA-256, 40 for SHA-1, 32 for MD5.
 */
package com.baidu.duer.dma.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Digests for command signatures (lower-case hex).
 */
public class SignUtil {

    public static String encodeBySHA256(String text) {
        return digest("SHA-256", text);
    }

    public static String encodeBySHA1(String text) {
        return digest("SHA-1", text);
    }

    public static String encodeByMd5(String text) {
        return digest("MD5", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xFF keeps negative bytes from sign-extending: byte -1 becomes 255
                // and prints as ff.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including null text, returns an empty string instead of throwing.
            return "";
        }
    }
}
