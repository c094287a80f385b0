/*
 * Tracks activities through Android lifecycle callbacks: each created activity is appended to a
 * list unless it is Trackable and declines, and a map records its latest state through resume,
 * pause and stop until destroy removes it. From these it works out whether any listed activity is
 * resumed, and tells listeners when the app leaves the foreground with activities alive, when the
 * list empties, and when a resume follows either case. Two flags record which background case was
 * reported, so each is reported once until the next resume. State is read and changed under a lock
 * on the single instance.
 */
package com.baidu.android.skeleton.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 这是一个监听Activity生命周期的管理类，可以便捷地实现以下监听:<br></br>
 * 1. App是否在前台
 * 2. App是否退回了桌面
 * 3. 当前Activity的栈
 */
@Keep
public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {

    /**
     * 监听器数组
     */
    private List<AppStateListener> mListeners = new ArrayList<>();

    /**
     * 只用于表征Acitvity是否可以被统计
     */
    public interface Trackable {
        /**
         * 判定该Activity是否可统计
         *
         * @return true: 该Activity可统计
         * false:其不可统计
         */
        boolean isTrackable();
    }

    /**
     * Activity已创建
     */
    private static final int CREATED = 0x01;

    /**
     * Activity处于resumed状态
     */
    public static final int RESUMED = 0x02;

    /**
     * Activity处于paused状态
     */
    private static final int PAUSED = 0x03;

    /**
     * Activity处于stopped状态
     */
    private static final int STOP = 0x04;

    /**
     * 用来存储Activity生命周期的Map
     */
    private HashMap<Activity, Integer> mActivityStateStack = new HashMap<>();

    /**
     * 用来存储Activity栈的数据
     */
    private ArrayList<Activity> mActivityStack = new ArrayList<>();

    /**
     * 监听器接口
     */
    public interface AppStateListener {
        /**
         * App从后台回到前台时回调
         */
        void onForeground();

        /**
         * Activity栈全部销毁、App退回桌面时回调
         */
        void onBackToLauncher();

        /**
         * App仍有Activity存活但已不在前台时回调
         */
        void onHomeToLauncher();
    }

    private ActivityLifecycleManager() {
    }

    /**
     * The lifecycle callbacks lock on sInstance, so this must have created the instance before any
     * callback arrives.
     */
    public static ActivityLifecycleManager getInstance() {
        if (sInstance == null) {
            synchronized (ActivityLifecycleManager.class) {
                if (sInstance == null) {
                    sInstance = new ActivityLifecycleManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * App是否因Activity栈清空而退回了桌面.
     */
    private boolean mIsAppBackToLauncher;

    /**
     * App是否在Activity仍存活时退到了后台.
     */
    private boolean mIsAppHomeToLauncher;

    /**
     * 单例
     */
    private static volatile ActivityLifecycleManager sInstance;

    /**
     * 添加监听器
     */
    public void addOnAppStateChangeListener(final AppStateListener listener) {
        // The add runs later on the main thread, where the callbacks loop over the list, so the
        // list never changes during a loop; the listener misses events delivered before the posted
        // task runs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListeners.add(listener);
            }
        });
    }

    /**
     * 移除监听器
     */
    public void removeOnAppStateChangeListener(final AppStateListener listener) {
        // Removal is also deferred, and it drops only the first match, so a listener added twice
        // is still called once after one removal.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListeners.remove(listener);
            }
        });
    }

    /**
     * 回到主线程的handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 退栈方法
     */
    public void clearStack() {
        // Going from the top down keeps the indexes still to visit valid as items are removed.
        // finish() only requests destruction, so the later onActivityDestroyed finds the activity
        // already gone from both collections.
        synchronized (sInstance) {
            if (!mActivityStack.isEmpty()) {
                mActivityStateStack.clear();
                for (int i = mActivityStack.size() - 1; i >= 0; i--) {
                    Activity activity = mActivityStack.get(i);
                    activity.finish();
                    mActivityStack.remove(i);
                }
            }
        }
    }

    /**
     * 获取当前栈的长度
     *
     * @return 栈的长度
     */
    public int getActivityStackSize() {
        synchronized (sInstance) {
            return mActivityStack.size();
        }
    }

    /**
     * 获取最后一个acitvity
     *
     * @return 最后一个activity
     */
    public Activity getLastActivity() {
        // Returns the most recently created listed activity, which need not be the resumed one;
        // null when the list is empty.
        synchronized (sInstance) {
            if (!mActivityStack.isEmpty()) {
                return mActivityStack.get(mActivityStack.size() - 1);
            }
        }
        return null;
    }

    /**
     * 判定当前App是否处于前台.
     *
     * @return 当前App是否存在于前台
     */
    public boolean isAppForeground() {
        // Returns true at the first listed activity in RESUMED state; for example, with [A paused,
        // B resumed] it stops at B. An untracked resumed activity is not in the list, so it does
        // not count.
        synchronized (sInstance) {
            boolean ret = false;
            for (int i = mActivityStack.size() - 1; i >= 0; i--) {
                Activity activity = mActivityStack.get(i);
                if (mActivityStateStack.get(activity) == RESUMED) {
                    ret = true;
                    break;
                }
            }
            return ret;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Untracked activities never enter the list, although later callbacks still record their
        // state in the map.
        if (activity instanceof Trackable && !((Trackable) activity).isTrackable()) {
            return;
        }
        synchronized (sInstance) {
            mActivityStack.add(activity);
            mActivityStateStack.put(activity, CREATED);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        synchronized (sInstance) {
            mActivityStateStack.put(activity, RESUMED);
        }
        // Both flags are cleared before notifying, so onForeground fires once per return.
        if (mIsAppBackToLauncher || mIsAppHomeToLauncher) {
            mIsAppBackToLauncher = false;
            mIsAppHomeToLauncher = false;
            for (AppStateListener listener : mListeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        synchronized (sInstance) {
            mActivityStateStack.put(activity, PAUSED);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        synchronized (sInstance) {
            mActivityStateStack.put(activity, STOP);
        }
        // The check waits 500 ms so that the next activity has time to resume when the user is
        // switching screens; if it has, isAppForeground is true and nothing is reported.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An activity that is finishing or destroyed is left to onActivityDestroyed, which
                // reports the empty-list case instead.
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                // 延迟检查，避免在Activity切换过程中误判为进入后台
                if (!mIsAppHomeToLauncher && !mIsAppBackToLauncher && !isAppForeground()) {
                    mIsAppHomeToLauncher = true;
                    for (AppStateListener listener : mListeners) {
                        listener.onHomeToLauncher();
                    }
                }
            }
        }, 500);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (sInstance) {
            mActivityStack.remove(activity);
            mActivityStateStack.remove(activity);
        }
        // Activity栈为空时，App已退回桌面
        if (!mIsAppBackToLauncher && mActivityStack.isEmpty()) {
            mIsAppBackToLauncher = true;
            for (AppStateListener listener : mListeners) {
                listener.onBackToLauncher();
            }
        }
    }
}
