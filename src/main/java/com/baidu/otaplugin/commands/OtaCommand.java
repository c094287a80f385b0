/*
 * Base for OTA commands bound to one upgrade group, each holding that group's OtaInfo and a
 * TaskState for progress. Subclasses supply type, conflict and start rules and the work itself.
 * findRelated searches the group's CmdChannel running list by CmdType rank, and complete removes
 * the command from that list. Once the list empties after a non-idle command, an IdleTask is
 * posted to the main handler one second later.
 */
package com.baidu.otaplugin.commands;

import android.text.TextUtils;

import proto.CmdChannel;
import proto.CmdExecutor;
import proto.IdleTask;
import app.upgrade.core.TaskScheduler;
import app.upgrade.core.UpgradeConfig;
import app.ota.request.TaskStatusRequest;

import com.baidu.loglib.LogUtils;
import com.baidu.otaplugin.infos.OtaInfo;

import java.util.Arrays;

/**
 * 任务抽象类
 */
public abstract class OtaCommand {

    /**
     * 命令类型
     */
    public enum CmdType {
        /**
         * Declaration order is the rank findRelated compares: IdleCmd lowest, Interrupt highest,
         * so reordering changes which commands match.
         */
        IdleCmd,
        CheckUpdate,
        OfflineCheck,
        Download,
        Upgrade,
        Silence,
        Interrupt,
    }

    /**
     * 任务状态
     */
    public static class TaskState {

        /**
         * state codes are 0 idle, 1 pending, 2 failed, 3 done; value holds progress while pending.
         */
        public int value = 0;
        public int state = 0;
        public String message = "";

        public void setPending(String message, int progress) {
            this.message = message;
            value = progress;
            state = 1;
        }

        public boolean isPending() {
            return state == 1;
        }

        public boolean isDone() {
            return state == 3;
        }

        public boolean isFailed() {
            return state == 2;
        }

        public boolean isIdle() {
            return state == 0;
        }

        public void finish() {
            state = 3;
            // Progress returns to 0; message keeps its last text.
            value = 0;
        }
    }

    public OtaInfo info;
    public boolean background;
    public final String group;
    public final String tag;
    /**
     * Must be true for complete to remove this command from the running list.
     */
    public boolean queued = false;
    public final String key;
    public final TaskState progress = new TaskState();
    public volatile boolean cancelled = false;

    public OtaCommand(String group, String tag, boolean silence) {
        this.background = silence;
        this.group = group;
        this.tag = tag;
        // 获取对应升级包信息
        info = UpgradeConfig.getInstance().getOtaInfo(group);
        // key is read once here; complete later sets info to null, so info cannot be used after
        // that.
        key = info.getDid();
    }

    public static int validate(String appGroup, String modId) {
        if (TextUtils.isEmpty(modId)) {
            // A null or empty module id returns 3 without running the request.
            return 3;
        }
        return new TaskStatusRequest(appGroup, modId).execute("", null).intValue();
    }

    public abstract boolean conflictsWith(OtaCommand cmd);

    public abstract void execute();

    public abstract CmdType getType();

    public abstract boolean canStart();

    public boolean canRunNow() {
        return true;
    }

    // 无匹配命令时返回null
    public OtaCommand findRelated(int dir) {
        CmdChannel ch = CmdChannel.forKey(this.group);
        CmdType type = this.getType();
        for (OtaCommand cmd : ch.running) {
            // tag may hold several tags split by ';', e.g. "a;b" matches commands tagged a or b;
            // an empty tag matches every command.
            if (TextUtils.isEmpty(tag) || Arrays.asList(tag.split(";")).contains(cmd.tag)) {
                // dir below 0 finds a lower rank, 0 another command of the same type, above 0 a
                // higher rank; e.g. Download with dir -1 finds a running CheckUpdate. The first
                // match in list order wins.
                if (dir < 0 && type.compareTo(cmd.getType()) > 0) {
                    return cmd; // если команда ранга ниже
                }
                if (dir == 0 && type.compareTo(cmd.getType()) == 0 && cmd != this) {
                    return cmd; // cmd того же ранга, и при этом это не я
                }
                if (dir > 0 && type.compareTo(cmd.getType()) < 0) {
                    return cmd; // если cmd ранга выше
                }
            }
        }
        return null;
    }

    // 标记为已取消
    public void cancel() {
        cancelled = true;
    }

    public void complete() {
        CmdChannel ch = CmdChannel.forKey(this.group);
        if (queued) {
            boolean rm = ch.running.remove(this);
            LogUtils.i("[%s] complete [%s][%b][%d]", this.group, this.getType().toString(),
                    rm, ch.running.size());
            // Skipping IdleCmd keeps a finishing idle command from posting idle work again.
            if (ch.running.isEmpty() && ch.listener != null && getType() != CmdType.IdleCmd) {
                CmdExecutor executor = (CmdExecutor) ch.listener;
                TaskScheduler.getInstance().mainHandler.postDelayed(new IdleTask(executor, ch.key), 1000L);
            }
        }
        info = null;
    }
}
