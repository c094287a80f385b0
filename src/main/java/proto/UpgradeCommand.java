/*
 * Runs one package upgrade command: it installs, uninstalls or verifies a list of package items
 * one at a time, records a result for each, and sends report events along the way. execute gathers
 * the items that are not skipped, sends the begin report, saves a pending record, asks for
 * confirmation and calls startItem(0). Each item ends in finishItem, reached either directly
 * through handleResult or later through ItemListener callbacks. finishItem then starts the next
 * index, or on a failure or the last item calls fail or finishSuccess; both end in complete, which
 * counts down the latch that execute may be waiting on. The items, counter, results and failures
 * fields and the shared "_upgrade_list" preference carry state between these steps.
 */
package proto;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.commonlib.interfaces.IUpgradeInterface;
import com.baidu.commonlib.interfaces.IUpgradeListener;
import com.baidu.commonlib.interfaces.IUpgradeListenerEx;
import com.baidu.loglib.LogUtils;
import com.baidu.otaplugin.commands.OtaCommand;
import com.baidu.otaplugin.infos.OtaInfo;
import com.baidu.splib.SPUtil;

import proto.CdnCache;
import app.ota.api.OtaSdkHelper;
import app.ota.api.SdkInitializer;
import app.upgrade.core.TaskScheduler;
import app.upgrade.core.UpgradeConfig;
import app.upgrade.core.UpgradeRegistry;
import proto.PackageItem;
import proto.SignatureVerifyTask;
import proto.HashVerifyTask;
import proto.ReportSender;
import ota.util.OtaUtils;

import java.io.File;
import java.security.MessageDigest;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relies on the inherited info, progress, tag, key, group and background members of OtaCommand for
 * task data, progress state and identifiers.
 */
public class UpgradeCommand extends OtaCommand {

    /**
     * Command-level listener; complete sets it to null, so every forwarding site checks for null
     * first.
     */
    public IUpgradeListener listener;
    /**
     * Looked up by the command id; complete sets it to null, so a second call to complete returns
     * at its first line.
     */
    public IUpgradeInterface upgradeInterface;
    /**
     * Always false here and passed to getTasks; isLocal likewise returns false unless overridden.
     */
    public final boolean local;
    /**
     * Per-item result objects grouped ten to an array under the keys "0", "1" and so on, where the
     * key is counter / 10; for example the 23rd finished item (counter 22) lands in array "2".
     */
    public final JSONObject results = new JSONObject();
    /**
     * Counted down only by complete, which releases execute when it is blocked in await.
     */
    public final CountDownLatch latch = new CountDownLatch(1);
    public final List<PackageItem.FileInfo> items = new LinkedList<>();
    /**
     * Minimum milliseconds between forwarded progress callbacks, taken from config option 1 with
     * default "400"; a non-numeric value makes parseInt throw in the constructor.
     */
    public final int progressInterval;
    /**
     * Set to items.size() in execute; finishItem compares the next index with it to detect the
     * last item.
     */
    public int itemCount = 1;
    /**
     * Number of items finished so far, incremented once per finishItem call and used to choose the
     * results group.
     */
    public int counter = 0;
    /**
     * Zero means the next progress update is forwarded at once; finishItem resets it so the next
     * item's first progress is not throttled.
     */
    public long lastProgressTime = 0;
    public String taskId;
    /**
     * Every failure reason is appended followed by ";", so any failItem call leaves this non-empty
     * and steers the end of the run to fail rather than finishSuccess.
     */
    public final StringBuilder failures = new StringBuilder();

    public UpgradeCommand(String id, String pkg, IUpgradeListener listener, boolean silence) {
        super(id, pkg, silence);
        this.local = false;
        this.listener = listener;
        // May be empty here; execute then falls back to the first item's taskId.
        this.taskId = this.info.getTaskId(tag);

        UpgradeConfig config = UpgradeConfig.getInstance();
        String value = config.getOpt(1, "400");

        this.progressInterval = Integer.parseInt(value);
        this.upgradeInterface = UpgradeRegistry.getInstance().getUpgradeInterface(id);
    }

    @Override
    public CmdType getType() {
        return CmdType.Upgrade;
    }

    @Override
    public boolean conflictsWith(final OtaCommand cmd) {
        // Conflicts with another Upgrade command for the same tag, or with any Silence command
        // whatever its tag.
        return (cmd.getType().compareTo(CmdType.Upgrade) == 0 && this.tag.compareTo(cmd.tag) == 0) ||
                (cmd.getType().compareTo(CmdType.Silence) == 0);
    }

    @Override
    public boolean canRunNow() {
        return true;
    }

    @Override
    public void complete() {
        if (this.upgradeInterface == null)return;
        // Stored tasks for the tag are reset only when the run did not fail, so failed tasks stay
        // in info.
        if (!this.progress.isFailed()) {
            this.info.putTasks(tag, null);
        }
        OtaUtils.clearDownloadTask(key, group, tag);

        // Unhooks the item listener from the install interface before the references are dropped.
        this.upgradeInterface.setListener(null);
        this.upgradeInterface = null;
        this.listener = null;
        this.items.clear();
        this.latch.countDown();

        int size = results.length();
        if (SdkInitializer.debugMode) LogUtils.w("upgradeResult(%d-%s)", size, results.toString());
        // Clears the per-item detail that finishItem saves after every item, since the run is
        // over.
        SPUtil.setString(group + tag + "pkg_result_detail", "");
        super.complete();
    }

    @Override
    public void execute() {
        LogUtils.i("upgrade-->%s,silent=%b", tag, this.background);
        // Code 21 marks both parameter errors below; fail treats 21 specially and only logs it.
        List<PackageItem.FileInfo> taskList = this.info.getTasks(tag, local);
        if (taskList == null || taskList.isEmpty()) {
            this.progress.message = "invalid param";
            this.progress.value = 21;
            this.progress.state = 1;
        } else {
            long sysSize = 0;
            // Keeps non-skipped items in order; sysSize comes from the first "com.android.system"
            // item with a non-zero size, and stays 0 if there is none.
            for (PackageItem.FileInfo fi : taskList) {
                if (fi.skip) continue;
                if (sysSize == 0) {
                    if ("com.android.system".equals(fi.packageName)) {
                        sysSize = fi.size;
                    }
                }
                items.add(fi);
            }
            if (items.isEmpty()) {
                this.progress.message = "empty list";
                this.progress.value = 21;
                this.progress.state = 1;
            } else {
                if (TextUtils.isEmpty(this.taskId)) {
                    this.taskId = items.get(0).taskId;
                    LogUtils.w("task flushed,backup=%s", this.taskId);
                }
                // Drops cached tasks for the resolved taskId before the run starts, which is why
                // the taskId fallback must come first.
                OtaUtils.removeCachedTasks(key, group, this.taskId);
                itemCount = items.size();
                LogUtils.i("upgradeSize=%d", itemCount);
                // Must run before any item starts, so the pending record exists in "_upgrade_list"
                // for fail or finishSuccess to find.
                beginUpgrade(itemCount, sysSize);
                // isLocal short-circuits, so the confirmation step is skipped for local runs.
                boolean check = isLocal() || (confirmUpgrade());
                if (!check) {
                    this.progress.finish();
                } else {
                    this.progress.state = 2;
                    this.progress.value = 0;
                    startItem(0);
                }
                // Blocks until complete counts the latch down, when the progress state reports a
                // failure at this point.
                if (this.progress.isFailed()) { //await async finish
                    try {
                        this.latch.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public boolean isLocal() {
        return false;
    }

    /**
     * A pending progress becomes a failure with its stored code and message (for example 21
     * "invalid param"); a done progress fails with 29 "user cancel". Returns true only when the
     * progress has not failed afterwards.
     */
    @Override
    public boolean canStart() {
        if (this.progress.isPending()) {
            fail(this.progress.value, this.progress.message);
        } else {
            if (this.progress.isDone()) {
                fail(29, "user cancel");
            }
        }
        return !this.progress.isFailed();
    }

    /**
     * Package-name checks win over the item checks: "com.android.system" gives 3 and
     * "ota.factory.package" gives 2 before shouldInstall (1) or isFileTask (0) is asked; anything
     * else gives -1.
     */
    public int getInstallType(PackageItem.FileInfo item) {
        int installType;
        if ("com.android.system".equals(item.packageName)) {
            installType = 3;
        } else if ("ota.factory.package".equals(item.packageName)) {
            installType = 2;
        } else {
            if (OtaInfo.shouldInstall(item)) {
                installType = 1;
            } else {
                if (OtaInfo.isFileTask(item)) {
                    installType = 0;
                } else {
                    installType = -1;
                }
            }
        }
        return installType;
    }

    /**
     * Passes isFail true, so the run stops after this item instead of starting the next one.
     */
    public final void failItem(int index, int code, final String result) {
        this.failures.append(result).append(";");
        finishItem(index, code, result, true);
    }

    /**
     * Appends the item's result to its group in results and, on code 0, updates the installed app
     * or file state in info. It then saves all results and either moves on or ends. For example,
     * with itemCount 3 a success at index 2 gives index 3, which equals itemCount, so the run ends
     * with finishSuccess if no failure was recorded.
     */
    public void finishItem(int index, int code, String result, boolean isFail) {
        if (this.info == null) {
            LogUtils.w("object has been finalized");
            return;
        }
        this.lastProgressTime = 0;
        // index must be a valid position in items, which complete clears.
        PackageItem.FileInfo item = items.get(index);
        int key = counter++ / 10;
        JSONArray array;
        try {
            array = results.optJSONArray(String.valueOf(key));
            if (array == null) {
                array = new JSONArray();
            }
            JSONObject object = new JSONObject();
            object.put("pkg_name", item.packageName);
            object.put("pkg_new_ver", item.version);
            if (OtaInfo.shouldInstall(item)) {
                object.put("pkg_new_code", item.versionCode);
                // Old version code is read from the cache code map, with 0 when the package is
                // unknown.
                int oldCode = this.info.cache.codeMap.getInt(item.packageName, 0);
                object.put("pkg_old_code", oldCode);
            }
            object.put("pkg_old_ver", this.info.getVersion(item.packageName));
            object.put("pkg_reason", result);
            object.put("pkg_reason_code", code);
            array.put(object);
            results.put(String.valueOf(key), array);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (code == 0) {
            if (OtaInfo.shouldInstall(item)) {
                // updateType 2 is the uninstall case, the same value startItem uses to choose the
                // uninstall path.
                boolean uninstall = (item.updateType == 2);
                this.info.onAppChanged(item.packageName, item.version, item.versionCode, item.sha1, uninstall);
            } else {
                boolean uninstall = (item.updateType == 2);
                this.info.onFileChanged(item.packageName, item.version, uninstall);
            }
        }
        //save upgrade result
        SPUtil.setString(group + tag + "pkg_result_detail", results.toString());
        ++index;
        // An ending run goes to finishSuccess only when no failure reason was collected; otherwise
        // fail gets the last code and all joined reasons.
        if (isFail || (index == itemCount)) {
            if (this.failures.length() == 0) {
                finishSuccess();
            } else {
                fail(code, this.failures.toString());
            }
        } else startItem(index);
    }

    /**
     * Sends the 1003 begin event and writes the pending record count / 10 + 1 times. Each write
     * replaces the earlier entry for this tag, so one entry remains; for count 25, c is 2 and the
     * loop runs three times.
     */
    public void beginUpgrade(final int count, long fs) {
        LogUtils.i("pid=%s-beginUpgrade:taskId=%s,local=%b", group, this.taskId, isLocal());
        ReportSender.ReportEvent event = new ReportSender.ReportEvent(1003, group);
        event.put("taskid", this.taskId);
        event.put("newver", this.info.getTaskVersion(tag));
        event.put("updatetype", isLocal()? "1":"0");
        event.put("package", this.tag);
        event.put("curver", this.info.getVersion(tag));
        event.put("sessionid", this.info.getSessionId(tag));
        ReportSender.send(event);
        String version = this.info.getTaskVersion(tag);
        String oldVer = this.info.getVersion(tag);
        for (int i=0,c = count/10; i <= c; i++) {
            saveUpgradeRecord(oldVer, version, fs);
        }
    }

    /**
     * Code 21 only logs. Any other code handles each results group: it clears the reboot-wait
     * flag, removes this pid and tag from "_upgrade_list" while clearing their download tasks, and
     * sends a 1004 event with result "1" and that group's detail. If no item finished yet, results
     * is empty and no 1004 is sent. The listener and complete always run.
     */
    public void fail(int code, String reason) {
        if (code != 21) {
            int length = this.results.length();
            for (int i = 0; i < length; ++i) {
                JSONArray array = this.results.optJSONArray(String.valueOf(i));
                if (array != null) {
                    String pid = this.group;
                    String pkg = this.tag;
                    String taskId = this.taskId;
                    String resultBuf = array.toString();
                    LogUtils.w("pid=%s-upgrade fail:taskId=%s,pkg=%s,err=%d,reason=%s", pid, taskId, pkg, code, reason);
                    SPUtil.setBool(pid + "_wait_reboot", false);
                    try {
                        // If the stored text is not a JSON array, the constructor throws and the
                        // catch skips both the list update and the report for this group.
                        String json = SPUtil.getString("_upgrade_list");
                        JSONArray list = new JSONArray();
                        JSONArray array0 = new JSONArray(json);
                        for (int j = 0; j < array0.length(); ++j) {
                            JSONObject object = array0.getJSONObject(j);
                            String p = object.optString("package");
                            String id = object.optString("pid");
                            String did = object.optString("did");
                            if (pid.equals(id) && p.equals(pkg)) {
                                OtaUtils.clearDownloadTask(did, pid, p);
                                continue;
                            }
                            list.put(object);
                        }
                        String left = list.toString();
                        SPUtil.setString("_upgrade_list", left);
                        LogUtils.debugPrint("report1004 left:%s", left);
                        ReportSender.ReportEvent event = new ReportSender.ReportEvent(1004, pid);
                        UpgradeConfig config = UpgradeConfig.getInstance();
                        // A pid missing from otaInfos makes the puts below throw, which the catch
                        // also absorbs.
                        OtaInfo info = config.otaInfos.get(pid);

                        event.put("taskid", taskId);
                        event.put("result", "1");
                        event.put("oldver", info.getVersion(pkg));
                        event.put("newver", info.cache.getItem(pkg, true).version);
                        event.put("package", pkg);
                        event.put("sessionid", info.cache.getItem(pkg, true).sessionId);
                        // Code is zero-padded to three digits, so code 5 with reason "x" becomes
                        // "[005]x".
                        event.put("reason", String.format(Locale.ROOT, "[%03d]%s", code, reason));
                        if (!TextUtils.isEmpty(resultBuf)) {
                            event.put("pkg_result_detail", resultBuf);
                        }
                        ReportSender.send(event);
                        LogUtils.d("report[1004],result=false");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            LogUtils.w("pid=%s-Upgrade param error=%s", this.group, reason);
        }

        if (this.listener != null) {
            this.listener.onFailed(this.tag, code, reason);
        }
        complete();
    }

    public final void deleteFile(File file, String reason) {
        if (!isLocal()) {
            // Local runs keep their package files; only non-local runs delete them.
            boolean ret = OtaUtils.deleteApkFiles(file);
            LogUtils.w("%s,delFile=%b", reason, ret);
        }
    }

    /**
     * Throttles forwarded progress: with an interval of 400 and the last update at 1000 ms, an
     * update at 1300 is dropped and one at 1400 is forwarded.
     */
    public void reportProgress(String pkg, String version, int progress) {
        long time = System.currentTimeMillis();
        if ((time - this.lastProgressTime ) >= progressInterval) {
            this.lastProgressTime = System.currentTimeMillis();
            if (this.listener != null) {
                this.listener.onProgress(pkg, version, progress);
            }
        }
    }

    /**
     * Builds the pending record for this command, then rewrites "_upgrade_list" without any entry
     * whose package equals this tag, whatever its pid, and appends the new record. A parse failure
     * is logged and leaves the stored list unchanged.
     */
    public void saveUpgradeRecord(String version, String upgradeTo, long fs) {
        JSONObject object = new JSONObject();
        try {
            object.put("did", key);
            object.put("pid", group);
            object.put("state", true);
            object.put("taskid", this.taskId);
            object.put("oldver", version);
            object.put("newver", upgradeTo);
            object.put("package", this.tag);
            object.put("sessionid", this.info.getSessionId(this.tag));
            object.put("otafile", OtaUtils.getApkPath(group, tag));
            object.put("filesize", fs);
            object.put("offline", isLocal());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String json = SPUtil.getString("_upgrade_list");
            JSONArray list = new JSONArray();
            if (!TextUtils.isEmpty(json)) {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); ++i) {
                    JSONObject object0 = array.optJSONObject(i);
                    if (object0 != null && object0.optString("package").compareTo(tag) != 0) {
                        list.put(object0);
                    }
                }
            }
            list.put(object);
            String left = list.toString();
            SPUtil.setString("_upgrade_list", left);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public final void installPackage(File file, final int i, final PackageItem.FileInfo item, boolean isSilence) {
        ItemListener listener = new ItemListener(i, this);
        // The listener is set before the call, so a callback arriving during the install already
        // reaches this item's index.
        upgradeInterface.setListener(listener);

        if ("com.android.system".equals(item.packageName)) {
            // For the system package the download task is cleared before installing.
            OtaUtils.clearDownloadTask(key, group, tag);
        }
        int type = getInstallType(item);
        String upgrade_ret = upgradeInterface.installPackageByType(item.packageName, file.getAbsolutePath(), type, isSilence);
        // install is true, so a failure string here maps to code 26.
        handleResult(i, upgrade_ret, true);
    }

    /**
     * An empty result finishes the item as a success right away. "upgrade_pending" does nothing
     * and waits for the ItemListener callback. Any other string fails the item with 26 for an
     * install or 27 for an uninstall.
     */
    public final void handleResult(int i, final String result, boolean install) {
        if (TextUtils.isEmpty(result)) {
            finishItem(i, 0, "",false);
        } else {
            LogUtils.i("pid=%s-upgrade result:%s", group, result);
            if ("upgrade_pending".compareTo(result) == 0) {
                LogUtils.d("pid=%s-upgrade pending:%s", group, result);
            } else {
                failItem(i, install ? 26 : 27, result);
            }
        }
    }

    /**
     * Binds a fixed item index so callbacks arriving later from the install interface finish or
     * fail the right item.
     */
    public static class ItemListener implements IUpgradeListener {
        public final int index;
        public final UpgradeCommand owner;

        public ItemListener(int i, UpgradeCommand command) {
            this.index = i;
            this.owner = command;
        }

        @Override
        public void onFailed(String pkg, int code, String result) {
            owner.failItem(this.index, code, result);
        }

        @Override
        public void onProgress(String pkg, String version, int progress) {
            owner.reportProgress(pkg, version, progress);
        }

        @Override
        public void onSuccess(final String tag) {
            owner.finishItem(this.index, 0, "", false);
        }

        @Override
        public void onWriteDone(String tag) {
            UpgradeCommand owner = this.owner;
            if (owner.info == null) {
                LogUtils.e("onItemWriteDone invalid call!");
                return;
            }
            // Acts only when both the command's tag and the reported tag are "com.android.system":
            // it marks the group as waiting for reboot, sends event 1007, forwards the write-done
            // callback and completes without going through finishItem.
            if (owner.tag.equals(tag) && "com.android.system".equals(tag)) {
                SPUtil.setBool(owner.group + "_wait_reboot", true);
                LogUtils.i("async upgrade done, wait for rebooting[%s]!", owner.group);

                ReportSender.ReportEvent event = new ReportSender.ReportEvent(1007, owner.group);
                event.put("taskid", owner.taskId);
                event.put("newver", owner.info.getTaskVersion(owner.tag));
                event.put("package", owner.tag);
                event.put("curver", owner.info.getVersion(owner.tag));
                event.put("sessionid", owner.info.getSessionId(owner.tag));
                ReportSender.send(event);

                if (owner.listener != null) {
                    owner.listener.onWriteDone(tag);
                }
                owner.complete();
            }
        }
    }

    /**
     * Continuation that RollbackListener runs once the preceding uninstall has reported back.
     */
    public interface RollbackTarget {

        void proceed();
    }

    /**
     * Runs its target after the uninstall callback, whether it succeeded or failed, then drops the
     * target reference; progress and write-done callbacks are ignored.
     */
    public static class RollbackListener implements IUpgradeListener {

        public RollbackTarget target;

        public RollbackListener(RollbackTarget target) {
            this.target = target;
        }

        public final void resume() {
            this.target.proceed();
            this.target = null;
        }

        @Override
        public void onFailed(String packageName, int result, String detail) {
            LogUtils.w("uninstall [%s] fail (for rollback)", packageName);
            resume();
        }

        @Override
        public void onProgress(String packageName, String version, int progress) {

        }

        @Override
        public void onSuccess(String packageName) {
            LogUtils.w("uninstall [%s] success (for rollback)", packageName);
            resume();
        }

        @Override
        public void onWriteDone(String packageName) {

        }
    }

    /**
     * Routes updateType 2 to an uninstall, and every other type to file checks before install. A
     * missing package file fails with 24. The digest check uses SHA-256 only for useSha256 items
     * whose taskId is in the CDN cache; otherwise it uses SHA-1 against item.sha1. Signature
     * verification also runs only when resuming is allowed. For example, retry true, option 10
     * "1", useSha256 true and no CDN entry give SHA-1 with hash false, so only the hash check
     * runs.
     */
    public final void startItem(int i) {
        PackageItem.FileInfo item = items.get(i);
        int type = item.updateType;
        boolean needLaunchKill = this.info.cache.getBoolean(tag, OtaInfo.KeyType.FORCE_UPGRADE, false);
        LogUtils.i("UpgradeCmd:%d-%s,type=%d,silence=%b,taskId=%s", i, item.packageName, type, needLaunchKill, this.taskId);

        if (type == 2) {
            ItemListener listener = new ItemListener(i, this);
            upgradeInterface.setListener(listener);

            int installType = getInstallType(item);
            String result = upgradeInterface.unInstallPackageByType(item.packageName, installType, needLaunchKill);
            handleResult(i, result, false);
        } else {
            String psa = OtaUtils.getApkPath(group, item.packageName);
            File file = new File(psa);
            if (!file.exists()) {
                failItem(i, 24, "package file is not exist:" + item.packageName);
            } else {
                // Option 10 set to "0" disables the parallel path for all items; its default "1"
                // allows it for items marked retry.
                boolean isResume = item.retry && ("0".compareTo(UpgradeConfig.getInstance().getOpt(10, "1")) != 0);
                boolean isDownloadUrl = CdnCache.getInstance().taskIds.contains(item.taskId);

                LogUtils.d("task downloaded by cdn=%b", isDownloadUrl);
                boolean sha = item.useSha256 && isDownloadUrl;
                String algorithm = sha ? "SHA-256" : "SHA-1";
                LogUtils.d("normal=%b,method=%s", isDownloadUrl, algorithm);
                String digest = sha ? OtaUtils.getPackageSha256(key,group, tag, item.packageName) : item.sha1;
                boolean hash = isResume && ((isDownloadUrl || !item.useSha256)?true:false);
                String result;
                VerifyProgressForwarder listener = new VerifyProgressForwarder(this, item);
                if (hash) {
                    // verify the hash and the package signature in parallel
                    StringBuffer buffer = new StringBuffer();
                    try {
                        CountDownLatch latch = new CountDownLatch(2);
                        TaskScheduler instance = TaskScheduler.getInstance();
                        instance.getClass();
                        // Two threads run the hash and signature checks side by side; both append
                        // any error text to one shared buffer, read only after the two-count latch
                        // is released.
                        ThreadPoolExecutor service = new ThreadPoolExecutor(2, 2, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(4));

                        service.submit(new HashVerifyTask(latch, buffer, file, digest, algorithm));
                        service.submit(new SignatureVerifyTask(latch, buffer, file, listener));
                        latch.await();
                        service.shutdown();
                        result = buffer.toString();
                    } catch (Exception e) {
                        LogUtils.w(e.toString());
                        result = e.toString();
                    }
                } else {
                    StringBuffer buffer = new StringBuffer();
                    // With a null latch the hash check runs on the calling thread, so the buffer
                    // is complete when run returns.
                    new HashVerifyTask(null, buffer, file, digest, algorithm).run();
                    result = buffer.toString();
                }

                // An empty buffer means every check that ran found no error.
                if (result.isEmpty()) {
                    boolean valid = true;
                    UpgradeConfig config = UpgradeConfig.getInstance();
                    // Config option 11 gives an optional file suffix. path starts empty, so the
                    // renamed file always sits in the same directory. An existing target is
                    // deleted first, and the original file is kept if the rename fails.
                    String ext = config.getOpt(11, "");
                    if (!TextUtils.isEmpty(ext)) {
                        String path = "";
                        if (TextUtils.isEmpty(path)) {
                            path = file.getParent();
                        }
                        File target = new File(path, file.getName() + ext);
                        if (target.exists()) {
                            target.delete();
                        }
                        if (file.renameTo(target)) {
                            file = target;
                        }
                        LogUtils.d("ext=%s,path=%s", ext, path);
                    }
                    // For installable items, the SHA-256 of the first signing certificate must be
                    // non-empty. No archive info, no signatures, an empty certificate or a digest
                    // error all leave sign empty, which deletes the file and fails with 23.
                    if (OtaInfo.shouldInstall(item)) { //check sign
                        String path1 = file.getAbsolutePath();
                        PackageManager manager = OtaSdkHelper.appContext.getPackageManager();
                        int flag = PackageManager.GET_SIGNATURES;
                        byte[] sign;
                        PackageInfo info = manager.getPackageArchiveInfo(path1, flag);
                        if (info == null) {
                            sign = new byte[0];
                            LogUtils.w("getApkSign:wrong apk");
                        } else {
                            if (info.signatures == null) {
                                sign = new byte[0];
                                LogUtils.w("getApkSign:not signed apk");
                            } else {
                                LogUtils.i("getApkSign:sign size:" + info.signatures.length);
                                if (info.signatures.length > 0) {
                                    byte[] cert = info.signatures[0].toByteArray();
                                    if (cert != null && cert.length != 0) {
                                        try {
                                            MessageDigest md = MessageDigest.getInstance("SHA-256");
                                            sign = md.digest(cert);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            sign = new byte[0];
                                        }
                                    } else {
                                        sign = new byte[0];
                                    }
                                } else {
                                    sign = new byte[0];
                                }
                            }
                        }
                        String hex = OtaUtils.bytesToHex(sign);
                        if (TextUtils.isEmpty(hex)) {
                            valid = false;
                            deleteFile(file, "invalid apk file:" + item.packageName);
                        }
                    }
                    if (valid) {
                        installItem(file, i, item, needLaunchKill);
                    } else {
                        failItem(i, 23, "invalid apk file");
                    }
                } else if (result.contains("sha")) {
                    deleteFile(file, result);
                    failItem(i, 22, result);
                } else {
                    deleteFile(file, result);
                    failItem(i, 23, result);
                }
            }
        }
    }

    /**
     * When the cached item for the tag is flagged for rollback and the package is not the system
     * one, the installed package is uninstalled first. The install then runs from RollbackListener
     * on success or failure. The uninstall's return value is ignored, so the install starts only
     * through that callback.
     */
    public void installItem(File path, int i, PackageItem.FileInfo item, boolean silent) {
        LogUtils.i("call installPackage:pid=%s", group);

        if (this.info.cache.getItem(tag, true).rollback && !"com.android.system".equals(item.packageName)) {
            //uninstall package
            LogUtils.i("uninstall local pkg=%s", item.packageName);
            RollbackTarget target = new RollbackTarget() {
                @Override
                public void proceed() {
                    installPackage(path, i, item, silent);
                }
            };
            IUpgradeListener listener = new RollbackListener(target);
            upgradeInterface.setListener(listener);

            int installType = getInstallType(item);
            upgradeInterface.unInstallPackageByType(item.packageName, installType, true);
        } else {
            installPackage(path, i, item, silent);
        }

    }

    /**
     * Negative validate results and 0 return true. With a listener that is not IUpgradeListenerEx,
     * a positive result returns false. With an IUpgradeListenerEx, the listener decides for any
     * result of 0 or more, for example upgradeConfirm(0).
     */
    public final boolean confirmUpgrade() {
        int res = OtaCommand.validate(this.group, this.taskId);
        LogUtils.i("request confirm:pid=%s,state=%d,local=%b", group, res, isLocal());
        boolean ret = true;
        if (res >= 0) {
            boolean needConfirm = (res != 0);
            if (!(listener instanceof IUpgradeListenerEx)) {
                ret = !needConfirm;
            } else {
                IUpgradeListenerEx listener = (IUpgradeListenerEx) this.listener;
                ret = listener.upgradeConfirm(res);
                LogUtils.i("user confirm upgrade=%b", ret);
            }
        }
        return ret;
    }

    /**
     * Marks multi-app tags as changed at the task version, then, per results group, reports the
     * matching "_upgrade_list" entries through report1004Result with that group's detail. It also
     * removes their taskId from the CDN cache, clears their download tasks and writes back the
     * rest. Matching entries are removed while handling group "0", so later groups find none. The
     * listener's onSuccess and complete follow.
     */
    public void finishSuccess() {
        boolean isMultiApp = this.info.isMultiApp(this.tag);
        LogUtils.w("[%s] is multiApp=%b", this.tag, isMultiApp);
        if (isMultiApp) {
            this.info.onFileChanged(this.tag, this.info.getTaskVersion(this.tag), false);
        }
        for (int i = 0, length = results.length(); i < length; i++) {
            JSONArray array = results.optJSONArray(String.valueOf(i));
            if (array != null) {
                String pid = this.group;
                String pkg = this.tag;
                String result = array.toString();

                String json = SPUtil.getString("_upgrade_list");
                if (!TextUtils.isEmpty(json)) {
                    JSONArray list = new JSONArray();
                    try {
                        JSONArray array0 = new JSONArray(json);
                        for (int j = 0; j < array0.length(); ++j) {
                            JSONObject object = array0.getJSONObject(j);
                            String did = object.optString("did");
                            String id = object.optString("pid");
                            String entryPackage = object.optString("package");
                            String taskId = object.optString("taskid");
                            if (entryPackage.equals(pkg) && id.equals(pid)) {
                                OtaUtils.report1004Result(object, pid, result);
                                CdnCache cache = CdnCache.getInstance();
                                if (!TextUtils.isEmpty(taskId)) {
                                    cache.taskIds.remove(taskId);
                                    cache.saveTaskSet();
                                }
                                OtaUtils.clearDownloadTask(did, pid, pkg);
                            } else {
                                list.put(object);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs even after a parse error, writing whatever list was built up to
                        // that point.
                        String left = list.toString();
                        SPUtil.setString("_upgrade_list", left);

                        LogUtils.debugPrint("report1004 left:%s", left);
                    }
                }
            }
        }

        if (this.listener != null) {
            this.listener.onSuccess(this.tag);
        }

        complete();
    }
}
