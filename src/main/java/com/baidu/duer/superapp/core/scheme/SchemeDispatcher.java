package com.baidu.duer.superapp.core.scheme;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes app links. {@code <scheme>://open_local_page?page=<type>&...} goes to the handler
 * registered for that page type; http(s) links open in the app's web page; anything else is
 * logged and dropped.
 */
public class SchemeDispatcher {
    private static final String TAG = "SchemeDispatcher";
    public static final String AUTHORITY_LOCAL_PAGE = "open_local_page";

    private static volatile SchemeDispatcher instance;
    private final Map<String, SchemeHandler> handlers = new ConcurrentHashMap<>();

    public static SchemeDispatcher getInstance() {
        if (instance == null) {
            synchronized (SchemeDispatcher.class) {
                if (instance == null) {
                    instance = new SchemeDispatcher();
                }
            }
        }
        return instance;
    }

    /** Registers the handler for a page type; a later one replaces it. Types match ignoring case. */
    public void register(String type, SchemeHandler handler) {
        if (!TextUtils.isEmpty(type) && handler != null) {
            handlers.put(type.toLowerCase(java.util.Locale.ROOT), handler);
        }
    }

    public void registerHandler(String type, SchemeHandler handler) {
        register(type, handler);
    }

    public void unregister(String type) {
        if (type != null) {
            handlers.remove(type.toLowerCase(java.util.Locale.ROOT));
        }
    }

    /** Same as {@link #dispatch}. */
    public boolean open(String url) {
        return dispatch(url);
    }

    /** @return true when a handler or the web page took the link */
    public boolean dispatch(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            ARouter.getInstance().build("/core/CommonWebActivity").withString("web_url", url).navigation();
            return true;
        }
        if (uri.isHierarchical() && AUTHORITY_LOCAL_PAGE.equals(uri.getAuthority())) {
            String page = uri.getQueryParameter("page");
            SchemeHandler handler = page == null ? null : handlers.get(page.toLowerCase(java.util.Locale.ROOT));
            if (handler != null) {
                HashMap<String, String> data = new HashMap<>();
                for (String name : uri.getQueryParameterNames()) {
                    data.put(name, uri.getQueryParameter(name));
                }
                Logger.t(TAG).d("dispatch " + page + " " + data);
                handler.handle(page, uri.getQueryParameter("status"), data);
                return true;
            }
        }
        Logger.t(TAG).w("no handler for " + url);
        return false;
    }
}
