/*
 * Carries a key pair as two byte arrays and declares native key-agreement, signing and encryption
 * calls from dipb-lib. Only generateKeys is static, so the other calls need an Ecc instance.
 */
package com.baidu.dipb.common.codec;

public class Ecc {

    static {
        System.loadLibrary("dipb-lib");
    }

    public byte[] publicKey;

    public byte[] privateKey;

    public static native Ecc generateKeys();

    public native byte[] ecdhExchange(byte[] publicKey);

    public native byte[] ecdsaSignature(byte[] plainData);

    public native boolean ecdsaVerify(byte[] plainData, byte[] sig);

    public native byte[] eciesEncrypt(byte[] plainData);

    public native byte[] eciesDecrypt(byte[] encryptData);

}
