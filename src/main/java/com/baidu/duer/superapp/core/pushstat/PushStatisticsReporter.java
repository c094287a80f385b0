/*
 * Reports push-notification statistics. After register(), EventBus delivers each PushPayload to
 * onNotificationArrivedEvent on a background thread. That handler keeps only type-2 notifications
 * whose content URL is a xiaoduapp open_local_page link to page pass_auth with a trace_id. The
 * trace, client and cuid query parameters are then logged as event "3100". Logging is deferred by
 * a polling timer until the voice engine is missing or idle, or the wait runs out.
 */
package com.baidu.duer.superapp.core.pushstat;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.di.VoiceManager;
import com.baidu.duer.superapp.service.push.PushPayload;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推送上报统计
 */
public class PushStatisticsReporter {

    private static PushStatisticsReporter instance;

    private PushStatisticsReporter() {
    }

    /**
     * Lazily creates the shared instance on first call.
     */
    public static PushStatisticsReporter getInstance() {
        if (instance == null) {
            instance = new PushStatisticsReporter();
        }
        return instance;
    }

    /**
     * Must be called once before any push events are delivered to this object.
     */
    public void register() {
        EventBus.getDefault().register(this);
    }

    void reportEvent(String eventId, String traceId, String clientId, String cuid) {
        reportEventWithError(eventId, traceId, clientId, cuid, null, null);
    }

    /**
     * Passing null for errCode or errMsg leaves that key out of the logged parameters.
     */
    void reportEventWithError(String eventId, String traceId, String clientId, String cuid,
                              Integer errCode, String errMsg) {
        // 每500ms检查一次，最多等待5次，待引擎空闲后再上报
        Observable.interval(500L, TimeUnit.MILLISECONDS)
            .takeUntil(v -> {
                return v >= 5L ||
                        VoiceManager.getInstance().getEngine() == null ||
                        !VoiceManager.getInstance().getEngine().isRunning();
            })
            .doOnComplete(() -> {
                Map<String, String> extra = new HashMap<>();
                extra.put("trace_id", traceId);
                extra.put("client_id", clientId);
                extra.put("cuid", cuid);
                if (errCode != null) {
                    extra.put("err_code", String.valueOf(errCode));
                }
                if (errMsg != null) {
                    extra.put("err_msg", errMsg);
                }
                StatisticsUtil.logEventWithParams(eventId, extra);
            })
            .subscribe();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onNotificationArrivedEvent(PushPayload payload) {
        // Only notifications of type 2 are considered; all others return at once.
        if (payload.type != 2) {
            return;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(payload.content);
            String url = jsonObject.getString("url");
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Uri uri = Uri.parse(url);
            if ("xiaoduapp".equals(uri.getScheme())
                    && "open_local_page".equals(uri.getAuthority())
                    && "pass_auth".equals(uri.getQueryParameter("page"))) {
                String traceId = uri.getQueryParameter("trace_id");
                String clientId = uri.getQueryParameter("client_id");
                String cuid = uri.getQueryParameter("cuid");
                // Without a trace id nothing is reported, while client_id and cuid may be null.
                if (!TextUtils.isEmpty(traceId)) {
                    reportEvent("3100", traceId, clientId, cuid);
                }
            }
        } catch (Exception e) {
        }
    }
}
