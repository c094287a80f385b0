/*
 * Tests OauthTokenProvider against tokens held by SimpleAccessTokenManager. The test stores and
 * checks tokens through newly created managers, so the token state these assertions see is shared
 * between manager instances and the provider, not kept per object. A plain Application is
 * configured, so nothing is registered at start-up.
 */
package com.baidu.duer.superapp.core.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.baidu.duer.dcs.api.IOauth;
import com.baidu.duer.dcs.oauth.api.SimpleAccessTokenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The speech engine's OAuth token: a stored, unexpired token is handed out; logout clears it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OauthTokenProviderTest {
    @Test
    public void storedTokenIsUsedUntilCleared() {
        HashMap<String, String> token = new HashMap<>();
        token.put("access_token", "token-1");
        // 3600 seconds of lifetime keeps the token unexpired for the whole test.
        token.put("expires_in", "3600");
        new SimpleAccessTokenManager().storeTokenInfo(token);

        OauthTokenProvider provider = new OauthTokenProvider("client");
        final List<String> got = new ArrayList<>();
        // Each callback path appends to got, so one entry proves exactly one outcome.
        provider.getToken(new IOauth.IOauthCallback() {
            @Override
            public void onSucceed(String accessToken) {
                got.add(accessToken);
            }

            @Override
            public void onError(String errorMessage) {
                got.add("error:" + errorMessage);
            }

            @Override
            public void onCancel() {
                got.add("cancel");
            }
        });
        // Checked right after getToken returns, so a stored valid token is delivered
        // synchronously.
        assertEquals(1, got.size());
        assertEquals("token-1", got.get(0));

        provider.clearAccessToken();
        // A new manager sees the cleared token, so clearAccessToken removes it from the shared
        // store.
        assertFalse(new SimpleAccessTokenManager().isValid());
    }

    @Test
    public void tokenAskedWithoutCallbackWhileLoggedOutIsRefusedQuietly() {
        // With a plain Application, the UserService implementation is not registered, so it is
        // registered here by class name.
        com.baidu.android.skeleton.Skeleton.getInstance().registerService(com.baidu.duer.superapp.service.user.UserService.class,
                com.baidu.duer.oversea.user.UserServiceImpl.class.getName());
        OauthTokenProvider provider = new OauthTokenProvider("client");
        provider.clearAccessToken();
        // With no token and a null callback, the test passes only if this call returns without
        // throwing.
        provider.getToken(null);
        assertFalse(new SimpleAccessTokenManager().isValid());
    }
}
