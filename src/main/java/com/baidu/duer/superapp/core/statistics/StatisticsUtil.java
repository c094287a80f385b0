/*
 * Every public method builds one JSON record through record(), may add fields such as type,
 * immediately, label or duration, and hands it to send(), which logs it and passes it to
 * HttpManager.post right away. This class keeps no batch of its own, so immediately is only a
 * field in the record. Most public methods are aliases that differ only in name. The only shared
 * state is the map of start times that pairs startEvent with endEvent.
 */
package com.baidu.duer.superapp.core.statistics;

import com.alibaba.fastjson.JSONObject;
import com.baidu.duer.superapp.core.network.ApiUrls;
import com.baidu.duer.superapp.core.network.SuperAppRequest;
import com.baidu.duer.superapp.network.HttpManager;
import com.baidu.duer.superapp.network.ResponseCallback;
import com.orhanobut.logger.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Event statistics. Every event becomes one JSON record
 * ({"kind", "event", "attributes", "tags", "customer", "label", "duration", "time"}) POSTed to
 * the statistics endpoint under {@link ApiUrls#cloudUrl}. Local ids ("b0000400005") and app-server
 * event URIs ("dueros://appserver/...") go the same way, told apart by "kind".
 */
public final class StatisticsUtil {
    public static final String PATH = "/appserver/statistics/app/v1";
    private static final String TAG = "Statistics";
    /**
     * Keyed by event id, "#" and label, so one event can be timed under several labels at once; a
     * repeated start for the same key overwrites the earlier time.
     */
    private static final Map<String, Long> startTimes = new ConcurrentHashMap<>();

    private StatisticsUtil() {
    }

    /**
     * Null maps are left out instead of being written as null; time is taken when the record is
     * built, which for timed events is the end.
     */
    static JSONObject record(String kind, String event, Map<String, ?> attributes, Map<String, ?> tags,
                             Map<String, ?> customer) {
        JSONObject json = new JSONObject();
        json.put("kind", kind);
        json.put("event", event);
        json.put("time", System.currentTimeMillis());
        if (attributes != null) {
            json.put("attributes", attributes);
        }
        if (tags != null) {
            json.put("tags", tags);
        }
        if (customer != null) {
            json.put("customer", customer);
        }
        return json;
    }

    static void send(JSONObject record, ResponseCallback<String> callback) {
        Logger.t(TAG).d(record.toJSONString());
        // The URL is absolute, so SuperAppRequest's resolve does not prefix baseUrl; cloudUrl is
        // read on each call, so a gateway host applied later by ApiUrls.load still takes effect.
        SuperAppRequest<String> request = new SuperAppRequest<>(String.class, ApiUrls.cloudUrl + PATH, callback);
        request.setBodyJson(record.toJSONString());
        HttpManager.getInstance().post(request);
    }

    // ---- local events ----

    public static void logEvent(String eventId, Map<String, ?> params) {
        send(record("event", eventId, params, null, null), null);
    }

    /**
     * Both of these send a record with no attributes key.
     */
    public static void logSimpleEvent(String eventId) {
        logEvent(eventId, null);
    }

    public static void logEventWithDefaults(String eventId) {
        logEvent(eventId, null);
    }

    public static void C(String eventId, Map<String, ?> params) {
        logEvent(eventId, params);
    }

    public static void logEventWithParams(String eventId, Map<String, ?> params) {
        logEvent(eventId, params);
    }

    public static void onEvent(String type, String eventId, Map<String, ?> attributes, boolean immediately) {
        // The record's kind stays "event"; type and immediately are added on top of it.
        JSONObject json = record("event", eventId, attributes, null, null);
        json.put("type", type);
        json.put("immediately", immediately);
        send(json, null);
    }

    /** Starts timing an event; {@link #endEvent} sends it with the elapsed milliseconds. */
    public static void startEvent(String eventId, String label) {
        // For example, startEvent("play", "song") stores the key "play#song"; a null label gives
        // "play#null".
        startTimes.put(eventId + "#" + label, System.currentTimeMillis());
    }

    /** Sends the event begun by {@link #startEvent} with the same id and label; without one nothing is sent. */
    public static void endEvent(String eventId, String label) {
        // Removing makes the pairing one-shot: a second endEvent with the same id and label finds
        // nothing and sends nothing. A start at 1000 ms and an end at 1750 ms send duration 750.
        Long start = startTimes.remove(eventId + "#" + label);
        if (start == null) {
            return;
        }
        JSONObject json = record("duration", eventId, null, null, null);
        json.put("label", label);
        json.put("duration", System.currentTimeMillis() - start);
        send(json, null);
    }

    // ---- app-server events ----

    public static void postAppServerEvent(String url, Map<String, ?> attributes) {
        // App-server records carry the event URI in the "event" field and "appserver" as kind.
        send(record("appserver", url, attributes, null, null), null);
    }

    public static void postAppServerEventSimple(String url, Map<String, ?> attributes) {
        postAppServerEvent(url, attributes);
    }

    public static void postAppServerEventWithTags(String url, Map<String, ?> attributes, Map<String, ?> tags) {
        send(record("appserver", url, attributes, tags, null), null);
    }

    public static void logAppServerEvent(String url, Map<String, ?> attributes) {
        postAppServerEvent(url, attributes);
    }

    public static void endAppServerEvent(String url, Map<String, ?> attributes, boolean immediately) {
        // Same record as postAppServerEvent, plus the immediately flag.
        JSONObject json = record("appserver", url, attributes, null, null);
        json.put("immediately", immediately);
        send(json, null);
    }

    public static void sendAppServerLog(String url, Map<String, ?> attributes, Map<String, ?> tags, boolean immediately) {
        JSONObject json = record("appserver", url, attributes, tags, null);
        json.put("immediately", immediately);
        send(json, null);
    }

    public static void reportEvent(String url) {
        postAppServerEvent(url, null);
    }

    public static void reportEventWithExtras(String url, Map<String, ?> extras) {
        postAppServerEvent(url, extras);
    }

    public static void reportEventWithParams(String url, Map<String, ?> params) {
        postAppServerEvent(url, params);
    }

    public static void reportToServer(String url, Map<String, ?> params) {
        postAppServerEvent(url, params);
    }

    public static void reportEventWithCustomer(String url, Map<String, ?> extras, Map<String, ?> customer) {
        // The customer map is written only by the two reportEventWithCustomer methods.
        send(record("appserver", url, extras, null, customer), null);
    }

    public static void reportEventWithCustomerAndFlag(String url, Map<String, ?> extras, Map<String, ?> customer,
                                                      boolean immediately) {
        JSONObject json = record("appserver", url, extras, null, customer);
        json.put("immediately", immediately);
        send(json, null);
    }

    /** Like {@link #reportEventWithExtras}; the server's answer goes to the callback. */
    public static void reportEventWithCallback(String url, Map<String, ?> params, ResponseCallback<String> callback) {
        // The only method that passes a callback on; every other sender passes null.
        send(record("appserver", url, params, null, null), callback);
    }

    // ---- CES (client error statistics) ----

    public static void reportCESEventSimple(String eventId) {
        // Delegates with null params, so the record has no attributes key.
        reportCESEventWithParams(eventId, null);
    }

    public static void reportCESEventWithParams(String eventId, Map<String, ?> params) {
        send(record("ces", eventId, params, null, null), null);
    }

    public static void reportCESEventWhenReady(String type, String eventId, Map<String, ?> params, boolean immediately) {
        // Mirrors onEvent, with kind "ces" instead of "event".
        JSONObject json = record("ces", eventId, params, null, null);
        json.put("type", type);
        json.put("immediately", immediately);
        send(json, null);
    }
}
