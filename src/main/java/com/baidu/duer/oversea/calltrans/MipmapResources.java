/*
 * Holds one int, ic_launcher, which a static initializer sets to 2131623936.
 */
package com.baidu.duer.oversea.calltrans;

/**
 * Mipmap resources.
 */
public final class MipmapResources {
    public static final int ic_launcher;

    static {
        ic_launcher = 2131623936;
    }
}
