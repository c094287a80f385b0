/*
 * Wraps the native AES routines of the otaso library with String helpers. Encryption takes the
 * text's platform-default bytes and returns them as Base64 without line breaks, and decryption
 * reverses those steps. Empty text, or a null or empty key, returns an empty string before any
 * native call. The decrypt methods also return an empty string when decoding or the native call
 * throws.
 */
package com.baidu.otaso.lib;

import android.text.TextUtils;
import android.util.Base64;

/**
 * AES加密算法
 */
public class AESLib {

    static {
        // Runs once, when the class is first used. If the library cannot be loaded, the class
        // fails to initialize and no method here is usable.
        System.loadLibrary("otaso");
    }

    /**
     * 加密源数据
     *
     * @param text 源数据
     * @return 加密后的数据
     */
    public native static byte[] nativeEncrypt(byte[] text);

    /**
     * 以指定的密码加密源数据
     *
     * @param text 源数据
     * @param pwd  指定密码
     * @return 加密后的数据
     */
    public native static byte[] nativeEncryptByKey(byte[] text, byte[] pwd);

    /**
     * 解密源数据
     *
     * @param text 源数据
     * @return 解密后的数据
     */
    public native static byte[] nativeDecrypt(byte[] text);

    /**
     * 以指定的密码解密源数据
     *
     * @param text 源数据
     * @param pwd  指定密码
     * @return 解密后的数据
     */
    public native static byte[] nativeDecryptByKey(byte[] text, byte[] pwd);

    /**
     * Unlike the decrypt methods, this does not catch exceptions from the native call.
     */
    public static String encrypt(String text) {
        if (TextUtils.isEmpty(text))
            return "";

        byte[] encrypted = nativeEncrypt(text.getBytes());
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String encryptByKey(String text, byte[] pwd) {
        if (TextUtils.isEmpty(text) || pwd == null || pwd.length == 0)
            return "";

        byte[] encrypted = nativeEncryptByKey(text.getBytes(), pwd);
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decrypt(String text) {
        if (TextUtils.isEmpty(text))
            return "";

        try {
            // Text that is not valid Base64 makes decode throw IllegalArgumentException, which the
            // catch turns into an empty string.
            byte[] src = Base64.decode(text, Base64.NO_WRAP);
            byte[] decrypted = nativeDecrypt(src);

            // new String uses the platform default charset, matching getBytes in encrypt.
            return new String(decrypted);
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public static String decryptByKey(String text, byte[] pwd) {
        if (TextUtils.isEmpty(text) || pwd == null || pwd.length == 0)
            return "";

        try {
            byte[] src = Base64.decode(text, Base64.NO_WRAP);
            byte[] decrypted = nativeDecryptByKey(src, pwd);
            return new String(decrypted);
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }
}
