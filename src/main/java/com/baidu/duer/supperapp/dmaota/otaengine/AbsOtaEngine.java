/*
 * Shared base for OTA engines built on the OTA SDK's UpgradeInstaller. Construction takes the
 * device service from DmaOtaManager, marks the global OTA state as in progress for the given mode,
 * and subscribes the engine to the EventBus. destroy undoes the subscription, returns the state to
 * idle and sets destroyed. Subclasses report to the OtaListener only through notifyStep,
 * updateStepStatus and notifyProgress, which post to the main thread. Subclasses receive
 * TransEndReconnectEvent through the overridable onReconnect hook.
 */
package com.baidu.duer.supperapp.dmaota.otaengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.superapp.core.device.DeviceDmaService;
import com.baidu.duer.supperapp.dmaota.DmaOtaManager;
import com.baidu.duer.supperapp.dmaota.OtaListener;
import com.baidu.duer.supperapp.dmaota.OtaStateEngine;
import com.baidu.duer.supperapp.dmaota.event.TransEndReconnectEvent;
import com.baidu.otasdk.ota.UpgradeInstaller;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsOtaEngine extends UpgradeInstaller implements OtaEngine {

    protected DeviceDmaService device;

    /**
     * Set only by destroy; the notify helpers check it when posting, not when the posted runnable
     * runs.
     */
    protected boolean destroyed = false;

    /**
     * Read by SppOtaEngine.retryConnection to announce the last finished step again.
     */
    protected OtaStepStatus stepStatus;

    protected OtaListener otaListener;

    protected boolean dmaMode;

    public AbsOtaEngine(Context context, String initParams, boolean dmaMode, OtaListener listener) {
        super(context, initParams);
        this.dmaMode = dmaMode;
        device = DmaOtaManager.INSTANCE.getDeviceService();
        this.otaListener = listener;
        // Creating an engine is enough to mark an upgrade in progress, so each instance has to be
        // destroyed for the state to return to idle.
        OtaStateEngine.INSTANCE.updateOtaState(this.dmaMode, OtaStateEngine.OtaState.STATE_OTA_ING);
        // The isRegistered guard avoids greenrobot's exception on registering the same subscriber
        // twice; registration also picks up subscriber methods declared in subclasses.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public AbsOtaEngine(Context context, String initParams, OtaListener listener) {
        // Defaults dmaMode to false.
        this(context, initParams,false,listener);
    }

    /**
     * No-op hook run on the main thread for each TransEndReconnectEvent; SppOtaEngine overrides
     * it.
     */
    protected void onReconnect() {

    }

    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
        OtaStateEngine.INSTANCE.updateOtaState(dmaMode, OtaStateEngine.OtaState.STATE_IDLE);
        destroyed = true;
    }

    /**
     * Reports a step as started; unlike updateStepStatus it does not change stepStatus.
     */
    protected void notifyStep(OtaStepStatus status) {
        if (otaListener != null && !destroyed) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    otaListener.onStepStarted(status);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtaTransEndReconnectEvent(TransEndReconnectEvent event) {
        onReconnect();
    }

    /**
     * Stores the status before the listener check, so stepStatus stays current even when no
     * callback is posted.
     */
    protected void updateStepStatus(OtaStepStatus status) {
        this.stepStatus = status;
        if (otaListener != null && !destroyed) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    otaListener.onStepFinished(status);
                    Logger.d("AbsOtaEngine", "fireOtaStepStatus:: status::" + status);
                }
            });
        }
    }

    protected void notifyProgress(final float progress) {
        if (otaListener != null && !destroyed) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    otaListener.onProgress(progress);
                }
            });
        }
    }

    /**
     * Bound to the main looper, so every listener callback posted by the helpers runs on the UI
     * thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
}
