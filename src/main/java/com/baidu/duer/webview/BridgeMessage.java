/*
 * Holds one bridge message as five fields. toJson writes the fields under fixed keys for the page.
 * fromJsonList reads the page's queue back into messages, swapping the two ids so that each
 * message is expressed from the native side. Callers match a native callbackId against an id they
 * sent earlier, and answer a message that carries a responseId.
 */
package com.baidu.duer.webview;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.List;

/**
 * One message of the page bridge, in both directions.
 */
public class BridgeMessage {
    /**
     * These key strings form the wire format the page script reads and writes, so both directions
     * must use the same names.
     */
    private static final String CALLBACK_ID = "callbackId";
    private static final String RESPONSE_ID = "responseId";
    private static final String RESPONSE_DATA = "responseData";
    private static final String DATA = "data";
    private static final String HANDLER_NAME = "handlerName";

    private String callbackId;
    private String responseId;
    private Object responseData;
    private Object data;
    private String handlerName;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public Object getResponseData() {
        return responseData;
    }

    public void setResponseData(Object responseData) {
        this.responseData = responseData;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    /**
     * org.json removes a key when it is put with a null value, so unset fields are simply absent
     * from the output. If any put throws, the whole message becomes null rather than partial JSON.
     */
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(CALLBACK_ID, callbackId);
            object.put(RESPONSE_ID, responseId);
            object.put(RESPONSE_DATA, responseData);
            object.put(DATA, data);
            object.put(HANDLER_NAME, handlerName);
        } catch (JSONException e) {
            return null;
        }
        return object.toString();
    }

    /**
     * The page's queue: a JSON array (or its text) of message objects.
     */
    public static List<BridgeMessage> fromJsonList(Object messages) throws JSONException {
        List<BridgeMessage> list = new ArrayList<>();
        // A null queue and a parsed value that is not an array both give an empty list. Malformed
        // text makes nextValue throw JSONException to the caller.
        if (messages == null) {
            return list;
        }
        Object value = messages instanceof String ? new JSONTokener((String) messages).nextValue() : messages;
        if (!(value instanceof JSONArray)) {
            return list;
        }
        JSONArray array = (JSONArray) value;
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            // Entries that are not objects are skipped, so the list can be shorter than the array.
            if (object == null) {
                continue;
            }
            BridgeMessage m = new BridgeMessage();
            // Seen from this side: the page's "responseId" answers one of our callbackIds, and
            // the page's "callbackId" waits for our responseId.
            m.setCallbackId(object.has(RESPONSE_ID) ? object.optString(RESPONSE_ID) : null);
            // For example, the page entry {"callbackId":"cb_1","data":{}} gives responseId "cb_1"
            // and callbackId null. A key that is missing stays null rather than becoming an empty
            // string.
            m.setResponseId(object.has(CALLBACK_ID) ? object.optString(CALLBACK_ID) : null);
            m.setResponseData(object.opt(RESPONSE_DATA));
            m.setData(object.opt(DATA));
            m.setHandlerName(object.has(HANDLER_NAME) ? object.optString(HANDLER_NAME) : null);
            list.add(m);
        }
        return list;
    }
}
