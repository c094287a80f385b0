/*
 * Decides whether a response counts as a success. A null response or null body fails. A String
 * body must parse as JSON with a status field equal to 0. Any other body type passes.
 */
package com.baidu.duer.superapp.network;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseValidator {
    public static boolean isSuccess(HttpResponse response) {
        if (response == null) {
            return false;
        }

        if (response.getBody() == null) {
            return false;
        }

        if (response.getBody() instanceof String) {
            try {
                JSONObject jsonObject = new JSONObject((String) response.getBody());
                // A missing or non-numeric status throws JSONException, which returns false.
                return jsonObject.getInt("status") == 0;
            } catch (JSONException e) {
                return false;
            }
        } else {
            return true;
        }
    }
}
