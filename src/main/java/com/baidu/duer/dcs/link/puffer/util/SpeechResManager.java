/*
 * Copies the speech model files listed in resourceMap from assets into a speechres folder under
 * the app files directory through SpeechEventManager.initModelFile, then keeps the returned paths
 * for getVadPath and getWakeupPath. The product flag looked up in DcsGlobalConfig picks which
 * files are copied. prepare answers at once when ready; otherwise it queues the callback and
 * starts a copy, and only one copy runs at a time. The finish handler runs on the main thread,
 * stores the paths, sets ready and flushes each queued callback with success or failure.
 */
package com.baidu.duer.dcs.link.puffer.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.dcs.util.util.DcsGlobalConfig;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.PreferenceUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;
import com.baidu.speech.IModelFileInitListener;
import com.baidu.speech.SpeechEventManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 将语音资源文件从assets拷贝到本地目录 并记录拷贝后的文件路径
 */
public class SpeechResManager {

    /**
     * Volatile for the double-checked locking in getInstance, so no thread sees a partly
     * constructed instance.
     */
    private static volatile SpeechResManager instance;
    /**
     * Set on the main thread when a copy succeeds, cleared when it fails, and forced true by
     * isReady for some products.
     */
    private volatile boolean ready;
    /**
     * Set under this object's monitor in startCopy and cleared on the main thread when the copy
     * reports back.
     */
    private volatile boolean copying;
    /**
     * Asset URI to destination path, filled once in the constructor according to the product flag.
     */
    private final Map<String, String> resourceMap = new HashMap<>();
    /**
     * Assigned only here during class initialization; getResourceDir sees it as null then and
     * builds the path, or yields an empty string if no app context exists yet.
     */
    private static String resourceDir = getResourceDir();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context appContext;
    /**
     * Asset URI to copied path, taken from the result JSON and replaced whole on each successful
     * copy; empty until then, so the path getters return null before the first success.
     */
    private ConcurrentHashMap<String, String> copiedFiles;

    /**
     * Callbacks waiting for the copy in progress; prepare may add to it from any thread while the
     * main thread drains it.
     */
    private final List<CopyCallback> callbacks = new CopyOnWriteArrayList<>();// 线程安全的class

    public String getVadPath() {
        // Uses the same asset key the constructor registered for this product flag; the result is
        // null if that key is missing from the copy result.
        if (DcsGlobalConfig.LIFT_PRODUCT_MAP.get("puffertws") != null) {
            return copiedFiles.get("assets:///esis_xiaodu_vad.pkg");
        } else {
            return copiedFiles.get("assets:///libesis_vad.pkg.so");
        }
    }

    public String getWakeupPath() {
        if (DcsGlobalConfig.LIFT_PRODUCT_MAP.get("puffertws") != null) {
            return copiedFiles.get("assets:///esis_xiaodu_wak.pkg");
        } else {
            return copiedFiles.get("assets:///lib_esis_wp.pkg.so");
        }
    }

    public boolean isReady() {
        // Has a side effect: for either flag it sets ready to true, so prepare then answers at
        // once without copying and copiedFiles may stay empty.
        if (DcsGlobalConfig.SINK_WAKEUP_PRODUCT_MAP.get("puffertws") != null) {
            ready = true;
        } else if (DcsGlobalConfig.PUFFER_NO_COPY.get("puffertws") != null) {
            ready = true;
        }
        return ready;
    }

    public void cancelPendingCallbacks() {
        // Removes every runnable this manager posted to the main thread, including a copy result
        // not yet delivered. In that case copying stays true, so later prepare calls only queue
        // their callback.
        mainHandler.removeCallbacksAndMessages(null);
    }

    public static SpeechResManager getInstance() {
        // Double-checked locking: the lock is taken only while no instance exists, and the second
        // check stops two threads from both constructing one.
        if (instance == null) {
            synchronized (SpeechResManager.class) {

                if (instance == null) {
                    instance = new SpeechResManager();
                }
            }

        }
        return instance;
    }

    private SpeechResManager() {
        appContext = SystemServiceManager.getAppContext();
        copiedFiles = new ConcurrentHashMap<>();
        if (DcsGlobalConfig.LIFT_PRODUCT_MAP.get("puffertws") != null) {
            resourceMap.put("assets:///esis_xiaodu_wak.pkg", resourceDir + "/esis_xiaodu_wak.pkg");
            resourceMap.put("assets:///esis_xiaodu_vad.pkg", resourceDir + "/esis_xiaodu_vad.pkg");
            resourceMap.put("assets:///esis_usr_aks.pkg", resourceDir + "/esis_usr_aks.pkg");
            resourceMap.put("assets:///esis_xiaoduxhao_wak.pkg", resourceDir + "/esis_xiaoduxhao_wak.pkg");
            resourceMap.put("assets:///esis_xiaodu.config", resourceDir + "/esis_xiaodu.config");
            resourceMap.put("assets:///model_aec.mdl", resourceDir + "/model_aec.mdl");
        } else {
            resourceMap.put("assets:///lib_esis_wp.pkg.so", resourceDir + "/lib_esis_wp.pkg.so");
            resourceMap.put("assets:///libesis_vad.pkg.so", resourceDir + "/libesis_vad.pkg.so");
        }
        PreferenceUtil.clearHistoricVersionSpeechResCopyMarker(appContext);
    }

    public static String getResourceDir() {
        // The result is never stored here; only the static initializer assigns resourceDir, so
        // while it is empty each call builds the path again.
        if (!TextUtils.isEmpty(resourceDir)) {
            return resourceDir;
        }

        Context appContext = SystemServiceManager.getAppContext();
        if (appContext == null) {
            // With an empty directory the destinations in resourceMap become bare paths such as
            // "/model_aec.mdl".
            return "";
        }
        File filesDir = appContext.getFilesDir();
        if (filesDir == null) {
            return "";
        }
        String path = filesDir.getAbsolutePath() + "/speechres";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 资源已就绪时直接回调 否则等拷贝结束后在主线程回调
     */
    public void prepare(CopyCallback callback) {
        // A null callback still triggers a copy when resources are not ready.
        if (isReady() && callback != null) {
            callback.onSucceed();
        } else {
            if (callback != null) {
                // The callback is queued before startCopy, so it is in the list when the
                // main-thread handler drains it, whichever thread finishes first.
                callbacks.add(callback);
            }
            startCopy();
        }
    }

    /**
     * synchronized together with the copying flag, so two threads cannot both start a copy; a call
     * during a copy only logs, and its callback already waits in callbacks.
     */
    private synchronized void startCopy() {
        if (!copying) {
            copying = true;
            LogUtil.ic("SpeechResManager", "copy start");
            final long startTime = System.currentTimeMillis();
            SpeechEventManager.initModelFile(resourceMap, new IModelFileInitListener() {
                @Override
                public void onFinished(boolean isSuccess, final String resultJson) {
                    LogUtil.ic("SpeechResManager", "onFinished() resultJson:"
                            + resultJson + ",isSuccess:" + isSuccess + ",cost:" + (System.currentTimeMillis() - startTime));
                    // Both outcomes are handled on the main thread, so copying, ready, copiedFiles
                    // and the callback list all change on that one thread.
                    if (isSuccess) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The result JSON is read as a map of asset URI to copied path; if
                                // it parses to null the copy counts as failed, even though
                                // isSuccess was true.
                                Map<String, String> map = (Map<String, String>) JSON.parse(resultJson);
                                copying = false;
                                if (map != null) {
                                    LogUtil.ic("SpeechResManager", "copy onSucceed copySucFiles!=null");
                                    ready = true;
                                    copiedFiles.clear();
                                    copiedFiles.putAll(map);
                                    // Callbacks move to a local list and the shared list is
                                    // cleared before any run, so a callback that calls prepare
                                    // again starts a new request instead of joining this batch.
                                    List<CopyCallback> copyCallbacks = new CopyOnWriteArrayList<>();
                                    copyCallbacks.addAll(callbacks);
                                    callbacks.clear();
                                    for (CopyCallback copyCallback : copyCallbacks) {
                                        copyCallback.onSucceed();
                                    }
                                    copyCallbacks.clear();
                                } else {
                                    LogUtil.ec("SpeechResManager", "copy fail copySucFiles is null:" + resultJson);
                                    ready = false;
                                    copying = false;
                                    List<CopyCallback> copyCallbacks = new CopyOnWriteArrayList<>();
                                    copyCallbacks.addAll(callbacks);
                                    callbacks.clear();
                                    for (CopyCallback copyCallback : copyCallbacks) {
                                        copyCallback.onFailed("copy fail copySucFiles is null:" + resultJson);
                                    }
                                    copyCallbacks.clear();
                                }
                            }
                        });
                    } else {
                        // copying is reset only inside the posted runnable, so until it runs,
                        // prepare calls keep queueing callbacks that this failure then receives.
                        LogUtil.ec("SpeechResManager", "isSuccess false,copy fail:" + resultJson);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ready = false;
                                copying = false;
                                List<CopyCallback> copyCallbacks = new CopyOnWriteArrayList<>();
                                copyCallbacks.addAll(callbacks);
                                callbacks.clear();
                                for (CopyCallback copyCallback : copyCallbacks) {
                                    copyCallback.onFailed("isSuccess false,copy fail:" + resultJson);
                                }
                                copyCallbacks.clear();
                            }
                        });
                    }
                }
            });
        } else {
            LogUtil.ic("SpeechResManager", "copy copying true");
        }
    }

    /**
     * Methods run on the main thread when a copy finishes; onSucceed runs on the caller's own
     * thread when prepare finds resources already ready.
     */
    public interface CopyCallback {

        void onSucceed();

        void onFailed(String reason);

    }

}
