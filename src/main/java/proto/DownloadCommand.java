/*
 * Downloads the files of one upgrade tag one after another and tracks their combined progress.
 * execute filters the tag's file list and calls startFile(0). Each startFile call enqueues one
 * file with the download engine. The TaskCallback attached to that file checks its digest when it
 * finishes, then either starts the next index or, after the last file, stores the task record,
 * reports success and completes. Byte counters, the per-package handles and configs, and the
 * package-detail JSON are shared between the command and its callbacks. cancel stops the running
 * handles, and complete detaches the callbacks from each config and clears both maps.
 */
package proto;

import android.text.TextUtils;

import com.baidu.commonlib.interfaces.IDownloadListener;
import com.baidu.commonlib.interfaces.IDownloadListenerEx;
import com.baidu.loglib.LogUtils;
import com.baidu.otaplugin.commands.OtaCommand;
import com.baidu.otaplugin.infos.OtaInfo;

import proto.CdnCache;
import proto.DownloadHandle;
import proto.PackageItem;
import app.upgrade.core.UpgradeConfig;
import proto.BlockState;
import proto.DownloadConfig;
import proto.DownloadEngine;
import proto.DownloadRequest;
import proto.HashProgressListener;
import proto.ReportSender;
import ota.util.OtaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadCommand extends OtaCommand {
    /**
     * Looked up once from info for this tag and sent as taskid in every report event.
     */
    public final String taskId;
    /**
     * Applied to each request only when positive.
     */
    public final int speedLimit;

    /**
     * Files queued by execute, in download order; startFile and TaskCallback address them by
     * index.
     */
    public final List<PackageItem.FileInfo> files = new ArrayList<>();
    /**
     * Keyed by package name, filled by startFile and emptied by complete; cancel stops every
     * handle in it.
     */
    public final Map<String, DownloadHandle> handles = new HashMap<>();
    public final Map<String, DownloadConfig> configs = new HashMap<>();
    /**
     * Set to files.size() by execute; the callback for index fileCount - 1 finishes the whole
     * command.
     */
    public int fileCount = 1;
    /**
     * Counts recorded package details, and each run of ten shares one pkgDetails key, so entries
     * 0–9 go under "0" and 10–19 under "1".
     */
    public int reasonIndex = 0;
    /**
     * Set when execute runs; report measures elapsed milliseconds from it.
     */
    public long startTime = 0;
    /**
     * Sum of the queued files' sizes and the denominator of the logged percentage.
     */
    public long totalBytes = 0;
    /**
     * Bytes of fully verified files; addProgress adds the current file's weighted bytes on top.
     */
    public long doneBytes = 0;
    /**
     * Maps group index strings to arrays of package result entries; report sends one event per
     * group.
     */
    public final JSONObject pkgDetails = new JSONObject();
    /**
     * Read from option 1 (default "500"). It is used as the engine's report interval and as the
     * minimum milliseconds between digest progress reports.
     */
    public final int reportInterval;
    /**
     * Not final because canRunNow on a newer command may move its listener into this one.
     */
    public IDownloadListener listener;

    public DownloadCommand(String pid, String tag, int speed, boolean silence, IDownloadListener listener) {
        super(pid, tag, silence);
        speedLimit = speed;
        this.listener = listener;
        taskId = info.getTaskId(tag);
        reportInterval = Integer.parseInt(UpgradeConfig.getInstance().getOpt(1, "500"));
    }

    @Override
    public CmdType getType() {
        return CmdType.Download;
    }

    @Override
    public boolean conflictsWith(OtaCommand cmd) {
        return cmd.getType() == CmdType.Silence;
    }

    /**
     * Only marks the command and stops running handles. The next startFile sees the flag, notifies
     * onPaused and completes.
     */
    @Override
    public void cancel() {
        cancelled = true;
        for (Map.Entry<String, DownloadHandle> entry : handles.entrySet()) {
            entry.getValue().stop();
        }
    }

    /**
     * Clears each stored config's block state before dropping the maps, so those configs stop
     * pointing at their callbacks, then runs the base completion.
     */
    @Override
    public void complete() {
        for (Map.Entry<String, DownloadConfig> entry : configs.entrySet()) {
            DownloadConfig config = entry.getValue();
            config.setBlockState(null);
        }
        configs.clear();
        handles.clear();
        super.complete();
    }

    @Override
    public void execute() {
        LogUtils.d("download-->%s,silent=%b", tag, background);
        List<PackageItem.FileInfo> fileList = info.getTasks(tag, true);
        // A missing or empty list ends here with code 11, which fail treats as a parameter error
        // that is logged but not reported.
        if (null == fileList || fileList.isEmpty()) {
            progress.message = "invalid param";
            progress.value = 11;
            progress.state = 1;
            return;
        }
        if (cancelled) {
            progress.message = "canceled";
            progress.value = 11;
            progress.state = 1;
            return;
        }
        boolean rollback = info.cache.getItem(tag, true).rollback;
        LogUtils.i("download-->%s,rollback=%b", tag, rollback);
        int skipCount = 0;
        // Files flagged skip are ignored, type 2 only counts as skipped, and types 0 and 1 are
        // queued. Any other type records code 11 while the loop goes on.
        for (PackageItem.FileInfo file : fileList) {
            if (file.skip) continue;
            if (file.updateType == 2) {
                skipCount++;
                continue;
            }
            if (file.updateType == 0 || file.updateType == 1) {
                files.add(file);
            } else {
                progress.message = "invalid updType";
                progress.value = 11;
                progress.state = 1;
            }
        }
        info.putTasks(tag, fileList);
        startTime = System.currentTimeMillis();
        fileCount = files.size();
        // With at least one queued file, state and value are reset to 2 and 0 even if an unknown
        // type set an error above. Only the first file is started here; the rest chain from its
        // callback.
        if (fileCount > 0) {
            for (PackageItem.FileInfo file : files) {
                totalBytes += file.size;
            }
            progress.state = 2;
            progress.value = 0;
            LogUtils.d("fileTotalBytes=%d", totalBytes);
            startFile(0);
            return;
        }
        // If every usable file was type 2, progress is left unchanged.
        if (skipCount == 0) {
            progress.message = "version is not available";
            progress.value = 11;
            progress.state = 1;
        }
    }

    /**
     * Pending progress becomes a failure with its stored code and message. Idle progress is an
     * immediate success: onPrepare and onFinished wrap a success report, which sends no event
     * because no package details exist yet. Returns whether progress is done afterwards.
     */
    @Override
    public boolean canStart() {
        if (progress.isPending()) {
            fail(progress.value, progress.message);
        } else if (progress.isIdle()) {
            if (null != listener) {
                listener.onPrepare(tag);
            }
            report(true, true, 0, "");
            if (null != listener) {
                listener.onFinished(tag);
            }
            complete();
        }
        return progress.isDone();
    }

    /**
     * When findRelated(0) returns an earlier download, this command does not run. Its listener
     * moves to the earlier command, after onReplaced for an extended listener or directly when the
     * earlier command had none. The earlier command leaves background mode, and this one's
     * progress is finished. A plain non-null earlier listener is kept.
     */
    @Override
    public boolean canRunNow() {
        DownloadCommand oldCmd = (DownloadCommand) findRelated(0);
        if (null != oldCmd) {
            if (oldCmd.listener instanceof IDownloadListenerEx) {
                ((IDownloadListenerEx) oldCmd.listener).onReplaced(tag);
                oldCmd.listener = listener;
                oldCmd.background = false;
                LogUtils.d("download listener replaced");
            } else if (null == oldCmd.listener) {
                oldCmd.listener = listener;
                oldCmd.background = false;
                LogUtils.d("download listener replaced");
            }
            LogUtils.w("download filtered");
            progress.finish();
            return false;
        }
        return true;
    }

    /**
     * Code 11 is only logged; any other code goes through report with noExistedFile true. The
     * listener hears onFailed before complete runs.
     */
    public final void fail(int code, String msg) {
        if (code != 11) {
            report(false, true, code, msg);
        } else {
            LogUtils.w("pid=%s-Download param error=%s", group, msg);
        }
        if (null != listener) {
            listener.onFailed(tag, code, msg);
        }
        complete();
    }

    /**
     * size is the current file's weighted byte count and is not stored; it is only added to
     * doneBytes for the call. Example: doneBytes 2000, size 500 and totalBytes 5000 give 2500
     * bytes and 50%.
     */
    public static void addProgress(DownloadCommand cmd, long size) {
        long current = cmd.doneBytes + size;
        long total = cmd.totalBytes;
        float percent = current * 1.f / total * 100;
        LogUtils.i("[%s] progress=%f", cmd.tag, percent);
        if (null != cmd.listener) {
            cmd.listener.onProgress(cmd.tag, current, total);
        }
    }

    /**
     * Adds the entry to the group for reasonIndex / 10. The counter advances before the try, so it
     * moves on even when building the entry fails and the entry is dropped.
     */
    public final void addPkgDetail(PackageItem.FileInfo fileInfo, int code, String msg) {
        int pkgIndex = reasonIndex++ / 10;
        try {
            JSONArray pkgArr = pkgDetails.optJSONArray(String.valueOf(pkgIndex));
            if (null == pkgArr) {
                pkgArr = new JSONArray();
            }
            JSONObject item = new JSONObject();
            item.put("pkg_name", fileInfo.packageName);
            item.put("pkg_new_ver", fileInfo.version);
            item.put("pkg_old_ver", info.getVersion(fileInfo.packageName));
            item.put("pkg_reason", msg);
            item.put("pkg_reason_code", code);
            pkgArr.put(item);
            pkgDetails.put(String.valueOf(pkgIndex), pkgArr);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Returns without sending when noExistedFile is false. Otherwise it sends one 1002 event per
     * package-detail group with the same task fields, so nothing goes out when pkgDetails is
     * empty.
     */
    public final void report(boolean success, boolean noExistedFile, int code, String msg) {
        if (!noExistedFile) {
            LogUtils.d("pid=%s-Download existedFile, don't report[%s]", group, taskId);
            return;
        }
        long timeCost = System.currentTimeMillis() - startTime;
        if (success) {
            LogUtils.i("pid=%s-Download success:taskId=%s,cost=%ds", group, taskId, timeCost / 1000);
        } else {
            LogUtils.w("pid=%s-Download error:taskId=%s,err=%d,string=%s", group, taskId, code, msg);
        }
        int pkgNum = pkgDetails.length();
        for (int pkgIndex = 0; pkgIndex < pkgNum; pkgIndex++) {
            ReportSender.ReportEvent event = new ReportSender.ReportEvent(1002, group);
            event.put("taskid", taskId);
            event.put("newver", info.getTaskVersion(tag));
            event.put("result", success ? "0" : "1");
            event.put("package", tag);
            event.put("curver", info.getVersion(tag));
            event.put("sessionid", info.getSessionId(tag));
            boolean fromCache = info.cache.getItem(tag, true).fromSession;
            if (fromCache) {
                event.put("from_cache", "1");
            }
            JSONArray pkgArr = pkgDetails.optJSONArray(String.valueOf(pkgIndex));
            if (null != pkgArr) {
                event.put("pkg_result_detail", pkgArr.toString());
            }
            // Handles and configs are keyed by package name, so these lookups only match a file
            // whose package name equals tag.
            DownloadHandle handle = handles.get(tag);
            if (null != handle) {
                handle.fillReport(event);
            }
            DownloadConfig config = configs.get(tag);
            if (config != null) {
                event.put("file_bytes", String.valueOf(config.getFileSize()));
            }
            if (timeCost > 0) {
                event.put("time", String.valueOf(timeCost));
            }
            // Locale.ROOT keeps the digits ASCII; code 17 with "sha is not equal" becomes
            // "[017]sha is not equal".
            if (!TextUtils.isEmpty(msg)) {
                event.put("reason", String.format(Locale.ROOT, "[%03d]%s", code, msg));
            }
            ReportSender.send(event);
        }
    }

    public final void startFile(final int index) {
        // Checked before each file, so a cancel takes effect at the next file boundary.
        if (cancelled) {
            if (null != listener) {
                listener.onPaused(tag);
            }
            complete();
            return;
        }
        String sha1 = UpgradeConfig.getInstance().getOpt(9, "0");
        // SHA-256 is requested unless option 9 is exactly "1"; the default "0" selects it.
        boolean useSha256 = "1".compareTo(sha1) != 0;
        PackageItem.FileInfo file = files.get(index);
        String path = OtaUtils.getApkPath(group, file.packageName);
        String url = file.url;
        DownloadRequest config = new DownloadRequest(url, useSha256, path);
        config.version = "3.2.9.132";
        if (file.needKey) {
            config.key = info.key;
        }
        // The callback carries the index so it can start index + 1 or finish the command.
        config.blockState = new TaskCallback(this, index, file, path, reportInterval);
        if (speedLimit > 0) {
            config.speedLimit = speedLimit;
        }
        // Any parse failure skips the remaining settings in this block; the download still starts
        // with whatever was already set.
        try {
            config.reportInterval = reportInterval;
            String connectTimeout = UpgradeConfig.getInstance().getOpt(2, "4000");
            if (connectTimeout.length() > 0) {
                config.connectTimeout = Integer.parseInt(connectTimeout);
            }
            String readTimeout = UpgradeConfig.getInstance().getOpt(3, "8000");
            if (readTimeout.length() > 0) {
                config.readTimeout = Integer.parseInt(readTimeout);
            }
            String retries = UpgradeConfig.getInstance().getOpt(4, "3");
            if (retries.length() > 0) {
                config.retryCount = Integer.parseInt(retries);
            }
            if (file.size > 0) {
                config.fileSize = file.size;
            }
            String maxSpeed = UpgradeConfig.getInstance().getOpt(19, "0");
            // Two package names are exempt from the option-19 rate cap; for any other package a
            // digits-only value becomes maxRate.
            boolean rateCapApplies = !"com.android.system".equals(file.packageName) && !"ota.factory.package".equals(file.packageName);
            if (rateCapApplies && TextUtils.isDigitsOnly(maxSpeed)) {
                config.maxRate = Long.parseLong(maxSpeed);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        LogUtils.i("begin download:%s,taskid=%s", file.packageName, file.taskId);

        CdnDownloadTask newHandle = new CdnDownloadTask(group, file.taskId);
        CdnCache cdnCache = CdnCache.getInstance();
        // The new task id is added to the CDN cache's set and saved before the download is
        // enqueued.
        cdnCache.taskIds.add(newHandle.taskId);
        cdnCache.saveTaskSet();
        // The TaskCallback is replaced on the request by a CDN listener built from it.
        config.blockState = newHandle.new CdnProgressListener(config.blockState);
        String group = newHandle.group;
        LogUtils.d("download-%s", config.url);
        DownloadEngine engine = DownloadEngine.getInstance(group);
        String downloadId;
        // Creating and enqueuing under the engine's lock ties the returned id to this job for
        // other code that locks the same engine.
        synchronized (engine) {
            DownloadState job = engine.createEntry(config);
            engine.enqueue(job);
            downloadId = job.getId();
        }
        newHandle.key = downloadId;
        LogUtils.d("downloadId=%s", downloadId);
        // A second file with the same package name would replace the earlier handle and config.
        handles.put(file.packageName, newHandle);
        configs.put(file.packageName, config);
    }

    /**
     * Receives the engine's events for one file and turns them into weighted progress, listener
     * calls and the command's next step. Transfer maps to 0–95% of the file, or 5–90% once
     * preparation was a download, and the digest check maps to 95–100%. cmd is cleared after a
     * terminal event so later events are ignored.
     */
    public static class TaskCallback implements BlockState {
        public final PackageItem.FileInfo file;
        public final String path;
        public final int index;
        public final long size;
        /**
         * Set to null after paused, finished or failed events, and every handler checks it first.
         */
        public volatile DownloadCommand cmd;
        public final int interval;
        /**
         * Sticky: once any onPrepare reports a download it stays true and changes how onProgress
         * weights bytes.
         */
        public boolean prepared = false;

        public TaskCallback(DownloadCommand cmd, int index, PackageItem.FileInfo file, String path, int interval) {
            this.cmd = cmd;
            this.file = file;
            this.index = index;
            this.path = path;
            this.interval = interval;
            size = file.size;
        }

        /**
         * Only the first file sends the 1006 start event, so a multi-file task reports its start
         * once.
         */
        @Override
        public void onStart() {
            if (null == cmd) {
                LogUtils.e("onStart:context is null");
                return;
            }
            if (index == 0) {
                ReportSender.ReportEvent event = new ReportSender.ReportEvent(1006, cmd.group);
                event.put("taskid", cmd.taskId);
                event.put("newver", cmd.info.getTaskVersion(cmd.tag));
                event.put("package", cmd.tag);
                event.put("curver", cmd.info.getVersion(cmd.tag));
                event.put("sessionid", cmd.info.getSessionId(cmd.tag));
                boolean fromCache = cmd.info.cache.getItem(cmd.tag, true).fromSession;
                if (fromCache) {
                    event.put("from_cache", "1");
                }
                ReportSender.send(event);
            }
        }

        /**
         * Logs for every file but forwards onPending only for the first.
         */
        @Override
        public void onPending() {
            LogUtils.i("[%d][%s] pending", index, file.packageName);
            if (null == cmd) return;
            if (index == 0) {
                if (null != cmd.listener) {
                    cmd.listener.onPending(cmd.tag);
                }
            }
        }

        @Override
        public void onPrepare(boolean isDownload, float speed) {
            if (null == cmd) {
                LogUtils.e("onPrepare:context is null");
                return;
            }
            prepared |= isDownload;
            if (prepared && speed > 0) {
                // speed is taken as 0–100 completion of preparation, which is worth 5% of the
                // file; size 1000 and speed 40 give 20 bytes.
                long value = (long) (size * 0.05 * speed / 100.0);
                addProgress(cmd, value);
            } else {
                LogUtils.i("[%d][%s] prepare", index, file.packageName);
                if (index == 0) {
                    if (null != cmd.listener) {
                        cmd.listener.onPrepare(cmd.tag);
                    }
                }
            }
        }

        @Override
        public void onProgress(long curSize, long totalSize) {
            if (null == cmd) {
                LogUtils.e("onProgress:context is null");
                return;
            }
            // Example: size 1000, prepared and curSize 500 give 425 + 50 = 475 bytes.
            double value = curSize * (double) (prepared ? 0.85f : 0.95f);
            if (prepared) {
                value += size * 0.05;
            }
            addProgress(cmd, (long) value);
        }

        @Override
        public void onPaused() {
            LogUtils.i("[%d][%s] paused", index, file.packageName);
            if (null != cmd) {
                if (null != cmd.listener) {
                    cmd.listener.onPaused(cmd.tag);
                }
                cmd.complete();
            }
            // Cleared even when cmd was already null, so a paused file ignores all later events.
            this.cmd = null;
        }

        @Override
        public void onFinished(long localSize, long totalSize, String sha256) {
            if (null == cmd) {
                LogUtils.e("onFinished:context is null");
                return;
            }
            LogUtils.i("[%d][%s] check sha,sha256=%d", index, file.packageName, sha256.length());
            File localFile = new File(path);
            String localSha256 = "";
            String err = "";
            String remoteSha256 = sha256;
            // An empty digest from the engine falls back to the file's sha1 field and a SHA-1 hash
            // of the local file.
            if (TextUtils.isEmpty(sha256)) {
                remoteSha256 = file.sha1;
            }
            try {
                if (TextUtils.isEmpty(sha256)) {
                    localSha256 = OtaUtils.computeFileDigest(localFile, "SHA-1", new HashProgressListener() {
                        public long lastReport = 0;

                        @Override
                        public void onProgress(double percent) {
                            if (localSize > 0) {
                                long time = System.currentTimeMillis();
                                // Throttled to one report per interval milliseconds, and skipped
                                // when localSize is zero.
                                if (time - lastReport >= interval) {
                                    lastReport = time;
                                    // Maps hash progress 0–100 to 95–100% of the file; 50 gives
                                    // 0.975, so size 1000 reports 975 bytes.
                                    percent = (percent / 20.0 + 95.0) / 100.0;
                                    long bytes = (long) (size * percent);
                                    addProgress(cmd, bytes);
                                }
                            }
                        }
                    });
                } else {
                    localSha256 = OtaUtils.computeFileDigest(localFile, "SHA-256", new HashProgressListener() {
                        public long lastReport = 0;

                        @Override
                        public void onProgress(double percent) {
                            if (localSize > 0) {
                                long time = System.currentTimeMillis();
                                if (time - lastReport >= interval) {
                                    lastReport = time;
                                    percent = (percent / 20.0 + 95.0) / 100.0;
                                    long bytes = (long) (size * percent);
                                    addProgress(cmd, bytes);
                                }
                            }
                        }
                    });
                }
            } catch (Exception e) {
                err = e.toString();
            }
            LogUtils.i("[%d][%s] finished", index, file.packageName);
            // Case-insensitive match. On a mismatch the local file is deleted and the whole
            // command fails with code 17, using the exception text when no digest was computed.
            if (remoteSha256.compareToIgnoreCase(localSha256) != 0) {
                LogUtils.w("sha=%s,remoteSha=%s,del=%b", localSha256, remoteSha256, OtaUtils.deleteApkFiles(localFile));
                failFile(cmd, file, 17, TextUtils.isEmpty(localSha256) ? err : "sha is not equal");
                this.cmd = null;
                return;
            }
            // localSize 0 makes prepared false below, so the final success report is sent only for
            // a non-zero localSize.
            boolean noExistedFile = localSize == 0;
            PackageItem.FileInfo fileInfo = cmd.files.get(index);
            cmd.addPkgDetail(fileInfo, 0, "");
            // Only an engine-supplied SHA-256 is persisted. The "SHA-256" store is an array of
            // objects whose "package" is the tag and whose pkgName member holds {"sha256": value}.
            // An existing entry is updated; otherwise a new one is appended.
            if (!TextUtils.isEmpty(sha256)) {
                String key = cmd.key;
                String pid = cmd.group;
                String tag = cmd.tag;
                String pkgName = fileInfo.packageName;
                try {
                    String jsonStr = OtaUtils.getStoredValue(key, pid, "SHA-256");
                    JSONArray shaArray = TextUtils.isEmpty(jsonStr) ? new JSONArray() : new JSONArray(jsonStr);
                    boolean updated = false;
                    for (int n = 0; n < shaArray.length(); n++) {
                        JSONObject item = shaArray.optJSONObject(n);
                        if (null != item && item.optString("package").equals(tag)) {
                            JSONObject child = item.optJSONObject(pkgName);
                            if (null == child) {
                                child = new JSONObject();
                                item.put(pkgName, child);
                            }
                            child.put("sha256", sha256);
                            updated = true;
                            break;
                        }
                    }
                    if (!updated) {
                        JSONObject item = new JSONObject();
                        item.put("package", tag);
                        JSONObject child = new JSONObject();
                        child.put("sha256", sha256);
                        item.put(pkgName, child);
                        shaArray.put(item);
                    }
                    String needStore = shaArray.toString();
                    OtaUtils.putStoredValue(key, pid, "SHA-256", needStore);
                    LogUtils.debugPrint("storeSha256[%s,%s]=%s", pid, tag, needStore);
                } catch (Exception err2) {
                    LogUtils.e(err2);
                }
            }
            // Counted only after verification; the next file's progress builds on it.
            cmd.doneBytes += size;
            int nextIndex = index + 1;
            // The last file stores the task record and finishes the command; any other starts the
            // next index from this callback.
            if (nextIndex == cmd.fileCount) {
                boolean prepared = !noExistedFile;
                String tag = cmd.tag;
                String pid = cmd.info.pid;
                String key = cmd.info.did;
                try {
                    // The "TASK_DOWN" array, keyed by info.did, holds one record per tag, and a
                    // record with the same package is replaced in place. A non-object element
                    // throws and skips the whole store.
                    String jsonStr = OtaUtils.getStoredValue(key, pid, "TASK_DOWN");
                    JSONArray arrayObj = TextUtils.isEmpty(jsonStr) ? new JSONArray() : new JSONArray(jsonStr);
                    JSONObject item = new JSONObject();
                    cmd.info.fillTaskInfo(tag, item);
                    boolean updated = false;
                    for (int n = 0; n < arrayObj.length(); n++) {
                        JSONObject find = arrayObj.getJSONObject(n);
                        if (find.optString("package").equals(tag)) {
                            arrayObj.put(n, item);
                            updated = true;
                            break;
                        }
                    }
                    if (!updated) {
                        arrayObj.put(item);
                    }
                    jsonStr = arrayObj.toString();
                    OtaUtils.putStoredValue(key, pid, "TASK_DOWN", jsonStr);
                    LogUtils.debugPrint("storeDownloadTask[%s]=%s", pid, jsonStr);
                } catch (Exception err2) {
                    LogUtils.e(err2);
                }
                cmd.report(true, prepared, 0, "");
                if (null != cmd.listener) {
                    cmd.listener.onFinished(cmd.tag);
                }
                cmd.complete();
            } else {
                cmd.startFile(nextIndex);
            }
            // Cleared after handing off, so late events for this file no longer drive the command.
            this.cmd = null;
        }

        /**
         * A failure of any file fails the whole command through failFile, and later files are not
         * started.
         */
        @Override
        public void onFailed(int errCode, String errMsg, long localSize, long totalSize) {
            LogUtils.w("[%d][%s][%d][%s] failed", index, file.packageName, errCode, errMsg);
            if (null != cmd) {
                failFile(cmd, file, errCode, errMsg);
            }
            this.cmd = null;
        }
    }

    /**
     * Records the failed package detail and clears the tag's stored task list and persisted
     * download task. It then runs fail, which reports, notifies onFailed and completes.
     */
    public static void failFile(DownloadCommand cmd, PackageItem.FileInfo fileInfo, int errCode, String errMsg) {
        cmd.addPkgDetail(fileInfo, errCode, errMsg);
        cmd.info.putTasks(cmd.tag, null);
        OtaUtils.clearDownloadTask(cmd.key, cmd.group, cmd.tag);
        cmd.fail(errCode, errMsg);
    }
}
