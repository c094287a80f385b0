/*
 * Single-method callback that receives an org.json JSONObject.
 */
package com.baidu.duer.superapp.launcher;

import org.json.JSONObject;

public interface JsonCallback {
    void onJson(JSONObject json);
}
