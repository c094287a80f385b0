/*
 * Models one update task for a package and turns server JSON into a list of FileInfo entries.
 * addTask reads one file description, and addTaskList reads several from a list array. Both copy
 * task-level fields from the item and decide whether each file is a delta, keeping a file only
 * when isCompatible and checkLocal both pass. getTotalSize and getUpdateType summarize the kept
 * files, and toJsonArray writes them back in the format addTaskList reads.
 */
package proto;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import app.ota.api.OtaSdkHelper;

import com.baidu.loglib.LogUtils;
import com.baidu.otaplugin.infos.OtaInfo;

import proto.Version;
import ota.util.OtaUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackageItem {
    public String packageName = "";
    public String appName = "";
    public String taskId = "";
    public String version = "";
    public String systemVersion = "";
    public String srcVersion = "";
    public String sessionId = "";
    public String extra = "";
    public int versionCode = 0;
    public String label = "";
    public int updateType = 0;
    public int predictMinute = 0;
    public boolean flagged = false;
    public boolean checked = false;
    public boolean pending = false;
    public boolean isFileTask = false;
    public JSONObject extraJson = null;
    /**
     * Starts as an empty object rather than null, unlike extraJson and tplMap.
     */
    public JSONObject taskJson = new JSONObject();
    /**
     * Appended to by addTask and addTaskList; the reference is final, so every caller works on one
     * list for the item's lifetime.
     */
    public final List<FileInfo> files = new ArrayList<>();
    public int installMinute = 0;
    // task fields the server's list carries, read and written by OtaInfo
    public String info = "";
    public String iconUrl = "";
    public String taskUpdateTime = "";
    public String packageType = "";
    public JSONObject tplMap = null;
    public JSONObject userData = null;
    public boolean limit = false;
    public boolean fromSession = false;
    public boolean rollback = false;
    public String rollbackTaskId = "";
    public int rollbackType = 0;
    public boolean pcdnAvailable = false;

    /**
     * One downloadable file of a task; most fields come from the task JSON, and the rest are
     * copied from the owning PackageItem.
     */
    public static class FileInfo {
        public String taskId = "";
        public String packageName = "";
        public String url = "";
        public String sha1 = "";
        public String version = "";
        public String srcVersion = "";
        public String iconUrl = "";
        public String label = "";
        public int predictInstallMinute = 0;
        public int versionCode = 0;
        public long size = 0;
        /**
         * addTask overwrites this default with udptype or 0, and addTaskList requires updatetype,
         * so 1 stays only on a FileInfo built some other way.
         */
        public int updateType = 1;
        public boolean isSystem = false;
        public boolean isDelta = false;
        public boolean isFileTask = false;
        /**
         * -1 when the JSON has no filetype; 2 marks a delta file.
         */
        public int fileType = -1;
        public String sessionId = "";
        /**
         * Same default as the fallback used when content_type is missing from the JSON.
         */
        public String contentType = "unknown";
        // download and check state the update commands keep per file
        public int state = 0;
        public int index = 0;
        public boolean useSha256 = false;
        public boolean retry = false;
        public boolean skip = false;
        public boolean needKey = false;
    }

    /**
     * Non-delta files are always compatible. For a delta, up to the first three parts of the
     * built-in current version are compared with the minimum, stopping at the first difference.
     * The result must be strictly greater, so equal leading parts count as incompatible. E.g. with
     * parts 3,2,9 against 3,1,0, the loop stops at index 1 with result 1.
     */
    public static boolean isCompatible(String task, boolean deltaUpgrade) {
        if (deltaUpgrade) {
            Version curVersion = new Version("3.2.9.132");
            Version minVersion = new Version("3.1.0");
            // compare at most the first three version parts
            int count = 3;
            // Caps the count when the current version has fewer than three parts.
            if (count > curVersion.parts.length) {
                count = curVersion.parts.length;
            }
            int result = 0;
            for (int index = 0; index < count; index++) {
                long cur = curVersion.parts[index];
                long min = minVersion.parts[index];
                if (cur > min) {
                    result = 1;
                    break;
                }
                if (cur < min) {
                    result = -1;
                    break;
                }
            }
            boolean compatible = result > 0;
            if (!compatible) {
                LogUtils.w("unCompatible task=%s", task);
            }
            return compatible;
        }
        return true;
    }

    /**
     * 添加任务
     *
     * @param taskDetailInfo task detail json
     * @return number of files
     */
    public int addTask(JSONObject taskDetailInfo) {
        // Task-level fields come from the item and per-file fields from the JSON. url and sha1 are
        // read with getString, so a detail missing either one throws, is logged, and adds nothing.
        // The return value is the item's total file count, not the number this call added.
        FileInfo fileInfo;
        try {
            fileInfo = new FileInfo();
            fileInfo.version = version;
            fileInfo.taskId = taskId;
            fileInfo.isFileTask = isFileTask;
            fileInfo.versionCode = updateType;
            fileInfo.label = label;
            fileInfo.predictInstallMinute = predictMinute;
            fileInfo.iconUrl = taskDetailInfo.optString("icon_url");
            fileInfo.versionCode = taskDetailInfo.optInt("version_code", 0);
            fileInfo.url = taskDetailInfo.getString("url");
            fileInfo.sha1 = taskDetailInfo.getString("sha1");
            fileInfo.sessionId = sessionId;
            fileInfo.contentType = taskDetailInfo.optString("content_type", "unknown");
            // Reads the key udptype with a fallback of 0, while addTaskList and toJsonArray use
            // updatetype.
            fileInfo.updateType = taskDetailInfo.optInt("udptype", 0);
            fileInfo.size = taskDetailInfo.optLong("filesize");
            fileInfo.packageName = packageName;
            // isSystem is true only for the package name com.android.system.
            fileInfo.isSystem = "com.android.system".equals(fileInfo.packageName);
            fileInfo.srcVersion = taskDetailInfo.optString("src_version");
            fileInfo.fileType = taskDetailInfo.optInt("filetype", -1);
            // A fileType of 2 marks a delta, and the check below may clear it.
            fileInfo.isDelta = (fileInfo.fileType == 2);
            if (fileInfo.isDelta && !TextUtils.isEmpty(fileInfo.srcVersion)) {
                // a file with a source version that OtaInfo accepts is not handled as a delta
                if (OtaInfo.shouldInstall(fileInfo)) {
                    fileInfo.isDelta = false;
                }
            }
            // Both checks must pass. A rejected file is dropped without the extra logging that
            // addTaskList does.
            if (isCompatible(fileInfo.taskId, fileInfo.isDelta) && checkLocal(fileInfo)) {
                files.add(fileInfo);
            }
        } catch (Exception e) {
            LogUtils.w(e.toString());
        }
        return files.size();
    }

    /**
     * 获取包的下载总大小
     *
     * @return total size of all files
     */
    public long getTotalSize() {
        // Sums size over all kept files; a file whose JSON had no filesize adds 0, and an empty
        // list gives 0.
        long fileSize = 0;
        for (FileInfo file : files) {
            fileSize += file.size;
        }
        return fileSize;
    }

    /**
     * Files that OtaInfo.shouldInstall rejects pass without a lookup. Otherwise the package is
     * looked up through OtaSdkHelper.appContext, and the file is refused only when the package is
     * missing and updateType is 2; every other type passes whether the package is installed or
     * not.
     */
    public final boolean checkLocal(FileInfo file) {
        if (!OtaInfo.shouldInstall(file)) {
            return true;
        }
        boolean result = true;
        PackageInfo info = OtaUtils.getPackageInfo(OtaSdkHelper.appContext, file.packageName);
        // update type 2 needs the app to be installed
        if (info == null && file.updateType == 2) {
            result = false;
            LogUtils.d("checkApp[%s] fail by delete none app", file.packageName);
        }
        return result;
    }

    /**
     * A single file decides the type. With zero or several files the result is 1, e.g. two files
     * of type 2 still give 1.
     */
    public int getUpdateType() {
        if (files.size() == 1) {
            return files.get(0).updateType;
        } else {
            return 1;
        }

    }

    /**
     * 添加多包升级数据, read from the "list" array
     *
     * @param taskDetailInfo task detail json
     * @return number of files
     */
    public int addTaskList(JSONObject taskDetailInfo) {
        // Each element of list becomes one FileInfo, with taskId, isFileTask and sessionId taken
        // from the item. Unlike addTask, it uses the entry's own version. A missing list or
        // updatetype throws and stops the loop, and files already added stay.
        try {
            JSONArray array = taskDetailInfo.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                FileInfo fileInfo = new FileInfo();
                fileInfo.taskId = taskId;
                fileInfo.isFileTask = isFileTask;
                fileInfo.sessionId = sessionId;
                fileInfo.contentType = object.optString("content_type", "unknown");
                fileInfo.updateType = object.getInt("updatetype");
                fileInfo.sha1 = object.optString("sha1");
                fileInfo.url = object.optString("url");
                fileInfo.iconUrl = object.optString("icon_url");
                fileInfo.label = object.optString("label");
                fileInfo.predictInstallMinute = object.optInt("predict_install_minute", 0);
                fileInfo.versionCode = object.optInt("version_code", 0);
                fileInfo.packageName = object.optString("package");
                // An entry without package is treated as the system package, which also sets
                // isSystem below.
                if (fileInfo.packageName.isEmpty()){
                    fileInfo.packageName = "com.android.system";
                }
                fileInfo.isSystem = "com.android.system".equals(fileInfo.packageName);
                fileInfo.size = object.optLong("filesize");
                fileInfo.version = object.optString("version");
                fileInfo.srcVersion = object.optString("src_version");
                fileInfo.fileType = object.optInt("filetype", -1);
                fileInfo.isDelta = (fileInfo.fileType == 2);
                if (fileInfo.isDelta && !TextUtils.isEmpty(fileInfo.srcVersion)) {
                    // a file with a source version that OtaInfo accepts is not handled as a delta
                    if (OtaInfo.shouldInstall(fileInfo)) {
                        fileInfo.isDelta = false;
                    }
                }
                // Each rejection is logged with its reason, and the loop goes on to the next
                // entry.
                if (!isCompatible(fileInfo.taskId, fileInfo.isDelta)) {
                    LogUtils.w("bdota format is incompatible on this version");
                } else if (!checkLocal(fileInfo)) {
                    LogUtils.w("local environment is not support[%s-%s]", fileInfo.taskId, fileInfo.packageName);
                } else {
                    files.add(fileInfo);
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return files.size();
    }

    /**
     * Writes each file with the keys addTaskList reads plus taskid, so the array can be parsed
     * again by addTaskList under a list key. On such a reparse, taskId, sessionId and isFileTask
     * come from the item, not the entry. isDelta is not written; addTaskList recomputes it from
     * filetype and src_version.
     */
    public JSONArray toJsonArray() {
        JSONArray array = new JSONArray();
        try {
            for (FileInfo file : files) {
                JSONObject object = new JSONObject();
                object.put("updatetype", file.updateType);
                object.put("filesize", file.size);
                object.put("sha1", file.sha1);
                object.put("version", file.version);
                object.put("url", file.url);
                object.put("package", file.packageName);
                object.put("taskid", file.taskId);
                object.put("src_version", file.srcVersion);
                object.put("filetype", file.fileType);
                object.put("content_type", file.contentType);
                object.put("version_code", file.versionCode);
                object.put("icon_url", file.iconUrl);
                object.put("label", file.label);
                object.put("version_code", file.versionCode);
                object.put("predict_install_minute", file.predictInstallMinute);
                array.put(object);
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return array;
    }
}
