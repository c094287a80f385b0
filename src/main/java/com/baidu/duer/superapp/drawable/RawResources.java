/*
 * Declares three raw-resource ID constants with consecutive values, 2131755043 to 2131755045.
 */
package com.baidu.duer.superapp.drawable;

/**
 * 这里放raw资源
 *
 */
public  final class RawResources {

    public static final int qrscan_beep = 2131755043;
    public static final int qrscan_hint = 2131755044;
    public static final int watch_qrscan_hint = 2131755045;
}
