/*
 * Reads an image's url, key, width and height from a JSON object. url and key stay null when
 * absent, and each size stays at Integer.MIN_VALUE when absent or not an int.
 */
package com.baidu.duer.superapp.core.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class ImageInfo {

    private String key;
    private String url;
    /**
     * Integer.MIN_VALUE marks a size that was not supplied, which keeps it apart from a real zero.
     */
    private int width = Integer.MIN_VALUE;
    private int height = Integer.MIN_VALUE;

    public ImageInfo(@NonNull JSONObject jo) {
        url = jo.optString("url", null);
        key = jo.optString("key", null);
        width = jo.optInt("width", Integer.MIN_VALUE);
        height = jo.optInt("height", Integer.MIN_VALUE);
    }

    public int getHeight() {
        return height;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Needs both url and key to be non-empty; the sizes play no part, so a valid image may still
     * report MIN_VALUE.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(key);
    }
}
