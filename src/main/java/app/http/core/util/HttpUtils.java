/*
 * Wraps the okhttp-utils singleton behind one shared instance, so callers can cancel requests by
 * tag, swap the cookie store, set the debug log tag and reach the handler that delivers results.
 */
package app.http.core.util;

import android.os.Handler;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.CookieStore;

/**
 * The network client's hold on okhttp-utils: the shared client, its cookies, its log tag and the
 * main-thread handler.
 */
public class HttpUtils {
    private static final HttpUtils INSTANCE = new HttpUtils();

    public static HttpUtils getInstance() {
        return INSTANCE;
    }

    public void cancelTag(Object tag) {
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    public void setCookieStore(CookieStore cookieStore) {
        OkHttpUtils utils = OkHttpUtils.getInstance();
        // Rebuilds the current client with a cookie jar backed by the given store and installs it,
        // keeping the client's other settings.
        OkHttpUtils.initClient(utils.getOkHttpClient().newBuilder().cookieJar(new CookieJarImpl(cookieStore)).build());
    }

    public void setLogTag(String tag) {
        OkHttpUtils.getInstance().debug(tag);
    }

    public Handler getHandler() {
        return OkHttpUtils.getInstance().getDelivery();
    }
}
