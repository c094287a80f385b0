/*
 * Declares a single public static final int constant, 0x7f0e0000.
 */
package com.baidu.duer.superapp.device;

public final class DeviceDrawableResources {
    public static final int ic_launcher = 0x7f0e0000;
}
