// Stand-in for the phone vendor's performance-boost SDK (Hardcoder), which is not served: nothing is supported.
package com.baidu.duer.superapp.core.hardcoder;

/**
 * The vendor's performance-boost channel (asked for while a web page loads). It is not present
 * here: no mode is on and nothing is supported.
 */
public class HardcoderUtil {

    public static int getMode() {
        return 0;
    }

    public static boolean isSupported() {
        return false;
    }

    public static void reportMode(int mode) {
    }
}
