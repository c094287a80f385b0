package com.baidu.duer.superapp.core.network;

/**
 * Hosts the app talks to. {@link #baseUrl} is the API host that relative request paths are
 * resolved against; {@link #cloudUrl} is the app-server gateway that events are reported to.
 * Both can be replaced from the debug page (stored as "key_dev_host" and
 * "key_dev_appserver_gateway_host"); {@link #load} reads the stored values at start. Before any
 * is stored, the system property "superapp.api.host" (set by the start host) gives the API host.
 */
public class ApiUrls {
    public static final String ONLINE_BASE_URL = "https://api.example";
    public static final String ONLINE_CLOUD_URL = "https://appserver.example";

    public static String baseUrl = System.getProperty("superapp.api.host", ONLINE_BASE_URL);
    public static String cloudUrl = System.getProperty("superapp.api.host", ONLINE_CLOUD_URL);

    /** Applies the hosts stored by the debug page, if any. */
    public static void load(android.content.Context context) {
        String host = com.baidu.duer.superapp.utils.PrefsHelper.get(context, "key_dev_host", "");
        if (!android.text.TextUtils.isEmpty(host)) {
            baseUrl = host;
        }
        String cloud = com.baidu.duer.superapp.utils.PrefsHelper.get(context, "key_dev_appserver_gateway_host", "");
        if (!android.text.TextUtils.isEmpty(cloud)) {
            cloudUrl = cloud;
        }
    }

    /** True once a host other than the online one is in use (set on the debug page). */
    public static boolean isDevHost() {
        return !ONLINE_BASE_URL.equals(baseUrl);
    }

    /** Resolves a path that starts with "/" against {@link #baseUrl}; full URLs are returned as they are. */
    public static String resolve(String url) {
        if (url != null && url.startsWith("/")) {
            return baseUrl + url;
        }
        return url;
    }
}
