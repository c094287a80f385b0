/*
 * Holds the fields of one statistics event and turns them into a flat JSON object string for
 * logging. String fields that are null or empty, and null JSON objects, are left out of the
 * output.
 */
package com.baidu.duer.dcs.ces;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentData implements Serializable {

    public String mBusinessFrom;
    public String mEventPage;

    public String mEventType;
    public String mEventFlag;
    public String mEventValue;
    public String mErrorType;

    public JSONObject mDescription;
    public JSONObject mExtension;


    /**
     * Example: with only mEventType = "click" and mEventValue = "1" set, the result is
     * {"event_type":"click","event_value":"1"}; with nothing set it is "{}".
     */
    public String toJsonString() {
        JSONObject businessObj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(mBusinessFrom)) {
                businessObj.put("business_from", mBusinessFrom);
            }
            if (!TextUtils.isEmpty(mEventPage)) {
                businessObj.put("event_page", mEventPage);
            }

            if (!TextUtils.isEmpty(mEventType)) {
                businessObj.put("event_type", mEventType);
            }

            if (!TextUtils.isEmpty(mEventFlag)) {
                businessObj.put("event_flag", mEventFlag);
            }

            if (!TextUtils.isEmpty(mEventValue)) {
                businessObj.put("event_value", mEventValue);
            }
            if (!TextUtils.isEmpty(mErrorType)) {
                businessObj.put("error_type", mErrorType);
            }
            if (mDescription != null) {
                // The description and extension objects are nested as JSON objects, not as escaped
                // strings.
                businessObj.put("description", mDescription);
            }

            if (mExtension != null){
                businessObj.put("extension", mExtension);
            }

        } catch (JSONException e) {
            // On a JSONException the keys already put are kept and that partial object is still
            // returned.
            e.printStackTrace();
        }
        return businessObj.toString();
    }
}
