/*
 * Stores download records as JSON strings in a private SharedPreferences file named "download",
 * reached through one lazily created instance per process. Callers save a JSONObject under a key,
 * read it back as a string, and remove one key or wipe the file.
 */
package com.baidu.duer.superapp.download.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.duer.superapp.download.logic.DownloadTask;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 下载信息缓存
 */

public class DownloadCache {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile DownloadCache instance;
    private SharedPreferences preferences;
    private ConcurrentHashMap<String, DownloadTask> tasks;

    private DownloadCache(Context context) {
        // Uses the application context, so the singleton keeps no reference to the caller's own
        // context.
        preferences = context.getApplicationContext().getSharedPreferences("download", Context.MODE_PRIVATE);
        tasks = new ConcurrentHashMap<>();
    }

    /**
     * Only the context given on the first call is used; later arguments are ignored.
     */
    public static DownloadCache getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadCache.class) {
                if (instance == null) {
                    instance = new DownloadCache(context);
                }
            }
        }
        return instance;
    }

    public void clear() {
        preferences.edit().clear().apply();
    }


    /**
     * A null or empty key wipes every stored record, not none.
     */
    public void remove(final String key) {
        if (key == null || "".equals(key)) {
            clear();
        } else {
            preferences.edit().remove(key).apply();
        }
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public String getString(final String key) {
        return preferences.getString(key, null);
    }

    /**
     * apply() writes to disk asynchronously, although the in-memory value is visible at once.
     */
    public void save(final String key, final JSONObject object) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, object.toString());
        editor.apply();
    }
}
