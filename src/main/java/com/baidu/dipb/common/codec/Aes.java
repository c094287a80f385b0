/*
 * Java front for native cipher routines in the dipb-lib library, which the static block loads once
 * when the class is first initialised. A failed load throws UnsatisfiedLinkError and the class
 * cannot be used. The int constants 1 and 2 are offered as values for the idx argument.
 */
package com.baidu.dipb.common.codec;

public class Aes {

    static {
        System.loadLibrary("dipb-lib");
    }

    public static int AES_CBC_256 = 1;
    public static int AES_OFB_256 = 2;

    public static native byte[] encrypt(int idx,
                                        byte[] iv, byte[] input, byte[] output);

    public static native byte[] decrypt(int idx,
                                        byte[] iv, byte[] input, byte[] output);

    public static native byte[] sharedKeyEncrypt(int idx,
                                                 byte[] key, byte[] input);

    public static native byte[] sharedKeyDecrypt(int idx,
                                                 byte[] key, byte[] input);

}
