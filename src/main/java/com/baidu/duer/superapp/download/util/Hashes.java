/*
 * Helpers that hash a string to lowercase hex SHA-1 and start a DownloadTask builder with its URL
 * set.
 */
package com.baidu.duer.superapp.download.util;

import com.baidu.duer.superapp.download.logic.DownloadTask;

import java.security.MessageDigest;

/**
 * 工具类，计算摘要
 */

public class Hashes {
    /**
     * Each byte is masked to 0..255 and padded to two hex digits, so 0x0A gives "a" and then "0a".
     * The result is 40 characters long. The input is encoded with the platform default charset,
     * and if hashing throws, the exception is printed and whatever was built so far is returned.
     */
    public static String sha1Hex(String text) {
        StringBuffer buffer = new StringBuffer();
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(text.getBytes());
            byte[] digest = md.digest();
            for (int i = 0; i < digest.length; i++) {
                String shaHex = Integer.toHexString(digest[i] & 0xff);
                if (shaHex.length() == 1) {
                    buffer.append("0");
                }
                buffer.append(shaHex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    public static DownloadTask.Builder newTask(String url) {
        return (new DownloadTask.Builder()).setUrl(url);
    }
}
