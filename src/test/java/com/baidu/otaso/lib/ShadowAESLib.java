// Stand-in for the native library "otaso" behind AESLib, which cannot load on the JVM: a Robolectric
// shadow that skips loadLibrary and passes bytes through unchanged (no cipher). Enable it with
// shadows=com.baidu.otaso.lib.ShadowAESLib and instrumentedPackages=com.baidu.otaso.lib.
package com.baidu.otaso.lib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AESLib.class)
public class ShadowAESLib {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static byte[] nativeEncrypt(byte[] text) {
        return text;
    }

    @Implementation
    protected static byte[] nativeEncryptByKey(byte[] text, byte[] pwd) {
        return text;
    }

    @Implementation
    protected static byte[] nativeDecrypt(byte[] text) {
        return text;
    }

    @Implementation
    protected static byte[] nativeDecryptByKey(byte[] text, byte[] pwd) {
        return text;
    }
}
