/*
 * Application class that, in the process whose name matches getProcessPrefix, registers the
 * skeleton modules and installs a default EventBus built from generated subscriber indexes, then
 * calls Skeleton's onMainActivityCreate. Every process then runs the base onCreate, Skeleton's
 * onCreate and initInBackground. In the main process, attachBaseContext, which runs before
 * onCreate, also initialises the Xbu SDK. A BdussExpiredEvent is handled on the main thread by
 * showing a one-time confirmation dialog whose button logs the user out.
 */
package com.baidu.duer.superapp

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.oversea.calltrans.CallTransSkeletonModule
import com.baidu.duer.oversea.equalizer.startup.EqualizerAppLifecycle
import com.baidu.duer.oversea.user.UserManager
import com.baidu.duer.oversea.user.UserSkeletonModule
import com.baidu.duer.superapp.bt.BtSkeletonModule
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.CoreSkeletonModule
import com.baidu.duer.superapp.core.EventBusSubscriberIndex
import com.baidu.duer.superapp.device.DeviceSkeletonModule
import com.baidu.duer.superapp.device.DeviceSubscriberIndex
import com.baidu.duer.superapp.eventindex.SubscriberIndex
import com.baidu.duer.superapp.guide.LoginProtocolActivity
import com.baidu.duer.superapp.guide.UserGuideActivity
import com.baidu.duer.superapp.oversea.R
import com.baidu.duer.superapp.service.user.BdussExpiredEvent
import com.baidu.duer.superapp.splash.SplashActivity
import com.baidu.duer.superapp.trans.TransSkeletonModule
import com.baidu.duer.superapp.utils.AppUtils
import com.baidu.duer.supperapp.dmaota.DmaOtaSkeletonModule
import com.baidu.duer.supperapp.dmaota.xbu.XbuSdkHelper
import com.baidu.dueros.common.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SuperApp : BaseApplication() {

    /**
     * Set only after the dialog is actually shown; once true, later expiry events do nothing.
     */
    private var bdussDialogShown = false

    /**
     * Used to retry showing the dialog on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun shouldInitialize(): Boolean {
        return true
    }

    override fun getProcessPrefix(): String = "com.baidu.duer.superapp.oversea"

    override fun onCreate() {
        com.orhanobut.logger.Logger.t("SuperApp").d("onCreate applicationIdInternal:${getProcessPrefix()}, ${AppUtils.getProcessName(this)}")
        // Other processes of the app skip the skeleton and EventBus setup.
        if (getProcessPrefix() == AppUtils.getProcessName(this)) {
            initSkeleton()
            initEventBus()
            Skeleton.getInstance().onMainActivityCreate(this)
        }
        if (AppUtils.isDebuggable()) {
            Logger.setEnable(true)
        }
        // In the main process, this runs after the skeleton modules have been registered.
        super.onCreate()
        Skeleton.getInstance().onCreate(BaseApplication.getInstance())
        initInBackground()
    }

    private fun initEventBus() {
        // installDefaultEventBus fails if a default bus already exists, so this has to run before
        // anything calls EventBus.getDefault().
        EventBus.builder().addIndex(EventBusSubscriberIndex())
            .addIndex(DeviceSubscriberIndex())
            .addIndex(SubscriberIndex())
            .installDefaultEventBus()
        EventBus.getDefault()
    }

    private fun initSkeleton() {
        Skeleton.getInstance().init(this, false)
        Skeleton.getInstance().registerModule(CoreSkeletonModule())
        Skeleton.getInstance().registerModule(AppSkeletonModule())
        Skeleton.getInstance().registerModule(UserSkeletonModule())
        Skeleton.getInstance().registerModule(DeviceSkeletonModule())
        Skeleton.getInstance().registerModule(BtSkeletonModule())
        Skeleton.getInstance().registerModule(DmaOtaSkeletonModule())
        Skeleton.getInstance().registerModule(TransSkeletonModule())
        Skeleton.getInstance().registerModule(EqualizerAppLifecycle())
        Skeleton.getInstance().registerModule(CallTransSkeletonModule())
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        if(isMainProcess()) {
            XbuSdkHelper.getInstance().initSdk(base)
        }
    }

    /**
     * Delivered on the main thread, so the dialog can be built directly in the handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBdussExpiredEvent(event: BdussExpiredEvent) {
        com.orhanobut.logger.Logger.i("onBdussExpiredEvent:::${event.value}")
        showBdussExpiredDialog()
    }

    // Shown once; retried later while the top activity is finishing or destroyed
    private fun showBdussExpiredDialog() {
        val lastActivity = ActivityLifecycleManager.getInstance().lastActivity
        // These cases return without scheduling a retry, so an event that arrives while the
        // splash, login protocol or user guide screen is on top produces no dialog.
        if (bdussDialogShown || lastActivity == null ||
            lastActivity is SplashActivity ||
            lastActivity is LoginProtocolActivity ||
            lastActivity is UserGuideActivity
        ) {
            return
        }
        com.orhanobut.logger.Logger.d("showBdussExpiredDialog:: lastActivity=$lastActivity")
        if (!lastActivity.isDestroyed && !lastActivity.isFinishing) {
            CommonDialog.Builder(lastActivity).setTitle(R.string.app_bduss_expired_dialog_title)
                .setMessage(R.string.app_bduss_expired_dialog_message)
                .setPositiveButton(R.string.confirm) {
                    // performLogout is called with true when the user confirms. Cancelling and
                    // outside touches are disabled, so this button is the only way to close the
                    // dialog.
                    UserManager.getInstance().performLogout(true)
                }
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show()
            bdussDialogShown = true
        } else {
            // Example: if the top activity is finishing, the check repeats after 500 ms with
            // whatever activity is then last. It keeps repeating every 500 ms until that activity
            // is live or one of the excluding cases applies.
            mainHandler.postDelayed({ showBdussExpiredDialog() }, 500)
        }
    }
}
