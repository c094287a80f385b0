/*
 * Upgrade command that installs a package file already on the device. execute first removes cached
 * tasks for the same package, then marks the upgrade as begun and saves a record. Unless disabled
 * by option, it then verifies the file's signature while reporting progress, and finally installs
 * the file as item 0. A missing file or a failed check leaves the outcome in progress, which
 * canStart turns into fail or finishSuccess.
 */
package proto;

import android.text.TextUtils;

import app.upgrade.core.UpgradeConfig;

import com.baidu.commonlib.interfaces.IUpgradeListener;
import com.baidu.loglib.LogUtils;

import java.io.File;

import proto.PackageItem;
import proto.SignatureVerifyTask;
import proto.HashProgressListener;
import ota.util.OtaUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalPackageUpgradeTask extends UpgradeCommand {

    public final String filePath;

    public LocalPackageUpgradeTask(String did, String pid, String filePath, IUpgradeListener listener) {
        super(did, pid, listener, true);
        this.filePath = filePath;
    }

    @Override
    public boolean isLocal() {
        return true;
    }

    @Override
    public void execute() {
        File file = new File(filePath);
        // When the file is absent, progress gets code 24 with state 1 and nothing is installed.
        if (file.exists()) {
            String did = key;
            String pid = group;
            String pkg = tag;
            //检查缓存,移除任务
            byte[] bs = OtaUtils.getCachedTasks(did, pid, false);
            if (bs != null && bs.length > 0) {
                JSONArray array = new JSONArray();
                try {
                    JSONArray taskArray = new JSONArray(new String(bs));
                    for (int i = 0; i < taskArray.length(); i++) {
                        JSONObject item = taskArray.optJSONObject(i);
                        if (item == null) continue;
                        String taskid = item.optString("taskid");
                        String packageName = item.optString("package");
                        if (packageName.equals(pkg)) {
                            LogUtils.d("remove task[%s-%s] from cache", taskid, packageName);
                        } else {
                            array.put(item);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OtaUtils.saveTaskCheck(did, pid, array);
            }
            //修正进度状态
            beginUpgrade(1, file.length());
            String task_id = info.getTaskId(pkg);
            saveUpgradeRecord(task_id, "", file.length());
            //是否需要校验文件
            if ("0".compareTo(UpgradeConfig.getInstance().getOpt(10, "1")) != 0) {
                HashProgressListener listener = new HashProgressListener() {
                    @Override
                    public void onProgress(double value) {
                        LogUtils.i("verify progress=%f", value);
                        // The percentage is truncated, so 99.9 reports as 99.
                        reportProgress(tag, "verifypackage", (int) value);
                    }
                };
                // SignatureVerifyTask signals failure by writing text into sb; any non-empty text sets
                // pending code 23 and skips the install.
                StringBuffer sb = new StringBuffer();
                new SignatureVerifyTask(null, sb, file, listener).run();
                String err = sb.toString();
                if (!TextUtils.isEmpty(err)) {
                    progress.setPending(err, 23);
                    return;
                }
            }
            // The file is installed under a fixed package name at index 0.
            PackageItem.FileInfo pack = new PackageItem.FileInfo();
            pack.packageName = "com.android.system";
            pack.index = 0;
            installItem(file, 0, pack, false);
        } else {
            progress.message = "local package is not exist";
            progress.value = 24;
            progress.state = 1;
        }
    }

    @Override
    public boolean canStart() {
        // Always returns true. A pending state reports failure with the stored code and message,
        // and an idle state reports success.
        if (progress.isPending()) {
            fail(progress.value, progress.message);
        } else if (progress.isIdle()) {
            finishSuccess();
        }
        return true;
    }

    @Override
    public void finishItem(int errno, int result, String message, boolean flag) {
        // Success or failure follows result alone; a non-zero result is passed to fail as the
        // code.
        if (result == 0) {
            finishSuccess();
        } else {
            fail(result, message);
        }
    }
}
