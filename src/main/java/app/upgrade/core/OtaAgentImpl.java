/*
 * Per-product agent that turns client calls for update checks, downloads, aborts and upgrades into
 * command objects. The shared CmdExecutor runs these commands, always keyed by the product id
 * given at construction. Construction registers the product's OtaInfo in UpgradeConfig, which the
 * later getOtaInfo lookups depend on, and schedules a one-off activity report 100 ms later. In
 * most calls an empty package name stands for the system package. Upgrade results come back
 * through reportUpgrade, which updates the stored system version and prunes matching entries from
 * the persisted upgrade list.
 */
package app.upgrade.core;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.commonlib.interfaces.ICheckUpdateListener;
import com.baidu.commonlib.interfaces.ICheckUpdateListenerEx;
import com.baidu.commonlib.interfaces.IDownloadListener;
import com.baidu.commonlib.interfaces.IOtaAgent;
import com.baidu.commonlib.interfaces.ISystemInfo;
import com.baidu.commonlib.interfaces.IUpgradeInterface;
import com.baidu.commonlib.interfaces.IUpgradeListener;
import com.baidu.loglib.LogUtils;
import com.baidu.otaplugin.infos.OtaInfo;
import com.baidu.splib.SPUtil;

import proto.CdnCache;
import app.ota.api.OtaSdkHelper;
import proto.AbortDownloadTask;
import proto.CheckUpdateCommand;
import proto.CheckUpdateExTask;
import proto.CmdExecutor;
import proto.DownloadCommand;
import proto.LocalPackageUpgradeTask;
import proto.UpgradeCommand;
import proto.PackageItem;
import proto.ReportSender;
import ota.util.OtaUtils;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtaAgentImpl implements IOtaAgent {
    /**
     * Set once in the constructor. It keys the OtaInfo in UpgradeConfig, the custom installer in
     * UpgradeRegistry and the wait-reboot flag in SPUtil.
     */
    public final String productId;

    public OtaAgentImpl(String appId, final String pid, String privateKey, ISystemInfo systemInfo) {
        this.productId = pid;
        // This must come before any other call on this agent, because every getOtaInfo lookup here
        // returns what is registered at this point.
        UpgradeConfig.getInstance().registerOtaInfo(appId, pid, privateKey, systemInfo);
        // Reports daily activity with device and cache space details shortly after registration
        TaskScheduler.DelayedTask task = new TaskScheduler.DelayedTask(new Runnable() {
            @Override
            public void run() {
                UpgradeRegistry registry = UpgradeRegistry.getInstance();
                // The info is looked up when the task runs, not captured. A re-registration of the
                // same pid within the delay therefore replaces what is reported, and a missing
                // entry is only logged with nothing sent.
                OtaInfo info = UpgradeConfig.getInstance().otaInfos.get(pid);
                if (info == null) {
                    LogUtils.e("ota info is null");
                } else {
                    String metaData = new JSONObject(info.props).toString();
                    // Event code 1005 carries several fields: the request properties as JSON under
                    // "delivery", option 0 (default "1"), the OS release, the SDK level, the cache
                    // space and the installed packages.
                    ReportSender.ReportEvent report = new ReportSender.ReportEvent(1005, pid);
                    LogUtils.d("reportDAU metaData=%d", Integer.valueOf(metaData.length()));
                    report.put("delivery", metaData);
                    report.put("switch", UpgradeConfig.getInstance().getOpt(0, "1"));
                    report.put("android", Build.VERSION.RELEASE);
                    report.put("android_sdk", "" + Build.VERSION.SDK_INT);
                    // The cache directory is the parent of this product's APK path for the system
                    // package. Its free space is recorded first.
                    String packagePath = ((OtaUtils) null).getApkPath(pid, "com.android.system");
                    File cacheDir = new File(packagePath).getParentFile();
                    long freeSpace = cacheDir.getFreeSpace();
                    JSONObject space = new JSONObject();
                    try {
                        space.put("free", freeSpace);
                        File[] files = cacheDir.listFiles();
                        if (files != null) {
                            // Each entry of the directory is recorded by name. Files use their
                            // length and directories use getDirSize. Entries that are neither also
                            // go through getDirSize, which gives -1 for them because listFiles
                            // returns null. For example, a 2048-byte file "a.apk" adds
                            // "a.apk":2048.
                            for (File file : files) {
                                if (file.isDirectory()) {
                                    space.put(file.getName(), registry.getDirSize(file));
                                } else if (file.isFile()) {
                                    space.put(file.getName(), file.length());
                                } else {
                                    space.put(file.getName(), registry.getDirSize(file));
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A JSON error stops the loop but keeps what was already added, so the
                        // report still carries a partial space object.
                        e.printStackTrace();
                    }
                    String spaceJson = space.toString();
                    LogUtils.d("cacheSpace=%s", spaceJson);
                    report.put("space", spaceJson);
                    JSONArray appInfo = info.getInstalledPackages(false);
                    if (appInfo.length() > 0) {
                        report.put("app_info", appInfo.toString());
                    }
                    LogUtils.i("reportDAU pid=%s", pid);
                    ReportSender.send(report);
                }
            }
        }, 100L);
        // The report runs on scheduleDelayed's own single thread 100 ms after construction, never
        // on the caller's thread.
        TaskScheduler.getInstance().scheduleDelayed(task);
    }

    @Override
    public void setCustomUpgrade(IUpgradeInterface upgradeInt) {
        UpgradeRegistry registry = UpgradeRegistry.getInstance();
        String productId = this.productId;
        // An empty product id or a null installer is only logged, and any installer set earlier
        // stays. Once set, UpgradeRegistry.getUpgradeInterface returns it instead of a new
        // DefaultUpgradeInstaller.
        if (!TextUtils.isEmpty(productId) && upgradeInt != null) {
            registry.customUpgrades.put(productId, upgradeInt);
        } else {
            LogUtils.e("set custom_upgrade_inst error");
        }
    }

    @Override
    public String getProductId() {
        return this.productId;
    }

    @Override
    public void addReqMetaField(String key, String val) {
        OtaInfo info = UpgradeConfig.getInstance().getOtaInfo(this.productId);
        LogUtils.d("[%s]addReqMetaField key=%s,val=%s", info.pid, key, val);
        // props is the map the activity report serializes as "delivery". Fields added within the
        // 100 ms delay after construction can still appear in it, and a key added twice keeps the
        // last value.
        info.props.put(key, val);
    }

    @Override
    public void addExtMetaData(String key, String json) {
        OtaInfo info = UpgradeConfig.getInstance().getOtaInfo(this.productId);
        try {
            // The string must hold a JSON object. An array or invalid text is logged as a warning,
            // and nothing is stored under the key.
            JSONObject object = new JSONObject(json);
            info.jsonInfos.put(key, object);
        } catch (JSONException e) {
            LogUtils.w(e.toString());
        }
    }

    @Override
    public String getSdkInfo() {
        UpgradeConfig config = UpgradeConfig.getInstance();
        String productId = this.productId;
        // vendor_version is the system version given at registration, or the latest one set by
        // reportUpgrade.
        String vendorVersion = config.otaInfos.get(productId).systemVersion;
        JSONObject object = new JSONObject();
        try {
            object.put("vendor_version", vendorVersion);
            object.put("sdk_version", "3.2.9.132");
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return object.toString();
    }

    @Override
    public void reportUpgrade(String packageName, String afterVersion) {
        // An empty name means the system package, the only package whose version this method
        // tracks.
        if (TextUtils.isEmpty(packageName)) {
            packageName = "com.android.system";
        }
        LogUtils.i("reportUpgrade [%s]", packageName);
        OtaInfo info = UpgradeConfig.getInstance().getOtaInfo(this.productId);
        if (info != null) {
            // With registered info, an empty afterVersion leaves systemVersion unchanged. Without
            // info, OtaSdkHelper.version is set even to an empty value.
            if (packageName.equals("com.android.system") && !TextUtils.isEmpty(afterVersion)) {
                info.systemVersion = afterVersion;
            }
        } else if (packageName.equals("com.android.system")) {
            OtaSdkHelper.version = afterVersion;
        }
        String productId = this.productId;
        // The product's wait-reboot flag is cleared for any reported package, before the list is
        // pruned.
        SPUtil.setBool(productId + "_wait_reboot", false);
        String upgradeList = SPUtil.getString("_upgrade_list");
        if (!TextUtils.isEmpty(upgradeList)) {
            // Entries of other packages or products remain in the stored list
            JSONArray left = new JSONArray();
            try {
                JSONArray array = new JSONArray(upgradeList);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    String did = item.optString("did");
                    String itemPid = item.optString("pid");
                    String itemPackage = item.optString("package");
                    String taskId = item.optString("taskid");
                    // An entry is handled only when both its package and its pid match. For
                    // example, reporting package "x" for pid "p" keeps the entries for "x" under
                    // other pids.
                    if (!itemPackage.equals(packageName) || !itemPid.equals(productId)) {
                        left.put(item);
                        continue;
                    }
                    // A matching entry is reported as a success. Its task id is dropped from
                    // CdnCache's task set, which is then saved, and its download and cached tasks
                    // are cleared. The entry is not copied to left, so it leaves the stored list.
                    OtaUtils.handleUpgradeResult(item, productId, true);
                    CdnCache cache = CdnCache.getInstance();
                    if (!TextUtils.isEmpty(taskId)) {
                        cache.taskIds.remove(taskId);
                        cache.saveTaskSet();
                    }
                    OtaUtils.clearDownloadTask(did, productId, packageName);
                    OtaUtils.removeCachedTasks(did, productId, taskId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The list is rewritten even after an exception, keeping only the entries copied
                // before it. A stored list that fails to parse is therefore replaced by an empty
                // array.
                String leftList = left.toString();
                SPUtil.setString("_upgrade_list", leftList);
                LogUtils.debugPrint("report1004 left:%s", leftList);
            }
        }
    }

    @Override
    public void checkUpdateByList(boolean force, List<String> packageNames, ICheckUpdateListener cb) {
        if (cb == null) {
            LogUtils.e("checkUpdate:null object");
            return;
        }
        String packages;
        // System package names are skipped and every other name ends with a semicolon, so ["a",
        // "com.android.system", "b"] becomes "a;b;". A null list, an empty list or a list holding
        // only the system package yields "".
        if (packageNames != null && packageNames.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (String packageName : packageNames) {
                if ("com.android.system".equals(packageName)) {
                    continue;
                }
                builder.append(packageName);
                builder.append(";");
            }
            packages = builder.toString();
        } else {
            packages = "";
        }
        // This constructor takes no silent flag, unlike the one that checkUpdate and
        // checkUpdateSilent use.
        CheckUpdateCommand command = new CheckUpdateCommand(this.productId, packages, force, cb);
        CmdExecutor.getInstance().execute(command);
    }

    @Override
    public void checkUpdate(boolean force, ICheckUpdateListener cb) {
        // A null callback is only logged, and no command is queued.
        if (cb == null) {
            LogUtils.e("checkUpdate:null object");
            return;
        }
        // An empty package string is passed. Only the fourth argument differs between this method
        // and checkUpdateSilent: false here, true there.
        CheckUpdateCommand command = new CheckUpdateCommand(this.productId, "", force, false, cb);
        CmdExecutor.getInstance().execute(command);
    }

    @Override
    public void checkUpdateSilent(boolean force, ICheckUpdateListener cb) {
        if (cb == null) {
            LogUtils.e("checkUpdate:null object");
            return;
        }
        CheckUpdateCommand command = new CheckUpdateCommand(this.productId, "", force, true, cb);
        CmdExecutor.getInstance().execute(command);
    }

    @Override
    public void downLoad(String packageName, IDownloadListener cb, int type) {
        if (cb == null) {
            LogUtils.e("downLoad:error param");
            return;
        }
        // type reaches DownloadCommand unchanged. The two-argument overload passes 0.
        String name = TextUtils.isEmpty(packageName) ? "com.android.system" : packageName;
        DownloadCommand command = new DownloadCommand(this.productId, name, type, false, cb);
        CmdExecutor.getInstance().execute(command);
    }

    @Override
    public void downLoad(String packageName, IDownloadListener cb) {
        if (cb == null) {
            LogUtils.e("downLoad:null object");
            return;
        }
        downLoad(TextUtils.isEmpty(packageName) ? "com.android.system" : packageName, cb, 0);
    }

    @Override
    public void downLoadAll(IDownloadListener cb, int type) {
        // There is no null check on cb here. downLoad rejects a null cb per item, logging once for
        // each cached package, and an empty cache queues nothing.
        for (PackageItem item : UpgradeConfig.getInstance().getOtaInfo(this.productId).cache.items) {
            downLoad(item.packageName, cb, type);
        }
    }

    @Override
    public void downLoadAll(IDownloadListener cb) {
        if (cb == null) {
            LogUtils.e("downLoad:null object");
            return;
        }
        for (PackageItem item : UpgradeConfig.getInstance().getOtaInfo(this.productId).cache.items) {
            downLoad(item.packageName, cb, 0);
        }
    }

    @Override
    public void downLoadAbortAll() {
        // Each cached package gets its own abort command, queued separately on CmdExecutor.
        for (PackageItem item : UpgradeConfig.getInstance().getOtaInfo(this.productId).cache.items) {
            String name = item.packageName;
            if (TextUtils.isEmpty(name)) {
                name = "com.android.system";
            }
            AbortDownloadTask abortTask = new AbortDownloadTask(this.productId, name);
            CmdExecutor.getInstance().execute(abortTask);
        }
    }

    @Override
    public void downLoadAbort(String packageName) {
        String name = TextUtils.isEmpty(packageName) ? "com.android.system" : packageName;
        AbortDownloadTask abortTask = new AbortDownloadTask(this.productId, name);
        CmdExecutor.getInstance().execute(abortTask);
    }

    @Override
    public void upgrade(String packageName, IUpgradeListener upgradeListener) {
        String name = TextUtils.isEmpty(packageName) ? "com.android.system" : packageName;
        // The listener is passed on without a null check, unlike in the check and download calls.
        UpgradeCommand command = new UpgradeCommand(this.productId, name, upgradeListener, false);
        CmdExecutor.getInstance().execute(command);
    }

    @Override
    public void upgradeLocal(String localPath, IUpgradeListener upgradeListener) {
        // A local package is always treated as the system package, and localPath is passed on
        // unchecked.
        LocalPackageUpgradeTask localTask = new LocalPackageUpgradeTask(this.productId, "com.android.system", localPath, upgradeListener);
        CmdExecutor.getInstance().execute(localTask);
    }

    @Override
    public void checkUpdate(String packageName, ICheckUpdateListenerEx cb, boolean force) {
        if (cb == null) {
            LogUtils.e("checkUpdateEx:null object");
            return;
        }
        String name = TextUtils.isEmpty(packageName) ? "com.android.system" : packageName;
        // This extended form targets a single package, which defaults to the system package, and
        // reports through ICheckUpdateListenerEx.
        CheckUpdateExTask exTask = new CheckUpdateExTask(this.productId, name, force, false, cb);
        CmdExecutor.getInstance().execute(exTask);
    }

    @Override
    public void checkUpdateSilent(String packageName, ICheckUpdateListenerEx cb, boolean force) {
        if (cb == null) {
            LogUtils.e("checkUpdateEx:null object");
            return;
        }
        String name = TextUtils.isEmpty(packageName) ? "com.android.system" : packageName;
        CheckUpdateExTask exTask = new CheckUpdateExTask(this.productId, name, force, true, cb);
        CmdExecutor.getInstance().execute(exTask);
    }

    @Override
    public void upgradeAll(IUpgradeListener cb) {
        // Each cached package gets its own UpgradeCommand, and all of them share the one listener
        // passed in.
        for (PackageItem item : UpgradeConfig.getInstance().getOtaInfo(this.productId).cache.items) {
            String name = TextUtils.isEmpty(item.packageName) ? "com.android.system" : item.packageName;
            UpgradeCommand command = new UpgradeCommand(this.productId, name, cb, false);
            CmdExecutor.getInstance().execute(command);
        }
    }
}
