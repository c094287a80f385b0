// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
// The statistics upload service is a host not rebuilt: events and flows are only logged.
package com.baidu.duer.dcs.ces.manager;

import android.util.Log;

import com.baidu.duer.dcs.ces.ICESContext;

import java.util.concurrent.atomic.AtomicInteger;

public class CesManager {
    private static final String TAG = "CesStandIn";
    private static final CesManager INSTANCE = new CesManager();
    private final AtomicInteger flowIds = new AtomicInteger();

    public static CesManager getInstance() {
        return INSTANCE;
    }

    public void init(ICESContext context) {
    }

    public void onEventOnContent(String eventId, String content) {
        Log.d(TAG, "event " + eventId + " " + content);
    }

    public int beginFlow(String name) {
        return flowIds.incrementAndGet();
    }

    public void endFlow(int id) {
    }

    public void endFlowNewWithDuration(int id) {
    }

    public void deleteFlow(int id) {
    }

    public void addInFlowOnEventList(int id, String separate, String content, long time) {
    }

    public void addInFlowOnContent(int id, String content) {
    }

    public void addRealTimeId(String id) {
    }

    public void startUpload() {
    }

    public void release() {
    }
}
