/*
 * Reads and writes single values in the module's private preferences file, choosing the typed
 * getter or setter from the runtime type of the value or default. It also creates a named folder
 * under the cache directory and empties a directory tree.
 */
package com.baidu.duer.dma.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Key-value store of the DMA module (which Bluetooth addresses are DMA devices) and file helpers.
 */
public class PreferenceUtil {
    private static final String FILE_NAME = "dma_preference";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Boolean, Integer, Long and Float are stored with their own type; anything else, null
     * included, is stored as its String.valueOf text (null becomes "null").
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * The default picks the getter, so it must have the stored value's type; a default that is
     * none of the four boxed types must be a String or null, because it is cast to String.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    public static boolean contains(Context context, String key) {
        return sp(context).contains(key);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    public static File getInternalCacheDirSafely(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Deletes the contents of path depth-first, so each subdirectory is emptied before it is
     * deleted; path itself is kept. A missing or unreadable path yields a null listing and nothing
     * happens.
     */
    public static void deleteAllFiles(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteAllFiles(file.getAbsolutePath());
            }
            file.delete();
        }
    }
}
