/*
 * Declares static native MAC signing and checking calls from dipb-lib, with int constants 1 and 2
 * offered as algorithm values.
 */
package com.baidu.dipb.common.codec;

public class HMac {

    static {
        System.loadLibrary("dipb-lib");
    }

    public static int SHA1 = 1;
    public static int SHA256 = 2;

    public static native byte[] signature(int algorithm, byte[] key, byte[] data);

    public static native boolean verify(int algorithm, byte[] key, byte[] data, byte[] mac);

}
