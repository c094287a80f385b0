package com.baidu.duer.superapp.launcher;

import android.text.TextUtils;

import com.baidu.duer.superapp.core.scheme.SchemeDispatcher;

import org.json.JSONObject;

/**
 * What a closing speaker page hands on: the link in its "schemeUrl" opens next, through the app's scheme
 * dispatcher (as the page's local-page links do); data without one opens nothing.
 */
public class JsonCallbackImpl implements JsonCallback {

    @Override
    public void onJson(JSONObject json) {
        String url = json == null ? null : json.optString("schemeUrl");
        if (!TextUtils.isEmpty(url)) {
            SchemeDispatcher.getInstance().dispatch(url);
        }
    }
}
