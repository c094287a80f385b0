/*
 * Runs an update check whose listener also reports whether the package's update files are already
 * on disk and match their expected digests. The command never forces the check and hands results
 * to an ExistenceListener that wraps the caller's ICheckUpdateListenerEx. On success the listener
 * looks up the package's task JSON; with async off it answers at once, otherwise it queues an
 * ExistenceCheckRunnable on the TaskScheduler. On failure with async on, it falls back to locally
 * saved tasks, requiring a stored file and a task state of 0 before running the same digest check.
 */
package proto;

import android.text.TextUtils;

import proto.PackageItem;
import app.upgrade.core.TaskScheduler;
import app.upgrade.core.UpgradeConfig;
import com.baidu.commonlib.interfaces.ICheckUpdateListener;
import com.baidu.commonlib.interfaces.ICheckUpdateListenerEx;
import com.baidu.loglib.LogUtils;
import com.baidu.otaplugin.commands.OtaCommand;
import com.baidu.otaplugin.infos.OtaInfo;
import ota.util.OtaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CheckUpdateExTask extends CheckUpdateCommand {

    public CheckUpdateExTask(String pid, String pkg, boolean async, boolean isAuto, final ICheckUpdateListenerEx listener) {
        // forced is fixed at false; strict mode follows whether pkg is empty, as in the parent
        // constructor.
        super(pid, pkg, false, isAuto, new ExistenceListener(pid, pkg, async, listener));
    }

    public static class ExistenceListener implements ICheckUpdateListener {

        public final String pid;
        public final String pkg;
        public final boolean async;
        public final ICheckUpdateListenerEx listener;
        public final OtaInfo info;
        public final String did;

        public ExistenceListener(String pid, String pkg, boolean async, ICheckUpdateListenerEx listener) {
            this.pid = pid;
            this.listener = listener;
            this.pkg = pkg;
            this.async = async;
            // info and did are resolved once here, and both callbacks and the runnable read the
            // same OtaInfo.
            this.info = UpgradeConfig.getInstance().getOtaInfo(pid);
            this.did = info.getDid();
        }

        @Override
        public void onFail(int errCode, String errMsg) {
            LogUtils.d("checkExist:fail");

            // Without async the server failure passes straight through, with no local fallback.
            if (!async) {
                listener.onFail(pkg, errCode, errMsg);
                return;
            }

            LogUtils.d("then checkLocal");
            JSONArray localTask = null;
            //加载最新download数据
            String json = OtaUtils.getStoredValue(did, pid, "TASK_DOWN");
            if (!TextUtils.isEmpty(json)) {
                LogUtils.debugPrint("loadDownloadTasks[%s]=%s", pid, json);
                try {
                    localTask = new JSONArray(json);
                } catch (Exception e) {
                    LogUtils.w(e.toString());
                }
            }
            if (localTask == null) {
                LogUtils.w("checkExist:localTask is null");
                listener.onFail(pkg, errCode, errMsg);
                return;
            }

            // Merges the stored tasks into info before the lookups below, passing a fresh empty
            // list as the third argument.
            info.mergeTasks(null, localTask, new ArrayList<String>());
            // The task id is read now because the state check below needs it.
            String taskId = info.getTaskId(pkg);
            ArrayList<String> packages = new ArrayList<>();
            packages.add(pkg);
            String taskJson = info.getTaskListJson(packages);
            if (TextUtils.isEmpty(taskJson)) {
                listener.onFail(pkg, errCode, errMsg);
                return;
            }

            List<PackageItem.FileInfo> fileInfoList = info.getTasks(pkg, true);
            if (fileInfoList.isEmpty()) {
                listener.onFail(pkg, errCode, errMsg);
                return;
            }

            boolean downloaded = false;
            // One existing file at its apk path is enough to continue; the digest check later
            // covers every file.
            for (PackageItem.FileInfo fileInfo : fileInfoList) {
                String filePath = OtaUtils.getApkPath(pid, fileInfo.packageName);
                if (new File(filePath).exists()) { //检测一下文件是否存在
                    downloaded = true;
                    break;
                }
            }
            if (!downloaded) {
                LogUtils.d("checkExist:[%s]'s file is not exist", pkg);
                listener.onFail(pkg, errCode, errMsg);
                return;
            }

            // Only a validated state of 0 lets the local task go on to the digest check; any other
            // value reports the original error.
            int taskState = OtaCommand.validate(pid, taskId);
            LogUtils.i("checkExist:taskState=%d", taskState);
            if (taskState != 0) {
                listener.onFail(pkg, errCode, errMsg);
                return;
            }

            // Digest checking is handed to the scheduler, and the runnable reports success along
            // with the outcome.
            TaskScheduler.getInstance().executeSingle(new ExistenceCheckRunnable(fileInfoList, taskJson));
        }

        @Override
        public void onSuccess(String ver) {
            LogUtils.d("checkExist:success,then check [%s]'s existing[%b]", pkg, async);

            ArrayList<String> packages = new ArrayList<>();
            packages.add(pkg);
            String taskJson = info.getTaskListJson(packages);
            if (TextUtils.isEmpty(taskJson)) {
                // A success without task JSON becomes failure code 3, which, with async on, tries
                // the local fallback.
                onFail(3, "no response");
                return;
            }

            if (!async) { //不需要检查文件是否存在
                // Reports exist as false because no file was checked.
                listener.onSuccess(pkg, taskJson, false);
                return;
            }

            List<PackageItem.FileInfo> fileInfoList = info.getTasks(pkg, true);
            if (fileInfoList.isEmpty()) {
                // An empty file list is also treated as failure code 3.
                onFail(3, "no response");
                return;
            }

            TaskScheduler.getInstance().executeSingle(new ExistenceCheckRunnable(fileInfoList, taskJson));
        }

        /**
         * Checks each file against its expected digest and reports the combined result through
         * onSuccess, reading info, pkg and did from the enclosing listener.
         */
        public class ExistenceCheckRunnable implements Runnable {

            public final List<PackageItem.FileInfo> files;
            public final String taskJson;

            public ExistenceCheckRunnable(List<PackageItem.FileInfo> fileInfoList, String json) {

                files = fileInfoList;
                taskJson = json;
            }

            @Override
            public void run() {

                int validCount = 0; //是否全部有效的计数
                boolean allValid = true;
                for (PackageItem.FileInfo fileInfo : files) {
                    //如果state等于2，就是已完成
                    if (fileInfo.state == 2) {
                        ++validCount;
                        continue;
                    }

                    //查找服务端记录的该文件的摘要
                    String hash = "";
                    // The expected SHA-1 comes from the cached server item whose file has the same
                    // packageName; if nothing matches, the hash stays empty.
                    for (PackageItem.FileInfo remote : info.cache.getItem(pkg, true).files) {
                        if (remote.packageName.compareTo(fileInfo.packageName) == 0) {
                            hash = remote.sha1;
                            break;
                        }
                    }
                    String algo = "SHA-1";
                    // For SHA-256 files, the server SHA-1 is replaced by a locally stored SHA-256
                    // value.
                    if (fileInfo.useSha256) {
                        algo = "SHA-256";
                        hash = OtaUtils.getPackageSha256(did, pid, pkg, fileInfo.packageName);
                    }
                    boolean result = false;
                    // An empty expected digest leaves result false, so that file fails.
                    if (!TextUtils.isEmpty(hash)) {
                        //计算摘要是否一致
                        String filePath = OtaUtils.getApkPath(pid, fileInfo.packageName);
                        LogUtils.d("checkExist: begin check[%s]'s %s", filePath, algo);
                        File file = new File(filePath);
                        final String fileHash = OtaUtils.computeFileDigest(file, algo, null);
                        // Digests compare case-insensitively, so upper- and lower-case hex both
                        // match.
                        result = ((fileHash.compareToIgnoreCase(hash) == 0) && file.exists());

                        LogUtils.d("check %s: local=%s,rem=%s", algo, fileHash, hash);
                    }
                    // The first failing file ends the loop, and the remaining files are not
                    // checked.
                    if (!result) {
                        allValid = false;
                        break;
                    }
                }

                // Example: files [state 2, digest match] give validCount 1 and allValid true, so
                // exist is true; if the second file mismatches, allValid is false and 1 ≠ 2, so
                // exist is false. An empty list would count as existing.
                boolean exist = (validCount == files.size()) || allValid;
                if (exist) {
                    // On success, the package's current task files are cached in fileInfos.
                    info.cache.fileInfos.put(pkg, info.getTasks(pkg, true));
                }
                LogUtils.i("checkExist onSuccess[%b]", exist);
                // A mismatch is reported as onSuccess with exist false; onFail is never called
                // from here.
                listener.onSuccess(pkg, taskJson, exist);
            }
        }
    }

}
