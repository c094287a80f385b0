/*
 * Converts DLP protocol messages between JSON text and the libdlp beans. Incoming strings are
 * parsed with Gson into a JsonObject. The header's namespace, name, messageId and dialogRequestId
 * are copied into a Header, and the payload object is kept verbatim as the raw message of a
 * Payload, so its inner fields are never read here. Outgoing ToClientOuter beans are serialized
 * with their payload string put back in as real JSON, while ToServerOuter serialization goes to
 * DlpConverter. Each method catches any exception, logs it and returns null, so callers must treat
 * null as malformed or incomplete input.
 */
package com.baidu.duer.superapp.dlp.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.dueros.libdlp.DlpConverter;
import com.baidu.dueros.libdlp.bean.Header;
import com.baidu.dueros.libdlp.bean.Payload;
import com.baidu.dueros.libdlp.bean.ToClientOuter;
import com.baidu.dueros.libdlp.bean.ToServer;
import com.baidu.dueros.libdlp.bean.ToServerOuter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.orhanobut.logger.Logger;

public class DlpUtil {
    private final static String TAG = "DlpUtil";

    /**
     * Produces indented JSON with HTML escaping turned off, so characters such as < and & appear
     * literally instead of as unicode escapes.
     */
    public static String printMessage(Object message) {
        Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
        return gson.toJson(message);
    }

    /**
     * Accepts both a bare {"header":..,"payload":..} object and the same object wrapped as
     * {"to_server":{...}}, and both give the same ToServer. Returns null for null or empty text, a
     * missing header or payload, or an absent namespace or name; messageId and dialogRequestId may
     * stay null.
     */
    public static ToServer stringToToServer(String message) {
        JsonObject json;
        try {
            json = new Gson().fromJson(message, JsonObject.class);
            if (json == null) {
                return null;
            }
            // the message may or may not be wrapped in a "to_server" object
            JsonObject to_server = json.getAsJsonObject("to_server");
            json = to_server == null ? json : to_server;
            JsonObject header = json.getAsJsonObject("header");
            // getAsJsonObject throws if payload is not an object, for example an array, and the
            // catch below turns that into a null result.
            JsonElement payload = json.getAsJsonObject("payload");
            if (header == null || payload == null) {
                return null;
            }
            String namespace = null;
            // getAsString throws for non-primitive values such as a nested object, which also ends
            // in the catch.
            if (header.get("namespace") != null) {
                namespace = header.get("namespace").getAsString();
            }
            String name = null;
            if (header.get("name") != null) {
                name = header.get("name").getAsString();
            }
            String messageId = null;
            if (header.get("messageId") != null) {
                messageId = header.get("messageId").getAsString();
            }
            String dialogRequestId = null;
            if (header.get("dialogRequestId") != null) {
                dialogRequestId = header.get("dialogRequestId").getAsString();
            }
            if (namespace == null || name == null) {
                return null;
            }
            Header headerBean = new Header(namespace, name);
            headerBean.setMessageId(messageId);
            headerBean.setDialogRequestId(dialogRequestId);
            Payload payloadBean = new Payload();
            // payload.toString() re-serializes the parsed tree compactly, so input spacing is
            // lost: { "a" : 1 } becomes {"a":1}.
            payloadBean.setRawMessage(payload.toString());
            return new ToServer(headerBean, payloadBean);
        } catch (Exception e) {
            Logger.t(TAG).e(e, "stringToToServerOuter:: illegal format");
        }
        return null;
    }

    /**
     * Unlike stringToToServer, the to_server wrapper is required here. A top-level "uuid" next to
     * it replaces tempUuid when non-empty, while a missing or empty uuid keeps the value passed
     * in.
     */
    public static ToServerOuter stringToToServerOuter(String message, String tempUuid) {
        JsonObject json;
        try {
            json = new Gson().fromJson(message, JsonObject.class);
            if (json == null) {
                return null;
            }
            JsonObject to_server = json.getAsJsonObject("to_server");
            String uuid = null;
            if (json.get("uuid") != null) {
                uuid = json.get("uuid").getAsString();
            }
            // A missing wrapper returns null even when a uuid was found.
            if (to_server == null) {
                return null;
            }
            // a uuid carried in the message takes precedence over the given one
            if (!TextUtils.isEmpty(uuid)) {
                tempUuid = uuid;
            }
            JsonObject header = to_server.getAsJsonObject("header");
            JsonElement payload = to_server.getAsJsonObject("payload");
            if (header == null || payload == null) {
                return null;
            }
            String namespace = null;
            if (header.get("namespace") != null) {
                namespace = header.get("namespace").getAsString();
            }
            String name = null;
            if (header.get("name") != null) {
                name = header.get("name").getAsString();
            }
            String messageId = null;
            if (header.get("messageId") != null) {
                messageId = header.get("messageId").getAsString();
            }
            String dialogRequestId = null;
            if (header.get("dialogRequestId") != null) {
                dialogRequestId = header.get("dialogRequestId").getAsString();
            }
            if (namespace == null || name == null) {
                return null;
            }
            Header headerBean = new Header(namespace, name);
            headerBean.setMessageId(messageId);
            headerBean.setDialogRequestId(dialogRequestId);
            Payload payloadBean = new Payload();
            payloadBean.setRawMessage(payload.toString());
            ToServer toServerBean = new ToServer(headerBean, payloadBean);
            return new ToServerOuter(toServerBean, tempUuid);
        } catch (Exception e) {
            Logger.t(TAG).e(e, "stringToToServerOuter:: illegal format");
        }
        return null;
    }

    /**
     * Plain Gson output would hold the payload's raw message as an escaped string, so this swaps
     * in the parsed object to nest the payload as JSON. Returns null when the client message, its
     * payload or its raw message is null or empty, when the serialized tree has no "to_client"
     * object, or when the raw message is not a JSON object.
     */
    @Nullable
    public static String toClientOuterToString(@NonNull ToClientOuter toClientOuter) {
        try {
            Gson gson = new Gson();
            if (toClientOuter.getToClient() == null ||
                    toClientOuter.getToClient().getPayload() == null ||
                    TextUtils.isEmpty(toClientOuter.getToClient().getPayload().getRawMessage())) {
                return null;
            }
            String payloadStr = toClientOuter.getToClient().getPayload().getRawMessage();
            // Round-trips the bean through a string to get a JsonObject tree that can be edited.
            String strOuter = gson.toJson(toClientOuter);
            JsonObject json = gson.fromJson(strOuter, JsonObject.class);
            JsonObject payloadJson = gson.fromJson(payloadStr, JsonObject.class);
            JsonObject toClientJson = json.getAsJsonObject("to_client");
            if (toClientJson == null || payloadJson == null) {
                return null;
            }
            // replace the serialized payload with the parsed raw message
            toClientJson.add("payload", payloadJson);
            strOuter = gson.toJson(json);
            return strOuter;
        } catch (Exception e) {
            Logger.t(TAG).e(e, "toClientOuterToString:: exception");
        }
        return null;
    }

    /**
     * Any exception from DlpConverter becomes a logged null.
     */
    @Nullable
    public static String toServerOuterToString(ToServerOuter toServerOuter) {
        try {
            return DlpConverter.toServerOuterToString(toServerOuter);
        } catch (Exception e) {
            Logger.t(TAG).e(e, "toServerOuterToString:: exception");
        }
        return null;
    }
}
