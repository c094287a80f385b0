/*
 * Reads a JSON link from an intent extra and, when it describes a timed action, posts it later as
 * a LabelEvent. parseLinkAction stores the JSON and schedules it by timeSeconds. The delayed
 * runnable adds actionResult with status 0 and posts the result on the default EventBus. Each new
 * schedule cancels the previous one, so at most one post is pending.
 */
package com.baidu.duer.superapp.core;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.duer.superapp.core.event.LabelEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LinkActionScheduler {

    private Handler handler;
    private Runnable pendingRunnable;
    private String linkJson;

    private void scheduleAction(long time) {
        // A missing or zero timeSeconds schedules nothing, even though parseLinkAction still
        // returns true. For example, 5 seconds becomes a delay of 5000 ms.
        if (time > 0) {
            cancelAction();
            // new Handler() binds to the calling thread's looper, so this must be called on a
            // thread that has one, such as the main thread.
            handler = new Handler();
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    // linkJson is read when the runnable runs, so whatever the latest parse stored
                    // is what gets posted.
                    if (!TextUtils.isEmpty(linkJson)) {
                        try {
                            JSONObject object = new JSONObject(linkJson);
                            JSONObject actionResult = new JSONObject();
                            actionResult.put("status", 0);
                            object.put("actionResult", actionResult);
                            EventBus.getDefault().post(new LabelEvent(object.toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            handler.postDelayed(pendingRunnable, time * 1000);
        }
    }

    /**
     * 处理带actionresult的跳转逻辑
     */
    public boolean parseLinkAction(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            String link = intent.getExtras().getString("key_link_with_action", null);
            if (!TextUtils.isEmpty(link)) {
                try {
                    JSONObject object = new JSONObject(link);
                    linkJson = link;
                    final int actionType = object.optInt("actionType");
                    final JSONObject content = object.optJSONObject("actionContent");
                    // Only actionType 1 with an actionContent object returns true. Any other
                    // shape, or a JSON parse failure, returns false.
                    if (actionType == 1 && content != null) {
                        scheduleAction(content.optLong("timeSeconds", 0));
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public void cancelAction(){
        if(handler != null && pendingRunnable != null){
            handler.removeCallbacks(pendingRunnable);
            handler = null;
        }
    }
}
