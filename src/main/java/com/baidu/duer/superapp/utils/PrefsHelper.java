/*
 * Reads and writes SharedPreferences values through one generic reader and one generic writer.
 * Each picks the typed getter or putter from the runtime type of the default value or the value
 * passed in. The plain methods use the default preferences file, and the variants that take a
 * fileName use a named file instead. Type mismatches on read fall back to the default rather than
 * throwing, and writing null removes the key.
 */
package com.baidu.duer.superapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * SharedPreferences helper. Values are stored by the type of the value (or of the default when
 * reading): Boolean, Integer, Long, Float, String or Set of String.
 */
public final class PrefsHelper {

    private PrefsHelper() {
    }

    public static SharedPreferences getDefaultPrefs(Context context) {
        // This is the same file name and mode that PreferenceManager uses for default shared
        // preferences, so values here are shared with it.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs(Context context, String fileName) {
        // A null fileName falls back to the default file.
        return fileName == null ? getDefaultPrefs(context) : context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    private static <T> T read(SharedPreferences sp, String key, T defaultValue) {
        // A missing key returns the default as given, including a null default, without calling
        // any getter.
        if (!sp.contains(key)) {
            return defaultValue;
        }
        try {
            if (defaultValue instanceof Boolean) {
                return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defaultValue));
            } else if (defaultValue instanceof Integer) {
                return (T) Integer.valueOf(sp.getInt(key, (Integer) defaultValue));
            } else if (defaultValue instanceof Long) {
                return (T) Long.valueOf(sp.getLong(key, (Long) defaultValue));
            } else if (defaultValue instanceof Float) {
                return (T) Float.valueOf(sp.getFloat(key, (Float) defaultValue));
            } else if (defaultValue instanceof Set) {
                return (T) sp.getStringSet(key, (Set<String>) defaultValue);
            } else if (defaultValue == null || defaultValue instanceof String) {
                return (T) sp.getString(key, (String) defaultValue);
            }
            // For any other default type, the stored value is returned as it is, whatever its
            // type.
            return (T) sp.getAll().get(key);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void write(SharedPreferences sp, String key, T value) {
        SharedPreferences.Editor editor = sp.edit();
        // Writing null is the same as calling removeKey.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            // Any type not matched above is stored as its String.valueOf text, so it can only be
            // read back with a String default.
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory map at once and writes to disk in the background, so a read
        // right after a put already sees the new value.
        editor.apply();
    }

    /** Every entry of the named preferences file. */
    public static java.util.Map<String, ?> getAll(Context context, String fileName) {
        return prefs(context, fileName).getAll();
    }

    public static <T> T getValue(Context context, String key, T defaultValue) {
        return read(getDefaultPrefs(context), key, defaultValue);
    }

    public static <T> void putValue(Context context, String key, T value) {
        write(getDefaultPrefs(context), key, value);
    }

    /**
     * get, put, putValueToFile, getString, putString, getBoolean and remove are thin aliases over
     * the same read, write and remove paths.
     */
    public static <T> T get(Context context, String key, T defaultValue) {
        return getValue(context, key, defaultValue);
    }

    public static <T> T get(Context context, String fileName, String key, T defaultValue) {
        return read(prefs(context, fileName), key, defaultValue);
    }

    public static <T> void put(Context context, String key, T value) {
        putValue(context, key, value);
    }

    public static <T> void put(Context context, String fileName, String key, T value) {
        write(prefs(context, fileName), key, value);
    }

    public static <T> void putValueToFile(Context context, String fileName, String key, T value) {
        put(context, fileName, key, value);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getValue(context, key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        putValue(context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getValue(context, key, defaultValue);
    }

    public static void removeKey(Context context, String key) {
        getDefaultPrefs(context).edit().remove(key).apply();
    }

    public static void remove(Context context, String key) {
        removeKey(context, key);
    }
}
