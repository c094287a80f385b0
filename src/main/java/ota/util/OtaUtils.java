/*
 * Static helpers for an over-the-air upgrade flow: a device id kept in preferences, version
 * comparison, file digests, disk-space checks, APK paths, and reporting of upgrade results.
 * Per-task state lives in the shared map cacheMap under keys made by joining pid, key and a field
 * name (TASK_DOWN, SHA-256, TASK_CHECK), so readers and writers must pass the same three parts.
 * handleUpgradeResult compares the installed version with the task's versions, sends one or more
 * 1004 events through reportResult1004, and can broadcast the outcome. cacheMap, otaDir and apkDir
 * must be set before the methods that read them run.
 */
package ota.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.loglib.LogUtils;
import com.baidu.otaplugin.infos.OtaInfo;
import com.baidu.sharememory.ShareMap;
import com.baidu.sharememory.ShareQueue;
import com.baidu.splib.SPUtil;

import proto.DigestCallback;
import proto.HashProgressListener;
import proto.ReportSender;
import proto.Version;

import app.ota.api.OtaSdkHelper;
import app.upgrade.core.UpgradeConfig;

import ota.sdk.core.task.FileTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OtaUtils {
    /**
     * Cached device id; once non-empty, getUniqueId returns it without touching preferences.
     */
    public static String uniqueId;
    public static String encodedString = "aHR0cHM6Ly9vdGEuYmFpZHUuY29tL2FwaS9kZXZyZXBvcnQ=";
    public static String defaultValue = "";
    /**
     * Base directory for system images built by getApkPath; volatile so a value set on one thread
     * is seen by the others.
     */
    public static volatile String otaDir;
    /**
     * Base directory for package APKs built by getApkPath, also volatile for cross-thread
     * visibility.
     */
    public static volatile String apkDir;
    public static Context appContext;
    /**
     * Backing store for every getStoredValue and putStoredValue call; a null map makes them throw.
     */
    public static ShareMap cacheMap;
    public static boolean debugEnabled;
    public static int pendingCount;

    /**
     * Returns a stable id. It tries the in-memory value first, then the one saved under unique_id.
     * Only when both are empty does it build a new UUID from Build fields and save it, so later
     * runs reuse it.
     */
    public static String getUniqueId() {
        if (!TextUtils.isEmpty(OtaUtils.uniqueId)) {
            return OtaUtils.uniqueId;
        }
        OtaUtils.uniqueId = SPUtil.getString("unique_id");
        if (TextUtils.isEmpty(OtaUtils.uniqueId)) {
            // The seed is "35" followed by seven digits, each the length of a Build string modulo
            // 10. For example, a MODEL of "Pixel 7" (7 characters) contributes the digit 7.
            String seed = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
            String serial;
            try {
                // SERIAL is read by reflection, so a missing field or a null value (whose toString
                // throws) falls to the catch and the fixed text "serial" is used.
                serial = Build.class.getField("SERIAL").get(null).toString();
            }
            catch (Exception e) {
                LogUtils.w("generateId:%s", e.toString());
                serial = "serial";
            }
            // Both halves come from String.hashCode, so the same Build values and serial give the
            // same id.
            OtaUtils.uniqueId = new UUID(seed.hashCode(), serial.hashCode()).toString();
            SPUtil.setString("unique_id", OtaUtils.uniqueId);
        }
        return OtaUtils.uniqueId;
    }


    /**
     * Walks the parts from the first and returns 1 or -1 at the first part that differs. For
     * example, parts {1,2,3} against {1,3,0} return -1 at the second part. The loop counts the
     * first version's parts and uses the same index into the second's.
     */
    public static int compareVersions(final String version1, final String version2Text) {
        final Version version = new Version(version1);
        final Version version2 = new Version(version2Text);
        for (int i = 0; i < version.parts.length; ++i) {
            if (version.parts[i] > version2.parts[i]) {
                return 1;
            }
            if (version.parts[i] < version2.parts[i]) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Returns null instead of throwing for a null context, an empty name, or any lookup failure
     * such as a package that is not installed.
     */
    public static PackageInfo getPackageInfo(final Context context, final String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            LogUtils.e("object is null");
            return null;
        }
        final PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
        }
        catch (Exception ex) {
            LogUtils.w(ex.toString());
            return null;
        }
    }

    public static String getEncodedString() {
        return OtaUtils.encodedString;
    }

    /**
     * Finds this process's name by matching myPid in the running-process list. Returns empty when
     * the service or the list is unavailable, or when no entry matches.
     */
    public static String getCurrentProcessName(Context context) {
        String processName = "";
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) return processName;
        List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
        if (processList == null) return processName;
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processList) {
            if (info.pid == pid && info.processName != null) {
                processName = info.processName;
                break;
            }
        }
        return processName;
    }


    /**
     * Hashes the installed APK at sourceDir with SHA-1 and logs the elapsed milliseconds. Returns
     * empty when the file is missing or hashing cannot start.
     */
    public static String getFileSha1(PackageInfo packageInfo) {
        String digestFile = "";
        long time = System.currentTimeMillis();
        File file = new File(packageInfo.applicationInfo.sourceDir);
        if (file.exists()) {
            digestFile = computeFileDigest(file, "SHA-1", new DigestCallback());
        }
        LogUtils.d("[%s]getFileSha=%s(%d)", packageInfo.packageName, digestFile, System.currentTimeMillis() - time);
        return digestFile;
    }

    /**
     * Streams the file through the named digest in 102400-byte chunks and returns lowercase hex.
     * Returns empty only when the algorithm is unknown or the file cannot be opened.
     */
    public static String computeFileDigest(File file, String algorithm, HashProgressListener hashProgressListener) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(algorithm);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        InputStream fileInputStream;
        try {
            fileInputStream = new FileInputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        int bytes;
        double progress = 0.0;
        byte[] buffer = new byte[102400];
        // The progress step is 100 divided by the chunk count. A 250000-byte file gives ceil(2.44)
        // = 3 chunks and steps of about 33.3, so the listener sees 33.3, 66.7 and 100. Files of
        // one chunk or less use a single step of 100.
        double ceil = Math.ceil(((double) file.length()) / 102400.0d);
        double step = 100.0d;
        if (ceil > 1.0d) {
            step = 100.0d / ceil;
        }
        try {
            while (true) {
                // On a read error the loop ends, the stream is still closed, and the method
                // returns the hex digest of the bytes consumed before the error.
                bytes = fileInputStream.read(buffer);
                if (bytes == -1) {
                    break;
                }
                messageDigest.update(buffer, 0, bytes);
                double next = progress + step;
                if (hashProgressListener != null) {
                    hashProgressListener.onProgress(next);
                }
                progress = next;
            }
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            try {
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        return bytesToHex(messageDigest.digest());
    }

    /**
     * Parses the string as a Version and renders it back with toString.
     */
    public static String formatVersion(String version) {
        return new Version(version).toString();
    }

    /**
     * Reads the SHA-256 list stored for pid+key and returns the "sha256" value from the named
     * field object of the matching package entry. Returns empty when nothing is stored, the field
     * is absent, or the JSON fails to parse.
     */
    public static String getPackageSha256(String pid, String key, String pkgName, String field) {
        JSONObject shaObj;
        String sha256 = "";
        String data = OtaUtils.getStoredValue(pid, key, "SHA-256");
        if (TextUtils.isEmpty(data)) {
            return sha256;
        }
        try {
            JSONArray arr = new JSONArray(data);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.optJSONObject(i);
                // The condition reduces to obj not null and its package equal to pkgName, so the
                // first matching entry decides the result.
                if (!(obj == null || !obj.optString("package").equals(pkgName))) {
                    if ((shaObj = obj.optJSONObject(field)) == null) {
                        return sha256;
                    }
                    return shaObj.optString("sha256");
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return sha256;
    }

    /**
     * Adding 256 turns each byte into a three-digit hex value, and substring(1) keeps the last two
     * digits with any leading zero. For example, byte 0x0A gives 10 + 256 = 266, written "10a",
     * then "0a".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(Integer.toString((b & 255) + 256, 16).substring(1));
        }
        return builder.toString().toLowerCase();
    }


    /**
     * Builds one detail entry. A failure gets a fixed reason text and code 26; a success gets an
     * empty reason and code 0.
     */
    public static JSONObject buildUpgradeReport(String pkgName, String pkgNewVer, String pkgOldVer, boolean isSuccess) {
        JSONObject reportObj = new JSONObject();
        try {
            reportObj.put("pkg_name", pkgName);
            reportObj.put("pkg_new_ver", pkgNewVer);
            reportObj.put("pkg_old_ver", pkgOldVer);
            reportObj.put("pkg_reason", isSuccess ? "" : "version's not change");
            reportObj.put("pkg_reason_code", isSuccess ? "0" : String.valueOf(26));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reportObj;
    }


    /**
     * Starts a new thread running a FileTask for each call with an existing file; a missing file
     * does nothing.
     */
    public static void scheduleFileTask(File file, ShareQueue shareQueue) {
        if (file.exists()) {
            new Thread(new FileTask(file, shareQueue)).start();
        }
    }

    /**
     * Removes every entry for pkgName from both the TASK_DOWN and SHA-256 lists stored under
     * pid+key. When nothing remains it writes an empty string rather than "[]". Each list has its
     * own try block, so a parse error in one does not stop the other.
     */
    public static void clearDownloadTask(String pid, String key, String pkgName) {
        JSONArray array, left;
        String sha256;
        try {
            String task = OtaUtils.getStoredValue(pid, key, "TASK_DOWN");
            if (TextUtils.isEmpty(task)) {
                return;
            }
            array = TextUtils.isEmpty(task) ? new JSONArray() : new JSONArray(task);
            left = new JSONArray();
            for (int i = 0; i < array.length(); ++i) {
                // getJSONObject throws on an entry that is not an object, which abandons the whole
                // TASK_DOWN update. The SHA-256 pass below uses optJSONObject and skips such
                // entries instead.
                JSONObject obj = array.getJSONObject(i);
                if (obj.optString("package").equals(pkgName)) continue;
                left.put(obj);
            }
            sha256 = left.length() > 0 ? left.toString() : "";
            OtaUtils.putStoredValue(pid, key, "TASK_DOWN", sha256);
            LogUtils.debugPrint("clearDownloadTask[%s,%s],left=%s", key, pkgName, sha256);
        }
        catch (Exception e) {
            LogUtils.e(e);
        }
        if (TextUtils.isEmpty(sha256 = OtaUtils.getStoredValue(pid, key, "SHA-256"))) {
            return;
        }
        try {
            left = new JSONArray();
            array = new JSONArray(sha256);
            for (int i = 0; i < array.length(); ++i) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null || obj.optString("package").equals(pkgName)) continue;
                left.put(obj);
            }
            sha256 = left.length() > 0 ? left.toString() : "";
            OtaUtils.putStoredValue(pid, key, "SHA-256", sha256);
            LogUtils.debugPrint("clearSha256[%s,%s],left=%s", key, pkgName, sha256);
        }
        catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Sends one event for pid with result "0" for success and "1" for failure. The detail field is
     * added only when non-empty.
     */
    public static void reportResult1004(final String pid, final String pkgName, final String taskId, final String oldVer, final String curVer, final String newVer, final String sessionId, final String resultDetail, final boolean success) {
        final ReportSender.ReportEvent reportEvent = new ReportSender.ReportEvent(1004, pid);
        reportEvent.put("taskid", taskId);
        reportEvent.put("oldver", oldVer);
        reportEvent.put("curver", curVer);
        reportEvent.put("newver", newVer);
        reportEvent.put("result", success ? "0" : "1");
        reportEvent.put("package", pkgName);
        reportEvent.put("sessionid", sessionId);
        if (!TextUtils.isEmpty(resultDetail)) {
            reportEvent.put("pkg_result_detail", resultDetail);
        }
        ReportSender.send(reportEvent);
        LogUtils.d("report[1004],result=%b", success);//1004=Ota升级结果返回
    }

    /**
     * Stores the list in the shape getCachedTasks reads back: an object with the tasks under "ls"
     * and the save time in milliseconds under "tm".
     */
    public static void saveTaskCheck(String pid, String key, JSONArray taskCheckArr) {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            json.put("ls", taskCheckArr);
            json.put("tm", currentTimeMillis);
            OtaUtils.putStoredValue(pid, key, "TASK_CHECK", json.toString());
        } catch (Exception e) {
            LogUtils.w(e.toString());
        }
    }


    /**
     * Rewrites the TASK_CHECK list without the tasks whose taskid is in taskIds. The list is read
     * with the age check off, so its age does not matter, and the method returns early when
     * nothing is cached.
     */
    public static void removeCachedTasks(final String pid, final String key, final String... taskIds) {
        final byte[] cachedTask = getCachedTasks(pid, key, false);
        if (cachedTask == null || cachedTask.length <= 0) {
            return;
        }
        final JSONArray saveArr = new JSONArray();
        final List<String> taskIdList = Arrays.asList(taskIds);
        try {
            final JSONArray cachedArr = new JSONArray(new String(cachedTask));
            for (int i = 0; i < cachedArr.length(); ++i) {
                final JSONObject task = cachedArr.optJSONObject(i);
                if (task != null) {
                    final String taskId = task.optString("taskid");
                    if (taskIdList.contains(taskId)) {
                        LogUtils.d("remove task[%s] from cache", taskId);
                    }
                    else {
                        saveArr.put(task);
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Saving also resets tm to now. If parsing throws part way, the tasks collected before the
        // failure (possibly none) are still saved.
        saveTaskCheck(pid, key, saveArr);
    }

    /**
     * Reports a 1004 event from a stored task object with result fixed to "0". The current and
     * target versions come from the pid's OtaInfo and fall back to empty when it or its values are
     * null.
     */
    public static void report1004Result(final JSONObject jsonObject, final String pid, final String resultDetail) {
        final String taskId = jsonObject.optString("taskid");
        final String oldVer = jsonObject.optString("oldver");
        final String pkgName = jsonObject.optString("package");
        final String sessionId = jsonObject.optString("sessionid");
        final OtaInfo otaInfo = UpgradeConfig.getInstance().otaInfos.get(pid);
        String curVer = "";
        String newVer = "";
        if (otaInfo != null) {
            newVer = otaInfo.getTaskVersion(pkgName);
            curVer = otaInfo.getVersion(pkgName);
        }
        if (curVer == null) {
            curVer = "";
        }
        if (newVer == null) {
            newVer = "";
        }
        final ReportSender.ReportEvent reportEvent = new ReportSender.ReportEvent(1004, pid);
        reportEvent.put("taskid", taskId);
        reportEvent.put("oldver", oldVer);
        reportEvent.put("curver", curVer);
        reportEvent.put("newver", newVer);
        reportEvent.put("result", "0");
        reportEvent.put("package", pkgName);
        reportEvent.put("sessionid", sessionId);
        if (!TextUtils.isEmpty(""))
        {//installer版本号上报
            reportEvent.put("installer_version", "");
        }
        if (!TextUtils.isEmpty(resultDetail)) {
            reportEvent.put("pkg_result_detail", resultDetail);
        }
        ReportSender.send(reportEvent);
        LogUtils.d("report[1004],result=true");//1004=Ota升级结果返回

    }

    /**
     * Returns true at once when notEnoughSize is zero or negative. Otherwise it requires the free
     * space strictly to exceed notEnoughSize + maxApkSize, compared in MB. For example, a need of
     * 300 MB with 300 MB free returns false.
     */
    public static boolean checkDiskSpace(long notEnoughSize, long maxApkSize, String targetPath) {

        File folder;
        boolean has = true;
        double freeSpace;
        double needSpace;
        boolean diff;
        LogUtils.d("call checkSpace(%d+%d)", notEnoughSize, maxApkSize);
        if (notEnoughSize <= 0) {
            return true;
        }
        File f = new File(targetPath);
        // Walks up the parents until it reaches a directory, so a file path or a path not yet
        // created is measured on a containing directory.
        while (true) {
            folder = f;
            if (folder.isDirectory()) {
                break;
            }
            f = folder.getParentFile();
        }
        freeSpace = (((double) folder.getFreeSpace()) / 1024.0d) / 1024.0d;
        needSpace = (((double) (notEnoughSize + maxApkSize)) / 1024.0d) / 1024.0d;
        diff = Double.compare(needSpace, freeSpace) < 0;
        boolean enoughSpace = has & diff;
        if (enoughSpace) {
            LogUtils.i("enough space:need=%f MB,space=%f MB", needSpace, freeSpace);
        } else {
            LogUtils.w("no enough space:need=%f MB,space=%f MB", needSpace, freeSpace);
        }
        return enoughSpace;
    }


    /**
     * Deletes the file and a sibling of the same name prefixed with a dot. Both deletions always
     * run, and the result is true if either succeeded.
     */
    public static boolean deleteApkFiles(final File file) {
        final boolean delete = file.delete();
        final boolean delete2 = new File(file.getParentFile(), "." + file.getName()).delete();
        return delete || delete2;
    }

    // 返回true升级成功，返回false升级失败
    // notifyState 为 true 时广播升级结果
    public static boolean handleUpgradeResult(final JSONObject jsonObject, final String pid, boolean notifyState) {
        // Every field has an empty default, so absent keys never yield null in the comparisons
        // below.
        final String taskId = jsonObject.optString("taskid", "");
        final String oldVer = jsonObject.optString("oldver", "");
        final String newVer = jsonObject.optString("newver", "");
        final String pkgName = jsonObject.optString("package", "");
        final String sessionId = jsonObject.optString("sessionid", "");
        final boolean isSystem = "com.android.system".equals(pkgName);
        // The current version comes from the pid's OtaInfo; for the system package without an
        // OtaInfo it comes from OtaSdkHelper.version, and a null becomes empty.
        final OtaInfo otaInfo = UpgradeConfig.getInstance().otaInfos.get(pid);
        String version = "";
        if (otaInfo != null) {
            version = otaInfo.getVersion(pkgName);
        }
        else if (isSystem) {
            version = OtaSdkHelper.version;
        }
        if (version == null) {
            version = "";
        }
        boolean upgraded;
        // When pid equals option 110, success means the current version string equals newver.
        // Otherwise success means it differs from oldver. For example, oldver 1.0 with a current
        // version of 1.0 gives false in the second mode.
        if (UpgradeConfig.getInstance().getOpt(110, "").equals(pid)) {
            LogUtils.d("report1004:pkg=%s,taskId=%s,rmtVer=%s,curver=%s", pkgName, taskId, newVer, version);
            upgraded = (version.compareTo(newVer) == 0);
        }
        else {
            LogUtils.d("report1004:pkg=%s,taskId=%s,oldver=%s,curver=%s", pkgName, taskId, oldVer, version);
            upgraded = (version.compareTo(oldVer) != 0);
        }
        final String packageName = OtaSdkHelper.appContext.getPackageName();
        LogUtils.d("otaAppName=[%s]", packageName);
        // An empty newver for any package other than this app, the system package or the factory
        // package counts as an interrupted install. The method returns false before any report,
        // preference reset or broadcast.
        if (newVer.length() == 0 && !pkgName.equals(packageName) && !"com.android.system".equals(pkgName) && !"ota.factory.package".equals(pkgName)) {
            LogUtils.w("[%s] interrupted when installing(%b)", pkgName, upgraded);
            return false;
        }
        // When this app itself was upgraded, OtaInfo is refreshed with the installed versionName,
        // versionCode and APK SHA-1.
        if (otaInfo != null && pkgName.equals(packageName)) {
            LogUtils.w("otaApp upgraded");
            final PackageInfo packageInfo = getPackageInfo(OtaSdkHelper.appContext, pkgName);
            if (packageInfo != null) {
                otaInfo.onAppChanged(pkgName, formatVersion(packageInfo.versionName), packageInfo.versionCode, getFileSha1(packageInfo), true);
            }
        }
        // The stored per-stage detail is read and then cleared, together with the app detail key,
        // so a later call does not report it again.
        final String resultDetail = SPUtil.getString(pid + pkgName + "pkg_result_detail");
        SPUtil.setString(pid + pkgName + "pkg_result_detail", "");
        SPUtil.setString(pid + pkgName + "_app_upgrade_detail", "");
        String detail = "";
        // With no stored detail, a single event carries a one-entry array built from this result.
        if (TextUtils.isEmpty(resultDetail)) {
            try {
                final JSONArray jsonArray = new JSONArray();
                jsonArray.put(buildUpgradeReport(pkgName, version, oldVer, upgraded));
                detail = jsonArray.toString();
            }
            catch (Exception ex) {
                ex.printStackTrace();
                detail = "";
            }
            reportResult1004(pid, pkgName, taskId, oldVer, version, newVer, sessionId, detail, upgraded);
        }
        else {
            try {
                final JSONObject detailObj = new JSONObject(resultDetail);
                // Stored detail is an object keyed by stage index "0", "1" and so on, and each
                // stage array present becomes its own 1004 event. For the system package or this
                // app, the last stage also gets this result appended. For example, keys 0 and 1
                // send two events, and the second carries the extra entry.
                for (int length = detailObj.length(), i = 0; i < length; i++) {
                    final JSONArray stageArr = detailObj.optJSONArray(String.valueOf(i));
                    if (stageArr != null) {
                        if (i == length - 1 && (isSystem || pkgName.equals(packageName))) {
                            LogUtils.w("reboot report1004 pkg(%s-%b)", pkgName, upgraded);
                            stageArr.put(buildUpgradeReport(pkgName, version, oldVer, upgraded));
                        }
                        reportResult1004(pid, pkgName, taskId, oldVer, version, newVer, sessionId, stageArr.toString(), upgraded);
                    }
                }
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
        if (notifyState) {
            try {
                String errMsg = upgraded ? "" : "version's not updated";

                // setPackage limits the broadcast to this app, and the outcome travels as a JSON
                // string extra.
                final Intent intent = new Intent("ota_upgrade_broadcast");
                intent.setPackage(OtaSdkHelper.appContext.getPackageName());
                final JSONObject broadcastData = new JSONObject();
                broadcastData.put("result", upgraded);
                broadcastData.put("reason", errMsg);
                broadcastData.put("package", pkgName);
                broadcastData.put("pid", pid);
                intent.putExtra("ota_upgrade_data", broadcastData.toString());
                OtaSdkHelper.appContext.sendBroadcast(intent);
            }
            catch (Exception ex3) {
                ex3.printStackTrace();
            }
        }
        return upgraded;
    }


    /**
     * Returns the TASK_CHECK task list as JSON bytes. It returns an empty array when nothing is
     * stored, the list is missing or empty, tm is zero, or the JSON fails to parse. With
     * useTimestap set, it also returns an empty array when the save is older than 500 ms or dated
     * in the future.
     */
    public static byte[] getCachedTasks(String pid, String key, boolean useTimestap) {
        boolean expired;
        JSONArray tasks;
        long savedTime;
        long diff;
        String taskStored = OtaUtils.getStoredValue(pid, key, "TASK_CHECK");
        byte[] empty = new byte[0];
        if (TextUtils.isEmpty(taskStored)) {
            return empty;
        }
        try {
            JSONObject taskStoredObj = new JSONObject(taskStored);
            tasks = taskStoredObj.optJSONArray("ls");
            savedTime = taskStoredObj.optLong("tm");
            if (tasks == null) {
                return empty;
            } else if (tasks.length() == 0) {
                return empty;
            }
        } catch (Exception e) {
            LogUtils.w(e.toString());
            return empty;
        }
        if (savedTime == 0) {
            return empty;
        }
        long now = System.currentTimeMillis();
        diff = now - savedTime;
        // For example, a save at 1000 read at 1400 gives a diff of 400 and is still used; at 1600
        // the diff is 600 and the cache counts as expired.
        if (!useTimestap || (diff <= 500 && diff >= 0)) {
            expired = false;
        } else {
            expired = true;
        }
        LogUtils.d("checkTTL=%b,diff=%d(now=%d,tm=%d)", useTimestap, diff, now, savedTime);
        if (expired) {
            return empty;
        }
        return tasks.toString().getBytes();
    }


    public static Context getAppContext() {
        return OtaUtils.appContext;
    }

    /**
     * Form-encodes with UTF-8, then restores ":" and "/" and turns "+" into %20 so a whole URL
     * keeps its separators. For example, "a b/c" becomes "a%20b/c". On failure the input is
     * returned unchanged.
     */
    public static String urlEncode(String url) {
        try {
            url = URLEncoder.encode(url, "utf-8").replace("%3A", ":").replace("%2F", "/").replace("+", "%20");
        } catch (Exception e) {
            LogUtils.w(e.toString());
        }
        return url;
    }


    /**
     * The system package maps to otaDir/pid_com.android.system.ota. Any other package maps to
     * apkDir/pid_name.apk with "/" replaced by "_" so the name stays one path segment; for
     * example, pid 7 with "a/b" gives apkDir/7_a_b.apk.
     */
    public static String getApkPath(String pid, String pkgName) {
        if (pkgName.equals("com.android.system")) {
            return otaDir + File.separator + pid + "_" + pkgName + ".ota";
        }

        if (pkgName.contains("/")) {
            pkgName = pkgName.replaceAll("/", "_");
        }

        return apkDir + File.separator + pid + "_" + pkgName + ".apk";
    }

    /**
     * The key is pid+key+field joined with no separator, and a missing key reads as empty.
     */
    public static String getStoredValue(String pid, String key, String field) {
        return cacheMap.getString(pid + key + field, "");
    }


    /**
     * Pads a single hex digit with a leading 0. Returns empty for null or empty input, whereas
     * bytesToHex needs a non-null array.
     */
    public static String toHexString(byte[] bytes) {
        String hexStr;
        if (bytes != null) {
            if (bytes.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    hexStr = Integer.toHexString(b & 255);
                    if (hexStr.length() < 2) {
                        sb.append(0);
                    }
                    sb.append(hexStr);
                }
                return sb.toString().toLowerCase();
            }
        }
        return "";
    }

    /**
     * Writes under the same joined key that getStoredValue reads.
     */
    public static void putStoredValue(String pid, String key, String field, String value) {
        cacheMap.editor().putString(pid + key + field, value);
    }
}
