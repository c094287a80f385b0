package com.baidu.duer.superapp.core.webview.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.duer.superapp.core.network.ApiUrls;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Statistics that a web page reports through the bridge, and the load flow of the app's own pages
 * (events gathered between beginFlow and flushFlow/endFlow, sent as one event).
 */
public class StatisticsBridgeHelper {
    private static final String FLOW_EVENT = "h5_load_flow";

    private final List<String> flowEvents = new ArrayList<>();
    private boolean inFlow;

    /**
     * Pages served from the app's own API hosts.
     */
    public boolean isDuerUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && (host.equals(Uri.parse(ApiUrls.baseUrl).getHost())
                || host.equals(Uri.parse(ApiUrls.cloudUrl).getHost()));
    }

    public void beginFlow() {
        flowEvents.clear();
        inFlow = true;
    }

    public void addInFlowEvent(String name, Map<String, String> extras) {
        flowEvents.add(name + ":" + System.currentTimeMillis());
    }

    public void flushFlow() {
        if (!inFlow || flowEvents.isEmpty()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("events", TextUtils.join(",", flowEvents));
        StatisticsUtil.logEvent(FLOW_EVENT, params);
        flowEvents.clear();
    }

    public void endFlow() {
        flushFlow();
        inFlow = false;
    }

    /**
     * {"name": ...} from the page joins the flow.
     */
    public void onFlowEvent(String msg) {
        JSONObject json = parse(msg);
        if (json != null && !TextUtils.isEmpty(json.optString("name"))) {
            addInFlowEvent(json.optString("name"), null);
        }
    }

    /**
     * {"eventId": ..., "params": {...}} from the page is logged as it is.
     */
    public void onEvent(String msg) {
        JSONObject json = parse(msg);
        if (json == null || TextUtils.isEmpty(json.optString("eventId"))) {
            return;
        }
        StatisticsUtil.logEvent(json.optString("eventId"), toMap(json.optJSONObject("params")));
    }

    /**
     * {"eventId": ..., "label": ..., "state": "start"|"end"}: a timed event of the page.
     */
    public void onBaiduMobState(String msg) {
        JSONObject json = parse(msg);
        if (json == null || TextUtils.isEmpty(json.optString("eventId"))) {
            return;
        }
        if ("start".equals(json.optString("state"))) {
            StatisticsUtil.startEvent(json.optString("eventId"), json.optString("label"));
        } else {
            StatisticsUtil.endEvent(json.optString("eventId"), json.optString("label"));
        }
    }

    private static JSONObject parse(String msg) {
        try {
            return TextUtils.isEmpty(msg) ? null : new JSONObject(msg);
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, String> toMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json != null) {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        }
        return map;
    }
}
