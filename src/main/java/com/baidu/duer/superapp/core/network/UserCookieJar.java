/*
 * Stores cookies per exact response host in a concurrent map of lists; saveFromResponse fills the
 * lists and loadForRequest reads them, dropping expired entries as it goes. Each list is guarded
 * by locking the list itself, while the map lock only makes creating a host's list atomic.
 */
package com.baidu.duer.superapp.core.network;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps the cookies that servers set (the account session among them) per host for the life of
 * the process, and sends back the ones that match a request and have not expired.
 */
public class UserCookieJar implements CookieJar {
    private final Map<String, List<Cookie>> store = new ConcurrentHashMap<>();

    @Override
    public void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {
        List<Cookie> list;
        // Without this lock, two first responses from one host could each create a list, and one
        // list's cookies would be lost.
        synchronized (store) {
            list = store.get(url.host());
            if (list == null) {
                list = new ArrayList<>();
                store.put(url.host(), list);
            }
        }
        synchronized (list) {
            for (Cookie cookie : cookies) {
                Iterator<Cookie> it = list.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    // A cookie replaces any stored one with the same name and path, keeping at
                    // most one cookie per such pair.
                    if (old.name().equals(cookie.name()) && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                list.add(cookie);
            }
        }
    }

    @NonNull
    @Override
    public List<Cookie> loadForRequest(@NonNull HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> list = store.get(url.host());
        if (list == null) {
            return result;
        }
        long now = System.currentTimeMillis();
        synchronized (list) {
            Iterator<Cookie> it = list.iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                // Lookup is by exact request host, so a cookie saved from one host is never sent
                // to another.
                if (cookie.expiresAt() < now) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    /** Drops every stored cookie, as on sign-out. */
    public void clear() {
        store.clear();
    }
}
