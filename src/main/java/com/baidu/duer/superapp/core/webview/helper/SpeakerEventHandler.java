/*
 * Decodes JSON messages from the speaker page and turns each into an EventBus event, a service
 * call, or a DLP event sent to the current device, chosen by the message's integer type field.
 * handleSpeakerMessage is the only public entry. It first drops the message when
 * AndroidUtils.isFastDoubleClick reports a quick repeat or when the text is empty, then branches
 * on type. The private helpers build the DLP events for alarm volume, post delayed or flag events,
 * and finish the web page on exit. Types with no branch are ignored.
 */
package com.baidu.duer.superapp.core.webview.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.core.dcs.devicemodule.alerts.GetAlarmVolumePayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.alerts.SetAlarmVolumePayload;
import com.baidu.duer.superapp.core.dlp.DlpClientManager;
import com.baidu.duer.superapp.core.event.FlagEvent;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;
import com.baidu.duer.superapp.event.EventSink;
import com.baidu.duer.superapp.item.ListItem;
import com.baidu.duer.superapp.launcher.JsonCallback;
import com.baidu.duer.superapp.toggle.ToggleState;
import com.baidu.duer.superapp.util.FlagHolder;
import com.baidu.duer.superapp.service.audio.AudioPosition;
import com.baidu.duer.superapp.service.audio.PlaybackItem;
import com.baidu.duer.superapp.service.dma.DmaDeviceInfo;
import com.baidu.duer.superapp.service.speaker.RepeatSchedule;
import com.baidu.duer.superapp.service.speaker.SpeakerConstants;
import com.baidu.duer.superapp.utils.AndroidUtils;
import com.baidu.dueros.libdlp.bean.Header;
import com.baidu.dueros.libdlp.bean.ToServer;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理音箱sdk内部消息
 */
public class SpeakerEventHandler {
    /**
     * Asks the current device for its system status by sending a GetAlarmVolumePayload under
     * dlp.system_information/GetStatus. The null callback means no reply is handled here.
     */
    private void requestSystemStatus() {
        Header header = new Header("dlp.system_information", "GetStatus");
        ToServer toServer = new ToServer(header, new GetAlarmVolumePayload());
        DlpClientManager.getInstance().sendEventToCurrentDevice(toServer, null);
    }

    private void postStatusEvent() {
        // Posts FlagEvent(false), which is the whole effect of type 8.
        FlagEvent event = new FlagEvent(false);
        EventBus.getDefault().post(event);
    }

    private void handleExitCommand(JSONObject data) {
        // Hands data to the JsonCallback service, then finishes the top activity only if it is a
        // CommonWebActivity, leaving any other page open.
        Skeleton.getInstance().generateServiceInstance(JsonCallback.class).onJson(data);
        Activity lastActivity = ActivityLifecycleManager.getInstance().getLastActivity();
        if (lastActivity instanceof CommonWebActivity) {
            lastActivity.finish();
        }
    }

    private void setAlarmVolume(long volume) {
        // Sends dlp.alerts/SetAlarmVolume with the given volume to the current device, without a
        // callback.
        Header header = new Header("dlp.alerts", "SetAlarmVolume");
        ToServer toServer = new ToServer(header, new SetAlarmVolumePayload(volume));
        DlpClientManager.getInstance().sendEventToCurrentDevice(toServer, null);
    }

    private void postDelayedSpeakerEvent(final JSONObject data) {
        // Posts a RepeatSchedule on the main looper 500 ms later. A new Handler is made on each
        // call, and nothing cancels a pending post.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            EventBus.getDefault().post(new RepeatSchedule(data));
        }, 500);
    }

    public void handleSpeakerMessage(String message) {
        // isFastDoubleClick takes no arguments and cannot see the message, so it may drop a
        // message of a different type from the one just before.
        if (AndroidUtils.isFastDoubleClick()) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(message);
            // A missing or non-numeric type reads as 0, which no branch matches.
            int type = jsonObject.optInt("type");
            if (type == 1) {
                // For type 1, the subscribe field becomes AudioPosition.position and the title
                // field becomes its url.
                int position = jsonObject.optInt("subscribe");
                String url = jsonObject.optString("title");
                AudioPosition audioPosition = new AudioPosition();
                audioPosition.position = position;
                audioPosition.url = url;
                EventBus.getDefault().post(audioPosition);
            } else if (type == 3) {
                String eventType = jsonObject.optString("eventType");
                if ("syncFeedStatus".equals(eventType)) {
                    JSONObject eventPayload = jsonObject.optJSONObject("eventPayload");
                    if (eventPayload != null) {
                        // eventName is read from the top-level object, while id and finalStatus
                        // come from eventPayload.
                        String name = jsonObject.optString("eventName");
                        String id = eventPayload.optString("id");
                        boolean finalStatus = eventPayload.optBoolean("finalStatus");
                        EventBus.getDefault().post(new PlaybackItem(name, id, finalStatus));
                    }
                }
            } else if (type == 4) {
                // tabIndex is read as text and becomes the DmaDeviceInfo label; an empty value
                // posts nothing.
                String label = jsonObject.optString("tabIndex");
                if (!TextUtils.isEmpty(label)) {
                    DmaDeviceInfo dmaDeviceInfo = new DmaDeviceInfo();
                    dmaDeviceInfo.label = label;
                    EventBus.getDefault().post(dmaDeviceInfo);
                }
            } else if (type == 6) {
                // Type 6 only marks the EventSink service active, if one is available.
                EventSink sink = Skeleton.getInstance().generateServiceInstance(EventSink.class);
                if (sink != null) {
                    sink.setActive(true);
                }
            } else if (type == 7) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    // Type 7 posts its data as a RepeatSchedule after the 500 ms delay.
                    postDelayedSpeakerEvent(data);
                }
            } else if (type == 8) {
                postStatusEvent();
            } else if (type == 9) {
                // Type 9 posts a SpeakerConstants event and then a FlagHolder event, in that
                // order.
                EventBus.getDefault().post(new SpeakerConstants());
                EventBus.getDefault().post(new FlagHolder());
            } else if (type == 10) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    // Type 10 notifies JsonCallback and then finishes the web page.
                    handleExitCommand(data);
                }
            } else if (type == 51) {
                //请求闹钟音量
                requestSystemStatus();
            } else if (type == 52) {
                //设置闹钟音量
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    // -1 marks a missing volume, so only 0 and up are sent. For example,
                    // {"type":52,"data":{"volume":30}} sends 30, widened to long.
                    int volume = data.optInt("volume", -1);
                    if (volume >= 0) {
                        setAlarmVolume(volume);
                    }
                }
            } else if (type == 1000) {
                EventBus.getDefault().post(new ToggleState(true));
            } else if (type == 13) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    // A null fallback makes a missing id or cardName null, so the item is posted
                    // only when both are present and non-empty; favorited defaults to false.
                    String id = data.optString("id", null);
                    String apiName = data.optString("cardName", null);
                    boolean feedback = data.optBoolean("favorited", false);

                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(apiName)) {
                        ListItem item = new ListItem(id, apiName, feedback);
                        EventBus.getDefault().post(item);
                    }

                }
            }
        } catch (JSONException e) {
            // Only a failure to parse message is caught and logged.
            Logger.e(e,"get exception here");
        }
    }
}
