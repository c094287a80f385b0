/*
 * Boots the SDK in two stages. First it reads debug, test and host settings from the app's
 * manifest metadata. Then the caller blocks on a one-thread pool running the heavier setup:
 * logging, preferences, the encoded server address, network and battery listeners, a reset of
 * session files and the shared-memory map, and restoring the apk and system download directories.
 * Whether that setup succeeds or throws, the finally block posts the listener callback to the main
 * handler, which then receives a new OtaSdkHelper.
 */
package app.ota.api;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import proto.ServerConfig;
import app.upgrade.core.TaskScheduler;

import com.baidu.loglib.LogUtils;
import com.baidu.otasdk.ota.OtaSdkHolder;
import com.baidu.otaplugin.receivers.BatteryChangeReceiver;
import com.baidu.otaplugin.receivers.NetworkChangeReceiver;
import com.baidu.sharememory.ShareMap;
import com.baidu.sharememory.ShareMemory;
import com.baidu.splib.SPUtil;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import proto.SdkContext;
import ota.util.OtaUtils;

public final class SdkInitializer {
    /**
     * Both flags stay false when the app has no metadata or the metadata lookup throws.
     */
    public static boolean debugMode;
    public static boolean testMode;

    public static void initialize(final Context context, final OtaSdkHolder.OnHelperReadyListener listener) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                debugMode = metaData.getBoolean("DEBUG_MODE", false);
                testMode = metaData.getBoolean("TEST_MODE", false);
                // The fallback domain is an encoded default value. An empty DOMAIN_NAME leaves
                // ServerConfig's default host unchanged.
                String domain = metaData.getString("DOMAIN_NAME", "aHR0cHM6Ly9vdGEuYmFpZHUuY29t");
                String host = metaData.getString("HOST", "");
                if (!TextUtils.isEmpty(domain)) {
                    ServerConfig.setDefaultHost(domain);
                }
                if (!TextUtils.isEmpty(host)) {
                    ServerConfig.setOverrideHost(host);
                }
            }
        } catch (Exception e) {
            // A failed lookup is only logged, and setup continues with the default flags and
            // hosts.
            e.printStackTrace();
            LogUtils.e(e.toString());
        }
        TaskScheduler scheduler = TaskScheduler.getInstance();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                final String processName = OtaUtils.getCurrentProcessName(context);
                // The log tag is the part after the first colon of the process name: "pkg:ota"
                // gives "ota", and a process name without a colon gives "app".
                final String[] names = processName.split(":");
                LogUtils.init(context, names.length > 1 ? names[1] : "app");
                // SPUtil must be ready before the appPath and sysPath reads further down.
                // SharedPrefsMigrator is handed in as its data-transfer hook.
                SPUtil.init(context, new SharedPrefsMigrator());
                // Test mode swaps in TEST_HOST, while the override host travels separately as
                // OtaUtils.defaultValue.
                String domain = testMode ? ServerConfig.TEST_HOST : ServerConfig.defaultHost;
                String defaultValue = ServerConfig.overrideHost;
                OtaUtils.debugEnabled = debugMode;
                OtaUtils.pendingCount = testMode ? 1 : 0;
                // The chosen host plus PATH_C is Base64-encoded without line breaks, the same
                // NO_WRAP form that GetInfoRequest.execute decodes.
                String base64 = Base64.encodeToString((domain + ServerConfig.PATH_C).getBytes(), Base64.NO_WRAP);
                OtaUtils.appContext = context;
                OtaUtils.defaultValue = defaultValue;
                if (!TextUtils.isEmpty(base64)) {
                    OtaUtils.encodedString = base64;
                }
                SdkContext.appContext = context;
                // API 21 and later use a NetworkCallback, and older devices use the
                // CONNECTIVITY_ACTION broadcast. Either way, NetworkChangeReceiver is the code
                // that reacts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ConnectivityManager cm = (ConnectivityManager)
                            context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (cm != null) {
                        // A default NetworkRequest is used, so any network that meets its default
                        // capabilities drives the callback.
                        cm.requestNetwork(new NetworkRequest.Builder().build(),
                                new NetworkStateCallback());
                    } else {
                        LogUtils.e("ConnectivityManager get fail");
                    }
                } else {
                    IntentFilter netFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                    context.registerReceiver(new NetworkChangeReceiver(), netFilter);
                }
                IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current
                // battery state as soon as it is registered.
                context.registerReceiver(new BatteryChangeReceiver(), batteryFilter);
                // Session files from earlier runs, a shared one and a per-process .session.map,
                // are deleted before the sessions map is created below.
                File oldSession = new File(context.getFilesDir(), ".session");
                if (oldSession.exists()) {
                    oldSession.delete();
                }
                oldSession = new File(context.getFilesDir(), OtaUtils.getCurrentProcessName(context) + ".session.map");
                if (oldSession.exists()) {
                    oldSession.delete();
                }
                OtaUtils.cacheMap = ShareMemory.createMap(context, "sessions", "SESSION", false);
                File apkFile = new File(context.getFilesDir(), "apks");
                // A single mkdir is enough because the app's files directory already exists.
                if (!apkFile.exists() || !apkFile.isDirectory()) {
                    apkFile.mkdir();
                }
                String appPath = SPUtil.getString("appPath");
                // A saved appPath wins over the default files/apks folder. This is the value
                // getExtOption flag 16 returns.
                OtaUtils.apkDir = TextUtils.isEmpty(appPath) ? apkFile.getAbsolutePath() : appPath;
                String sysPath = SPUtil.getString("sysPath");
                // sysPath is written by OtaSdkHelper.setUpgradePath. Without it, the download
                // cache directory is used.
                OtaUtils.otaDir = TextUtils.isEmpty(sysPath) ? Environment.getDownloadCacheDirectory().getPath() : sysPath;
                LogUtils.d("PackageUtil:appPath=%s,sysPath=%s", OtaUtils.apkDir, OtaUtils.otaDir);
            }
        };
        Runnable callbackTask = new Runnable() {
            @Override
            public void run() {
                listener.onHelperReady(new OtaSdkHelper(context));
            }
        };
        // One thread with a one-slot queue is enough because only this task is submitted, and the
        // caller waits on it, so initialize behaves synchronously.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(1));
        Future future = executor.submit(task);
        try {
            // Setup exceptions are logged, not rethrown, and the callback is still posted in
            // finally.
            future.get();
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            executor.shutdown();
            // onHelperReady runs later on mainHandler's thread, not inside this call.
            scheduler.mainHandler.post(callbackTask);
        }
    }

    /**
     * Moves the legacy saturn_sp_data_sdk preferences into the shared map through immigrateFrom,
     * then logs how many entries moved and how many milliseconds it took.
     */
    public static class SharedPrefsMigrator implements SPUtil.IDataTransfer {
        @Override
        public void immigrate(Context context, ShareMap shareMap) {
            SharedPreferences sp = context.getSharedPreferences("saturn_sp_data_sdk", Context.MODE_PRIVATE);
            long time = System.currentTimeMillis();
            int size = shareMap.editor().immigrateFrom(sp);
            LogUtils.w("sdk immigrate size=%d(%d)", size, System.currentTimeMillis() - time);
            // Clearing the old file after the copy means a later migration finds nothing left to
            // move.
            sp.edit().clear().apply();
        }
    }

    /**
     * Both callbacks only ask NetworkChangeReceiver to re-read the network state. onAvailable does
     * this after calling super, and onLost before.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            NetworkChangeReceiver.refreshNetworkState();
        }

        @Override
        public void onLost(Network network) {
            NetworkChangeReceiver.refreshNetworkState();
            super.onLost(network);
        }
    }
}
