/*
 * Holds the single network client: the app context, the cookie store handed to HttpUtils and a
 * debug flag that the cache classes check before logging. init must be called before the cache is
 * first used, since CacheManager reads the context from here. Requests start from the two static
 * factories.
 */
package net.garrobex;

import android.content.Context;

import com.zhy.http.okhttp.cookie.store.CookieStore;

import app.http.core.util.HttpUtils;
import net.dralafen.CacheManager;
import net.rentarex.GetRequest;
import net.rentarex.PostRequest;

/**
 *  网络客户端
 */

public class NetClient {

    private static volatile NetClient instance = null;

    private Context context = null;
    private boolean mDebug = false;

    public static NetClient getInstance() {
        if (instance == null) {
            synchronized (NetClient.class) {
                if (instance == null) {
                    instance = new NetClient();
                }
            }
        }
        return instance;
    }
    public static PostRequest newPostRequest() {
        return new PostRequest();
    }

    public static GetRequest newGetRequest() {
        return new GetRequest();
    }

    /**
     * Cancels both pending cache reads and HTTP calls that share the tag.
     */
    public void cancelRequests(String tag) {
        CacheManager.getInstance().cancel(tag);
        HttpUtils.getInstance().cancelTag(tag);
    }

    public Context getContext() {
        return context;
    }




    private NetClient() {
    }

    public void init(Context context, CookieStore cookieStore) {
        this.context = context;
        HttpUtils.getInstance().setCookieStore(cookieStore);
    }

    /**
     * The log tag is set only when enabling; turning debug off leaves any earlier HTTP log tag in
     * place.
     */
    public void setDebug(boolean enable) {
        mDebug = enable;
        if (enable) {
            HttpUtils.getInstance().setLogTag("NetTool");
        }
    }

    public boolean isDebug() {
        return mDebug;
    }

}
