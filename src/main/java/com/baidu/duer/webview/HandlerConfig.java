package com.baidu.duer.webview;

import android.content.Context;

import org.json.JSONArray;

/**
 * Handlers configured for every bridge web view: entries {"name": ..., "permission": ...}.
 */
public class HandlerConfig {
    private static final HandlerConfig INSTANCE = new HandlerConfig();

    private final JSONArray handlers = new JSONArray();

    public static HandlerConfig getInstance() {
        return INSTANCE;
    }

    public JSONArray getHandlers(Context context) {
        return handlers;
    }
}
