/*
 * A base Application that exposes its context through static accessors, acts as an app-wide
 * ViewModelStoreOwner, and runs start-up work only in the main process. attachBaseContext stores
 * the instance first. onCreate then sets up logging, the HTTP client and the router, and creates a
 * ProtocolInitializer that marks the app initialized once agreement is stored. initInBackground
 * runs further setup on a coroutine. The memory, configuration and terminate callbacks forward to
 * Skeleton only where the process name equals the prefix.
 */
package com.baidu.duer.superapp.core

import android.annotation.SuppressLint
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Build
import android.webkit.WebView
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.multidex.MultiDex
import com.baidu.android.captain.Captain
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.bridge.DuerSdkManager
import com.baidu.duer.superapp.core.uicontrol.UiControlManager
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.log.LogTreeRegistry
import com.baidu.duer.superapp.core.network.ApiUrls
import com.baidu.duer.superapp.core.network.CookieSyncRequestFactory
import com.baidu.duer.superapp.core.network.ConnectivityReceiver
import com.baidu.duer.superapp.core.network.HttpLogger
import com.baidu.duer.superapp.core.network.UserCookieJar
import com.baidu.duer.superapp.core.network.interceptor.SessionCheckInterceptor
import com.baidu.duer.superapp.core.network.interceptor.RedirectInterceptor
import com.baidu.duer.superapp.core.network.interceptor.RetryInterceptor
import com.baidu.duer.superapp.network.HttpManager
import com.baidu.duer.superapp.task.Task
import com.baidu.duer.superapp.utils.AndroidUtils
import com.baidu.duer.superapp.utils.AppInfoHelper
import com.baidu.duer.superapp.utils.ObjectCache
import com.baidu.duer.superapp.utils.PrefsHelper
import com.baidu.duer.superapp.utils.ResourceLookup
import com.baidu.duer.superapp.voice.event.PlaceholderEvent
import com.baidu.duer.superapp.di.VoiceManager
import com.baidu.duer.superapp.drawable2.TtsAsrManager
import com.bumptech.glide.Glide
import com.alibaba.android.arouter.launcher.ARouter
import com.orhanobut.logger.Logger
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * [com.baidu.duer.superapp.core.BaseApplication.getProcessPrefix]方法用于获取 "进程名前缀"
 */
abstract class BaseApplication : Application(), ViewModelStoreOwner {

    /**
     * appContext is lateinit, so every accessor that reads it throws
     * UninitializedPropertyAccessException if called before attachBaseContext.
     */
    companion object {
        /**
         * The JvmName renames the property getter so that it does not clash on the JVM with the
         * explicit getAppContext() below.
         */
        @get:JvmName("appContextField")
        lateinit var appContext: Context
        @JvmField
        var instance: BaseApplication? = null
        @JvmStatic
        fun getAppContext(): Context = appContext
        @JvmStatic
        fun getInstance(): BaseApplication = appContext as BaseApplication
        @JvmStatic
        fun get(): BaseApplication = getInstance()
        @JvmStatic
        fun getContext(): Context = appContext
        @JvmStatic
        fun getAppPackageName(): String = appContext.packageName
        val mApp: Context
            get() = appContext
        val applicationContext: Context
            get() = appContext
        /**
         * Set true by ProtocolInitializer.initIfAgreed once the agreement flag is found stored.
         */
        var isInitialized: Boolean = false
        val appTag: String
            get() {
                return "oneapp"
            }
        val processPrefix: String
            get() {
                return (appContext as BaseApplication).getProcessPrefix()
            }
        lateinit var protocolInitializer: ProtocolInitializer

        /**
         * Does nothing in debuggable builds or on API 28 and above. Otherwise it reaches
         * FinalizerWatchdogDaemon by reflection and first tries to null its thread field, falling
         * back to invoking stop(); any failure is ignored.
         */
        fun stopFinalizerWatchdog() {
            if (AndroidUtils.isDebuggable()) return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return

            // 通过反射修改方法实现Android P以下版本关闭FinalizerWatchdogDaemon
            try {
                @SuppressLint("PrivateApi") val daemonsClass =
                    Class.forName("java.lang.Daemons\$FinalizerWatchdogDaemon")
                val field = daemonsClass.getDeclaredField("INSTANCE")
                field.isAccessible = true
                val instance = field[null]

                try {
                    val thread = daemonsClass.superclass!!.getDeclaredField("thread")
                    thread.isAccessible = true
                    thread[instance] = null
                } catch (e: Throwable) {
                    val stop = daemonsClass.superclass!!.getDeclaredMethod("stop")
                    stop.isAccessible = true
                    stop.invoke(instance)
                }
            } catch (e: Throwable) {
                // 失败时忽略
            }
        }
    }

    /**
     * One lazily created store, so ViewModels owned by the application live as long as the
     * process.
     */
    private val appViewModelStore: ViewModelStore by lazy {
        ViewModelStore()
    }

    override val viewModelStore: ViewModelStore
        get() = appViewModelStore

    /**
     * The fields are set right after super.attachBaseContext, before MultiDex.install and before
     * onCreate, so the static accessors work from here on.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        appContext = this
        instance = this
        MultiDex.install(this)
    }

    /**
     * 是否需要初始化，默认返回 true
     */
    open fun shouldInitialize(): Boolean {
        return true
    }

    /**
     *  在后台执行的初始化任务
     */
    fun initInBackground() {
        // The steps run in order inside one GlobalScope coroutine off the main thread. EventBus
        // registration comes before initServices posts its sticky event.
        GlobalScope.launch {
            EventBus.getDefault().register(this@BaseApplication)
            DeviceConnectionManager.getInstance().initOversea()
            initServices()
            Skeleton.getInstance().onDelayCreate(appContext)
            registerNetworkReceiver()
            initRxErrorHandlerInternal()
            checkAppVersion()
            stopFinalizerWatchdog()
            Skeleton.getInstance().generateServiceInstance(Task::class.java)?.execute()
        }
    }

    override fun getResources(): Resources {
        return AndroidUtils.resetFontScale(super.getResources())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only a process whose name equals the prefix exactly forwards these callbacks, whereas
        // isMainProcess also accepts names that start with the prefix.
        if (getProcessPrefix() == AndroidUtils.getProcessName(appContext)) {
            Skeleton.getInstance().onConfigurationChanged(newConfig)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // This runs in every process, before the main-process check.
        bypassHiddenApiWarning()

        if (isMainProcess()) {
            ResourceLookup.init(appContext)
            AndroidUtils.checkDebuggable(appContext)
            val isDebug = AndroidUtils.isDebuggable()
            initLogger(isDebug)

            // 运行环境变化时清理WebView缓存
            if (AppInfoHelper.updateAbiPreference(this)) {
                clearWebViewCacheOnEnvChange()
            }

            Skeleton.getInstance().setDebug(isDebug)
            Captain.init(this)

            //初始化网络
            ApiUrls.load(appContext)
            // The client and the request factory share one cookie jar instance.
            val cookieJar = UserCookieJar()
            val requestFactory = CookieSyncRequestFactory(cookieJar)
            // Interceptors are added in the order session check, retry, redirect, and
            // protocolInitializer is assigned only after build() completes in this chain.
            HttpManager.getInstance()
                .resetClient()
                .setCookieJar(cookieJar)
                .addLoggingInterceptor(HttpLogger())
                .addInterceptor(SessionCheckInterceptor())
                .addInterceptor(RetryInterceptor())
                .addInterceptor(RedirectInterceptor())
                .setRequestFactory(requestFactory)
                .build()
                .run {
                    // initIfAgreed runs at once, so an agreement stored by an earlier launch sets
                    // isInitialized during onCreate.
                    protocolInitializer = ProtocolInitializer().apply { initIfAgreed() }
                }

            initRouter()
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        if (getProcessPrefix() == AndroidUtils.getProcessName(appContext)) {
            Skeleton.getInstance().onLowMemory()
            Glide.get(this).onLowMemory()
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        if (getProcessPrefix() == AndroidUtils.getProcessName(appContext)) {
            Skeleton.getInstance().onTerminate()
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        if (getProcessPrefix() == AndroidUtils.getProcessName(appContext)) {
            Skeleton.getInstance().onTrimMemory(level)
            // TRIM_MEMORY_UI_HIDDEN also clears Glide's memory through onLowMemory before the
            // level is passed on.
            if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                Glide.get(this).onLowMemory()
            }
            Glide.get(this).onTrimMemory(level)
        }
    }

    /**
     * 获取进程名前缀
     */
    protected abstract fun getProcessPrefix(): String

    /**
     * 判断是否主进程
     * @return 是否主进程
     */
    protected fun isMainProcess(): Boolean {
        // True when the process name equals the prefix, or starts with it and contains no ':'. For
        // prefix "app", "app" and "appx" match but "app:push" does not.
        return getProcessPrefix() == AndroidUtils.getProcessName(this)
                || AndroidUtils.getProcessName(this).let { processName ->
            processName.startsWith(getProcessPrefix()) && !processName.contains(":")
        }
    }

    /**
     * 应用版本号发生变化的处理动作
     */
    private fun checkAppVersion() {
        // A missing key reads as 0, so a first install counts as an upgrade and also deletes the
        // homepage cache; a downgrade changes neither.
        val preVersion: Int = PrefsHelper.getValue(this, "app_version", 0)
        val currentVersion = AppInfoHelper.getVersionCode(this)
        if (preVersion < currentVersion) { // 如果是版本升级
            PrefsHelper.putValue(this, "app_version", currentVersion)
            // 清理旧版本的缓存
            ObjectCache.deleteRecursive(filesDir.toString() + File.separator
                    + "homepage")
        }
    }

    /**
     * 清理WebView的配置与缓存
     */
    private fun clearWebViewCacheOnEnvChange() {
        try {
            // Clears the Chromium WebView preference file, then clearCache(true) on a new WebView
            // also removes disk files. A WebView must be created on the main thread, and onCreate
            // calls this from there.
            appContext.getSharedPreferences("WebViewChromiumPrefs", Context.MODE_PRIVATE)
                ?.edit()
                ?.clear()
                ?.apply()
            WebView(appContext).clearCache(true)
        } catch (e: Exception) {
            Logger.e("clearCacheOnEnvChange fail:: $e")
        }
    }

    /**
     * Android P及以上，通过反射关闭隐藏API调用的警告提示
     */
    private fun bypassHiddenApiWarning() {
        // Runs only on API 28 and above. The two try blocks are independent, so a failure in the
        // first does not skip the second.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return

        try {
            // 1.修改禁止dialog提示
            val declaredConstructor = Class.forName("android.content.pm.PackageParser\$Package")
                .getDeclaredConstructor(String::class.java)
            declaredConstructor.isAccessible = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // 2.反射修改mHiddenApiWarningShown值
            val activityThread = Class.forName("android.app.ActivityThread")
            val method3 = activityThread.getDeclaredMethod("currentActivityThread")
            method3.isAccessible = true
            val AThread = method3.invoke(null)
            val field2 = activityThread.getDeclaredField("mHiddenApiWarningShown")
            field2.isAccessible = true
            // With the flag set on the current ActivityThread, the hidden-API warning counts as
            // already shown.
            field2.setBoolean(AThread, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化logger
     *
     * @param isDebug 是否打印日志
     */
    private fun initLogger(isDebug: Boolean) {
        LogTreeRegistry.getInstance().init(isDebug)
    }

    /**
     * 注册网络变化接受者
     */
    private fun registerNetworkReceiver() {
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // Registered from the background coroutine, so broadcasts arrive only after
        // initInBackground reaches this step.
        registerReceiver(ConnectivityReceiver(), filter)
    }

    private fun initServices() {
        // The voice engine starts before TtsAsrManager and UiControlManager are created. The
        // sticky event goes last, and EventBus still delivers it to subscribers that register
        // later.
        VoiceManager.getInstance().initEngine(DuerSdkManager(), appContext)
        // its constructor registers the listeners that show the ASR dialog on every request
        TtsAsrManager.getInstance()
        UiControlManager.getInstance().init()
        EventBus.getDefault().postSticky(PlaceholderEvent())
    }

    /**
     * 初始化 router
     */
    private fun initRouter() {
        // ARouter needs openLog and openDebug before init for them to take effect, and only
        // debuggable builds call them.
        if (AndroidUtils.isDebuggable()) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(this)
        Logger.t("SuperAppOversea").d("ARouter.init end")
    }

    private fun initRxErrorHandlerInternal() {
        // This empty handler swallows every error RxJavaPlugins receives, instead of letting it be
        // rethrown to the thread's uncaught handler.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler { }
    }

    /**
     * The class is inner so it can reach the outer appContext. Once agreement is recorded,
     * initialized makes repeat calls return early; calls before agreement keep rechecking the
     * stored flag.
     */
    inner class ProtocolInitializer {

        private var initialized: Boolean = false

        fun initIfAgreed() {
            if (initialized) {
                return
            }
            // A missing key counts as not agreed.
            if (!PrefsHelper.getValue(appContext, "key_user_protocol_agreed", false)) {
                return
            }

            // The start-up itself (Skeleton.onCreate, initInBackground) runs once, in SuperApp.onCreate,
            // agreed or not: running it here again would register the app on the EventBus twice.
            isInitialized = true
            initialized = true
        }
    }

}
