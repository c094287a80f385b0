/*
 * Holds dialog and container lists, tags and showing flags behind a private constructor that also
 * registers with the default EventBus. A logout event, delivered on the main thread, calls reset.
 * reset clears the flags, all three lists and every pending callback on the main-thread handler.
 */
package com.baidu.duer.superapp.core.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.superapp.service.user.LogoutEvent;

import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DialogStateManager {

    /**
     * Copy-on-write lists let other threads iterate over them while entries change.
     */
    private CopyOnWriteArrayList<?> dialogList;
    private CopyOnWriteArrayList<?> containerList;
    private CopyOnWriteArrayList<String> tagList;
    private boolean isAsrShowing = false;
    private boolean isBotShowing = false;
    private boolean isWaiting = false;
    private boolean isDismissing = false;

    private static Object lock = new Object();

    private Activity activity = null;

    private Handler handler = new Handler(Looper.getMainLooper());

    private DialogStateManager() {
        dialogList = new CopyOnWriteArrayList<Object>();
        containerList = new CopyOnWriteArrayList<Object>();
        tagList = new CopyOnWriteArrayList<String>();

        EventBus.getDefault().register(this);
    }

    /*
     * 登出时清空缓存
     */
    public void reset() {
        // isDismissing is not reset here and keeps its value.
        isAsrShowing = false;
        isBotShowing = false;
        isWaiting = false;
        dialogList.clear();
        containerList.clear();
        tagList.clear();
        handler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent evt) {
        reset();
    }
}
