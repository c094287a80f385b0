/*
 * Static entry point for the CES statistics log, forwarding each call to the CesManager singleton.
 * Calls made before init, or after release, log a warning and do nothing, except that the
 * flow-beginning call then returns 0. init must therefore come first. Flow ids come from beginFlow
 * and are passed back to the end, delete and add-in-flow methods. Event ids must parse as integers
 * before they are forwarded.
 */
package com.baidu.duer.dcs.ces;

import android.util.Log;

import com.baidu.duer.dcs.ces.manager.CesManager;
import com.baidu.duer.dcs.ces.config.CESConfig;
import com.baidu.duer.dcs.util.util.CommonUtil;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.Preconditions;

import java.util.Map;

/**
 * Ces日志模块
 */
public class CES {
    private static final String TAG = "CesStatistics";
    /**
     * Volatile so a flag set by init or release on one thread is seen by callers on other threads.
     */
    private static volatile boolean init;


    public static void init(ICESContext context) {
        CesManager.getInstance().init(context);
        // Set only after CesManager.init returns, so a concurrent call can't reach a manager that
        // is still being set up.
        init = true;
    }

    /**
     * Only sets a global config switch, so it takes effect whether or not init has run.
     */
    public static void setOnlyWifiUploadUnReal() {
        CESConfig.ONLY_WIFI_UPLOAD_UNREAL = true;
    }

    public static void onEventOnContent(String eventId) {
        // With no content, an empty string is forwarded rather than null.
        onEventOnContent(eventId, "");
    }

    public static void onEventOnContent(String eventId, Map<String, String> map) {
        // The map is turned into one JSON string before the shared path below handles it.
        onEventOnContent(eventId, CommonUtil.mapToJson(map));
    }

    public static void onEventOnContent(String eventId, String content) {
        if (!init) {
            Log.w(TAG, "onEventOnContent:: not init, do nothing");
            return;
        }
        // The null check runs after the init check, so before init a null eventId just logs the
        // warning and returns.
        Preconditions.requireNonNull(eventId, "eventId is null");

        try {
            // eventId must be a decimal integer string: "1001" passes, while "abc" or "10.5" is
            // logged as an error and dropped.
            Integer.parseInt(eventId);
        } catch (NumberFormatException exp) {
            LogUtil.ec(TAG, "parse failed eventId:" + eventId);
            return;
        }
        // Guarded so the log string is only built when debug logging is on.
        if (LogUtil.isOpened(Log.DEBUG)) {
            LogUtil.dc(TAG, "eventId:" + eventId + ",content:" + content);
        }

        CesManager.getInstance().onEventOnContent(eventId, content);
    }

    /**
     * 开始Flow
     *
     * @param flowName flow名字
     * @return flow id，未初始化时为0
     */
    public static int beginFlow(String flowName) {
        if (!init) {
            Log.w(TAG, "beginFlow:: not init, do nothing");
            // 0 marks "no flow"; passing it to endFlow or deleteFlow later is also a no-op while
            // uninitialised.
            return 0;
        }
        Preconditions.requireNonNull(flowName, "flowId is null");
        return CesManager.getInstance().beginFlow(flowName);
    }

    /**
     * 结束flow
     *
     * @param id flow id
     */
    public static void endFlow(int id) {
        if (!init) {
            Log.w(TAG, "endFlow:: not init, do nothing");
            return;
        }
        CesManager.getInstance().endFlow(id);
    }

    /**
     * 结束flow并统计时长
     *
     * @param id flow id
     */
    public static void endFlowNewWithDuration(int id) {
        if (!init) {
            Log.w(TAG, "endFlowNewWithDuration:: not init, do nothing");
            return;
        }
        CesManager.getInstance().endFlowNewWithDuration(id);
    }

    /**
     * 删除flow
     *
     * @param id flow id
     */
    public static void deleteFlow(int id) {
        if (!init) {
            Log.w(TAG, "deleteFlow:: not init, do nothing");
            return;
        }
        CesManager.getInstance().deleteFlow(id);
    }

    /**
     * 将某个事件放进flow队列中
     *
     * @param id flow id
     * @param time 时间戳
     */
    public static void addInFlowOnEventList(int id, String separate, String content, long time) {
        if (!init) {
            Log.w(TAG, "addInFlowOnEventList:: not init, do nothing");
            return;
        }
        CesManager.getInstance().addInFlowOnEventList(id, separate, content, time);
    }

    /**
     * 将某个事件放进flow队列中，时间戳取当前时间
     * @param id flow id
     */
    public static void addInFlowOnEventList(int id, String separate, String content) {
        if (!init) {
            Log.w(TAG, "addInFlowOnEventList:: not init, do nothing");
            return;
        }
        // Same as the overload above, with the timestamp taken from the wall clock at call time.
        CesManager.getInstance().addInFlowOnEventList(id, separate, content, System.currentTimeMillis());
    }

    /**
     * 将content放进flow队列中
     *
     * @param id flow id
     */
    public static void addInFlowOnContent(int id, String content) {
        if (!init) {
            Log.w(TAG, "addInFlowOnContent:: not init, do nothing");
            return;
        }
        CesManager.getInstance().addInFlowOnContent(id, content);
    }

    /**
     * 添加实时上报id
     *
     * @param id 需要上传的id
     */
    public static void addRealTimeId(String id) {
        if (!init) {
            Log.w(TAG, "addRealTimeId:: not init, do nothing");
            return;
        }
        Preconditions.requireNonNull(id, "id is null");
        CesManager.getInstance().addRealTimeId(id);
    }

    /**
     * 开始上报
     */
    public static void startUpload() {
        if (!init) {
            Log.w(TAG, "startUpload:: not init, do nothing");
            return;
        }
        CesManager.getInstance().startUpload();
    }
    
    public static void release() {
        CesManager.getInstance().release();
        // Cleared after the manager is released, so later calls are ignored until init is called
        // again.
        init = false;
    }
}
