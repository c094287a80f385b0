/*
 * Lifecycle observer that reacts to the process going to background (ON_STOP) and foreground
 * (ON_START). On stop it records the background state, may start the TaskRunner service, and calls
 * H5Downloader's downloadAndRemoveFile. On start, only if a stop came first, it stops the runner
 * and runs the Action service, then marks the app foreground.
 */
package com.baidu.duer.superapp.device.observer;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.webview.helper.H5Downloader;
import com.baidu.duer.superapp.device.extensions.DeviceStateKt;
import com.baidu.duer.superapp.action.Action;
import com.baidu.duer.superapp.task.TaskRunner;

import com.orhanobut.logger.Logger;

/**
 * 说明：观察进程的生命周期
 */
public class ProcessLifecycleObserver implements LifecycleObserver {

    /**
     * Starts true so the first ON_START after launch skips the stop-and-execute path; only a prior
     * ON_STOP makes it false.
     */
    private boolean appForeground = true;

    /**
     * 进程暂到后台
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    protected void onAppBackground() {
        appForeground = false;
        Logger.t("ProcessLifecycleObserver").d("onAppBackground ON_STOP");
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        TaskRunner taskRunner = Skeleton.getInstance().generateServiceInstance(TaskRunner.class);
        // The runner starts only when the service exists and isEarphoneDevice holds for the selected
        // device.
        if (taskRunner != null && DeviceStateKt.isEarphoneDevice(device)) {
            taskRunner.start();
        }
        // Runs on every ON_STOP, whatever the selected device or runner availability.
        H5Downloader.instance.downloadAndRemoveFile();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onAppForeground() {
        Logger.t("ProcessLifecycleObserver").d("onAppForeground ON_START " + appForeground);
        // Both services are looked up on each call and skipped if null, so a missing service does
        // not block the other.
        if (!appForeground) {
            TaskRunner taskRunner = Skeleton.getInstance().generateServiceInstance(TaskRunner.class);
            if (taskRunner != null) {
                taskRunner.stop();
            }
            Action action = Skeleton.getInstance().generateServiceInstance(Action.class);
            if (action != null) {
                action.execute();
            }
        }
        // Set after the check so a second ON_START with no ON_STOP between does nothing.
        appForeground = true;
    }

}
