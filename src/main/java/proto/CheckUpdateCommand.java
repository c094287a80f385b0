/*
 * Asks the update server whether updates exist for this command's group, then turns the outcome
 * into listener callbacks and report events. execute packs the options into an Intent, picks the
 * request path and host, and runs an UpgradeRequest that is given the shared progress object; a
 * true result submits a report trigger. canStart reads that progress: a pending state forwards the
 * error to onFail, an idle state sends one check report per reportable package before onSuccess,
 * and a done state only returns the task list. canRunNow can decline to run, first marking
 * progress finished or failed.
 */
package proto;

import android.content.Intent;
import android.text.TextUtils;

import proto.PackageItem;
import proto.ServerConfig;
import proto.ReportSender;
import app.upgrade.core.UpgradeConfig;
import app.ota.request.OtaRequest;
import app.ota.request.UpgradeRequest;
import app.ota.api.SdkInitializer;
import com.baidu.commonlib.interfaces.ICheckUpdateListener;
import com.baidu.loglib.LogUtils;
import com.baidu.otaplugin.commands.OtaCommand;
import report.queue.ReportManager;
import lib.ota.common.report.trigger.ReportTrigger;

import org.json.JSONObject;

public class CheckUpdateCommand extends OtaCommand {

    /**
     * May be null; every callback site checks it before use.
     */
    public final ICheckUpdateListener listener;

    /**
     * Sent as the force and strict extras of the check request.
     */
    public final boolean force;
    public final boolean strictMode;

    public CheckUpdateCommand(String did, String pids, boolean isAuto, ICheckUpdateListener listener) {
        super(did, pids, isAuto);

        // This form always turns force and strict mode on, so canRunNow fails it whenever tag is
        // empty.
        force = true;
        strictMode = true;
        this.listener = listener;
    }

    public CheckUpdateCommand(String did, String pkgs, boolean forced, boolean isAuto, ICheckUpdateListener listener) {
        super(did, pkgs, isAuto);

        force = forced;
        //传递了pkgs时使用严格模式
        strictMode = !TextUtils.isEmpty(pkgs);
        this.listener = listener;
    }

    @Override
    public CmdType getType() {
        return CmdType.CheckUpdate;
    }

    @Override
    public void execute() {
        LogUtils.i("check-->%s,silent=%b", tag, background);

        //--------------------------------------------------------------------------------------//
        // 发送一个http请求，向服务器询问是否有更新
        //--------------------------------------------------------------------------------------//
        Intent input = new Intent();
        input.putExtra("pid", group);
        input.putExtra("pkg", tag);
        input.putExtra("force", force);
        input.putExtra("auto", background);
        input.putExtra("strict", strictMode);
        LogUtils.i("checkUpdate with strict mode=%b", strictMode);

        OtaRequest request = new UpgradeRequest(info, input);
        String path = ServerConfig.PATH_A;
        // Path B is used only when config option 110 equals the group; a null group always gets
        // path A, since equals(null) is false.
        if (UpgradeConfig.getInstance().getOpt(110, "").equals(group)) {
            path = ServerConfig.PATH_B;
        }
        // SdkInitializer.testMode selects the test host. The query always carries pid, a fixed ver
        // and ch, and null values are sent as empty.
        String checkUrl = SdkInitializer.testMode ? ServerConfig.TEST_HOST + path : ServerConfig.defaultHost + path;
        String channel = info.props.get("channel");
        // The shared progress object goes along with the request, and canStart reads its state,
        // value and message.
        boolean awaken = (Boolean) request.execute(checkUrl + "?pid=" + (group != null ? group : "")
                + "&ver=3.2.9.132&ch=" + (channel == null ? "" : channel), progress);
        LogUtils.i("%s-checkUpdate onExecute=%b", group, awaken);
        if (awaken) {
            //触发上报
            ReportManager.instance.reporter.submit(new ReportTrigger());
        }
    }

    @Override
    public boolean canStart() {

        if (progress.isPending()) {
            LogUtils.w("pid=%s-checkUpdate fail:err=%d,string=%s", group, progress.value, progress.message);
            if (listener != null) {
                listener.onFail(progress.value, progress.message);
            }
        } else if (progress.isIdle()) {
            LogUtils.d("pid=%s-checkUpdateSuccess:type=%s", group, background ? "auto" : "manual");
            // Items flagged limit are skipped silently and items without a task id are skipped
            // with an error log; each remaining item sends an event with code 1001.
            for (PackageItem pkg : info.cache.items) {
                if (pkg.limit) continue; //忽略该任务，不再上报

                if (TextUtils.isEmpty(pkg.taskId)) {
                    LogUtils.e("task id is null");
                    continue;
                }

                ReportSender.ReportEvent event = new ReportSender.ReportEvent(1001, group);
                event.put("result", "0");
                event.put("checktype", background ? "0" : "1"); //自动/手动
                event.put("taskid", pkg.taskId);
                event.put("package", pkg.packageName);
                event.put("curver", info.getVersion(pkg.packageName)); //当前客户端版本信息
                event.put("newver", info.getTaskVersion(pkg.packageName)); //更新包版本信息
                // props is sent whole, serialized as one JSON object string.
                event.put("delivery", new JSONObject(info.props).toString());
                JSONObject userData = info.cache.getItem(pkg.packageName, true).userData;
                // Missing user data is reported as an empty string rather than omitted.
                event.put("userdata", userData != null ? userData.toString() : "");
                event.put("sessionid", info.getSessionId(pkg.packageName));
                ReportSender.send(event);
            }

            if (listener != null) {
                //返回最新的列表
                listener.onSuccess(info.getAllTasksJson());
            }
        } else if (progress.isDone()) {
            if (listener != null) {
                LogUtils.d("return updateInfo");
                listener.onSuccess(info.getAllTasksJson());
            }
        }

        // Returns true whatever the progress state; a state matching none of the three checks
        // triggers no callback at all.
        return true;
    }

    @Override
    public boolean canRunNow() {
        //是否和其他指令冲突
        OtaCommand command = findRelated(1);
        if (command != null) {
            if (background || command.getType().compareTo(CmdType.Silence) > 0) {
                return true; //主动触发可以覆盖静默升级
            }
            progress.finish();
            return false;
        }

        if (strictMode && TextUtils.isEmpty(tag)) { //严格模式下没有传递pkg列表时失败
            progress.value = 1;
            progress.message = "package list is empty";
            // All three progress fields are set before declining, so the failure reason stays on
            // progress.
            progress.state = 1;

            return false;
        }

        return true;
    }

    @Override
    public boolean conflictsWith(OtaCommand command) {

        return false;
    }

}
