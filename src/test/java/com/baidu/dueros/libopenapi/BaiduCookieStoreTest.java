/*
 * Checks that `BaiduCookieStore.get` merges cookies stored for the library's own domain with the
 * `Account` singleton's current BDUSS and access token. Cookies stored for other hosts come back
 * unchanged. `Account` is shared, so `tearDown` clears both values.
 */
package com.baidu.dueros.libopenapi;

import static org.junit.Assert.assertEquals;

import com.baidu.dueros.common.Config;
import com.baidu.dueros.libaccount.Account;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * The account cookie rides on requests to the library's own domain only, replacing stale copies.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduCookieStoreTest {
    @After
    public void tearDown() {
        Account.getInstance().setBduss(null);
        Account.getInstance().setAccessToken(null);
    }

    /**
     * Formats each cookie as "name=value" in list order, so the assertions also check the order of
     * the returned cookies.
     */
    private static List<String> names(List<Cookie> cookies) {
        List<String> out = new ArrayList<>();
        for (Cookie c : cookies) {
            out.add(c.name() + "=" + c.value());
        }
        return out;
    }

    @Test
    public void accountCookieReplacesStoredOneOnOwnDomainOnly() {
        BaiduCookieStore store = new BaiduCookieStore();
        // The own-domain URL is built from `Config.URL`, so the test follows whatever host the
        // config holds.
        HttpUrl own = HttpUrl.get(Config.URL + "/x");
        HttpUrl other = HttpUrl.get("https://other.test/y");
        List<Cookie> stale = new ArrayList<>();
        stale.add(Cookie.parse(own, "BDUSS=old"));
        stale.add(Cookie.parse(own, "lang=en"));
        store.add(own, stale);
        store.add(other, List.of(Cookie.parse(other, "BDUSS=theirs")));

        Account.getInstance().setBduss("new");
        Account.getInstance().setAccessToken("tok");
        // The stored BDUSS "old" is dropped and "lang" kept. The current BDUSS and then
        // AUTHORIZATION are appended after the remaining stored cookies.
        assertEquals(List.of("lang=en", "BDUSS=new", "AUTHORIZATION=tok"), names(store.get(own)));
        // Another host keeps its own BDUSS, with no account values added.
        assertEquals(List.of("BDUSS=theirs"), names(store.get(other)));

        // signed out: the stale BDUSS is still dropped and nothing is added
        Account.getInstance().setBduss(null);
        Account.getInstance().setAccessToken(null);
        assertEquals(List.of("lang=en"), names(store.get(own)));
    }
}
