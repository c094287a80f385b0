package com.baidu.duer.superapp.core.webview.helper;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The web pages open in the app, oldest first.
 */
public class WebActivityStack {
    private static final WebActivityStack INSTANCE = new WebActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    public static WebActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The open pages' URLs (their "web_url" extras), oldest first, as a JSON array text.
     */
    public synchronized String getOpenPages() {
        JSONArray pages = new JSONArray();
        for (Activity activity : activities) {
            pages.put(activity.getIntent() == null ? "" : String.valueOf(activity.getIntent().getStringExtra("web_url")));
        }
        return pages.toString();
    }

    /**
     * Closes web pages above the caller: {"count": n} closes the top n (the caller included),
     * {"all": true} closes every one.
     */
    public synchronized void closeWebActivities(Activity current, JSONObject request) {
        int count = request.optBoolean("all") ? activities.size() : request.optInt("count", 1);
        for (int i = activities.size() - 1; i >= 0 && count > 0; i--, count--) {
            activities.get(i).finish();
        }
        if (current != null && !activities.contains(current)) {
            current.finish();
        }
    }
}
