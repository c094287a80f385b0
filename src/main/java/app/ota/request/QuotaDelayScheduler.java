/*
 * Delays a follow-up update check by the number of seconds the server asks for, recording the
 * earliest pending deadline in quotaDeadline so that later, longer delays are skipped.
 */
package app.ota.request;

import proto.CheckUpdateCommand;
import proto.CmdExecutor;
import app.upgrade.core.TaskScheduler;

import com.baidu.loglib.LogUtils;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class QuotaDelayScheduler {
    public static volatile long quotaDeadline = 0;

    public void scheduleQuotaDelay(final String url, long delaySecond) {
        LogUtils.d("quota delaySecond=%d", delaySecond);
        // Delays under 60 seconds are ignored.
        if (delaySecond < 60) {
            return;
        }
        long delayMillis = delaySecond * 1000L;
        long triggerAtMillis = delayMillis + System.currentTimeMillis();
        // With a 300 s deadline pending, a 120 s request schedules a second job, while a 600 s
        // request is dropped. The earlier job stays scheduled either way.
        if (quotaDeadline == 0 || triggerAtMillis < quotaDeadline) {
            quotaDeadline = triggerAtMillis;
            LogUtils.d("schedule quotaDelayJob(%d)", delaySecond);
            TaskScheduler.getInstance();
            Runnable quotaDelayJob = new Runnable() {
                @Override
                public void run() {
                    // Cleared when the job fires so the next quota reply can schedule again.
                    quotaDeadline = 0;
                    LogUtils.d("quotaDelayJob begin");
                    CheckUpdateCommand command = new CheckUpdateCommand(
                            url, "", true, true, new QuotaDelayListener(QuotaDelayScheduler.this));
                    CmdExecutor.getInstance().execute(command);
                }
            };
            ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
            executor.schedule(quotaDelayJob, delayMillis, TimeUnit.MILLISECONDS);
            // The task already scheduled still runs after shutdown, because delayed tasks are kept
            // after shutdown by default.
            executor.shutdown();
        }
    }
}
