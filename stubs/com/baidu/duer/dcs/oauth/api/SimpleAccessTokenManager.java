// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.oauth.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.duer.dcs.util.util.SystemServiceManager;

import java.util.HashMap;

/** Keeps the access token and its expiry in the oauth preferences. */
public class SimpleAccessTokenManager {
    private SharedPreferences sp() {
        return SystemServiceManager.getAppContext().getSharedPreferences(OauthSPUtil.NAME, Context.MODE_PRIVATE);
    }

    public void storeTokenInfo(HashMap<String, String> tokenInfo) {
        long expiresIn;
        try {
            expiresIn = Long.parseLong(tokenInfo.get("expires_in"));
        } catch (Exception e) {
            expiresIn = 0;
        }
        sp().edit().putString("access_token", tokenInfo.get("access_token"))
                .putString("expires_in", tokenInfo.get("expires_in"))
                .putLong("expire_at", System.currentTimeMillis() + expiresIn * 1000L)
                .apply();
    }

    public String getAccessToken() {
        return sp().getString("access_token", "");
    }

    public HashMap<String, String> getAccessTokenInfo() {
        HashMap<String, String> info = new HashMap<>();
        info.put("access_token", getAccessToken());
        info.put("expires_in", sp().getString("expires_in", "0"));
        return info;
    }

    public boolean isValid() {
        String token = getAccessToken();
        return token != null && !token.isEmpty() && System.currentTimeMillis() < sp().getLong("expire_at", 0);
    }
}
