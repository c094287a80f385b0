/*
 * Static key-value store over one ShareMap named "splib". The first init call creates the map, and
 * the optional transfer then copies older data into it. Until init has run, every getter returns
 * its default and every setter does nothing, so calls made that early neither fail nor persist
 * anything.
 */
package com.baidu.splib;

import android.content.Context;

import com.baidu.sharememory.ShareMap;
import com.baidu.sharememory.ShareMemory;

/**
 * The update SDK's settings store: one shared map, filled once from older preferences by the
 * transfer passed to init.
 */
public class SPUtil {
    private static ShareMap sMap;

    public interface IDataTransfer {
        void immigrate(Context context, ShareMap shareMap);
    }

    /**
     * The null check runs inside the synchronized method, so concurrent first calls create the map
     * and run the transfer once; later calls ignore the transfer they pass.
     */
    public static synchronized void init(Context context, IDataTransfer transfer) {
        if (sMap != null) {
            return;
        }
        sMap = ShareMemory.createMap(context, "splib", false);
        if (transfer != null) {
            transfer.immigrate(context, sMap);
        }
    }

    /**
     * A missing key reads as the empty string.
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defVal) {
        return sMap == null ? defVal : sMap.getString(key, defVal);
    }

    public static void setString(String key, String value) {
        if (sMap != null) {
            sMap.editor().putString(key, value).apply();
        }
    }

    public static boolean getBool(String key, boolean defVal) {
        return sMap == null ? defVal : sMap.getBoolean(key, defVal);
    }

    public static void setBool(String key, boolean value) {
        if (sMap != null) {
            sMap.editor().putBoolean(key, value).apply();
        }
    }

    public static long getLong(String key, long defVal) {
        return sMap == null ? defVal : sMap.getLong(key, defVal);
    }

    public static void setLong(String key, long value) {
        if (sMap != null) {
            sMap.editor().putLong(key, value).apply();
        }
    }
}
