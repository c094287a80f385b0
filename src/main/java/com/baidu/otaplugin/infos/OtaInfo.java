/*
 * Keeps one device's OTA state: its ids, key, model, system version and props, around a
 * PackageCache built once in the constructor. mergeTasks is the writer: it combines network and
 * session task lists, rebuilds cache.items and stores per-package options. getTaskListJson,
 * getAllTasksJson, fillTaskInfo and the per-package getters then read what it stored. onAppChanged
 * and onFileChanged keep the installed-app and installed-file maps current, and getVersion,
 * getPackageVersions and getInstalledPackages report from those maps. The package name
 * "com.android.system" gets its own version source and filtering rules throughout.
 */
package com.baidu.otaplugin.infos;

import app.upgrade.core.UpgradeConfig;
import app.ota.api.OtaSdkHelper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.loglib.LogUtils;

import ota.util.OtaUtils;
import proto.DigestCallback;
import proto.PackageCache;
import proto.PackageItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtaInfo {
    /**
     * Passed with key into the PackageCache and returned unchanged by getDid and getPid.
     */
    public final String did, pid;
    /**
     * The constructor only logs whether this is non-null with a length that is a multiple of 16,
     * so an empty array also logs true.
     */
    public final byte[] key;

    public final String model;
    /**
     * Not final; getVersion returns it for "com.android.system" instead of reading the installed
     * maps.
     */
    public String systemVersion;
    /**
     * A ConcurrentHashMap, so putting a null key or value throws. getChannel reads "channel", and
     * the constructor seeds the Android release and SDK level.
     */
    public final Map<String, String> props = new ConcurrentHashMap<>();
    public final Map<String, JSONObject> jsonInfos = new ConcurrentHashMap<>();

    /**
     * Every task and installed-state method below goes through this one cache.
     */
    public final PackageCache cache;

    public OtaInfo(String did, String pid, byte[] key,
                   String version, String type, String model) {
        this.did = did;
        this.pid = pid;
        this.key = key;
        this.model = model;
        this.systemVersion = version;
        // Option 13 is read with a default of "0", so an unset option also sends the version
        // through OtaUtils.formatVersion. Any other value keeps the version exactly as passed.
        boolean lessHalf = "0".equals(UpgradeConfig.getInstance().getOpt(13, "0"));
        if (lessHalf) {
            this.systemVersion = OtaUtils.formatVersion(version);
        }

        // Logs the version as passed, not the possibly formatted systemVersion.
        LogUtils.i("did=%s,pid=%s,ver=%s,m=%s,cpu=%s,ps=%b", did, pid, version, model, type, key != null && key.length % 16 == 0);
        props.put("android", android.os.Build.VERSION.RELEASE);
        props.put("android_sdk", String.valueOf(Build.VERSION.SDK_INT));
        // Built last, from the app context that OtaSdkHelper must already hold at construction
        // time.
        cache = new PackageCache(OtaSdkHelper.getAppContext(), did, pid, key);
    }

    public String getChannel() {
        String data = props.get("channel");
        // A missing channel comes back as "" rather than null.
        return data == null ? "" : data;
    }

    /**
     * Lists the cached tasks whose package is in checkList. It returns "" when checkList or the
     * cache is empty, when no item passes the filters, or when any JSON step throws, because
     * result is only assigned after the loop finishes.
     */
    public String getTaskListJson(List<String> checkList) {
        String result = "";
        if (!checkList.isEmpty() && !cache.items.isEmpty()) {
            try {
                JSONArray array = new JSONArray();
                for (PackageItem item : cache.items) {
                    // Items marked limit are hidden even when their package was asked for.
                    if (!checkList.contains(item.packageName) || item.limit) {
                        continue;
                    }
                    if (TextUtils.isEmpty(item.taskId)) {
                        LogUtils.w("task is null");
                        continue;
                    }
                    // A system task is listed only if its version is strictly newer than
                    // OtaSdkHelper.version. Equal versions are skipped too.
                    if (item.packageName.equals("com.android.system")) {
                        String remote = item.version;
                        String local = OtaSdkHelper.version;
                        if (OtaUtils.compareVersions(remote, local) <= 0) {
                            LogUtils.e("remote[%s] is not greater than local[%s]", remote, local);
                            continue;
                        }
                    }
                    JSONObject object = new JSONObject();
                    object.put("package", item.packageName);
                    object.put("version", item.version);
                    object.put("info", item.info);
                    object.put("taskid", item.taskId);
                    // version_code is written only when positive, so a 0 from mergeTasks leaves
                    // the key out.
                    if (item.versionCode > 0) {
                        object.put("version_code", item.versionCode);
                    }
                    if (item.tplMap != null) {
                        object.put("tpl_map", item.tplMap);
                    }
                    if (!TextUtils.isEmpty(item.iconUrl)) {
                        object.put("icon_url", item.iconUrl);
                    }
                    object.put("label", item.label);
                    object.put("install_time", item.predictMinute);
                    object.put("time", item.taskUpdateTime);
                    object.put("package_type", item.packageType);
                    object.put("detail", item.userData == null ? "" : item.userData.toString());
                    object.put("filesize", item.getTotalSize());
                    object.put("updtype", item.getUpdateType());
                    // Defaults to -1, because mergeTasks stores SILENCE_OPTION only for
                    // force-upgrade tasks.
                    object.put("silence_option", cache.getInt(item.packageName, KeyType.SILENCE_OPTION, -1));
                    array.put(object);
                }
                // An array in which every item was skipped yields "" rather than "[]".
                if (array.length() != 0) {
                    result = array.toString();
                }
            } catch (Exception e) {
                LogUtils.w(e.toString());
            }
        }
        return result;
    }


    /**
     * Works like getTaskListJson without the checkList filter and without the empty-taskId skip,
     * so items with no task id are listed here.
     */
    public String getAllTasksJson() {
        String result = "";
        if (!cache.items.isEmpty()) {
            try {
                JSONArray array = new JSONArray();
                for (PackageItem item : cache.items) {
                    if (item.limit) {
                        continue;
                    }
                    // A cached system task that is not strictly newer than OtaSdkHelper.version is
                    // left out here as well.
                    if (item.packageName.equals("com.android.system")) {
                        String remote = item.version;
                        String local = OtaSdkHelper.version;
                        if (OtaUtils.compareVersions(remote, local) <= 0) {
                            LogUtils.e("remote[%s] is not greater than local[%s]", remote, local);
                            continue;
                        }
                    }
                    JSONObject object = new JSONObject();
                    object.put("package", item.packageName);
                    object.put("version", item.version);
                    if (item.versionCode > 0) {
                        object.put("version_code", item.versionCode);
                    }
                    if (item.tplMap != null) {
                        object.put("tpl_map", item.tplMap);
                    }
                    object.put("time", item.taskUpdateTime);
                    object.put("package_type", item.packageType);
                    if (!TextUtils.isEmpty(item.iconUrl)) {
                        object.put("icon_url", item.iconUrl);
                    }
                    object.put("label", item.label);
                    object.put("install_time", item.predictMinute);
                    object.put("info", item.info);
                    object.put("taskid", item.taskId);
                    object.put("detail", item.userData == null ? "" : item.userData.toString());
                    object.put("filesize", item.getTotalSize());
                    object.put("updtype", item.getUpdateType());
                    object.put("silence_option", cache.getInt(item.packageName, KeyType.SILENCE_OPTION, -1));
                    array.put(object);
                }
                if (array.length() != 0) {
                    result = array.toString();
                }
            } catch (Exception e) {
                LogUtils.w(e.toString());
            }
        }
        return result;
    }

    public String getDid() {
        return did;
    }

    public String getPid() {
        return pid;
    }

    /**
     * getTaskId, getSessionId and getTaskVersion read a field straight from getItem called with
     * true. isMultiApp and fillTaskInfo pass false and check the result for null.
     */
    public String getTaskId(String packageName) {
        return cache.getItem(packageName, true).taskId;
    }

    public String getSessionId(String packageName) {
        return cache.getItem(packageName, true).sessionId;
    }

    public String getVersion(String packageName) {
        if ("com.android.system".equals(packageName)) {
            return systemVersion;
        }

        String ver;
        boolean isMultiApp = isMultiApp(packageName);
        if (isMultiApp) {
            ver = cache.fileMap.getString(packageName, "0.0.0.0");
        } else {
            ver = cache.packageMap.getString(packageName, "0.0.0.0");
        }

        return ver;
    }

    /**
     * With httpCall true the files come from the cached task item; otherwise they come from the
     * list last stored by putTasks.
     */
    public List<PackageItem.FileInfo> getTasks(String packageName, boolean httpCall) {
        return httpCall ? cache.getItem(packageName, true).files : cache.fileInfos.get(packageName);
    }


    public boolean isMultiApp(String packageName) {
        PackageItem item = cache.getItem(packageName, false);
        // A package with no cached item is never treated as multi_app.
        return item != null && "multi_app".equals(item.packageType);
    }

    public String getTaskVersion(String packageName) {
        return cache.getItem(packageName, true).version;
    }

    /**
     * Reports the installed version of each ";"-separated package. An empty input gives one entry
     * with package "". If an entry throws, the array built so far is returned.
     */
    public JSONArray getPackageVersions(String list) {
        String[] packNames = list.split(";");
        List<String> valueSet = new ArrayList<>(Arrays.asList(packNames));
        Context context = OtaSdkHelper.appContext;
        JSONArray array = new JSONArray();
        try {
            for (String packageName : valueSet) {
                // The system package is never reported here.
                if (packageName.equals("com.android.system")) {
                    continue;
                }
                JSONObject object = new JSONObject();
                object.put("package", packageName);
                // Order of preference: a non-zero stored version code, then a stored file version
                // as "ver", then the PackageManager versionCode, or 0 when the package is not
                // found.
                int versionCode = cache.codeMap.getInt(packageName, 0);
                if (versionCode != 0) {
                    object.put("code", versionCode);
                } else {
                    String fileVersion = cache.fileMap.getString(packageName, "");
                    if (!TextUtils.isEmpty(fileVersion)) {
                        object.put("ver", fileVersion);
                    } else {
                        PackageInfo info = OtaUtils.getPackageInfo(context, packageName);
                        object.put("code", info != null ? info.versionCode : 0);
                    }
                }
                // sha1 is always added, as "" when none is stored.
                object.put("sha1", cache.shaMap.getString(packageName, ""));
                array.put(object);
            }
        } catch (Exception e) {
            LogUtils.w(e.toString());
        }
        return array;
    }

    /**
     * for OTA clients
     *
     * @param netNewList    net
     * @param bufferNewList session tasks
     * @param clearedTasks  user cleared tasks
     * @return tasks
     */
    public JSONArray mergeTasks(JSONArray netNewList, JSONArray bufferNewList,
                                List<String> clearedTasks) {
        // Network tasks come first and keep their order, but only those with a non-empty taskid.
        // clearedTasks is not applied to them.
        JSONArray merged = new JSONArray();
        LinkedList<String> netTaskIds = new LinkedList<>();
        if (netNewList != null) {
            for (int i = 0; i < netNewList.length(); i++) {
                JSONObject task = netNewList.optJSONObject(i);
                if (task != null) {
                    // optString returns "" for a missing key, which the check below rejects.
                    String taskId = task.optString("taskid");
                    if (!TextUtils.isEmpty(taskId)) {
                        netTaskIds.add(taskId);
                        merged.put(task);
                    }
                }
            }
        }
        int netSize = netTaskIds.size();
        LogUtils.i("task from net=%d", netSize);
        if (bufferNewList != null) {
            // clearedTasks is read only when bufferNewList is non-null, so it must be non-null in
            // that case.
            LogUtils.i("bufSize=%d,clearSize=%d", bufferNewList.length(), clearedTasks.size());
            for (int i = 0; i < bufferNewList.length(); i++) {
                JSONObject task = bufferNewList.optJSONObject(i);
                if (task != null) {
                    String taskId = task.optString("taskid");
                    // A session task is added only if it has an id, was not cleared by the user
                    // and is not already among the network tasks. Duplicates inside bufferNewList
                    // itself are not removed.
                    if (taskId.length() > 0 && !clearedTasks.contains(taskId) && !netTaskIds.contains(taskId)) {
                        try {
                            task.put("from_session", true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        merged.put(task);
                    }
                }
            }
        }
        // Everything added after the network tasks came from the session list.
        LogUtils.i("task from session=%d", merged.length() - netSize);

        // the system task is swapped to the end of the list
        JSONObject systemTask = null;
        // Only the first system task is found. It is swapped with the last element, not moved, so
        // other tasks change order too. Example: [sys, a, b] becomes [b, a, sys].
        int systemIndex = -1;
        for (int i = 0; i < merged.length(); i++) {
            JSONObject task = merged.optJSONObject(i);
            if (task != null && "com.android.system".equals(task.optString("package"))) {
                systemTask = task;
                systemIndex = i;
                break;
            }
        }
        try {
            int last = merged.length() - 1;
            // last > 0 needs at least two tasks; a lone system task is already last.
            if (systemTask != null && last > 0 && systemIndex != last) {
                JSONObject lastTask = merged.optJSONObject(last);
                merged.put(last, systemTask);
                merged.put(systemIndex, lastTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.toString());
        }

        // cache.items is rebuilt from scratch. If an entry throws, the tasks added so far stay and
        // the later entries are neither cached nor stamped with a sessionid or cache_time.
        cache.items.clear();
        // index is part of each generated session id, so tasks stamped in the same millisecond
        // still get distinct ids. Example: at time 1000, index 2 gives "10002".
        int index = 0;
        try {
            for (; index < merged.length(); index++) {
                JSONObject jsonObject = merged.getJSONObject(index);
                String packageName = jsonObject.getString("package");
                // "package" must be present (getString throws), but an empty value is taken as the
                // system package.
                if (TextUtils.isEmpty(packageName)) {
                    packageName = "com.android.system";
                }
                PackageItem item = new PackageItem();
                item.packageName = packageName;
                item.taskUpdateTime = jsonObject.optString("task_update_time");
                item.fromSession = jsonObject.optBoolean("from_session");
                item.packageType = jsonObject.optString("package_type", "");
                // taskid, info and version are required here in the same way. A task missing any
                // of them ends the loop for it and for every task after it.
                item.taskId = jsonObject.getString("taskid");
                item.info = jsonObject.getString("info");
                item.iconUrl = jsonObject.optString("icon_url");
                item.label = jsonObject.optString("label");
                item.predictMinute = jsonObject.optInt("predict_install_minute", 0);
                item.versionCode = jsonObject.optInt("version_code", 0);
                item.tplMap = jsonObject.optJSONObject("tpl_map");
                item.userData = jsonObject.optJSONObject("userdata");
                item.version = jsonObject.getString("version");
                item.limit = jsonObject.optBoolean("limit", false);
                // The item keeps limit=true, but the merged JSON is reset to false, so the
                // returned and saved copy no longer carries the flag.
                if (item.limit) {
                    jsonObject.put("limit", false);
                }
                // A generated session id is also written into the merged JSON, so a task that
                // returns later through the session list keeps the same id.
                item.sessionId = jsonObject.optString("sessionid", "");
                if (item.sessionId.isEmpty()) {
                    item.sessionId = "" + System.currentTimeMillis() + index;
                    jsonObject.put("sessionid", item.sessionId);
                    LogUtils.i("set sessionid=%s [%s]", item.sessionId, item.taskId);
                }
                // cache_time is today's date in the default time zone, as eight digits (year,
                // month, day) parsed into a long. It is only set when the task has none, so an
                // earlier stamp is kept.
                if (jsonObject.optLong("cache_time", 0L) == 0L) {
                    long cacheTime = Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.ROOT)
                            .format(System.currentTimeMillis()));
                    jsonObject.put("cache_time", cacheTime);
                    LogUtils.i("set cache_time=%d [%s]", cacheTime, item.taskId);
                }
                JSONObject rollback = jsonObject.optJSONObject("rollback");
                // When rollback is present, both its taskid and type are required.
                if (rollback != null) {
                    item.rollback = true;
                    item.rollbackTaskId = rollback.getString("taskid");
                    item.rollbackType = rollback.getInt("type");
                }
                // pcdn is enabled only for the exact value 1.
                item.pcdnAvailable = jsonObject.optInt("pcdn_available", 0) == 1;
                JSONObject fileset = jsonObject.optJSONObject("fileset");
                // A task with a fileset registers its file list; otherwise the whole task object
                // is handed to addTask. Only a positive count puts the item in the cache and
                // stores its options.
                if ((fileset != null ? item.addTaskList(fileset) : item.addTask(jsonObject)) > 0) {
                    cache.items.add(item);
                    // The item is already in cache.items, so a missing "battery" leaves it cached
                    // without its options.
                    int battery = jsonObject.getInt("battery");
                    boolean wifi = jsonObject.optBoolean("wifi");
                    boolean forceUpgrade = jsonObject.optBoolean("forceupgrade");
                    boolean scheduleUpgrade = jsonObject.optBoolean("scheduleupgrade");
                    if (!TextUtils.isEmpty(packageName)) {
                        cache.getBundle(packageName).putInt(KeyType.BATTERY_MIN.toString(), battery);
                    }
                    cache.putBoolean(packageName, KeyType.FORCE_UPGRADE, forceUpgrade);
                    cache.putBoolean(packageName, KeyType.WIFI_UPGRADE, wifi);
                    cache.putBoolean(packageName, KeyType.SCHEDULE_UPGRADE, scheduleUpgrade);
                    // The time scope is written only for scheduled tasks.
                    if (scheduleUpgrade) {
                        String timeBegin = jsonObject.optString("timescope_start");
                        String timeEnd = jsonObject.optString("timescope_end");
                        if (!TextUtils.isEmpty(packageName)) {
                            cache.getBundle(packageName).putString(KeyType.TIME_BEGIN.toString(), timeBegin);
                        }
                        if (!TextUtils.isEmpty(packageName)) {
                            cache.getBundle(packageName).putString(KeyType.TIME_END.toString(), timeEnd);
                        }
                    }
                    // SILENCE_OPTION is written only for force upgrades. It defaults to -1 when
                    // the task omits it.
                    if (forceUpgrade) {
                        int silenceOption = jsonObject.optInt("silence_option", -1);
                        if (!TextUtils.isEmpty(packageName)) {
                            cache.getBundle(packageName).putInt(KeyType.SILENCE_OPTION.toString(), silenceOption);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.w(e.toString());
        }
        // Debug builds log the whole merged JSON; otherwise only the cached item count is logged.
        if (OtaUtils.debugEnabled) {
            LogUtils.w("newAppList=%s", merged.toString());
        } else {
            LogUtils.d("newAppList=%d", cache.items.size());
        }
        // Saves the full merged array, including tasks that threw or added no files, so it can
        // hold more tasks than cache.items.
        OtaUtils.saveTaskCheck(cache.appKey, cache.tag, merged);
        return merged;
    }


    /**
     * Supplies the list that getTasks returns when httpCall is false.
     */
    public void putTasks(String packageName, List<PackageItem.FileInfo> fileInfos) {
        cache.fileInfos.put(packageName, fileInfos);
    }

    /**
     * installed apps and files
     *
     * @param hasSha1 whether the sha1 of the installed apks is added
     * @return installed list
     */
    public JSONArray getInstalledPackages(boolean hasSha1) {
        // Installed apps come first, each with its version code and, if asked, its sha1. Installed
        // files follow, each with its version. Example: one app and one file give [{package,
        // code}, {package, ver}]. An exception returns the entries built so far.
        JSONArray array = new JSONArray();
        try {
            String[] appNames = cache.packageMap.keys();
            if (appNames != null) {
                for (String name : appNames) {
                    JSONObject object = new JSONObject();
                    object.put("package", name);
                    object.put("code", cache.codeMap.getInt(name, 0));
                    if (hasSha1) {
                        object.put("sha1", cache.shaMap.getString(name, ""));
                    }
                    array.put(object);
                }
            }
            String[] fileNames = cache.fileMap.keys();
            if (fileNames != null) {
                for (String name : fileNames) {
                    JSONObject object = new JSONObject();
                    object.put("package", name);
                    object.put("ver", cache.fileMap.getString(name, "0.0.0.0"));
                    array.put(object);
                }
            }
        } catch (Exception e) {
            LogUtils.w(e.toString());
        }
        return array;
    }

    /**
     * System and factory packages are never installed this way, and neither are file tasks.
     */
    public static boolean shouldInstall(PackageItem.FileInfo info) {
        return !"com.android.system".equals(info.packageName) &&
                !"ota.factory.package".equals(info.packageName)
                && !isFileTask(info);
    }

    /**
     * && binds tighter than ||, so update type 0 marks a file task only for non-system packages. contentType
     * must be non-null.
     */
    public static boolean isFileTask(PackageItem.FileInfo info) {
        // Example: with contentType neither "file" nor "multi_file" and isFileTask false,
        // updateType 0 gives true for an ordinary package but false for "com.android.system".
        return info.contentType.equals("file") || info.contentType.equals("multi_file") ||
                info.isFileTask ||
                !"com.android.system".equals(info.packageName)
                        && info.updateType == 0;
    }

    /**
     * Writes the cached task back under the same keys that mergeTasks reads, so the result has the
     * shape of an input task. A package with no cached item leaves appInfo unchanged, and an
     * exception leaves it partly filled.
     */
    public void fillTaskInfo(String packageName, JSONObject appInfo) {
        PackageItem item = cache.getItem(packageName, false);
        if (item == null) {
            return;
        }

        try {
            appInfo.put("package", item.packageName);
            appInfo.put("version", item.version);
            if (item.tplMap != null) {
                appInfo.put("tpl_map", item.tplMap);
            }
            appInfo.put("version_code", item.versionCode);
            appInfo.put("label", item.label);
            appInfo.put("icon_url", item.iconUrl);
            appInfo.put("predict_install_minute", item.predictMinute);
            appInfo.put("info", item.info);
            appInfo.put("taskid", item.taskId);
            // org.json drops the key when the value is null, so a task without userdata has no
            // "userdata" entry.
            appInfo.put("userdata", item.userData);
            appInfo.put("task_update_time", item.taskUpdateTime);
            appInfo.put("sessionid", item.sessionId);
            appInfo.put("package_type", item.packageType);
            appInfo.put("pcdn_available", item.pcdnAvailable ? 1 : 0);

            // The defaults here (battery 0, flags false, silence -1) apply when mergeTasks stored
            // nothing for the package.
            appInfo.put("battery", cache.getInt(packageName, KeyType.BATTERY_MIN, 0));
            appInfo.put("wifi", cache.getBoolean(packageName, KeyType.WIFI_UPGRADE, false));
            appInfo.put("forceupgrade", cache.getBoolean(packageName, KeyType.FORCE_UPGRADE, false));
            appInfo.put("scheduleupgrade", cache.getBoolean(packageName, KeyType.SCHEDULE_UPGRADE, false));
            appInfo.put("timescope_start", TextUtils.isEmpty(packageName) ? "" : cache.getBundle(packageName).getString(KeyType.TIME_BEGIN.toString(), ""));
            appInfo.put("timescope_end", TextUtils.isEmpty(packageName) ? "" : cache.getBundle(packageName).getString(KeyType.TIME_END.toString(), ""));
            appInfo.put("silence_option", cache.getInt(packageName, KeyType.SILENCE_OPTION, -1));
            if (item.rollback) {
                JSONObject rollback = new JSONObject();
                rollback.put("taskid", item.rollbackTaskId);
                rollback.put("type", item.rollbackType);
                appInfo.put("rollback", rollback);
            }
            JSONObject fileset = new JSONObject();
            fileset.put("list", item.toJsonArray());
            appInfo.put("fileset", fileset);
        } catch (Exception e) {
            LogUtils.w(e.toString());
        }
    }


    /**
     * Removal drops the package from all three installed maps. An install records version, sha1
     * and code, computing the sha1 if it was not supplied.
     */
    public void onAppChanged(String packageName, String version, int versionCode, String sha1, boolean isRemoved) {
        if (isRemoved) {
            LogUtils.d("app uninstalled[%s]", packageName);
            cache.packageMap.editor().remove(packageName);
            cache.shaMap.editor().remove(packageName);
            cache.codeMap.editor().remove(packageName);
        } else {
            // The SHA-1 is taken over the installed APK at its sourceDir. It is "" when the
            // package or its file is not found. The elapsed time is logged because this reads the
            // whole file.
            if (TextUtils.isEmpty(sha1)) {
                Context context = OtaSdkHelper.appContext;
                long start = System.currentTimeMillis();
                PackageInfo info = OtaUtils.getPackageInfo(context, packageName);
                File file;
                if (info != null && (file = new File(info.applicationInfo.sourceDir)).exists()) {
                    sha1 = OtaUtils.computeFileDigest(file, "SHA-1", new DigestCallback());
                } else {
                    sha1 = "";
                }
                LogUtils.d("[%s]getFileSha=%s(%d)", packageName, sha1, System.currentTimeMillis() - start);
            }
            LogUtils.d("app installed[%s-%s-%d-%s]", packageName, version, versionCode, sha1);
            cache.packageMap.editor().putString(packageName, version);
            cache.shaMap.editor().putString(packageName, sha1);
            cache.codeMap.editor().putInt(packageName, versionCode);
        }
    }

    public void onFileChanged(String packageName, String version, boolean isRemoved) {
        // The factory package is ignored only when a non-empty version is given. An empty version
        // is still removed or stored below.
        if ("ota.factory.package".equals(packageName) && !TextUtils.isEmpty(version)) {
            return;
        }
        if (isRemoved) {
            LogUtils.d("file deleted[%s]", packageName);
            cache.fileMap.editor().remove(packageName);
        } else {
            LogUtils.d("file installed[%s-%s]", packageName, version);
            cache.fileMap.editor().putString(packageName, version);
        }
    }

    /**
     * Each constant's name is used, through toString, as the key in the package's bundle, so
     * renaming one changes the stored key.
     */
    public enum KeyType {
        WIFI_UPGRADE,
        BATTERY_MIN,
        FORCE_UPGRADE,
        SCHEDULE_UPGRADE,
        TIME_BEGIN,
        TIME_END,
        SILENCE_OPTION,

    }

}
