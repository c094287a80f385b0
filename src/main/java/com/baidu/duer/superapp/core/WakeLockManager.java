/*
 * Works as a process-wide singleton that keeps a dim-screen wake lock while the app is in the
 * foreground, and can also hold a bright, screen-waking one. init creates both locks without
 * reference counting, acquires the dim one, and registers a listener. That listener takes the dim
 * lock again on foreground and releases both locks when the app goes to the launcher. Passing true
 * to acquire or release works on the bright lock, and false works on the dim lock stored in
 * cpuWakeLock.
 */
package com.baidu.duer.superapp.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.format.Time;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;

/**
 * 唤醒锁管理
 *
 */

public class WakeLockManager {
    private PowerManager.WakeLock screenWakeLock;
    private PowerManager.WakeLock cpuWakeLock;

    private Handler handler;
    private Context context;
    private ActivityLifecycleManager.AppStateListener appStateListener;

    /**
     * The holder class is initialised on the first getInstance call, which creates the single
     * instance lazily and thread-safely.
     */
    private static class SingletonHolder {
        private static final WakeLockManager INSTANCE = new WakeLockManager();
    }

    public static WakeLockManager getInstance() {
        return WakeLockManager.SingletonHolder.INSTANCE;
    }

    private WakeLockManager() {
    }

    public void init(Context context) {
        this.context = context;

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        try {
            if (cpuWakeLock == null) {
                PowerManager powerManager = (PowerManager) this.context
                        .getSystemService(Context.POWER_SERVICE);
                cpuWakeLock = powerManager.newWakeLock(
                        PowerManager.SCREEN_DIM_WAKE_LOCK, "WakeLockManager");
                // Without reference counting, one release frees the lock no matter how many
                // acquires came before. The isHeld checks also skip repeated acquires.
                cpuWakeLock.setReferenceCounted(false);
            }

            if (screenWakeLock == null) {
                PowerManager powerManager = (PowerManager) this.context
                        .getSystemService(Context.POWER_SERVICE);
                screenWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "WakeLockManager");
                screenWakeLock.setReferenceCounted(false);
            }
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e, "get exception here");
        }

        acquireWakeLock(false);

        appStateListener = new WakeLockAppStateListener();
        ActivityLifecycleManager.getInstance().addOnAppStateChangeListener(appStateListener);
    }

    public static boolean isDaytime() {
        long now = System.currentTimeMillis();
        Time time = new Time();
        time.set(now);

        Time min = new Time();
        min.set(now);
        min.hour = 7;
        min.minute = 0;

        Time max = new Time();
        max.set(now);
        max.hour = 19;
        max.minute = 0;

        // Both bounds are exclusive. For example, 12:00 gives true, while 06:30 and exactly 19:00
        // give false.
        boolean isDaytime = time.after(min) && time.before(max);

        com.orhanobut.logger.Logger.t("WakeLockManager").d("now:" + time.toString() + ",isDaytime:" + isDaytime);
        return isDaytime;
    }

    private void releaseAllWakeLocks() {
        releaseWakeLock(false);
        releaseWakeLock(true);
    }

    @SuppressLint("InvalidWakeLockTag")
    public void acquireWakeLock(boolean isUseWakeLock) {
        if (screenWakeLock == null) {
            // If init has not run, the bright lock is created from the application instance
            // instead of the stored context.
            PowerManager powerManager = (PowerManager) BaseApplication.Companion.getInstance().getSystemService(Context.POWER_SERVICE);
            screenWakeLock = powerManager.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "WakeLockManager");
            screenWakeLock.setReferenceCounted(false);
        }

        if (isUseWakeLock) {
            if (handler != null) {
                // Any callbacks or messages still pending on the main-thread handler are dropped
                // before the bright lock is taken.
                handler.removeCallbacksAndMessages(null);
            }
            if (screenWakeLock != null && !screenWakeLock.isHeld()) {
                screenWakeLock.acquire();
            }
        }
        else {
            if (cpuWakeLock != null && !cpuWakeLock.isHeld()) {
                cpuWakeLock.acquire();
            }
        }//if~else
    }

    public void releaseWakeLock(boolean useDelay) {
        com.orhanobut.logger.Logger.t("WakeLockManager").d("releaseWakeLock:" + useDelay);

        try {
            if (useDelay) {
                // Any exception thrown by release is caught and ignored, so a caller never sees a
                // failure.
                if (screenWakeLock != null && screenWakeLock.isHeld()) {
                    screenWakeLock.release();
                }
            }
            else {
                if (cpuWakeLock != null && cpuWakeLock.isHeld()) {
                    cpuWakeLock.release();
                }
            }//if~else
        } catch (Exception e) {
        }
    }

    private class WakeLockAppStateListener implements ActivityLifecycleManager.AppStateListener {
        @Override
        public void onForeground() {
            acquireWakeLock(false);
        }

        @Override
        public void onBackToLauncher() {
            releaseAllWakeLocks();
        }

        @Override
        public void onHomeToLauncher() {
            releaseAllWakeLocks();
        }
    }
}
