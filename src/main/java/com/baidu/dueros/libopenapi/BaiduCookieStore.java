/*
 * In-memory cookie store that rewrites cookies on every read for requests whose host has the same
 * last-two-label domain as Config.URL. For those requests it drops the stored BDUSS and
 * AUTHORIZATION cookies and adds new ones built from the current Account values. Hosts in any
 * other domain get the stored cookies unchanged. Both the filter domain and every comparison come
 * from getDomain.
 */
package com.baidu.dueros.libopenapi;

import android.text.TextUtils;

import com.baidu.dueros.common.Config;
import com.baidu.dueros.libaccount.Account;
import com.zhy.http.okhttp.cookie.store.MemoryCookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class BaiduCookieStore extends MemoryCookieStore {
    private String filterDomain = null;

    public BaiduCookieStore() {
        // Computed once here, so a change to Config.URL after construction is not picked up.
        this.filterDomain = getDomain(Config.URL);
    }

    @Override
    public List<Cookie> get(HttpUrl httpUrl) {
        List<Cookie> cookies = super.get(httpUrl);
        if(cookies == null){
            return null;
        }
        // If the host reduces to nothing, the stored list is returned unfiltered.
        String host = getDomain(httpUrl.host());
        if (TextUtils.isEmpty(host)) {
            return cookies;
        }
        if (host.equals(filterDomain)) {
            for (int i = 0; i < cookies.size(); i++) {//遍历所有缓存的cookie，先过滤掉
                Cookie cookie = cookies.get(i);
                String cookiesdomain = cookie.domain();
                // Only cookies whose own domain reduces to the filter domain are dropped; cookies
                // with the same names for other domains stay.
                if (filterDomain.equals(getDomain(cookiesdomain))) {
                    if ("BDUSS".equals(cookie.name())) {
                        cookies.remove(cookie);
                        // Stepping i back after a removal keeps the next cookie, which has shifted
                        // into slot i, from being skipped.
                        i--;
                    }
                    if ("AUTHORIZATION".equals(cookie.name())) {
                        cookies.remove(cookie);
                        i--;
                    }
                }
            }

            // Fresh values are read from Account on every call, so a new login or token takes
            // effect on the next request without touching the store. An empty value simply leaves
            // that cookie out.
            String bduss = Account.getInstance().getBduss();
            if (!TextUtils.isEmpty(bduss)) {
                cookies.add(Cookie.parse(httpUrl, "BDUSS=" + bduss));
            }
            if(!TextUtils.isEmpty(Account.getInstance().getAccessToken())) {
                cookies.add(Cookie.parse(httpUrl, "AUTHORIZATION=" + Account.getInstance().getAccessToken()));
            }
        }

        return cookies;
    }

    /**
     * The last two labels of the host of a URL or host name ("https://a.b.example/x" and
     * ".b.example" both give "b.example"), or null when there is no host.
     */
    private String getDomain(String urlOrHost) {
        if (TextUtils.isEmpty(urlOrHost)) {
            return null;
        }
        HttpUrl url = HttpUrl.parse(urlOrHost.contains("://") ? urlOrHost : "http://" + urlOrHost.replaceFirst("^\\.", ""));
        if (url == null) {
            return null;
        }
        String[] labels = url.host().split("\\.");
        // A single-label host such as "localhost" is returned whole.
        if (labels.length < 2) {
            return url.host();
        }
        return labels[labels.length - 2] + "." + labels[labels.length - 1];
    }
}
