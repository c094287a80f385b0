// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.util.util;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    /** AES/CBC/PKCS5Padding with the key and iv bytes cut or padded to 16. */
    public static byte[] encrypt(String key, String iv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(), 16), "AES"),
                new IvParameterSpec(Arrays.copyOf(iv.getBytes(), 16)));
        return cipher.doFinal(data);
    }
}
