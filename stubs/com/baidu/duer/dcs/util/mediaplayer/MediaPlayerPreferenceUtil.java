// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.util.mediaplayer;

import android.content.Context;

import com.baidu.duer.dcs.util.util.PreferenceUtil;

public class MediaPlayerPreferenceUtil {
    public static void put(Context context, String key, Object value) {
        PreferenceUtil.put(context, "mediaplayer_" + key, value);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        return PreferenceUtil.get(context, "mediaplayer_" + key, defaultValue);
    }
}
