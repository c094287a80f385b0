// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.oauth.api;

import android.content.Context;

public class OauthSPUtil {
    static final String NAME = "oauth_config";

    public static void clearAll(Context context) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
